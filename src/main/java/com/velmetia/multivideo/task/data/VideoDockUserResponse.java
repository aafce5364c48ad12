package com.velmetia.multivideo.task.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.velmetia.multivideo.task.data.mode.DockUserInfo;

import java.util.ArrayList;

/**
 * The people signed up for a session, with the session's state and start time.
 */
public class VideoDockUserResponse extends BaseResponse {
    public VideoDockUserData data;

    public static class VideoDockUserData extends BaseData {
        public int count;
        /**
         * 2 while the session runs, which lets the host tick people to call.
         */
        public int dockState;
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        public String dockBeginTime;
        /**
         * One page of the people signed up.
         */
        public ArrayList<DockUserInfo> userList;
    }
}
