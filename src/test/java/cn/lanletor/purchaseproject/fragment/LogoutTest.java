/*
 * Checks the logout button of the Mine tab. Each test signs the demo user in, opens MainActivity
 * on that tab, taps logout and answers the confirmation dialog. Confirming must empty the saved
 * login values, clear the login flag, finish MainActivity and start LoginActivity. Cancelling must
 * leave the login and the activity as they were.
 */
package cn.lanletor.purchaseproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.AccountTestBase;
import cn.lanletor.purchaseproject.activity.LoginActivity;
import cn.lanletor.purchaseproject.activity.MainActivity;

/** Job 10: logging out from the Mine tab. */
public class LogoutTest extends AccountTestBase {

    /**
     * Set by askToLogOut so each test can check afterwards whether this activity is finishing.
     */
    private MainActivity main;

    /** The signed-in user's main screen on the Mine tab, and the logout button's dialog. */
    private AlertDialog askToLogOut() throws Exception {
        signIn(DEMO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_personal_center);
        TextView nickName = main.findViewById(R.id.tv_nick_name);
        // Logging out only after this answer, and after the settle below, keeps a late save from
        // writing back the values the first test expects to be empty.
        waitFor(() -> "demo_user".equals(nickName.getText().toString()));
        settle(); // the tab asks for the user info twice; the second answer saves the login again
        click(main, R.id.btn_login_out);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void loggingOutClearsTheLoginEndsMainAndOpensLogin() throws Exception {
        click(askToLogOut().getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("", pref("wxUid"));
        assertEquals("", pref("sessionId"));
        assertEquals("", pref("nickName"));
        assertEquals("", pref("parentInviteCode"));
        assertFalse(flag("is_login"));
        assertTrue(main.isFinishing());
        started(main, LoginActivity.class);
    }

    @Test
    public void cancellingKeepsTheUserLoggedIn() throws Exception {
        click(askToLogOut().getButton(DialogInterface.BUTTON_NEGATIVE));

        // The demo user's wxUid saved by signIn is still stored, so nothing was cleared.
        assertEquals("WX_UID_PLACEHOLDER", pref("wxUid"));
        assertTrue(flag("is_login"));
        assertFalse(main.isFinishing());
    }
}
