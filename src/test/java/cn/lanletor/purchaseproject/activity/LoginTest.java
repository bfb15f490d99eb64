/*
 * Tests LoginActivity, which opens on the password tab. A valid phone and password lead to
 * MainActivity and store wxUid and sessionId in preferences. A short phone, an empty password or a
 * wrong password are each refused with a toast. The phone tab swaps the password field for a code
 * row and logs in with the SMS code the server issued. The agreement, register and change-password
 * buttons each start their own screen.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.lanletor.purchaseproject.R;

/** Jobs 2, 4 and 9: password login, SMS-code login, register and agreement screens. */
public class LoginTest extends AccountTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps login. The phone and empty-password toasts are checked right
     * after this call without idling, so those checks happen before any request is sent.
     */
    private void passwordLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_password, password);
        click(login, R.id.btn_login);
    }

    @Test
    public void theGivenAccountLogsInWithItsPassword() {
        LoginActivity login = open();
        assertTrue(((RadioButton) login.findViewById(R.id.rbt_password)).isChecked());

        passwordLogin(login, "13800000001", "111111");
        // The login result is handled on the main looper, so two simulated seconds are idled
        // before checking that MainActivity has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("WX_UID_PLACEHOLDER", pref("wxUid"));
        assertEquals("SESSION_ID_PLACEHOLDER", pref("sessionId"));
    }

    @Test
    public void aWrongPasswordOrAShortPhoneIsRefused() {
        LoginActivity login = open();
        // 1380000000 has ten digits, one short, so it fails the phone check.
        passwordLogin(login, "1380000000", "111111");
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        passwordLogin(login, "13800000001", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        // 222222 is not this account's password. After the reply only the error toast shows,
        // nothing is started and no wxUid is stored.
        passwordLogin(login, "13800000001", "222222");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("账号或密码错误！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref("wxUid"));
    }

    @Test
    public void thePhoneTabLogsInWithTheServersSmsCode() throws Exception {
        LoginActivity login = smsLogin("13800000000");

        started(login, MainActivity.class);
        assertEquals("13800000000", pref("verifyPhone"));
        assertEquals("WX_UID_PLACEHOLDER", pref("wxUid"));
        assertEquals(server.store().userByPhone("13800000000").sessionId, pref("sessionId"));
        assertEquals(server.store().userByPhone("13800000000").password, pref("password"));
        // After the login the server no longer holds a code for the phone, so a code is consumed
        // once it is used.
        assertNull(server.smsCodeFor("13800000000"));
    }

    @Test
    public void thePhoneTabShowsTheCodeRowAndRefusesAWrongOrMissingCode() throws Exception {
        LoginActivity login = open();
        click(login, R.id.rbt_phone);
        assertEquals(View.GONE, login.findViewById(R.id.ed_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_verifyCode).getVisibility());

        type(login, R.id.ed_phone, "13800000000");
        // With no code typed, login stops at the fill-in toast.
        click(login, R.id.btn_login);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        click(login, R.id.btn_sms_code);
        waitFor(() -> server.smsCodeFor("13800000000") != null);
        String code = server.smsCodeFor("13800000000");
        // The test types a code guaranteed to differ from the issued one: 111111 if the server
        // sent 000000, otherwise 000000.
        type(login, R.id.ed_verifyCode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitFor(() -> "登录失败:验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(pref("sessionId"));

        // Switching back shows the password field again and hides the code row.
        click(login, R.id.rbt_password);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layout_verifyCode).getVisibility());
    }

    @Test
    public void registerAndAgreementOpenFromLogin() {
        LoginActivity login = open();
        // Each started intent is looked up on the screen that made it. The register screen's
        // WeChat button starts LoginWxActivity and finishes the register screen.
        click(login, R.id.btn_agreement);
        StatementActivity statement = Robolectric.buildActivity(StatementActivity.class,
                started(login, StatementActivity.class)).setup().get();
        assertEquals(View.VISIBLE, statement.findViewById(R.id.top_bar).getVisibility());

        click(login, R.id.btn_to_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                started(login, RegisterActivity.class)).setup().get();
        click(register, R.id.btn_wx_register);
        started(register, LoginWxActivity.class);
        assertTrue(register.isFinishing());

        click(login, R.id.btn_to_modify_psw);
        started(login, ModifyPswWithCodeActivity.class);
    }
}
