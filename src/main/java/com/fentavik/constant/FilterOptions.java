package com.fentavik.constant;

/**
 * The important projects' filters: the names shown and the values sent, aligned by index; index 0
 * of each is "不限", sent as an empty value.
 */
public class FilterOptions {
    /**
     * Each NAMES array must keep the length and order of its VALUES array, because one picked
     * position is looked up in both.
     */
    public static final String[] LEVEL_NAMES = {"不限", "国际领先", "国际先进", "国内领先", "国内先进"};
    public static final String[] LEVEL_VALUES = {"", "1", "2", "3", "4"};

    public static final String[] WAY_NAMES = {"不限", "新技术", "新工艺", "新产品", "新材料", "新装备"};
    public static final String[] WAY_VALUES = {"", "1", "2", "3", "4", "5"};

    public static final String[] FIELD_NAMES = {"不限", "电子信息", "生物医药", "新材料", "新能源", "先进制造", "现代农业"};
    public static final String[] FIELD_VALUES = {"", "1", "2", "3", "4", "5", "6"};
}
