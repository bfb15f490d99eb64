package cn.lanletor.purchaseproject.utils;

import java.util.Locale;

public class TimeTools {

    /** A countdown in millis as "HH:mm:ss", e.g. 3723000 gives "01:02:03". */
    public static String getCountTimeByLong(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
