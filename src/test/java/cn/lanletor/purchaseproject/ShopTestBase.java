package cn.lanletor.purchaseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import cn.lanletor.purchaseproject.bean.WXUserInfoParser;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.wxapi.WXEntryActivity;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import shop.server.ShopServer;

/**
 * Runs each test against a fresh shop server replacement on 127.0.0.1, which Constants' base URL
 * setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /** WeChat login codes of the seeded users. */
    protected static final String DEMO = "WX_CODE_DEMO";
    protected static final String USER_TWO = "WX_CODE_USER2";

    protected ShopServer server;

    /**
     * The app keeps some state for the whole process, which Robolectric does not reset between tests:
     * SpUtils and ToastUtils hold the first test's preferences and toast, the event bus the screens
     * of earlier tests, and ButterKnife ignores every click while a click's re-enabling post, dropped
     * with a test's looper, is outstanding.
     */
    @Before
    public void startServer() throws Exception {
        ReflectionHelpers.setStaticField(SpUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscribers")).clear();
        server = new ShopServer(0);
        server.start();
        System.setProperty(Constants.BASE_URL_PROPERTY, server.baseUrl());
    }

    /** Requests still in flight are dropped, so that none answers into the next test. */
    @After
    public void stopServer() throws Exception {
        Dispatcher requests = requests();
        requests.cancelAll();
        while (requests.runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        server.stop();
        System.clearProperty(Constants.BASE_URL_PROPERTY);
    }

    /** Runs the main looper until the condition holds, while the app's requests are answered. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /**
     * Lets the app's requests in flight be answered, and those their answers make, running what they
     * post to the main looper.
     */
    protected static void settle() throws Exception {
        Dispatcher requests = requests();
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 10000; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads page 2 of the screen's goods, refreshes back to page 1, then has the shop refuse a
     * load-more and a refresh: page 1 stays the last loaded, so the next load-more asks for page 2
     * again, and the refused pull ends.
     */
    protected void refusedGoodsPagesKeepThePage(OnLoadmoreListener screen, SmartRefreshLayout layout)
            throws Exception {
        screen.onLoadmore(layout);
        settle();
        ReflectionHelpers.callInstanceMethod(layout, "refresh");
        settle();
        server.failNext("goods/list");
        screen.onLoadmore(layout);
        settle();
        assertEquals(1, (int) ReflectionHelpers.getField(screen, "page"));
        server.failNext("goods/list");
        ReflectionHelpers.callInstanceMethod(layout, "refresh");
        settle();
        assertFalse((boolean) ReflectionHelpers.getField(layout, "refreshing"));
    }

    /** Whether no thread is in a method whose class and name hold the text. */
    protected static boolean noThreadRuns(String text) {
        return Thread.getAllStackTraces().values().stream().noneMatch(frames -> Arrays.stream(frames)
                .anyMatch(frame -> (frame.getClassName() + "." + frame.getMethodName()).contains(text)));
    }

    private static Dispatcher requests() {
        return ReflectionHelpers.<OkHttpClient>getField(OkHttpUtils.getInstance(), "okHttpClient").dispatcher();
    }

    /** Makes WeChat look installed on the phone, as the share, pay and login buttons check first. */
    protected static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The screen the activity started last, which must be of the expected class. */
    protected static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Signs a seeded user in as a WeChat login does: asks the server for the user by the login code
     * and saves the answer with the app's own WXEntryActivity.saveUserInfoToLocal.
     */
    protected WXUserInfoParser.DataBean signIn(String wxCode) throws Exception {
        Request request = new Request.Builder().url(Constants.GET_WX_USER_INFO())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        "{\"data\":{\"code\":\"" + wxCode + "\"}}"))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            WXUserInfoParser parser = new Gson().fromJson(response.body().string(), WXUserInfoParser.class);
            WXEntryActivity.saveUserInfoToLocal(parser.getData());
            return parser.getData();
        }
    }
}
