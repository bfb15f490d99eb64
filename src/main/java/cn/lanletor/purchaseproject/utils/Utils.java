package cn.lanletor.purchaseproject.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** userStatus of a member (代购), as saved after the VIP gift is paid. */
    private static final int USER_STATUS_VIP = 2;
    /** The shape the date picker hands over, e.g. "2019-07-01 00:00". */
    private static final String PICKER_FORMAT = "yyyy-MM-dd HH:mm";

    public static boolean isVip(int userStatus) {
        return userStatus == USER_STATUS_VIP;
    }

    /** A price with two decimals: 20.0 gives "20.00". */
    public static String doubleToString(double num) {
        return new DecimalFormat("0.00").format(num);
    }

    /** A discount with at most one decimal: 8.0 gives "8", 8.46 gives "8.5". */
    public static String doubleToStringDiscount(double num) {
        return new DecimalFormat("0.#").format(num);
    }

    /** The installed versionName, or "" if it cannot be read. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Epoch millis, as text, of a "yyyy-MM-dd HH:mm" time; "0" if it does not parse. */
    public static String getTimeStamp(String time) {
        try {
            return String.valueOf(new SimpleDateFormat(PICKER_FORMAT, Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    /** Whether a "yyyy-MM-dd ..." time falls on today's date. */
    public static boolean isToday(String time) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return time != null && time.startsWith(today);
    }
}
