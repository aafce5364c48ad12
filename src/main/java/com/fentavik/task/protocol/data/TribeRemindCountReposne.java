/*
 * data holds one TribeRemindCount, whose remindSum is an int that reads 0 if never set.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

public class TribeRemindCountReposne extends BaseResponse {
    public TribeRemindCount data;
    public static class TribeRemindCount extends BaseData {
        public int remindSum;
    }
}
