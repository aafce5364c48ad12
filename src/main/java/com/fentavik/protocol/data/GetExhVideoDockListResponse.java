package com.fentavik.protocol.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * The video meeting rooms of a fair: the video docking sessions held for it.
 */
public class GetExhVideoDockListResponse extends BaseResponse {
    public ArrayList<ExhVideoDockInfo> data;

    public static class ExhVideoDockInfo extends BaseData {
        /**
         * The room's id, which the video docking detail screen opens.
         */
        public int dockId;
        public String dockTitle;
        /**
         * Begin and end stay as text from the response; nothing here parses or compares them.
         */
        public String dockBeginTime;
        public String dockEndTime;
    }
}
