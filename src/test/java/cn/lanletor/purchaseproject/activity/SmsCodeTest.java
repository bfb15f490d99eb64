/*
 * Checks the SMS code button on the login, password reset and VIP gift pay screens with one shared
 * routine. askCode first tries an empty phone and a ten-digit phone; both are refused by toast and
 * leave no code on the server. It then uses a valid phone. Once a six-digit code is issued, the
 * routine advances Robolectric's main looper clock to watch the button's label count down and
 * reset.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.lanletor.purchaseproject.R;

/** Job 3: an SMS code asked for on the three screens that have one; the button counts down. */
public class SmsCodeTest extends AccountTestBase {

    /** A wrong phone is refused, then a right one gets a code and the button counts 60 s down. */
    private void askCode(Activity screen, int phoneId, String phone) throws Exception {
        // The button is a TextView whose text also serves as the countdown label.
        TextView button = screen.findViewById(R.id.btn_sms_code);
        type(screen, phoneId, "");
        click(button);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven used elsewhere, so the format check refuses it.
        type(screen, phoneId, "1380000000");
        click(button);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCodeFor("1380000000"));

        type(screen, phoneId, phone);
        click(button);
        waitFor(() -> server.smsCodeFor(phone) != null);
        assertTrue(server.smsCodeFor(phone).matches("\\d{6}"));
        // While the countdown runs the button is not clickable, so a second request cannot start.
        assertFalse(button.isClickable());
        assertTrue(button.getText().toString().matches("(60|59)\\(s\\)"));
        // After 10 simulated seconds the label has dropped by ten. The pair of allowed values
        // covers whether the first tick has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(button.getText().toString().matches("(50|49)\\(s\\)"));
        // 10 + 51 = 61 seconds in all, past the 60-second count, so the label resets and the
        // button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void loginScreenAsksForACode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen is switched to phone login before its phone field is used.
        click(login, R.id.rbt_phone);
        askCode(login, R.id.ed_phone, "13800000000");
    }

    @Test
    public void resetPasswordScreenAsksForACode() throws Exception {
        askCode(Robolectric.buildActivity(ModifyPswWithCodeActivity.class).setup().get(),
                R.id.ed_phone, "13800000000");
    }

    @Test
    public void vipGiftPayScreenAsksForACode() throws Exception {
        // VipGiftPayActivity needs an itemBean extra holding the gift as JSON, and its phone field
        // has a different id.
        Intent intent = new Intent().putExtra("itemBean", "{\"goodsId\":1,\"goodsName\":\"代购礼包A\"}");
        VipGiftPayActivity pay = Robolectric.buildActivity(VipGiftPayActivity.class, intent).setup().get();
        askCode(pay, R.id.ed_basic_phone, "13800000002");
        // This screen is also checked for its success toast, which the other two screens are not.
        waitFor(() -> "验证码获取成功:验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }
}
