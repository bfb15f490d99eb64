package com.qiyukf.basesdk.c.d;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the customer-service SDK's toast helper. */
public final class g {

    private static Context context;

    private g() {
    }

    public static void init(Context context) {
        g.context = context.getApplicationContext();
    }

    public static void a(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void a(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
