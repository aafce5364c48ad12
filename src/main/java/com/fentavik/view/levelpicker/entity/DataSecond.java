package com.fentavik.view.levelpicker.entity;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 地级市
 */
public class DataSecond extends BaseData {
    /**
     * The city's name from the JSON.
     */
    public String name;
    /**
     * The counties and districts of the city; may be null when the JSON has none.
     */
    public ArrayList<DataThird> area;
}
