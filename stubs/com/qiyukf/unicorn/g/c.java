package com.qiyukf.unicorn.g;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.e.a.d.h;
import com.qiyukf.unicorn.e.a.e.l;

/**
 * Stand-in for the customer-service SDK's request sender. The remote service is replaced by a local
 * one that accepts every request: it answers 200 on the main thread, after the caller returns.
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
                    accept(request);
                    callback.onResult(200, null, null);
                }
            });
        }
    }

    // A confirmed evaluation is stored in the answer's attachment; feedback needs nothing here.
    private static void accept(Object request) {
        if (request instanceof l) {
            l evaluation = (l) request;
            IMMessage message = NIMClient.getService(MsgService.class).queryMessage(evaluation.getUuid());
            if (message != null) {
                ((h) message.getAttachment()).a(evaluation.getState());
            }
        }
    }
}
