package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the customer-service SDK's entry point. */
public final class Unicorn {

    private Unicorn() {
    }

    /** Opens the service screen titled title; source goes to the service, which the stand-in lacks. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra(ServiceActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }
}
