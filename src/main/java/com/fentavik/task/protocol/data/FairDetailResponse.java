/*
 * Reply with one fair's detail: id, name, logo, status, sign state, timing, sponsors, share fields
 * and a block of integer counters. industryType is a list of id and name pairs, and coopcallege is
 * a list of plain strings.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class FairDetailResponse extends BaseResponse {

	public FairDetail data;



	public static class FairDetail extends BaseData {
		/**
		 * The e-prefixed fields such as eId and eName fill only from JSON keys with that exact
		 * spelling and case.
		 */
		public int eId;
		public String eName;
		public String url;
		public String eLogo;
		public int eStatus;
		public String eStatusDesc;
		public int signState;
		public String summary;
		public String eTime;
		public String target;
		public ArrayList<IndustryTypeInfo> industryType;
		/**
		 * co_sponsor keeps an underscore in its name, so it fills only from a JSON key written
		 * with the same underscore.
		 */
		public String co_sponsor;
		public String sponsor;
		public int congratulationNum;
		public ArrayList<String> coopcallege;
		public String shareImg;
		public String shareTitle;
		public String shareUrl;
		public String shareContent;
		public int patentProjectNum;
		public int collegeProjectNum;
		public int investDemandNum;
		public int produceNum;
		public int problemDemandNum;
		public int successNum;
		public int projectNum;
		public int matchNum;
		public int demandNum;
		public int joinNum;
		public int presentNum;
		public int flowerNum;
	}
	public static class IndustryTypeInfo extends BaseData {
		public int id;
		public String name;
	}
}
