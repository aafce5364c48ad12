/*
 * Response carrying one BaseInfo record for a user: identity and contact strings, location parts,
 * a token, an isAuth flag and int fields such as userasUnit, unitScale, sex and errorno.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 功能： 获取用户信息返回实体类
 */
public class GetUserInfoResponse extends BaseResponse {
	public BaseInfo data;

	public static class BaseInfo extends BaseData {
		/**
		 * Shares many field names with LoginResponse.LoginInfo, but the two are separate types, so
		 * data has to be copied field by field between them.
		 */
		public String token;
		public boolean isAuth;
		public String trueName;
		public String showName;
		public String mobile;
		public String unit;
		public String facePhoto;
		public int userasUnit;
		public String kybUid;
		public String useras;
		public String city;
		public String area;
		public String huanPwd;
		public String groupId;
		public String userId;
		public int unitScale;
		public String ownerUnit;
		public int sex;
		public int errorno;
		public String province;
		public String contactName;
		public String email;
	}
}
