// Stand-in for com.zhy.http.okhttp.callback.StringCallback (the okhttputils library), not served by
// any registry.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Receives a request's answer body as a string, or its failure, on the main thread.
 */
public abstract class StringCallback {
    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
