/*
 * Reply to saving a session; its data carries the dockId of the created session.
 */
package com.velmetia.multivideo.task.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;

public class SaveVideoDockResponse extends BaseResponse {
    public SaveVideoDockData data;

    public static class SaveVideoDockData extends BaseData {
        /**
         * The id of the session created.
         */
        public int dockId;
    }
}
