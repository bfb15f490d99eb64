/*
 * Drives the Mine tab of MainActivity against the test shop server. openMineTab signs a user in,
 * taps the tab and keeps the MineFrag and its root view. The tests then read texts from that view,
 * tap its links and check the activity each one starts, or the toast, dialog or popup it shows.
 * tap idles the main looper before clicking, and the recursive shows helper searches a started
 * screen's views for a text. The last test goes through the nickname popup, found as the newest
 * window, and reads the saved name back from the server store.
 */
package cn.lanletor.purchaseproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.util.List;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.activity.AddressActivity;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.activity.MineAboutUsAct;
import cn.lanletor.purchaseproject.activity.MineCommonQuestionAct;
import cn.lanletor.purchaseproject.activity.MineCouponActivity;
import cn.lanletor.purchaseproject.activity.OrderListFragAct;
import cn.lanletor.purchaseproject.activity.VerifyInvitePersonAct;

/** Job 26: the Mine tab of MainActivity. */
public class MineFragTest extends ShopTestBase {

    private MainActivity main;
    /**
     * Set by openMineTab, and left null if no MineFrag is attached after the tab is tapped.
     */
    private MineFrag mineFrag;
    private View mine;

    /** Signs the user in, opens MainActivity and taps the Mine tab. */
    private void openMineTab(String user) throws Exception {
        signIn(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_personal_center).performClick();
        settle();
        // If more than one MineFrag were attached, the last one in the manager's list would be
        // kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFrag) {
                mineFrag = (MineFrag) f;
                mine = f.getView();
            }
        }
    }

    /** Whether a text view under the view holds the text. */
    public static boolean shows(View view, String text) {
        // The search is depth-first and stops at the first hit. A match is a TextView whose text
        // contains the string, so a longer text holding it also counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** Taps the view and answers the screen it started. */
    private Intent tap(int id) {
        // Pending main-looper tasks run first, so the tab finishes earlier work before the click.
        // The result is null when the click starts no activity, as with the update check.
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndOrderCountsAndItsLinksOpenTheirScreens() throws Exception {
        // The parent invite code is set before the tab loads so that the referrer link below
        // carries it in its intent.
        server.store().userByWxUid("WX_UID_PLACEHOLDER").parentInviteCode = "a1c2e3";
        openMineTab(DEMO);
        // The all-orders count appearing shows that the order counts have arrived. It is the sum
        // of the three counts checked next: 0 + 1 + 1 = 2.
        waitFor(() -> text(R.id.tv_all_order).equals("全部订单(2)"));
        assertEquals("demo_user", text(R.id.tv_nick_name));
        assertEquals("5b3689", text(R.id.tv_invite_number));
        assertEquals("待支付(0)", text(R.id.tv_payment));
        assertEquals("待发货(1)", text(R.id.tv_shipment));
        assertEquals("已发货(1)", text(R.id.tv_have_send));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_earning).getVisibility());

        // Each pair is a link's view id and the order-list type it must pass. All orders opens
        // type 2, the same as shipped.
        int[][] orderLinks = {{R.id.tv_payment, 0}, {R.id.tv_shipment, 1}, {R.id.tv_have_send, 2}, {R.id.tv_all_order, 2}};
        for (int[] link : orderLinks) {
            Intent intent = tap(link[0]);
            assertEquals(OrderListFragAct.class.getName(), intent.getComponent().getClassName());
            assertEquals(link[1], intent.getIntExtra("type", -1));
        }
        assertEquals(MineCouponActivity.class.getName(), tap(R.id.tvd_coupon).getComponent().getClassName());
        assertEquals(AddressActivity.class.getName(), tap(R.id.tvd_address).getComponent().getClassName());
        Intent referrer = tap(R.id.btn_my_referrer);
        assertEquals(VerifyInvitePersonAct.class.getName(), referrer.getComponent().getClassName());
        assertEquals("a1c2e3", referrer.getStringExtra("inviteCode"));
        assertTrue(referrer.getBooleanExtra("MineInto", false));

        Intent about = tap(R.id.tvd_about_us);
        // The started intent is used to build the screen itself, and the screen's whole view tree
        // is searched for a text it must show.
        assertTrue(shows(Robolectric.buildActivity(MineAboutUsAct.class, about).setup().get().getWindow()
                .getDecorView(), "品牌特卖"));
        Intent questions = tap(R.id.tvd_common_issue);
        assertTrue(shows(Robolectric.buildActivity(MineCommonQuestionAct.class, questions).setup().get().getWindow()
                .getDecorView(), "如何成为会员"));

        tap(R.id.tvd_update_version);
        assertEquals("暂无更新！", ShadowToast.getTextOfLatestToast());

        assertEquals("400-000-0000", text(R.id.tv_phone));
        tap(R.id.rl_bus_phone);
        // The phone row asks first. Only the positive button leads to the dial intent, whose tel:
        // URI is the number shown on the tab.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // The tab shows the invite code the server gives when it reloads the user.
        server.store().userByWxUid("WX_UID_PLACEHOLDER").inviteCode = "9f8e7d";
        // Posting on the refresh_order_list tag makes the tab reload the user from the server.
        EventBus.getDefault().post(0, "refresh_order_list");
        waitFor(() -> text(R.id.tv_invite_number).equals("9f8e7d"));
    }

    @Test
    public void theQrCodePopupShowsTheUsersInviteCode() throws Exception {
        openMineTab(DEMO);
        tap(R.id.tv_qrcode);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_progress).getVisibility());
        // The popup is held in a private field that stays null until the QR code arrives, so the
        // test reaches it by reflection.
        waitFor(() -> ReflectionHelpers.getField(mineFrag, "qrcodePopWindow") != null);
        PopupWindow popup = ReflectionHelpers.getField(mineFrag, "qrcodePopWindow");
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_progress).getVisibility());
        assertEquals("邀请码：5b3689", ((TextView) popup.getContentView().findViewById(R.id.tv_invite_number)).getText());
        assertEquals("demo_user", ((TextView) popup.getContentView().findViewById(R.id.tv_nick_name)).getText());
    }

    @Test
    public void theNickNamePopupSavesTheNameOnTheServerAndTheTabShowsIt() throws Exception {
        openMineTab(USER_TWO);
        waitFor(() -> text(R.id.tv_nick_name).equals("user_two"));
        tap(R.id.tv_nick_name);
        // The nickname popup is taken as the last view the window manager holds, which is the
        // window added most recently.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View popup = windows.get(windows.size() - 1);
        EditText name = popup.findViewById(R.id.ed_nickname);

        // With the field left empty, confirming only shows the toast and leaves the popup
        // attached.
        popup.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popup.isAttachedToWindow());

        name.setText("新名字");
        popup.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(R.id.tv_nick_name).equals("新名字"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isAttachedToWindow());
        assertEquals("新名字", server.store().userByWxUid("WX_UID_USER2").nickName);

        // Cancelling closes the popup and leaves the home tab's price panel shut.
        tap(R.id.tv_nick_name);
        windows = WindowManagerGlobal.getInstance().getWindowViews();
        View again = windows.get(windows.size() - 1);
        again.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isAttachedToWindow());
        // The home tab's price panel is checked too, so cancelling must not open it.
        assertEquals(View.GONE, main.findViewById(R.id.layout_price_setting).getVisibility());
    }
}
