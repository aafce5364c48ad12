package com.velmetia.multivideo.entity;

import java.io.Serializable;

/**
 * A session being created, shown by the detail screen as a preview.
 */
public class MultiVideo implements Serializable {
    /**
     * Serializable, so it can be put in an Intent or Bundle.
     */
    public String title;
    public String img;
    public String startTime;
    public String endTime;
    public String dockTypeDesc;
    public String dockIntro;
}
