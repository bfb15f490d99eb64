/*
 * Resets the password of the account on a fixed phone through ModifyPswWithCodeActivity, using the
 * code the test server recorded for that phone. askCode builds the screen and must run before
 * fill, which types all four fields into that same screen and taps save. The stored password is
 * compared in its MD5Encoder form. A wrong code must leave both the password and the issued code
 * unchanged.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.utils.MD5Encoder;

/** Job 7: a new password set with an SMS code on ModifyPswWithCodeActivity. */
public class ResetPasswordTest extends AccountTestBase {
    private static final String PHONE = "13800000000";

    private ModifyPswWithCodeActivity screen;

    /**
     * Retypes the phone on every call so each attempt submits a full form; save is tapped last.
     */
    private void fill(String code, String password1, String password2) {
        type(screen, R.id.ed_phone, PHONE);
        type(screen, R.id.ed_verifyCode, code);
        type(screen, R.id.ed_new_psw1, password1);
        type(screen, R.id.ed_new_psw2, password2);
        click(screen, R.id.tv_save);
    }

    /**
     * The code request reaches the server asynchronously, and smsCodeFor stays null until it has,
     * hence the wait.
     */
    private String askCode() throws Exception {
        screen = Robolectric.buildActivity(ModifyPswWithCodeActivity.class).setup().get();
        type(screen, R.id.ed_phone, PHONE);
        click(screen, R.id.btn_sms_code);
        waitFor(() -> server.smsCodeFor(PHONE) != null);
        return server.smsCodeFor(PHONE);
    }

    @Test
    public void theServersCodeSetsTheNewPassword() throws Exception {
        fill(askCode(), "abc123", "abc123");
        // Success shows as the screen finishing, after which the progress overlay must be gone.
        waitFor(screen::isFinishing);

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(MD5Encoder.encode("abc123"), server.store().userByPhone(PHONE).password);
    }

    @Test
    public void mistakesAndAWrongCodeLeaveThePasswordAsItWas() throws Exception {
        String code = askCode();
        String before = server.store().userByPhone(PHONE).password;
        // The screen refuses each bad form with its own toast: mismatched passwords, fewer than
        // six characters ("abc12" has five), Chinese characters, and an empty code.
        fill(code, "abc123", "abc124");
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
        fill(code, "abc12", "abc12");
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        fill(code, "abc中文123", "abc中文123");
        assertEquals("密码不能包括中文字符", ShadowToast.getTextOfLatestToast());
        fill("", "abc123", "abc123");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that differs from the issued one, so the server's check fails and
        // the screen stays open.
        fill(code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(before, server.store().userByPhone(PHONE).password);
        assertEquals(code, server.smsCodeFor(PHONE));
    }
}
