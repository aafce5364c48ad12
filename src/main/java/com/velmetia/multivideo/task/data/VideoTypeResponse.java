/*
 * Reply listing the session types, each with an id, a name and an optional icon.
 */
package com.velmetia.multivideo.task.data;

import com.fentavik.task.protocol.data.BaseResponse;
import com.velmetia.multivideo.task.data.mode.VideoTypeInfo;

import java.util.ArrayList;

public class VideoTypeResponse extends BaseResponse {
    public ArrayList<VideoTypeInfo> data;
}
