/*
 * The data list holds TopicInfo, a type nested in AllSearchResponse.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class TopicInfoResponse extends BaseResponse {
    public ArrayList<AllSearchResponse.TopicInfo> data;
}
