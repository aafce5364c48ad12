/*
 * Parallel arrays pairing the two expert type names with codes "1" and "2" by index; the filter
 * arrays prepend "不限" with code -1.
 */
package com.fentavik.dictionary;

public class ExpertTypes {
    public static String[] names = {
            "技术专家",
            "咨询专家",
    };

    public static String[] codes = {
            "1",
            "2",
    };

    public static String[] filterNames = {
            "不限",
            "技术专家",
            "咨询专家",
    };

    public static String[] filterCodes = {
            "-1",
            "1",
            "2",
    };
}
