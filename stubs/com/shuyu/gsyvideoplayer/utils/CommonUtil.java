// Stand-in for com.shuyu.gsyvideoplayer.utils.CommonUtil (the video player library), not served by
// any registry: the screen measures the app asks for.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

/**
 * Screen size and unit helpers.
 */
public class CommonUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
