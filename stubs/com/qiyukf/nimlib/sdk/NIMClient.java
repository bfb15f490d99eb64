package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.msg.MsgService;

/**
 * Stand-in for the customer-service SDK's client entry point. It hands out the SDK's services; the
 * stand-in has only the message service.
 */
public final class NIMClient {

    private static final MsgService MSG_SERVICE = new MsgService();

    private NIMClient() {
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(MSG_SERVICE);
    }
}
