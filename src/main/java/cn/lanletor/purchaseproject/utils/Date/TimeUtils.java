/*
 * Turns epoch milliseconds into display text with a full date-time pattern, a month-and-day
 * pattern or a formatter the caller supplies.
 */
package cn.lanletor.purchaseproject.utils.Date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY2_PATTERN = "MM月dd日";

    /** Epoch millis as "yyyy-MM-dd HH:mm:ss". */
    public static String millis2String(long millis) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Uses the caller's formatter as is, and DateFormat is not thread-safe, so sharing one
     * formatter across threads is up to the caller.
     */
    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** Epoch millis as a day, "MM月dd日". */
    public static String millis2StringDay2(long millis) {
        return new SimpleDateFormat(DAY2_PATTERN, Locale.getDefault()).format(new Date(millis));
    }
}
