/*
 * Drives the order-filling screen against the shop server that OrderFlowTestBase provides, and
 * checks both what the screen shows and what the server's store records after each tap. Every test
 * builds an order with orderOf and opens OrderToFillActivity with that order's id as the "orderId"
 * extra. It then follows the screens the form starts, using started and open. The test reads the
 * store's Order once and asserts on it again later, so its contacts, couponId and status fields
 * reflect each change the server makes. Setup signs the demo user in and saves coupons 1 and 2
 * before any order is made, so those coupons can be offered on the form.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import shop.server.ShopStore;

/** Job 22: an order's address and coupon are filled in, and it is paid. */
public class OrderToFillTest extends OrderFlowTestBase {

    /**
     * Signs in first, so the coupon save is posted as the demo user.
     */
    @Before
    public void signInWithCoupons() throws Exception {
        signInDemo();
        // The cotton sale's coupons: 1 takes 20 off, 2 takes 10 off.
        post(Constants.SAVE_COUPON(), "\"couponIds\":\"1,2\"");
    }

    /** The coupon screen the order form opens, with the coupon list shown. */
    private CouponSelectActivity coupons(OrderToFillActivity fill) throws Exception {
        // open builds the coupon screen from the intent the form launched, so a choice made there
        // reaches this same form.
        tap(fill.findViewById(R.id.tv_coupon));
        return open(CouponSelectActivity.class, started(fill, CouponSelectActivity.class));
    }

    @Test
    public void addressAndCouponAreChosenAndClearedAndTheBilledPaymentStaysUnpaid() throws Exception {
        // Adds a second address for the demo user. The form starts on 張三's address, and this new
        // one is picked from row 1 below.
        post(Constants.ADD_USER_ADDRESS_URL(), "\"province\":44,\"city\":4401,\"area\":440106,\"contacts\":\"李四\","
                + "\"mobilePhone\":\"13900000000\",\"detailedAddress\":\"广东省 广州市 天河区 体育西路2号\"");
        // Two pieces of goods 1001 in size S. The form totals them as ¥118.00 before any coupon.
        String orderId = orderOf("1001", "S", 2);
        OrderToFillActivity fill = open(OrderToFillActivity.class, new Intent().putExtra("orderId", orderId));
        assertEquals("张三", text(fill, R.id.tv_name));
        assertEquals("四川省 成都市 武侯区 科华北路1号", text(fill, R.id.tv_address));
        assertEquals("共2件", text(fill, R.id.tv_goods_num));
        assertEquals("¥118.00", text(fill, R.id.tv_amount));
        assertEquals("立即支付", text(fill, R.id.tv_payment));
        assertEquals("白色、S", text(row(fill.findViewById(R.id.m_listview), 0), R.id.tv_goods_size));

        tap(fill.findViewById(R.id.layout_address));
        AddressSelectActivity addresses = open(AddressSelectActivity.class, started(fill, AddressSelectActivity.class));
        // Picking a row closes the address list, updates the form, and writes the contact onto the
        // stored order.
        tapRow(addresses.findViewById(R.id.m_listview), 1);
        assertTrue(addresses.isFinishing());
        assertEquals("李四", text(fill, R.id.tv_name));
        assertEquals("广东省 广州市 天河区 体育西路2号", text(fill, R.id.tv_address));
        ShopStore.Order order = server.store().orderById(orderId);
        assertEquals("李四", order.contacts);

        CouponSelectActivity coupons = coupons(fill);
        // Row 0 is coupon 1. Choosing it sets the order's couponId to 1 and takes 20 off the
        // total: 118.00 − 20 = 98.00.
        tapRow(coupons.findViewById(R.id.lv_coupon), 0);
        assertTrue(coupons.isFinishing());
        assertEquals(1, order.couponId);
        assertEquals("- ￥20", text(fill, R.id.tv_coupon));
        assertEquals("¥98.00", text(fill, R.id.tv_amount));
        // Clearing the coupon.
        coupons = coupons(fill);
        // btn_no_use resets couponId to 0 and restores the ¥118.00 total.
        tap(coupons.findViewById(R.id.btn_no_use));
        assertEquals(0, order.couponId);
        assertEquals("不使用优惠券", text(fill, R.id.tv_coupon));
        assertEquals("¥118.00", text(fill, R.id.tv_amount));

        // Without WeChat installed, payment stops at the install toast.
        tap(fill.findViewById(R.id.tv_payment));
        assertEquals("您还没有安装微信", toast());
        installWeChat();
        tap(fill.findViewById(R.id.tv_payment));
        // Payment is billing: the server answers with a WeChat prepay, which the app does not start.
        assertEquals("服务升级中，请耐心等待！", toast());
        // The order keeps status W and the form stays open, since no payment was made.
        assertEquals("W", order.status);
        assertFalse(fill.isFinishing());
    }

    @Test
    public void anOrderItsCouponCoversIsSettledAtOnceAndOpensItsDetail() throws Exception {
        // WeChat is installed first so the payment tap below goes past the install toast.
        installWeChat();
        // Coupon 1 is set on another unpaid order, so this one cannot take it.
        String other = orderOf("1001", "S", 1);
        // Action "1" with couponId 1 attaches coupon 1 to the other order through the server's
        // coupon endpoint.
        post(Constants.ORDER_COUPON_USE_URL(), "\"orderId\":\"" + other + "\",\"action\":\"1\",\"couponId\":\"1\"");
        // One piece of goods 1004, totalling ¥8.90.
        String orderId = orderOf("1004", "均码", 1);
        OrderToFillActivity fill = open(OrderToFillActivity.class, new Intent().putExtra("orderId", orderId));
        assertEquals("¥8.90", text(fill, R.id.tv_amount));

        CouponSelectActivity coupons = coupons(fill);
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // The vertical label marks row 0 (coupon 1) as unusable. Tapping it leaves the coupon
        // screen open.
        assertEquals("不\n可\n使\n用", text(row(list, 0), R.id.tv_use));
        tapRow(list, 0);
        assertFalse(coupons.isFinishing());
        assertEquals("10", text(row(list, 1), R.id.tv_coupon_amount));
        // Coupon 2 takes 10 off an ¥8.90 order, and the total shows ¥0.00 rather than a negative
        // amount.
        tapRow(list, 1);
        assertEquals("¥0.00", text(fill, R.id.tv_amount));

        // The stock is read before paying so the check afterwards can confirm that settling
        // removed exactly the one piece ordered.
        int stock = server.store().goodsById("1004").sizes.get(0).stock;
        // With nothing left to pay, the server settles the order directly. The order gets status
        // S, a success toast appears, and OrderDetailActivity starts with the same orderId while
        // the form finishes.
        tap(fill.findViewById(R.id.tv_payment));
        assertEquals("支付成功", toast());
        ShopStore.Order order = server.store().orderById(orderId);
        assertEquals("S", order.status);
        assertEquals(stock - 1, server.store().goodsById("1004").sizes.get(0).stock);
        assertEquals(orderId, started(fill, OrderDetailActivity.class).getStringExtra("orderId"));
        assertTrue(fill.isFinishing());
    }

    @Test
    public void anOrderWithoutAnAddressAsksForOneBeforePaying() throws Exception {
        // USER_TWO has no saved address. The form shows this by revealing tv_text and hiding the
        // address block.
        wxUid = signIn(USER_TWO).getWxUid();
        installWeChat();
        String orderId = orderOf("1003", "30", 1);
        OrderToFillActivity fill = open(OrderToFillActivity.class, new Intent().putExtra("orderId", orderId));
        assertEquals(View.VISIBLE, fill.findViewById(R.id.tv_text).getVisibility());
        assertEquals(View.GONE, fill.findViewById(R.id.layout_address).getVisibility());
        // Not a member: the discount price.
        assertEquals("¥159.00", text(fill, R.id.tv_amount));
        assertEquals("无可使用优惠券", text(fill, R.id.tv_coupon));
        // Paying without an address only shows a toast. Tapping the prompt then starts the address
        // list.
        tap(fill.findViewById(R.id.tv_payment));
        assertEquals("请先选择地址", toast());
        tap(fill.findViewById(R.id.tv_text));
        started(fill, AddressSelectActivity.class);
    }
}
