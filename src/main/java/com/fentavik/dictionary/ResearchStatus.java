/*
 * Parallel arrays pair research status names with codes by index. The codes do not follow list
 * order, e.g. 已有样品 is "5" and 通过中试 is "2". The filter arrays prepend "不限" with code -1.
 */
package com.fentavik.dictionary;

public class ResearchStatus {
    public static String[] statusNames = {
            "正在研发",
            "已有样品",
            "通过小试",
            "通过中试",
            "可以量产",
    };

    public static String[] statusCodes = {
            "1",
            "5",
            "4",
            "2",
            "3",
    };

    public static String[] filterNames = {
            "不限",
            "正在研发",
            "已有样品",
            "通过小试",
            "通过中试",
            "可以量产",
    };

    public static String[] filterCodes = {
            "-1",
            "1",
            "5",
            "4",
            "2",
            "3",
    };
}
