/*
 * Robolectric tests of the order list screen's tabs and paging. Before each test the demo user
 * signs in and one unpaid order of 1001 size S is made; with the seeded orders the counts start at
 * one to pay, one to ship and one sent. openTab opens the screen on a tab type (0 to pay, 1 to
 * ship), page answers the shown page's ListView, and pull and busy reach the list's parent refresh
 * layout by reflection to start a refresh or load-more and read its running flags. Tests cover
 * cancel and delete, refund, failed page requests, and an event that reloads from the first page.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import shop.server.ShopStore;

/** Job 23: the order lists with their counts; cancel, delete and refund. */
public class OrderListTest extends OrderFlowTestBase {
    /**
     * Id of the order made before each test, the only unpaid one in the first test.
     */
    private String unpaid;
    /**
     * Set by openTab; counts reads the tab labels from it.
     */
    private OrderListFragAct orders;

    @Before
    public void openOrders() throws Exception {
        signInDemo();
        unpaid = orderOf("1001", "S", 1);
    }

    /** The order list as the Mine tab opens it, on the tab of the type. */
    private void openTab(int type) throws Exception {
        // Opened the way the Mine tab opens it, with the tab chosen by the type extra.
        orders = open(OrderListFragAct.class, new Intent().putExtra("type", type));
    }

    /** The list of the page the pager shows. */
    static ListView page(OrderListFragAct orders) {
        ViewPager pager = orders.findViewById(R.id.viewPager);
        // The adapter's item for the current index is the fragment whose list is on screen.
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return shown.getView().findViewById(R.id.m_listview);
    }

    /** A pull on the list's refresh layout, down to refresh or up to load more, answered. */
    private static void pull(ListView list, boolean down) throws Exception {
        // The list's parent is the refresh layout; its refresh or loadmore method is called by
        // name, and settle lets the page request be answered.
        ReflectionHelpers.callInstanceMethod(list.getParent(), down ? "refresh" : "loadmore");
        settle();
    }

    /** Whether the list's refresh layout still shows a refresh (down) or load-more (up) running. */
    private static boolean busy(ListView list, boolean down) {
        // Reads the layout's refreshing or loading field to tell whether its spinner is still
        // running.
        return ReflectionHelpers.getField(list.getParent(), down ? "refreshing" : "loading");
    }

    private String counts() {
        // The four tab labels joined, each with its count in brackets, so one assert checks them
        // all.
        return text(orders, R.id.rbt_for_pay) + text(orders, R.id.rbt_for_ship) + text(orders, R.id.rbt_have_send)
                + text(orders, R.id.rbt_all_orders);
    }

    @Test
    public void anUnpaidOrderIsCancelledAndThenDeleted() throws Exception {
        openTab(0);
        // The new unpaid order plus one seeded to ship and one seeded sent: three in all.
        assertEquals("待支付(1)待发货(1)已发货(1)全部订单(3)", counts());
        ListView toPay = page(orders);
        assertEquals(1, toPay.getAdapter().getCount());
        assertEquals("¥59.00", text(row(toPay, 0), R.id.tv_amount));
        tapRow(toPay, 0);
        // Tapping an unpaid row opens the fill-in screen for that order.
        assertEquals(unpaid, started(orders, OrderToFillActivity.class).getStringExtra("orderId"));

        // Cancelling, then thinking better of it in the dialog, keeps the order.
        tap(row(toPay, 0).findViewById(R.id.tv_cancel));
        // Choosing the negative button in the confirm dialog leaves the order unpaid, status W.
        dismiss();
        ShopStore.Order order = server.store().orderById(unpaid);
        assertEquals("W", order.status);
        tap(row(toPay, 0).findViewById(R.id.tv_cancel));
        confirm();
        assertEquals("请求成功", toast());
        // Cancelled orders get status C and leave the to-pay list; the all-orders count stays 3.
        assertEquals("C", order.status);
        assertEquals(0, toPay.getAdapter().getCount());
        assertEquals("待支付(0)待发货(1)已发货(1)全部订单(3)", counts());

        tap(orders.findViewById(R.id.rbt_all_orders));
        ListView all = page(orders);
        assertEquals(3, all.getAdapter().getCount());
        // The cancelled order heads the all-orders list, and only it shows the delete icon.
        assertEquals("已取消", text(row(all, 0), R.id.tv_status));
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals("待发货", text(row(all, 1), R.id.tv_payment));
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.iv_delete).getVisibility());
        tapRow(all, 1);
        started(orders, OrderDetailActivity.class);
        tap(row(all, 0).findViewById(R.id.iv_delete));
        confirm();
        assertEquals("删除成功", toast());
        // Deleting only sets the order's deleted flag in the store, yet the list and the total
        // drop to 2.
        assertTrue(order.deleted);
        assertEquals(2, all.getAdapter().getCount());
        assertEquals("待支付(0)待发货(1)已发货(1)全部订单(2)", counts());
    }

    @Test
    public void aPaidOrderAsksForARefundUnlessItsCouponPaidItAll() throws Exception {
        // The socks paid by coupon 2 whole.
        post(Constants.SAVE_COUPON(), "\"couponIds\":\"2\"");
        // Coupon 2 is applied (action 1) and the order paid, so it is waiting to ship with nothing
        // paid.
        String covered = orderOf("1004", "均码", 1);
        post(Constants.ORDER_COUPON_USE_URL(), "\"orderId\":\"" + covered + "\",\"action\":\"1\",\"couponId\":\"2\"");
        post(Constants.PAY_FOR_ORDER_URL(), "\"orderId\":\"" + covered + "\"");
        openTab(1);
        // Two to ship now: the seeded order and the covered socks; four orders in all.
        assertEquals("待支付(1)待发货(2)已发货(1)全部订单(4)", counts());
        ListView toSend = page(orders);
        assertEquals(2, toSend.getAdapter().getCount());
        assertEquals("¥0.00", text(row(toSend, 0), R.id.tv_amount));
        // A row paid for wholly by coupon has no refund button.
        assertEquals(View.GONE, row(toSend, 0).findViewById(R.id.tv_refund).getVisibility());
        assertEquals("¥139.00", text(row(toSend, 1), R.id.tv_amount));

        tap(row(toSend, 1).findViewById(R.id.tv_refund));
        confirm();
        assertEquals("退款申请已提交", toast());
        // A confirmed refund sets the store order's status to AU and takes it off the to-ship
        // list; the total stays 4.
        assertEquals("AU", server.store().ordersOf(demo).get(1).status);
        assertEquals(1, toSend.getAdapter().getCount());
        assertEquals("待支付(1)待发货(1)已发货(1)全部订单(4)", counts());
    }

    @Test
    public void aRefusedPageEndsItsSpinnerAndKeepsThePagesShown() throws Exception {
        // 20 new orders plus the one from setup give 21 unpaid, shown 10 to a page.
        for (int i = 0; i < 20; i++) {
            orderOf("1004", "均码", 1);
        }
        openTab(0);
        ListView toPay = page(orders);
        assertEquals(10, toPay.getAdapter().getCount());

        // Makes the next order/list request fail.
        server.failNext("order/list");
        pull(toPay, false);
        assertEquals("数据获取失败，请稍后重试...", toast());
        // The failed load-more stops its spinner and keeps the 10 rows.
        assertFalse(busy(toPay, false));
        assertEquals(10, toPay.getAdapter().getCount());
        pull(toPay, false);
        // The retry asks for page 2 again and succeeds: 20 rows.
        assertEquals(20, toPay.getAdapter().getCount());

        // A refused refresh keeps the two pages, so the next load-more asks for the third.
        server.failNext("order/list");
        // The refused refresh keeps both pages, so the page count is not reset.
        pull(toPay, true);
        assertFalse(busy(toPay, true));
        assertEquals(20, toPay.getAdapter().getCount());
        pull(toPay, false);
        // Load-more then asks for page 3, which holds the 21st order.
        assertEquals(21, toPay.getAdapter().getCount());
        pull(toPay, true);
        // A refresh that succeeds starts again from page 1: 10 rows.
        assertEquals(10, toPay.getAdapter().getCount());
    }

    @Test
    public void anOrderChangeReloadsTheListFromItsFirstPage() throws Exception {
        // 10 new plus the setup order make 11, so a second page holds one row.
        for (int i = 0; i < 10; i++) {
            orderOf("1004", "均码", 1);
        }
        openTab(0);
        ListView toPay = page(orders);
        pull(toPay, false);
        assertEquals(11, toPay.getAdapter().getCount());

        // The event makes the list reload from its first page, dropping the loaded second page.
        EventBus.getDefault().post(0, "refresh_order_list");
        settle();
        assertEquals(10, toPay.getAdapter().getCount());
        pull(toPay, false);
        // Load-more after the reload asks for page 2 again.
        assertEquals(11, toPay.getAdapter().getCount());
    }
}
