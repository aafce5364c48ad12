/*
 * BaseData holder with only an h5url string and a boolean isfocus flag.
 */
package com.fentavik.protocol.data.mode;

import com.fentavik.task.protocol.data.mode.BaseData;

public class OnlineRecommendProjectDetailInfo extends BaseData {
    public String h5url;
    public boolean isfocus;
}
