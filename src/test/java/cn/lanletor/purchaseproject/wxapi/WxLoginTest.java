/*
 * Tests the WeChat login path end to end in Robolectric: the login button builds a SendAuth
 * request, and WXEntryActivity takes WeChat's answer. On success the answer starts the main screen
 * or invite verification and fills the preferences, while a missing client, a cancel, a share
 * answer or a send failure log nobody in. The helpers installWeChat, weChatLogin, weChatAnswer,
 * started, pref and flag come from AccountTestBase.
 */
package cn.lanletor.purchaseproject.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.AccountTestBase;
import cn.lanletor.purchaseproject.activity.LoginWxActivity;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.activity.VerifyInvitePersonAct;

/** Job 5: WeChat login, SendAuth out through the SDK and its answer in through WXEntryActivity. */
public class WxLoginTest extends AccountTestBase {
    /**
     * WeChat's package name from the SDK constants; the request intent must target this package.
     */
    private static final String WECHAT = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;

    @Test
    public void theButtonSendsSendAuthAndTheAnswerLogsInToMain() throws Exception {
        installWeChat();
        LoginWxActivity login = Robolectric.buildActivity(LoginWxActivity.class).setup().get();
        click(login, R.id.mRl_login);
        // The login screen closes itself as soon as the request has gone out to WeChat.
        assertTrue(login.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        // The request leaves as an activity start, so the shadow application records it as the
        // next started intent.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, sent.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, sent.getIntExtra("_wxapi_command_type", 0));
        // The request is rebuilt from the intent extras, so scope and state are checked as the SDK
        // would read them.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("diandi_wx_login", req.state);

        // After DEMO's answer, the login must open the main screen with a success toast. It must
        // also store the uid, nickname, invite code and the sessionId that server.store() holds
        // for that phone number.
        WXEntryActivity entry = weChatLogin(DEMO);
        started(entry, MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("WX_UID_PLACEHOLDER", pref("wxUid"));
        assertEquals(server.store().userByPhone("13800000000").sessionId, pref("sessionId"));
        assertEquals("demo_user", pref("nickName"));
        assertEquals("5b3689", pref("inviteCode"));
        // The verify-invite flag stays false for DEMO, unlike USER_TWO in the next test.
        assertFalse(flag("is_verify_invite"));
    }

    @Test
    public void aUserWithAnInviteCodeToVerifyGoesToVerification() throws Exception {
        // USER_TWO's answer leads to invite verification instead of the main screen, with the
        // invite code passed as an extra and the uid already saved.
        Intent next = started(weChatLogin(USER_TWO), VerifyInvitePersonAct.class);
        assertEquals("5b3689", next.getStringExtra("inviteCode"));
        assertEquals("WX_UID_USER2", pref("wxUid"));
    }

    @Test
    public void withoutWeChatOrWhenCancelledNobodyLogsIn() throws Exception {
        // No installWeChat here, so the button finds no client: it shows a toast and the login
        // screen stays open.
        LoginWxActivity login = Robolectric.buildActivity(LoginWxActivity.class).setup().get();
        click(login, R.id.mRl_login);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // A cancelled answer closes the entry screen, goes back to the login screen and leaves
        // wxUid unset.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        assertEquals("取消了微信登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        started(entry, LoginWxActivity.class);
        assertNull(pref("wxUid"));
    }

    @Test
    public void aShareAnswerOrAFailureClosesTheEntryScreen() {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        Bundle bundle = new Bundle();
        // The share response writes its own fields into a bundle, which is merged into the answer
        // intent so the entry screen treats it as a share.
        shared.toBundle(bundle);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(0, null).putExtras(bundle)).setup().get();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        entry = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(BaseResp.ErrCode.ERR_SENT_FAILED, null)).setup().get();
        assertTrue(entry.isFinishing());
        // A send failure closes the entry screen without starting any other screen.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
