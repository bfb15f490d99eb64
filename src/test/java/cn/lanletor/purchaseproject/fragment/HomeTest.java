/*
 * Robolectric tests of MainActivity's home fragment. Each test signs in as DEMO and waits until
 * the upcoming sales list and the hot goods area are both visible, which means their first loads
 * have been answered. Helpers build rows through each list's adapter to read their text, tap views
 * and then idle the main looper, call the refresh layout's refresh method by reflection, and find
 * the banner's scroll thread from stack traces. The tests check the sale counts and rows, the hot
 * goods of each day tab, the intents row taps start, the markup panel with its popup and saved
 * preference, row reuse, and a failed or late reload. closeMain destroys the activity after every
 * test.
 */
package cn.lanletor.purchaseproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.activity.GoodsDetailFragAct;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import shop.server.ShopStore;

/**
 * Job 13: the home tab with the sales on now and to come, banners, hot goods of yesterday, today
 * and tomorrow, the markup panel with its custom price popup, and taps into lists and details.
 */
public class HomeTest extends ShopTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        signIn(DEMO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Both must be visible because tests read the sale lists and the hot goods as soon as they
        // start.
        waitFor(() -> main.findViewById(R.id.ly_listView2).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.ly_hots_layout).getVisibility() == View.VISIBLE);
    }

    @After
    public void closeMain() {
        // The activity is taken through pause, stop and destroy so that each test starts with its
        // own screen.
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in row i of the list, as the list's adapter makes the row. */
    private String rowText(int listId, int i, int viewId) {
        ListView list = main.findViewById(listId);
        // A null convertView builds a fresh row, so the text does not depend on which rows the
        // list has laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(viewId)).getText().toString();
    }

    /** Pulls the home screen down to reload its sales, as a drag at the top does. */
    private View pullToRefresh() {
        View layout = main.findViewById(R.id.refreshLayout);
        // The layout's refresh method is called by name; this follows the path a drag would take
        // without simulating touch.
        ReflectionHelpers.callInstanceMethod(layout, "refresh");
        return layout;
    }

    /** The banner's auto-scroll thread started last, by the home screen of this test. */
    private static Thread bannerThread() {
        Thread last = null;
        // Every live thread's stack is searched for a frame of MainHomeFragment's ScrollTask.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().equals(MainHomeFragment.class.getName() + "$ScrollTask")
                        && (last == null || t.getKey().getId() > last.getId())) {
                    last = t.getKey();
                }
            }
        }
        return last;
    }

    private Intent tapRow(int listId, int i) {
        ListView list = main.findViewById(listId);
        // Position and id are both i, so the item listener sees the same row a real tap would, and
        // the intent it starts is then taken from the queue.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void salesBannersAndHotGoodsOfEachDay() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_banner).getVisibility());
        // The banner pager holds two pages.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.show_pager)).getAdapter().getCount());

        // On now: sale 1 (since yesterday) and sale 2 (today); to come: sale 3 (tomorrow).
        assertEquals("热销会场(2)", text(R.id.rbt_limit_batch));
        assertEquals("今日活动：2场", text(R.id.tv_activity_num));
        assertEquals("山野", rowText(R.id.listview, 0, R.id.tv_batch_name));
        assertEquals("棉语", rowText(R.id.listview, 1, R.id.tv_batch_name));
        assertEquals("活动预告(1)", text(R.id.rbt_pre_batch));
        assertEquals("步行者", rowText(R.id.listview2, 0, R.id.tv_batch_name));
        tap(R.id.rbt_pre_batch);
        // After the preview tab is tapped its text turns red_e2, and the hot goods tab shows
        // black_34.
        assertEquals(main.getResources().getColor(R.color.red_e2), ((TextView) main.findViewById(R.id.rbt_pre_batch)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.black_34), ((TextView) main.findViewById(R.id.rbt_hot_batch)).getCurrentTextColor());
        // The expected hint uses tomorrow's date in the MM月dd日 pattern; Calendar.add carries over
        // month and year ends.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("MM月dd日").format(tomorrow.getTime()) + " 10:00开抢",
                rowText(R.id.listview2, 0, R.id.tv_down_time_hint));

        // Today's hot goods come with the screen; the day tabs load the others.
        assertEquals("爆品专区 (2)", text(R.id.rbt_hot_batch));
        assertEquals("今天00:00", text(R.id.tv_today_time));
        assertEquals("纯棉圆领T恤", rowText(R.id.lv_hots_goods, 0, R.id.tv_good_name));
        assertEquals("直筒牛仔裤", rowText(R.id.lv_hots_goods, 1, R.id.tv_good_name));

        tap(R.id.rl_yesterday);
        // The yesterday tab loads its list, which holds one goods, and the underline moves from
        // today to yesterday.
        waitFor(() -> "昨天10:00".equals(text(R.id.tv_yesterday_time)));
        assertEquals("爆品专区 (1)", text(R.id.rbt_hot_batch));
        assertEquals("防水冲锋衣", rowText(R.id.lv_hots_goods, 0, R.id.tv_good_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_yesterday_line).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_today_line).getVisibility());

        tap(R.id.rl_tomorrow);
        waitFor(() -> "明天10:00".equals(text(R.id.tv_tomorrow_time)));
        assertEquals("轻量登山鞋", rowText(R.id.lv_hots_goods, 0, R.id.tv_good_name));
        // Tomorrow's goods have not started, so the buy button shows the upcoming text.
        assertEquals("即将开始", rowText(R.id.lv_hots_goods, 0, R.id.btn_buy));
    }

    @Test
    public void tapsOpenTheGoodsListOrTheGoodsDetail() throws Exception {
        // The second sale row opens GoodsListActivity for sale 2, with isStart true because the
        // sale is on.
        Intent list = tapRow(R.id.listview, 1);
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("activityId", 0));
        assertEquals("棉语服饰专场", list.getStringExtra("activityName"));
        assertTrue(list.getBooleanExtra("isStart", false));

        Intent preview = tapRow(R.id.listview2, 0);
        assertEquals(3, preview.getIntExtra("activityId", 0));
        // The default is true here, so a false result proves the extra was set to false for a sale
        // still to come.
        assertFalse(preview.getBooleanExtra("isStart", true));

        Intent detail = tapRow(R.id.lv_hots_goods, 1);
        assertEquals(GoodsDetailFragAct.class.getName(), detail.getComponent().getClassName());
        // The extra is turned into a string so the check holds whatever type goodsId is stored as.
        assertEquals("1003", String.valueOf(detail.getExtras().get("goodsId")));
        assertEquals(2, detail.getIntExtra("activityId", 0));
        assertTrue(detail.getBooleanExtra("isStart", false));

        tap(R.id.rl_tomorrow);
        waitFor(() -> "明天10:00".equals(text(R.id.tv_tomorrow_time)));
        // A goods of tomorrow opens its detail as not started.
        assertFalse(tapRow(R.id.lv_hots_goods, 0).getBooleanExtra("isStart", true));
    }

    @Test
    public void aCustomMarkupIsTypedInThePopupAndSaved() throws Exception {
        SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", -1); // SpUtils' preferences outlive a test
        tap(R.id.iv_setting); // the row around tv_today_other
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_price_setting).getVisibility());
        // With -1 saved, opening the panel checks the no-markup option.
        assertTrue(((RadioButton) main.findViewById(R.id.rbt_add_no)).isChecked());

        // Choosing the custom option hides the panel and shows the price popup.
        tap(R.id.rbt_add_custom);
        assertEquals(View.GONE, main.findViewById(R.id.layout_price_setting).getVisibility());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirmed empty: the label stays and the panel comes back.
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("自定义", text(R.id.rbt_add_custom));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_price_setting).getVisibility());
        // Confirming the panel then keeps the markup saved before.
        tap(R.id.btn_confirm);
        // The default 0 differs from -1, so reading -1 proves that confirming left the saved value
        // unchanged.
        assertEquals(-1, SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", 0));
        tap(R.id.iv_setting);

        tap(R.id.rbt_add_custom);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.ed_price)).setText("15");
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup.isShowing());
        assertEquals("15元", text(R.id.rbt_add_custom));
        tap(R.id.btn_confirm);
        assertEquals(View.GONE, main.findViewById(R.id.layout_price_setting).getVisibility());
        assertEquals(15, SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", -1));

        // Reopened, the panel shows the saved amount.
        ((RadioButton) main.findViewById(R.id.rbt_add_10)).setChecked(true);
        tap(R.id.iv_setting);
        assertTrue(((RadioButton) main.findViewById(R.id.rbt_add_custom)).isChecked());
    }

    @Test
    public void aHotGoodsRowReusedAfterASoldOutGoodsShowsTheGoodsOnSale() throws Exception {
        // Every size of goods 1003 is set to zero stock, which makes it sold out on the next load.
        for (ShopStore.Size size : server.store().goodsById("1003").sizes) {
            size.stock = 0;
        }
        ListView hots = main.findViewById(R.id.lv_hots_goods);
        Object before = hots.getAdapter();
        tap(R.id.rl_today);
        // Tapping today reloads the list, and a new adapter object marks that the reload has
        // arrived.
        waitFor(() -> hots.getAdapter() != before);
        View row = hots.getAdapter().getView(1, null, hots); // 直筒牛仔裤, now sold out
        assertEquals("已抢光", ((TextView) row.findViewById(R.id.btn_buy)).getText().toString());

        // The sold-out row is reused as convertView for an in-stock goods, and the button text,
        // sold-out mark and background must all be reset.
        hots.getAdapter().getView(0, row, hots); // 纯棉圆领T恤, in stock
        assertEquals("马上抢", ((TextView) row.findViewById(R.id.btn_buy)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_sell_out).getVisibility());
        assertEquals(main.getResources().getColor(R.color.white),
                ((ColorDrawable) row.findViewById(R.id.rl_item).getBackground()).getColor());
    }

    @Test
    public void aRefusedReloadEndsThePull() throws Exception {
        // The next request to the sales path fails, so the pull ends on the error path.
        server.failNext("activity/listIndex");
        View layout = pullToRefresh();
        settle();
        assertEquals("数据获取失败。。", ShadowToast.getTextOfLatestToast());
        // The layout's refreshing field must be false once the failure toast has been shown.
        assertFalse(ReflectionHelpers.getField(layout, "refreshing"));
    }

    @Test
    public void leavingTheScreenStopsTheBannerAndDropsALateFailedReload() throws Exception {
        Thread banner = bannerThread();
        assertTrue(banner.isAlive());
        // With the server stopped, the reload below fails only after the fragment has been
        // removed.
        server.stop();
        pullToRefresh();
        // The screen goes before the failure is answered.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) {
                // commitNow removes the fragment at once, before the failed reload is answered.
                main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        }
        settle();
        // Removing the fragment must end the banner thread, and the late failure must not break
        // the settled screen.
        waitFor(() -> !banner.isAlive());
    }
}
