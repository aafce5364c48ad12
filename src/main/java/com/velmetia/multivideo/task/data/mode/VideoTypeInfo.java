package com.velmetia.multivideo.task.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 视频对接类型
 */
public class VideoTypeInfo extends BaseData {
    /**
     * One entry of the list that VideoTypeResponse carries.
     */
    public int id;
    public String name;
    /**
     * The type's icon; empty when it has none.
     */
    public String img;
}
