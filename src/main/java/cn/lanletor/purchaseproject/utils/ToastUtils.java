/*
 * Shows short or long toasts through one shared Toast, created on first use with the application
 * context.
 */
package cn.lanletor.purchaseproject.utils;

import android.widget.Toast;

import cn.lanletor.purchaseproject.PurchaseApplication;

public class ToastUtils {
    /**
     * Reused across calls, so a new message replaces the visible text instead of queueing another
     * toast; its duration stays whatever the first call chose.
     */
    private static Toast toast;
    public static void showToast(String content) {
        if(toast == null) {
            toast = Toast.makeText(PurchaseApplication.getContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    public static void showToastLong(String content) {
        if(toast == null) {
            toast = Toast.makeText(PurchaseApplication.getContext(), content, Toast.LENGTH_LONG);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
}
