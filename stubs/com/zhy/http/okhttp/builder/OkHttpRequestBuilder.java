// Stand-in for the request builders' common part in the okhttputils library (not served by any
// registry): url, tag and headers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.RequestCall;

import okhttp3.Request;

/**
 * Collects what every request has; subclasses add the body or the query.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    private Object tag;
    private final Request.Builder requestBuilder = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        requestBuilder.addHeader(key, value);
        return (T) this;
    }

    public abstract RequestCall build();

    /** A request builder with the headers and the tag already set. */
    protected Request.Builder request() {
        return requestBuilder.tag(tag);
    }
}
