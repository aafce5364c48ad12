package com.velmetia.multivideo.task.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.velmetia.multivideo.task.data.mode.DockCenterInfo;
import com.velmetia.multivideo.task.data.mode.VideoTypeInfo;

import java.util.ArrayList;

/**
 * 对接中心: the creators shown in the list's header and the session types.
 */
public class DockCenterListResponse extends BaseResponse {
    /**
     * The creators and the session types arrive in one reply.
     */
    public DockCenterData data;

    public static class DockCenterData extends BaseData {
        /**
         * The creators shown in the list's header.
         */
        public ArrayList<DockCenterInfo> dockCenterList;
        public ArrayList<VideoTypeInfo> videoTypeList;
    }
}
