/*
 * The data list holds TribeTopicData entries, a type declared at this package level, while the
 * nested TribeAllInfo carries one topicSum count.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TribeListResponse extends BaseResponse {
    public ArrayList<TribeTopicData> data;

    public static class TribeAllInfo extends BaseData {
        public int topicSum;
    }
}
