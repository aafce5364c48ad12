package com.fentavik.view.levelpicker.entity;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 省级地址
 */
public class DataFirst extends BaseData {
    /**
     * The province's name from the JSON.
     */
    public String name;
    /**
     * The cities of the province; may be null when the JSON has none.
     */
    public ArrayList<DataSecond> city;
}
