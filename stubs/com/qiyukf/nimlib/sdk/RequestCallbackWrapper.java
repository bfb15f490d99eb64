package com.qiyukf.nimlib.sdk;

/**
 * Stand-in for the customer-service SDK's request callback: receives the answer code (200 when the
 * service accepted the request), the result and the failure, if any.
 */
public abstract class RequestCallbackWrapper {

    public abstract void onResult(int code, Object result, Throwable exception);
}
