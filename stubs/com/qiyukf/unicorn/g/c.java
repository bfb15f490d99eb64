package com.qiyukf.unicorn.g;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

/**
 * Stand-in for the customer-service SDK's request sender. The remote service is replaced by a local
 * one that accepts every request: it answers 200 on the main thread, after the caller returns. The
 * caller stores what was confirmed.
 */
public final class c {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private c() {
    }

    // Sends request in the chat sessionId; the flag is not read by the stand-in.
    public static Call a(Object request, String sessionId, boolean b) {
        return new Call(request);
    }

    /** A sent request, answered once a callback is set. */
    public static final class Call {

        private final Object request;

        private Call(Object request) {
            this.request = request;
        }

        public void setCallback(final RequestCallbackWrapper callback) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(200, null, null);
                }
            });
        }
    }
}
