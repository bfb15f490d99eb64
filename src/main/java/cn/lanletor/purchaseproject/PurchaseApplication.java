package cn.lanletor.purchaseproject;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PurchaseApplication extends Application {

    /** Debug logging switch for LogUtil and the Logger output. */
    public static boolean LOG_DEBUG = true;
    /** WeChat API, registered with the app id at start. */
    public static IWXAPI mWxApi;
    /** Screen width in pixels. */
    public static int W;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        W = getResources().getDisplayMetrics().widthPixels;
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return LOG_DEBUG;
            }
        });
        // Shared pictures and the update package are handed to other apps as file:// URIs.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        registerToWX();
    }

    private void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        mWxApi.registerApp(Constants.WX_APP_ID);
    }
}
