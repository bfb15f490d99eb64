/*
 * Checks password changes on ModifyPasswordActivity for a user who has a password and for one who
 * has none. The change helper fills the three fields and taps save. Checks made on the device
 * answer with a toast at once, while the old-password check waits for the server. A saved change
 * is stored as an MD5 value both on the server and in the app's preferences.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.utils.MD5Encoder;

/** Job 8: the password changed on ModifyPasswordActivity, reached from the Mine tab. */
public class ChangePasswordTest extends AccountTestBase {

    /**
     * Set by each test before change is called, since change types into it.
     */
    private ModifyPasswordActivity screen;

    private void change(String old, String password1, String password2) {
        // Fields are set even when empty, so each attempt replaces everything typed before.
        type(screen, R.id.ed_old_psw, old);
        type(screen, R.id.ed_new_psw1, password1);
        type(screen, R.id.ed_new_psw2, password2);
        click(screen, R.id.tv_save);
    }

    /** The SMS login saves the user's password, so the old one is asked for. */
    @Test
    public void theOldPasswordIsCheckedAndTheNewOneSaved() throws Exception {
        smsLogin("13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts left from the login are dropped, so started finds the one the Mine tab's tap
        // made.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.main_personal_center);
        click(main, R.id.tvd_modify_psw);
        Intent open = started(main, ModifyPasswordActivity.class);
        screen = Robolectric.buildActivity(ModifyPasswordActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_old).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_psw_tip).getVisibility());

        change("111111", "111111", "111111");
        // A new password equal to the old one is refused before the empty check or the server
        // call.
        assertEquals("新密码与旧密码不能相同", ShadowToast.getTextOfLatestToast());
        change("", "abc123", "abc123");
        // An empty old password is refused when the old row is shown.
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        change("111111", "abc123", "abc12");
        // The two new entries must match, which is also checked on the device.
        assertEquals("两次输入的新密码不一样", ShadowToast.getTextOfLatestToast());
        change("222222", "abc123", "abc123");
        // A wrong old password is caught only by the server, so the test waits for its toast, and
        // the screen stays open.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        change("111111", "abc123", "abc123");
        waitFor(screen::isFinishing);
        // Success closes the screen and shows the success toast.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Encoder.encode("abc123"), server.store().userByPhone("13800000000").password);
        // The locally saved password is updated too, so later logins use the new one.
        assertEquals(MD5Encoder.encode("abc123"), pref("password"));
    }

    /** A WeChat user without a password sets one without the old row. */
    @Test
    public void aUserWithoutPasswordSetsOne() throws Exception {
        signIn(USER_TWO);
        // USER_TWO, a WeChat user, has no password on the server.
        assertNull(server.store().userByPhone("13800000002").password);
        screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Without a stored password, the old row is hidden and a tip is shown instead.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_old).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_psw_tip).getVisibility());

        // An empty old password is accepted here, because there is none to check.
        change("", "abc123", "abc123");
        waitFor(screen::isFinishing);
        assertEquals(MD5Encoder.encode("abc123"), server.store().userByPhone("13800000002").password);
    }
}
