/*
 * Wraps the OkHttpUtils client for form GET and POST requests, JSON POST bodies and multipart file
 * upload. Most variants share one response path: log the body, parse it with Gson into the
 * caller's class through jsonToBean, then hand the object to OnRequestListener.onSuccess, while
 * transport failures reach onError with the exception message. A parse failure is caught inside
 * onResponse and logged, in most variants also shown as a toast, and the listener hears nothing.
 * Requests built with a tag can later be dropped with cancelRequest.
 */
package cn.lanletor.purchaseproject.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.bean.HeadPostBean;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 网络请求帮助类
 */
public class NetWorkUtils {
    private static final String TAG = "NetWorkUtils";
    /**
     * Runs the action at once when already on the main thread, otherwise posts it to the main
     * looper; either way it executes on the main thread, and synchronously only in the first case.
     */
    public static void runOnUiThread(Runnable action) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
    /**
     * GET 请求
     *
     * @param requestUrl      请求接口
     * @param params          请求参数
     * @param cls             返回结果对应的实体类
     * @param onRequestListen 回调监听
     */
    public static void doGET(String requestUrl, HashMap<String, String> params, final Class cls, final OnRequestListener onRequestListen) {
        // No tag is attached, so this request cannot be dropped through cancelRequest.
        OkHttpUtils.get().url(requestUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception message reaches the listener; the Call and id are dropped.
                onRequestListen.onError(e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    // If Gson rejects the body, the catch below runs, so onSuccess is skipped and
                    // only a toast appears.
                    Object bean = jsonToBean(response, cls);
                    if (onRequestListen != null) {
                        onRequestListen.onSuccess(bean);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }
    public static void doGET(String requestUrl, HashMap<String, String> params, final Class cls, Object tag, final OnRequestListener onRequestListen) {
        OkHttpUtils.get().url(requestUrl).params(params).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onRequestListen.onError(e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    // Unlike the untagged overload, the raw response is logged first, subject to
                    // LOG_DEBUG.
                    LogUtil.e(TAG,response);
                    Object bean = jsonToBean(response, cls);
                    if (onRequestListen != null) {
                        onRequestListen.onSuccess(bean);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }
    /**
     * Post 请求
     *
     * @param requestUrl      请求接口
     * @param params          请求参数
     * @param cls             返回结果对应的实体类
     * @param onRequestListen 回调监听
     */
    public static void doPOST(String requestUrl, HashMap<String, String> params, final Class cls, Object tag, final OnRequestListener onRequestListen) {
        // Every form field is logged before sending, under the literal tag "TAG".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            LogUtil.e("TAG", "key= " + entry.getKey() + " and value= " + entry.getValue());
        }
        OkHttpUtils.post().url(requestUrl).params(params).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (onRequestListen != null) {
                    onRequestListen.onError(e.getMessage());
                }
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtil.e(TAG, response);
                    Object bean = jsonToBean(response, cls);
                    if (onRequestListen != null) {
                        onRequestListen.onSuccess(bean);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }
    /**
     * Post 请求
     *
     * @param requestUrl      请求接口
     * @param params          请求参数
     * @param cls             返回结果对应的实体类
     * @param onRequestListen 回调监听
     */
    public static void doPOST(String requestUrl, HashMap<String, String> params, final Class cls, final OnRequestListener onRequestListen) {
        // Same flow as the tagged POST, but without parameter logging or a tag.
        OkHttpUtils.post().url(requestUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (onRequestListen != null) {
                    onRequestListen.onError(e.getMessage());
                }
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtil.e(TAG, response);
                    Object bean = jsonToBean(response, cls);
                    if (onRequestListen != null) {
                        onRequestListen.onSuccess(bean);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }
    /**
     * post json数据至服务器
     *
     * @param requestUrl     请求接口
     * @param object         请求参数
     * @param stringCallback 回调接口
     */
    public static void doPostJson(String requestUrl, Object object, StringCallback stringCallback) {
        // The object is serialized once for this log line and again for the request body.
        LogUtil.e(TAG, "postJSON: " + new Gson().toJson(object));
        // For a HeadPostBean the customer id is only logged; the body sent is the same either way.
        if (object instanceof HeadPostBean) {
            int customerId = ((HeadPostBean) object).getCustomerId();
            ((HeadPostBean) object).getBase64Str();
            LogUtil.e(TAG, "customerId: " + customerId);
        }
        // The caller's StringCallback receives the raw response; no parsing through jsonToBean
        // happens on this path.
        OkHttpUtils.postString().url(requestUrl)
                .content(new Gson().toJson(object))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(stringCallback);
    }
    /**
     * post json数据至服务器
     *
     * @param requestUrl      请求接口
     * @param params          请求参数实体
     * @param clz             解析实体类
     * @param onRequestListen 回调接口
     */
    public static void doPostJson(String requestUrl, Object params, final Class clz, final OnRequestListener onRequestListen) {
        LogUtil.e(TAG, "postJSON: " + new Gson().toJson(params));
        // The stored sessionId is read through SpUtils, with "sessionId" as the fallback argument,
        // and sent as a request header.
        String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).getString("sessionId", "sessionId");
        OkHttpUtils.postString().url(requestUrl)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("sessionId", sessionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Logger.json here is not wrapped in the LOG_DEBUG check used in
                            // doPostJsonString.
                            Logger.json(response);
                            Object bean = jsonToBean(response, clz);
                            if (onRequestListen != null) {
                                onRequestListen.onSuccess(bean);
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.d(e);
                        if (onRequestListen != null) {
                            onRequestListen.onError(e.getMessage());
                        }
                    }
                });
    }
    /**
     * post json数据至服务器
     *
     * @param url                拼接好的请求地址
     * @param jsonString         json字符串格式
     * @param clz                解析实体类
     * @param onRequestListen 回调接口
     */
    public static void doPostJsonString(String url, String jsonString, final Class clz, final OnRequestListener onRequestListen) {
        // The url is expected fully assembled and jsonString already serialized; both are sent as
        // given.
        LogUtil.e(TAG, "postJSON: " + url + jsonString);
        String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).getString("sessionId", "sessionId");
        OkHttpUtils.postString().url(url)
                .content(jsonString)
                .addHeader("sessionId", sessionId)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // This uses android.util.Log directly, so it prints even when
                            // LOG_DEBUG is false.
                            Log.i("TAG", "==============" + response);
                            if (PurchaseApplication.LOG_DEBUG) Logger.json(response);
                            Object bean = jsonToBean(response, clz);
                            if (onRequestListen != null) {
                                onRequestListen.onSuccess(bean);
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged here; no toast is shown and neither
                            // listener method runs.
                            Logger.e(e.getMessage());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.d(e);
                        if (onRequestListen != null) {
                            onRequestListen.onError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * post json数据至服务器
     *
     * @param url             请求地址
     * @param clz             反馈解析实体类
     * @param onRequestListen 回调接口
     */
    public static void doPostJsonForToken(String url, final Class clz, final OnRequestListener onRequestListen) {
        // Sends a fixed body and a fixed key header; no sessionId or caller data goes with it.
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("123")
                .addHeader("key", "WX_APP_ID_PLACEHOLDER")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Logger.json(response);
                            Object bean = jsonToBean(response, clz);
                            if (onRequestListen != null) {
                                onRequestListen.onSuccess(bean);
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The try catches an exception thrown by the listener's own onError, then
                        // logs it and shows it as a toast.
                        try {
                            Logger.d(e);
                            if (onRequestListen != null) {
                                onRequestListen.onError(e.getMessage());
                            }
                        } catch (Exception e1) {
                            Logger.e(e.getMessage());
                            ToastUtils.showToast(e1.getMessage());
                        }
                    }
                });
    }
    /**
     * The file travels as a multipart part under the given field name, with its own name as
     * filename, beside the plain form params.
     */
    public static void uploadFile(String url, String key, File file, HashMap<String, String> params, final Class clz, final OnRequestListener onRequestListen) {

        OkHttpUtils.post()
                .addFile(key, file.getName(), file)
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Logger.json(response);
                            Object bean = jsonToBean(response, clz);
                            if (onRequestListen != null) {
                                onRequestListen.onSuccess(bean);
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.d(e);
                        if (onRequestListen != null) {
                            onRequestListen.onError(e.getMessage());
                        }

                    }

                });
    }

    /**
     * 请求网络
     *
     * @param URL
     * @param params
     * @param listener
     */
    private static void makeCall(final String URL, HashMap<String, String> params, final Class cls, final OnRequestListener listener) {
        // The request below blocks, so this must run off the main thread; only onSuccess is moved
        // to the main thread through runOnUiThread.
        try {
            // 拼请求串（用于GET请求，因为Get请求不能将参数附在消息体中）
            String requestUrl = URL + formatQueryString(params);
            // execute() without a callback returns the Response synchronously.
            Response response = OkHttpUtils.get().url(requestUrl).build().execute();
            // A status outside 200 to 299 produces neither onSuccess nor onError.
            if (response.isSuccessful()) {
                final Object bean = jsonToBean(response.body().string(), cls);
                NetWorkUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(bean);
                    }
                });
            }
        } catch (IOException e) {
            // onError runs on the calling thread, not the main thread, and only for an
            // IOException.
            listener.onError(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 格式化请求参数
     *
     * @param parameters
     * @return 串型参数
     */
    private static String formatQueryString(HashMap<String, String> parameters) {
        // HashMap gives no key order, so the parameter order in the result can vary.
        Set<String> keys = parameters.keySet();
        Iterator<String> iterator = keys.iterator();
        StringBuilder queryString = new StringBuilder();
        // 为方便起见，我们在这里用于Get请求，因此参数前面需要拼接"?"
        queryString.append("?");
        // 连接请求参数
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each pair is appended as key=value& with no URL encoding; {a=1, b=2} builds
            // ?a=1&b=2& before the trim.
            queryString.append(String.format("%s=%s&", key, parameters.get(key)));
        }
        // Dropping the last character removes the trailing &; an empty map leaves just ?, which
        // the trim turns into an empty string.
        String result = queryString.toString();
        // 删除最后一个&符号
        return result.substring(0, result.length() - 1);
    }

    /**
     * 将json字符串解析为实体对象
     *
     * @return
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        // A new Gson is made for each call; the result is an instance of cls, or a parse exception
        // propagates to the caller's catch.
        return new Gson().fromJson(json, cls);
    }

    public static void cancelRequest(Object tag) {
        // Cancels every pending request built with this tag; untagged requests are not affected.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Callback for parsed results: onSuccess gets the bean from jsonToBean, onError gets only a
     * message string.
     */
    public interface OnRequestListener<T> {
        void onSuccess(T bean);
        void onError(String msg);
    }
}
