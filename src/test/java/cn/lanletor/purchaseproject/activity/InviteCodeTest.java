/*
 * Covers binding an invite code through VerifyInvitePersonAct and InputInviteCodeAct. After a
 * WeChat login of USER_TWO, the verify screen shows the inviter, and confirming stores the code on
 * the server and in preferences so that a later login skips the screen. A code typed on the input
 * screen must be six characters long and is handed to a new verify screen. There a code the server
 * does not know is refused with a toast and an error popup, and nothing is bound.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;

/** Job 6: the inviter shown and the invite code bound on VerifyInvitePersonAct and InputInviteCodeAct. */
public class InviteCodeTest extends AccountTestBase {

    private VerifyInvitePersonAct verify(Intent intent) {
        return Robolectric.buildActivity(VerifyInvitePersonAct.class, intent).setup().get();
    }

    @Test
    public void theInviterIsShownAndTheCodeBound() throws Exception {
        VerifyInvitePersonAct verify = verify(started(weChatLogin(USER_TWO), VerifyInvitePersonAct.class));
        TextView name = verify.findViewById(R.id.mTv_invite_name);
        // The inviter's name only appears once the lookup has answered, so the test waits for it.
        waitFor(() -> "demo_user".equals(name.getText().toString()));

        // Confirming finishes the screen, opens MainActivity and sets parent code 5b3689 on user
        // 13800000002.
        click(verify, R.id.mBtn_verify_yes);
        waitFor(verify::isFinishing);
        started(verify, MainActivity.class);
        assertEquals("邀请码验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5b3689", server.store().userByPhone("13800000002").parentInviteCode);
        assertTrue(flag("is_verify_invite"));

        // Once bound, the next WeChat login goes straight to the main screen.
        preferences().edit().clear().commit();
        started(weChatLogin(USER_TWO), MainActivity.class);
        assertEquals("5b3689", pref("parentInviteCode"));
        assertTrue(flag("is_verify_invite"));
    }

    @Test
    public void aWrongCodeEnteredShowsTheErrorPopup() throws Exception {
        signIn(USER_TWO);
        VerifyInvitePersonAct verify = verify(new Intent().putExtra("inviteCode", "5b3689"));
        click(verify, R.id.mBtn_modify_invite_person);
        InputInviteCodeAct input = Robolectric.buildActivity(InputInviteCodeAct.class,
                started(verify, InputInviteCodeAct.class)).setup().get();

        // Three characters are refused with the six-character toast and the screen stays open. Six
        // characters turn the next button white and pass the code on.
        type(input, R.id.mEt_invite_code, "zzz");
        click(input, R.id.mBtn_next);
        assertEquals("请输入6位邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        type(input, R.id.mEt_invite_code, "zzzzzz");
        assertEquals(Color.WHITE, ((Button) input.findViewById(R.id.mBtn_next)).getCurrentTextColor());
        click(input, R.id.mBtn_next);
        assertTrue(input.isFinishing());
        Intent next = started(input, VerifyInvitePersonAct.class);
        assertEquals("zzzzzz", next.getStringExtra("inviteCode"));

        // The new screen toasts at once because the code is unknown. Confirming anyway shows the
        // error popup, and closing it leaves the screen open with no parent code stored.
        VerifyInvitePersonAct wrong = verify(next);
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(wrong, R.id.mBtn_verify_yes);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("邀请码不存在，请核对后重新输入",
                ((TextView) popup.getContentView().findViewById(R.id.tv_invite_code_error)).getText().toString());
        click(popup.getContentView().findViewById(R.id.btn_yes));
        assertFalse(popup.isShowing());
        assertFalse(wrong.isFinishing());
        assertNull(server.store().userByPhone("13800000002").parentInviteCode);
    }
}
