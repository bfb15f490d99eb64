/*
 * Robolectric tests of the withdraw screen and its list of past withdrawals. openWithdrawScreen
 * runs before each test: it takes the demo user's store record, signs in, opens the screen and
 * waits until the 252.0 balance and the one seeded record have loaded. submit fills account and
 * amount, drains the looper, taps submit and answers the toast count from before the tap, so a
 * caller can tell a check made on the screen from one the server answers later. Tests cover a
 * successful withdrawal and the form's checks in order, ending with a refusal that only the server
 * can make.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import shop.server.ShopStore;

/** Job 29: withdraw with its records. */
public class MoneyWithdrawActivityTest extends ShopTestBase {
    /**
     * Reassigned before each test by openWithdrawScreen.
     */
    private MoneyWithdrawActivity activity;
    /**
     * The store's own user object: tests add withdrawals to it and read its list and balance
     * directly.
     */
    private ShopStore.User demo;

    @Before
    public void openWithdrawScreen() throws Exception {
        demo = server.store().userByWxUid("WX_UID_PLACEHOLDER");
        signIn(DEMO);
        activity = Robolectric.buildActivity(MoneyWithdrawActivity.class).setup().get();
        // Both the balance and the records load asynchronously, so the wait covers both before any
        // test runs.
        waitFor(() -> text(R.id.tv_withdrawal_amount).equals("252.0") && records().getCount() == 1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ListView records() {
        return activity.findViewById(R.id.m_listview);
    }

    private String record(int position, int id) {
        // With no convertView the adapter inflates a fresh row, so no list layout is needed to
        // read it.
        View row = records().getAdapter().getView(position, null, records());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Fills the form and taps submit; answers the toast count before the tap. */
    private int submit(String account, String amount) {
        ((EditText) activity.findViewById(R.id.ed_accounts)).setText(account);
        ((EditText) activity.findViewById(R.id.ed_money)).setText(amount);
        // Counted before the click so a synchronous check toast shows up as a higher count right
        // after it.
        int toasts = ShadowToast.shownToastCount();
        // Drains pending main-looper work left by the text changes before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_submit).performClick();
        return toasts;
    }

    @Test
    public void aWithdrawalIsSubmittedAndListedWithTheRecords() throws Exception {
        // The seeded record's channel 1 is shown under the WeChat label, its amount with two
        // decimals.
        assertEquals("微信", record(0, R.id.tv_channel));
        assertEquals("¥100.00", record(0, R.id.tv_amount));

        // Choosing Alipay makes the new withdrawal's channel 2, as the store check below confirms.
        activity.findViewById(R.id.rbt_alipay).performClick();
        submit("pay@example.com", "120");
        // The records reload after a successful submit, and the newest record comes first.
        waitFor(() -> records().getCount() == 2);
        assertEquals("提现申请已提交成功。", ShadowToast.getTextOfLatestToast());
        assertEquals("支付宝", record(0, R.id.tv_channel));
        assertEquals("pay@example.com", record(0, R.id.tv_account));
        assertEquals("¥120.00", record(0, R.id.tv_amount));
        assertEquals(2, demo.withdrawals.get(1).withdrawChannel);
        // 252 - 120 = 132.00 left on the server.
        assertEquals(new BigDecimal("132.00"), server.store().balanceOf(demo));
    }

    @Test
    public void theFormIsCheckedAndTheServerRefusesMoreThanTheBalance() throws Exception {
        // Checks run in order: account empty, amount empty or without digits, below 100, then
        // above the shown 252.0.
        submit("", "120");
        assertEquals("请填写提现帐号", ShadowToast.getTextOfLatestToast());
        submit("13800000000", "");
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        submit("13800000000", ".");
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
        submit("13800000000", "50");
        assertEquals("提现金额不能小于100元", ShadowToast.getTextOfLatestToast());
        submit("13800000000", "300");
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());

        // The balance shown is 252.0; meanwhile the server's falls to 152.
        ShopStore.Withdrawal other = new ShopStore.Withdrawal();
        // The server's balance drops to 252 - 100 = 152 while the screen still shows 252.0.
        other.applyAmount = new BigDecimal("100.00");
        demo.withdrawals.add(other);
        // 200 passes every check on the screen (at least 100, within 252.0), so the request goes
        // to the server.
        int toasts = submit("13800000000", "200");
        // No toast yet, proving the screen's own checks let 200 through.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The refusal arrives later with the server's answer.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // Only the seeded withdrawal and the one added above remain; the refused request added
        // nothing.
        assertEquals(2, demo.withdrawals.size());
    }
}
