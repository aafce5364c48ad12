/*
 * Stand-in for the NIM UI kit's string helper.
 */
package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

public class StringUtil {

    /**
     * A random UUID as 32 hex digits, without dashes.
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
