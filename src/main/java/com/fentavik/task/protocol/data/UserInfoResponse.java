/*
 * The data list holds UserInfo, a type nested in AllSearchResponse.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse {
    public ArrayList<AllSearchResponse.UserInfo> data;
}
