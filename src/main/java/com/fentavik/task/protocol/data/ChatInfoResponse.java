/*
 * Reply envelope reusing AllSearchResponse.ChatInfo for every entry of its data list.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class ChatInfoResponse extends BaseResponse {

    public ArrayList<AllSearchResponse.ChatInfo> data;

}
