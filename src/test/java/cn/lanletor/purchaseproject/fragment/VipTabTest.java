/*
 * Tests the VIP tab of MainActivity, which shows VipFragment to a VIP and ToVipFragment to other
 * users. openVipTab builds the activity through a controller kept in a field, taps the tab and
 * keeps whichever of the two fragments is attached. tap idles the main looper, clicks and returns
 * the next started activity. The tests check the demo user's income, invite code, clipboard, QR
 * popup and links, then the second user's gift rows and the intents they send. They also cover the
 * toast shown when no session is saved, and a reload still pending when the activity is destroyed.
 */
package cn.lanletor.purchaseproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.activity.MineAmountDetailActivity;
import cn.lanletor.purchaseproject.activity.MoneyWithdrawActivity;
import cn.lanletor.purchaseproject.activity.VipGiftDetailsActivity;
import cn.lanletor.purchaseproject.activity.VipGiftPayActivity;
import cn.lanletor.purchaseproject.activity.VipShareActivity;
import cn.lanletor.purchaseproject.bean.VipGiftParser;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

/** Job 30: the VIP tab, VipFragment for a VIP and ToVipFragment's gift list for the others. */
public class VipTabTest extends ShopTestBase {
    /**
     * Kept so the last test can pause, stop and destroy the activity itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Fragment tab;

    /** Opens MainActivity and taps the VIP tab. */
    private View openVipTab() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_vip).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only one of the two tab fragments is expected. If both were attached, the later one
            // in the list would be kept.
            if (f instanceof VipFragment || f instanceof ToVipFragment) {
                tab = f;
            }
        }
        return tab.getView();
    }

    private Intent tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aVipSeesIncomeCopiesTheInviteCodeSharesTheQrCodeAndOpensTheDetails() throws Exception {
        signIn(DEMO);
        View vip = openVipTab();
        assertTrue(tab instanceof VipFragment);
        // Earned income appearing shows that the user and income answers have arrived before the
        // other texts are read.
        waitFor(() -> text(vip, R.id.tv_gain_earnings).equals("252.0"));
        assertEquals("68.8", text(vip, R.id.tv_to_gain_earnings));
        assertEquals("352.0", text(vip, R.id.tv_all_earnings));
        assertEquals("demo_user", text(vip, R.id.tv_nick_name));
        assertEquals("5b3689", text(vip, R.id.tv_invite_number));

        // Copying puts the invite code on the system clipboard and shows a toast that repeats it.
        tap(vip.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5b3689", clipboard.getText().toString());
        assertEquals("已复制:5b3689", ShadowToast.getTextOfLatestToast());

        tap(vip.findViewById(R.id.btn_share_qr_code));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.layout_progress).getVisibility());
        // This is the same private popup field as on the Mine tab: it is null until the QR code
        // arrives, and the progress layout hides once the popup shows.
        waitFor(() -> ReflectionHelpers.getField(tab, "qrcodePopWindow") != null);
        PopupWindow popup = ReflectionHelpers.getField(tab, "qrcodePopWindow");
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, vip.findViewById(R.id.layout_progress).getVisibility());
        assertEquals("邀请码：5b3689", text(popup.getContentView(), R.id.tv_invite_number));
        popup.dismiss();

        assertEquals(MoneyWithdrawActivity.class.getName(),
                tap(vip.findViewById(R.id.btn_can_gain_amount)).getComponent().getClassName());
        assertEquals(MineAmountDetailActivity.class.getName(),
                tap(vip.findViewById(R.id.ll_amount_detail)).getComponent().getClassName());
        assertEquals(VipShareActivity.class.getName(),
                tap(vip.findViewById(R.id.btn_share_vip)).getComponent().getClassName());
        // Runs the work the last tap posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUserWhoIsNotVipSeesTheGiftListWhoseRowsOpenDetailsAndPayment() throws Exception {
        signIn(USER_TWO);
        View toVip = openVipTab();
        assertTrue(tab instanceof ToVipFragment);
        ListView gifts = toVip.findViewById(R.id.rv_gift_bag);
        // The adapter is set only once the gift list answer arrives, so the test waits for it
        // before going on.
        waitFor(() -> gifts.getAdapter() != null);
        assertEquals(2, gifts.getAdapter().getCount());
        // Calling getView with no view to reuse builds a fresh row for position 1, carrying the
        // listeners the adapter sets.
        View second = gifts.getAdapter().getView(1, null, gifts);
        assertEquals("代购礼包B", text(second, R.id.tv_gift_name));
        assertEquals("￥599.00", text(second, R.id.tv_gift_price));

        Intent pay = tap(second.findViewById(R.id.btn_buy_gift));
        assertEquals(VipGiftPayActivity.class.getName(), pay.getComponent().getClassName());
        // The row's data goes to the next screen as JSON under itemBean, so decoding it with Gson
        // gives back goods id 2.
        assertEquals(2, new Gson().fromJson(pay.getStringExtra("itemBean"), VipGiftParser.DataBean.class).getGoodsId());
        Intent details = tap(second.findViewById(R.id.cv_layout));
        assertEquals(VipGiftDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("代购礼包B",
                new Gson().fromJson(details.getStringExtra("itemBean"), VipGiftParser.DataBean.class).getGoodsName());
    }

    @Test
    public void withoutASessionTheGiftListIsNotAskedFor() throws Exception {
        signIn(USER_TWO);
        // Storing null as the session id makes the tab skip the gift list request. The toast and
        // the adapter staying null below confirm it.
        SpUtils.getInstace(PurchaseApplication.getContext()).save("sessionId", null);
        View toVip = openVipTab();
        assertEquals("sessionId为null", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) toVip.findViewById(R.id.rv_gift_bag)).getAdapter());
    }

    @Test
    public void aReloadAnsweredAfterLeavingTheScreenIsDropped() throws Exception {
        signIn(DEMO);
        openVipTab();
        // The server holds the user and income answers until the screen is gone.
        synchronized (server.store()) {
            EventBus.getDefault().post(0, "refresh_vip_data");
            controller.pause().stop().destroy();
        }
        settle();
        // The test passes if the late answers are dropped without error and the activity stays
        // destroyed.
        assertTrue(main.isDestroyed());
    }
}
