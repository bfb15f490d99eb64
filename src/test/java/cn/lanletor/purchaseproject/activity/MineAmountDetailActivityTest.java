/*
 * Robolectric tests of the income screen for the demo user. The first test reads the header
 * amounts and the RecyclerView of income lines, switches the user filter to VIP, then goes to the
 * withdraw screen. While that screen is open it writes a withdrawal into the store and returns a
 * cancelled result, expecting the screen to reload the lower balance. The second test picks an end
 * date past today in the custom-range dialog and expects both ends of the range to be held at
 * today.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import shop.server.ShopStore;

/** Job 28: the income screen. */
public class MineAmountDetailActivityTest extends ShopTestBase {

    /**
     * Set by each test before text is called; text reads views from it.
     */
    private MineAmountDetailActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheIncomeAndItsLinesAndReloadsAfterAWithdrawal() throws Exception {
        signIn(DEMO);
        activity = Robolectric.buildActivity(MineAmountDetailActivity.class).setup().get();
        // Polls until the first load lands; 252.0 is what can be withdrawn and 352.0 the total
        // earned.
        waitFor(() -> text(R.id.tv_gain_earnings).equals("252.0"));
        assertEquals("352.0", text(R.id.tv_all_amount));
        assertEquals("3", text(R.id.tv_to_earning));
        assertEquals("0", text(R.id.tv_to_user));

        RecyclerView lines = activity.findViewById(R.id.lv_income_detail);
        waitFor(() -> lines.getAdapter() != null);
        // A RecyclerView makes no child rows until measured and laid out; without this getChildAt
        // would answer null.
        lines.measure(0, 0);
        lines.layout(0, 0, 720, 1280);
        assertEquals(3, lines.getAdapter().getItemCount());
        assertEquals("游客\n普通用户", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_name)).getText());
        assertEquals("分享收益", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_desc)).getText());
        assertEquals("+45.5", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_price)).getText());
        assertEquals("+120.5", ((TextView) lines.getChildAt(2).findViewById(R.id.tv_price)).getText());

        activity.findViewById(R.id.tv_switch_user).performClick();
        // 0 is View.VISIBLE: tapping the switch opens its menu.
        assertEquals(0, activity.findViewById(R.id.ll_switch_user).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_switch_vip).performClick();
        // Choosing VIP in the menu relabels the switch with that choice.
        assertEquals("会员", text(R.id.tv_switch_user));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_can_gain_amount).performClick();
        // Records the intent started for a result, so the test can send a result back to it.
        ShadowActivity.IntentForResult withdraw = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MoneyWithdrawActivity.class.getName(), withdraw.intent.getComponent().getClassName());
        ShopStore.Withdrawal w = new ShopStore.Withdrawal();
        w.applyAmount = new BigDecimal("100.00");
        w.withdrawAccount = "13800000000";
        w.withdrawChannel = 1;
        // A 100.00 withdrawal recorded on the server side only, lowering the balance the screen
        // will next fetch.
        server.store().userByWxUid("WX_UID_PLACEHOLDER").withdrawals.add(w);
        // Even a cancelled result is expected to trigger a reload: 252.0 - 100 = 152.0, while the
        // total stays 352.0.
        shadowOf(activity).receiveResult(withdraw.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(R.id.tv_gain_earnings).equals("152.0"));
        assertEquals("352.0", text(R.id.tv_all_amount));
    }

    @Test
    public void aCustomRangePastTodayIsHeldAtToday() throws Exception {
        signIn(DEMO);
        activity = Robolectric.buildActivity(MineAmountDetailActivity.class).setup().get();
        // The custom-range button opens the date dialog, taken below as the latest dialog.
        activity.findViewById(R.id.rbt_custom).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker endMonth = picker.findViewById(R.id.np_end_month);
        // NumberPicker.setValue does not call its change listener, so the listener is fetched by
        // reflection and called by hand to act like a turn of the wheel.
        NumberPicker.OnValueChangeListener wheel = ReflectionHelpers.getField(endMonth, "mOnValueChangeListener");
        int old = endMonth.getValue();
        // Month 12 and day 31 fall after today on every day of the year but the last.
        endMonth.setValue(12);
        ((NumberPicker) picker.findViewById(R.id.np_end_day)).setValue(31);
        wheel.onValueChange(endMonth, old, 12);
        picker.findViewById(R.id.tv_select).performClick();

        // The expected text is built the same way at run time: today in yyyy-MM-dd at both ends,
        // joined by a dash.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today + "—" + today, text(R.id.tv_date_stage));
    }
}
