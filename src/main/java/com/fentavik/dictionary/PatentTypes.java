/*
 * Parallel arrays pair patent type names with codes by index, so 发明专利 maps to "1" and 专利 to "10".
 * The codes do not follow list order, so a position cannot be worked out from a code. The filter
 * arrays prepend "不限" with code -1.
 */
package com.fentavik.dictionary;

public class PatentTypes {
    public static String[] typeNames = {
            "专利",
            "非专利",
            "发明专利",
            "实用新型专利",
            "外观专利",
            "软件著作权",
    };

    public static String[] typeCodes = {
            "10",
            "9",
            "1",
            "2",
            "3",
            "4",
    };

    public static String[] filterNames = {
            "不限",
            "专利",
            "非专利",
            "发明专利",
            "实用新型专利",
            "外观专利",
            "软件著作权",
    };

    public static String[] filterCodes = {
            "-1",
            "10",
            "9",
            "1",
            "2",
            "3",
            "4",
    };
}
