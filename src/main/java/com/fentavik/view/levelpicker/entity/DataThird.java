/*
 * A third-level entry in the address tree, holding only a name.
 */
package com.fentavik.view.levelpicker.entity;

import com.fentavik.task.protocol.data.mode.BaseData;

/**
 * 区、县、县级市
 */
public class DataThird extends BaseData {
    public String name;
}
