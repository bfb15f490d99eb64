package cn.lanletor.purchaseproject.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.wxapi.WXEntryActivity;

/** Shared steps of the account tests (jobs 1-10). */
public abstract class AccountTestBase extends ShopTestBase {

    protected static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("purchase_config", Context.MODE_PRIVATE);
    }

    protected static String pref(String key) {
        return SpUtils.getInstace(PurchaseApplication.getContext()).getString(key, null);
    }

    protected static boolean flag(String key) {
        return preferences().getBoolean(key, false);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Logs the phone's user in on LoginActivity with an SMS code from the server. */
    protected LoginActivity smsLogin(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.rbt_phone);
        type(login, R.id.ed_phone, phone);
        click(login, R.id.btn_sms_code);
        waitFor(() -> server.smsCodeFor(phone) != null);
        type(login, R.id.ed_verifyCode, server.smsCodeFor(phone));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        return login;
    }

    /**
     * The WeChat app's part: the intent it sends back to the app's WXEntryActivity with the
     * SendAuth answer, made as the SDK's own channel makes its messages (answer bundle, token,
     * sender package, content and checksum).
     */
    protected static Intent weChatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String sender = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        String content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, sender)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, sender));
    }

    /** WXEntryActivity takes WeChat's answer with the login code; returns it once it has finished. */
    protected static WXEntryActivity weChatLogin(String code) throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(0, code)).setup().get();
        waitFor(entry::isFinishing);
        return entry;
    }
}
