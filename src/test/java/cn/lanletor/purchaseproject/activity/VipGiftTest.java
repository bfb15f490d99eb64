/*
 * Follows a VIP gift from MainActivity's VIP tab to its details screen and its payment screen, and
 * checks the rules screen, against the shop test server. Setup gives the store's second user a
 * default address with id 7 and signs that user in, so the pay screen can pick it and the order
 * can record it. The test keeps the store's own User object, two, and reads the server's changes
 * straight off it. Payment is checked step by step. Each missing piece is refused by toast, a
 * wrong SMS code creates no order, and the right code saves the user's name and WeChat id and
 * creates an unpaid order of type 2.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.fragment.MineFragTest;
import shop.server.ShopStore;

/** Job 31: a VIP gift's details, its payment (user info, order, unpaid) and the VIP rules. */
public class VipGiftTest extends ShopTestBase {
    /**
     * Used both as the address's mobile number and as the phone the pay screen requests a code
     * for.
     */
    private static final String PHONE = "13800000002";
    /**
     * The store's own user record, so fields the server sets later can be seen here.
     */
    private ShopStore.User two;

    @Before
    public void signInUserTwo() throws Exception {
        // The address is added to the store before signing in, so it is already there when the
        // screens list the user's addresses.
        two = server.store().userByWxUid("WX_UID_USER2");
        ShopStore.Address home = new ShopStore.Address();
        home.id = 7;
        home.province = 44;
        home.city = 4401;
        home.area = 440106;
        home.contacts = "李四";
        home.mobilePhone = PHONE;
        home.detailedAddress = "广东省 广州市 天河区 体育西路2号";
        home.isDefault = true;
        two.addresses.add(home);
        signIn(USER_TWO);
    }

    /** Opens the VIP tab's gift list and taps the gift's card or its buy button: answers the screen started. */
    private Intent fromGiftList(int index, int control) throws Exception {
        // Each call builds a fresh MainActivity. The gift list's adapter is filled from the
        // server, hence the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_vip).performClick();
        settle();
        ListView gifts = main.findViewById(R.id.rv_gift_bag);
        waitFor(() -> gifts.getAdapter() != null);
        // The row view comes straight from the adapter rather than from the laid-out list, so any
        // index the adapter holds can be tapped.
        gifts.getAdapter().getView(index, null, gifts).findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answers null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Idles first so that work posted by the previous step, such as a server answer, is done
     * before the click.
     */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theDetailsShowTheGiftAndBuyOpensThePayment() throws Exception {
        VipGiftDetailsActivity details = Robolectric.buildActivity(VipGiftDetailsActivity.class,
                fromGiftList(0, R.id.cv_layout)).setup().get();
        // Gift A shows its price with two decimals and has two pictures in both the detail list
        // and the banner.
        assertEquals("代购礼包A", ((TextView) details.findViewById(R.id.tv_gift_name)).getText());
        assertEquals("￥399.00", ((TextView) details.findViewById(R.id.tv_gift_price)).getText());
        assertEquals("含T恤两件", ((TextView) details.findViewById(R.id.tv_gift_des)).getText());
        assertEquals(2, ((ListView) details.findViewById(R.id.lv_pic_detail)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) details.findViewById(R.id.banner)).getAdapter().getCount());

        tap(details, R.id.btn_buy);
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(VipGiftPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the gift as JSON in the itemBean extra.
        assertTrue(pay.getStringExtra("itemBean").contains("\"goodsId\":1"));
        // btn_more closes the details screen. Idling lets the finish settle before the second
        // screen is built.
        tap(details, R.id.btn_more);
        assertTrue(details.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        // Without a gift the screen opens empty.
        VipGiftDetailsActivity empty = Robolectric.buildActivity(VipGiftDetailsActivity.class).setup().get();
        // Built with no intent, the details screen leaves the name blank and the banner empty.
        assertEquals("", ((TextView) empty.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals(0, ((ViewPager) empty.findViewById(R.id.banner)).getAdapter().getCount());
    }

    @Test
    public void payingSavesTheUserInfoMakesTheOrderAndLeavesItUnpaid() throws Exception {
        // Index 1 is the second gift, opened through its buy button straight onto the pay screen.
        VipGiftPayActivity pay = Robolectric.buildActivity(VipGiftPayActivity.class,
                fromGiftList(1, R.id.btn_buy_gift)).setup().get();
        // With every field empty, the first refusal is the missing name.
        tap(pay, R.id.tv_pay);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(pay, R.id.ed_basic_name, "李四");
        type(pay, R.id.ed_basic_phone, PHONE);
        tap(pay, R.id.btn_sms_code);
        waitFor(() -> server.smsCodeFor(PHONE) != null && ShadowToast.getTextOfLatestToast().startsWith("验证码获取成功"));
        // Right after the code arrives, the button shows the full 60 seconds.
        assertEquals("60(s)", ((TextView) pay.findViewById(R.id.btn_sms_code)).getText().toString());
        type(pay, R.id.ed_wx_no, "li_si_wx");
        String code = server.smsCodeFor(PHONE);
        // Enters a code that differs from the issued one and keeps it for a later tap. The missing
        // address is refused first.
        type(pay, R.id.ed_verifyCode, code.equals("000000") ? "000001" : "000000");
        tap(pay, R.id.tv_pay);
        assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());

        tap(pay, R.id.layout_bt_address);
        Intent select = shadowOf(pay).getNextStartedActivity();
        // The address list is opened with type 1. Picking row 0 fills the pay screen with the
        // address added in setup.
        assertEquals(1, select.getIntExtra("type", 0));
        AddressSelectActivity addresses = Robolectric.buildActivity(AddressSelectActivity.class, select).setup().get();
        ListView list = addresses.findViewById(R.id.m_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("李四", ((TextView) pay.findViewById(R.id.tv_name)).getText());
        assertEquals("广东省 广州市 天河区 体育西路2号", ((TextView) pay.findViewById(R.id.tv_address)).getText());

        // Payment is still refused until WeChat is installed.
        tap(pay, R.id.tv_pay);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();

        tap(pay, R.id.tv_pay);
        // The wrong code stops payment at the server, and no order is made for user two.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().ordersOf(two).isEmpty());

        // With the right code, the server saves the name and WeChat id and makes an order of type
        // 2 with status W on address 7. userStatus stays 0 and the screen stays open.
        type(pay, R.id.ed_verifyCode, code);
        tap(pay, R.id.tv_pay);
        waitFor(() -> "服务升级中，请耐心等待！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", two.personName);
        assertEquals("li_si_wx", two.weixinId);
        ShopStore.Order order = server.store().ordersOf(two).get(0);
        assertEquals("2", order.type);
        assertEquals("W", order.status);
        assertEquals("7", order.userAddressId);
        assertEquals(0, two.userStatus);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theRulesScreenShowsTheRules() {
        VipRuleDetailActivity rules = Robolectric.buildActivity(VipRuleDetailActivity.class).setup().get();
        // MineFragTest.shows searches the screen's whole view tree for the rules text, and the
        // screen starts nothing.
        assertTrue(MineFragTest.shows(rules.getWindow().getDecorView(), "购买会员礼包即可成为会员"));
        assertNull(shadowOf(rules).getNextStartedActivity());
    }
}
