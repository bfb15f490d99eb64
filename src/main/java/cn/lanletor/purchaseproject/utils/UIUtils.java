package cn.lanletor.purchaseproject.utils;

import android.view.View;

import cn.lanletor.purchaseproject.PurchaseApplication;

public class UIUtils {

    /** Inflates a layout with the application context and no parent. */
    public static View inflate(int layoutId) {
        return View.inflate(PurchaseApplication.getContext(), layoutId, null);
    }
}
