/*
 * Robolectric tests of the order detail screen using OrderFlowTestBase's request, tap and open
 * helpers, with the demo user signed in before each test. The first test reaches a sent order from
 * the list's sent tab, checks its address, coupon, amounts and express, copies both numbers to the
 * clipboard, and finds that taps on coupon and address open nothing. The second test saves coupon
 * 2 and a second address through the server, makes an unpaid order of socks and opens its detail
 * by orderId. It then picks the new address and the coupon on their own screens and pays, first
 * without and then with WeChat.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import shop.server.ShopStore;

/** Job 24: an order's detail with its address and coupon; pay; copy the order and express numbers. */
public class OrderDetailTest extends OrderFlowTestBase {

    /**
     * Fills wxUid and demo, which post, orderOf and the store lookups below rely on.
     */
    @Before
    public void signInDemoUser() throws Exception {
        signInDemo();
    }

    @Test
    public void aSentOrderShowsItsAddressCouponAndExpressWhoseNumbersAreCopied() throws Exception {
        // Type 2 opens the list on its sent tab, and row 1 there is the jacket order checked here.
        OrderListFragAct orders = open(OrderListFragAct.class, new Intent().putExtra("type", 2));
        tapRow(OrderListTest.page(orders), 1);
        OrderDetailActivity detail = open(OrderDetailActivity.class, started(orders, OrderDetailActivity.class));
        assertEquals("山野户外专场", text(detail, R.id.tv_brand));
        assertEquals("张三", text(detail, R.id.tv_name));
        assertEquals("四川省 成都市 武侯区 科华北路1号", text(detail, R.id.tv_address));
        assertEquals("- ￥50", text(detail, R.id.tv_coupon));
        // The jacket's member price 419 less the coupon.
        assertEquals("¥369.00", text(detail, R.id.tv_amount));
        assertEquals("¥-480.00", text(detail, R.id.tv_save_price));
        assertEquals("已发货", text(detail, R.id.tv_payment));
        assertEquals("顺丰速运", text(detail, R.id.tv_express_type));

        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The store's first order for the demo user is the one whose number the copy button puts
        // on the clipboard.
        String orderId = server.store().ordersOf(demo).get(0).id;
        tap(detail.findViewById(R.id.tv_order_copy));
        assertEquals(orderId, clipboard.getText().toString());
        assertEquals("订单号复制成功：" + orderId, toast());
        tap(detail.findViewById(R.id.tv_express_copy));
        assertEquals("SF1000000001", clipboard.getText().toString());
        assertEquals("快递单号复制成功：SF1000000001", toast());

        // A paid order's coupon and address cannot be changed.
        tap(detail.findViewById(R.id.tv_coupon));
        tap(detail.findViewById(R.id.layout_address));
        // Neither tap above started a screen for this paid order.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void anUnpaidOrderGetsAnotherAddressAndACouponThatPaysItAll() throws Exception {
        // Coupon 2 is saved to the demo user; the new address becomes row 1 of the address list.
        post(Constants.SAVE_COUPON(), "\"couponIds\":\"2\"");
        post(Constants.ADD_USER_ADDRESS_URL(), "\"province\":44,\"city\":4401,\"area\":440106,\"contacts\":\"李四\","
                + "\"mobilePhone\":\"13900000000\",\"detailedAddress\":\"广东省 广州市 天河区 体育西路2号\"");
        String orderId = orderOf("1004", "均码", 1);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        assertEquals("立即支付", text(detail, R.id.tv_payment));
        // No coupon is applied to the new order yet.
        assertEquals("￥-0.00", text(detail, R.id.tv_coupon));

        tap(detail.findViewById(R.id.layout_address));
        AddressSelectActivity addresses = open(AddressSelectActivity.class, started(detail, AddressSelectActivity.class));
        // Choosing row 1 updates the detail and also the server's order, as its phone number
        // shows.
        tapRow(addresses.findViewById(R.id.m_listview), 1);
        assertEquals("李四", text(detail, R.id.tv_name));
        ShopStore.Order order = server.store().orderById(orderId);
        assertEquals("13900000000", order.mobilePhone);

        tap(detail.findViewById(R.id.tv_coupon));
        CouponSelectActivity coupons = open(CouponSelectActivity.class, started(detail, CouponSelectActivity.class));
        tapRow(coupons.findViewById(R.id.lv_coupon), 0);
        // The coupon's 10 covers the whole amount, leaving ¥0.00 to pay.
        assertEquals("- ￥10", text(detail, R.id.tv_coupon));
        assertEquals("¥0.00", text(detail, R.id.tv_amount));

        tap(detail.findViewById(R.id.tv_payment));
        // Payment first fails because WeChat is not installed; installWeChat lets the second
        // attempt go through.
        assertEquals("您还没有安装微信", toast());
        installWeChat();
        tap(detail.findViewById(R.id.tv_payment));
        assertEquals("支付成功", toast());
        assertEquals("S", order.status);
        // The stock of the socks' first size is expected at 49 after the sale.
        assertEquals(49, server.store().goodsById("1004").sizes.get(0).stock);
        // The detail reloads as paid.
        assertEquals("待发货", text(detail, R.id.tv_payment));
        assertEquals("- ￥10", text(detail, R.id.tv_coupon));
    }
}
