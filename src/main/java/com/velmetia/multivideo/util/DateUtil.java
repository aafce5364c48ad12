package com.velmetia.multivideo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * Milliseconds from startTime to endTime, both "yyyy-MM-dd HH:mm"; 0 when either can't be read.
     */
    public static long getTimeDiff(String startTime, String endTime) {
        // A new format on every call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            // Negative when endTime is earlier. For example, 09:00 to 10:30 on the same day gives
            // 5400000. A null argument is not caught and throws.
            return format.parse(endTime).getTime() - format.parse(startTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
