/*
 * Parallel arrays pair industry names with their codes by index, plus filter versions that put a
 * "不限" entry with code -1 in front. The two methods translate between names, codes and filter
 * positions. Each name array and its code array must keep the same length and order, and each
 * filter array must equal its base array shifted by one.
 */
package com.fentavik.dictionary;

import android.text.TextUtils;

public class IndustryDict {
    public static String[] industryNames = {
            "食品饮料",
            "建筑建材",
            "家居用品",
            "轻工纺织",
            "化学化工",
            "新能源",
            "机械",
            "环保和资源",
            "安全防护",
            "交通运输",
            "橡胶塑料",
            "仪器仪表",
            "新型材料",
            "电子信息",
            "医药与医疗",
            "农林牧业",
            "海洋开发",
            "航空航天",
            "采矿冶金",
            "电气自动化",
            "包装印刷",
            "教育休闲",
            "钒钛产业",
    };

    public static String[] industryCodes = {
            "2",
            "4",
            "5",
            "7",
            "15",
            "17",
            "18",
            "19",
            "20",
            "25",
            "26",
            "31",
            "375",
            "456",
            "457",
            "458",
            "459",
            "460",
            "461",
            "462",
            "463",
            "464",
            "589",
    };

    public static String[] filterNames = {
            "不限",
            "食品饮料",
            "建筑建材",
            "家居用品",
            "轻工纺织",
            "化学化工",
            "新能源",
            "机械",
            "环保和资源",
            "安全防护",
            "交通运输",
            "橡胶塑料",
            "仪器仪表",
            "新型材料",
            "电子信息",
            "医药与医疗",
            "农林牧业",
            "海洋开发",
            "航空航天",
            "采矿冶金",
            "电气自动化",
            "包装印刷",
            "教育休闲",
            "钒钛产业",
    };

    public static String[] filterCodes = {
            "-1",
            "2",
            "4",
            "5",
            "7",
            "15",
            "17",
            "18",
            "19",
            "20",
            "25",
            "26",
            "31",
            "375",
            "456",
            "457",
            "458",
            "459",
            "460",
            "461",
            "462",
            "463",
            "464",
            "589",
    };

    /**
     * Matches exactly against industryNames, not filterNames, so "不限", null, empty and unknown
     * names all give an empty string; e.g. "机械" sits at index 6 and returns "18".
     */
    public static String nameToCode(String name) {
        if (TextUtils.isEmpty(name)) return "";
        int length = industryNames.length;
        for (int i = 0; i < length; i++) {
            if (name.equals(industryNames[i])) {
                return industryCodes[i];
            }
        }
        return "";
    }

    /**
     * Returns a position within the filter arrays, e.g. "4" gives 2; null, empty or unknown codes
     * give 0, the "不限" entry, so callers always get a valid index.
     */
    public static int indexOfCode(String code) {
        if (TextUtils.isEmpty(code)) return 0;
        int length = filterCodes.length;
        for (int i = 0; i < length; i++) {
            if (code.equals(filterCodes[i])) {
                return i;
            }
        }
        return 0;
    }
}
