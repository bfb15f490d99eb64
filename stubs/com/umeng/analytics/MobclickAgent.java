// Stand-in for com.umeng.analytics.MobclickAgent (an analytics service's SDK), not served by any
// registry: every call returns and sends nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page and session statistics; nothing is recorded or sent.
 */
public class MobclickAgent {
    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
