/*
 * Exercises GoodsListActivity against the test shop server. open starts the list with the extras
 * the home page passes, waits until the adapter holds more than the header row, then settles. It
 * also keeps the controller so closeScreens can pause, stop and destroy it afterwards. Tests read
 * rows through the adapter's getView, tap views and idle the main looper. They check the header
 * and coupon picture, the search panel, the markup panel, refused page loads, and the cart badge
 * with its way back to MainActivity. Each test signs in itself.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.fragment.ShoppingCartFragment;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import shop.server.ShopStore;

/**
 * Job 15: the goods of an activity with its header and coupon, search, the single picture or
 * picture grid of each row, the markup panel, and the way to the cart.
 */
public class GoodsListTest extends ShopTestBase {
    /**
     * Holds every activity controller built in a test, including MainActivity's in the cart test,
     * so closeScreens tears each one down in the order it was built.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : controllers) {
            // Runs the remaining lifecycle steps in order rather than calling destroy alone.
            c.pause().stop().destroy();
        }
    }

    /** Opens the list as the home page does for a sale given by id (its header comes from the server). */
    private GoodsListActivity open(int activityId, String name, boolean isStart) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("activityId", activityId).putExtra("activityName", name).putExtra("isStart", isStart);
        ActivityController<GoodsListActivity> c = Robolectric.buildActivity(GoodsListActivity.class, intent).setup();
        controllers.add(c);
        final GoodsListActivity list = c.get();
        // A count above 1 means at least one goods row besides the header has arrived. settle then
        // lets the remaining work finish before the checks.
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() > 1);
        settle();
        return list;
    }

    /** Row i (the header is row 0) as the list's adapter makes it. */
    private static View row(GoodsListActivity list, int i) {
        ListView lv = list.findViewById(R.id.listview);
        // Passing a null convertView builds a fresh row each time, so the row reflects the current
        // item data, including a bean edited by the test.
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Unlike the inherited click, this only idles the main looper once so that posted work runs.
     */
    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goodsOfTheSaleWithHeaderCouponAndPictures() throws Exception {
        signIn(DEMO);
        GoodsListActivity list = open(2, "棉语服饰专场", true);
        View screen = list.getWindow().getDecorView();

        // Sale 2 has 4 goods plus the header row, and the grid in the header holds 2 entries.
        assertEquals(1 + 4, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("满100元包邮", text(screen, R.id.tv_notice));
        assertEquals("舒适纯棉，日常好穿", text(screen, R.id.tv_brand_des));
        assertEquals(2, ((GridView) screen.findViewById(R.id.m_gridview)).getAdapter().getCount());

        // Three pictures show as a grid, one picture alone.
        View tee = row(list, 1);
        assertEquals("纯棉圆领T恤", text(tee, R.id.tv_goods_name));
        assertEquals("¥59.00", text(tee, R.id.tv_member_price));
        assertEquals("播货赚:¥10.00", text(tee, R.id.tv_share));
        assertEquals(View.VISIBLE, tee.findViewById(R.id.m_gridview).getVisibility());
        assertEquals(View.GONE, tee.findViewById(R.id.iv_goods_img).getVisibility());
        View jeans = row(list, 3);
        assertEquals("直筒牛仔裤", text(jeans, R.id.tv_goods_name));
        assertEquals(View.VISIBLE, jeans.findViewById(R.id.iv_goods_img).getVisibility());
        assertEquals(View.GONE, jeans.findViewById(R.id.m_gridview).getVisibility());

        // The sale has coupons: their picture leads to the batch coupons.
        View coupon = screen.findViewById(R.id.iv_coupon_header);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        coupon.performClick();
        // The coupon intent carries the sale id as a String extra, while the detail intent below
        // carries it as an int.
        Intent coupons = shadowOf(list).getNextStartedActivity();
        assertEquals(BatchCouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("2", coupons.getStringExtra("activityId"));

        ListView lv = list.findViewById(R.id.listview);
        // An item click at position 3 opens the detail of goods 1003 together with activityId 2.
        lv.performItemClick(jeans, 3, 3);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailFragAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("goodsId"));
        assertEquals(2, detail.getIntExtra("activityId", 0));
    }

    @Test
    public void aSaleWithoutCouponsShowsNoCouponPicture() throws Exception {
        signIn(DEMO);
        // Sale 3 has 1 goods and no coupons, so the list has two rows and the coupon picture stays
        // hidden.
        GoodsListActivity list = open(3, "步行者鞋履专场", false);
        assertEquals(1 + 1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.iv_coupon_header).getVisibility());
    }

    @Test
    public void searchFindsGoodsOfTheSale() throws Exception {
        signIn(DEMO);
        final GoodsListActivity list = open(2, "棉语服饰专场", true);
        View screen = list.getWindow().getDecorView();
        tap(screen, R.id.tv_search);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_search).getVisibility());
        assertEquals("在棉语服饰专场会场定位查找商品", text(screen, R.id.tv_search_title));

        // Confirming with empty text only shows a toast and leaves the panel open.
        tap(screen, R.id.btn_search_confirm);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_search).getVisibility());

        ((EditText) list.findViewById(R.id.ed_search_text)).setText("T恤");
        tap(screen, R.id.btn_search_confirm);
        assertEquals(View.GONE, list.findViewById(R.id.layout_search).getVisibility());
        waitFor(() -> list.findViewById(R.id.layout_search_goods_list).getVisibility() == View.VISIBLE);
        ListView found = list.findViewById(R.id.search_m_listview);
        assertEquals(2, found.getAdapter().getCount());
        tap(screen, R.id.tv_list_view);
        assertEquals(View.GONE, list.findViewById(R.id.layout_search_goods_list).getVisibility());
    }

    @Test
    public void theMarkupPanelSavesTheChosenAmount() throws Exception {
        // Storing -1 makes the panel open with no markup checked. Choosing 20 and confirming then
        // saves 20 under add_price.
        SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", -1); // SpUtils' preferences outlive a test
        signIn(DEMO);
        GoodsListActivity list = open(2, "棉语服饰专场", true);
        View screen = list.getWindow().getDecorView();
        tap(screen, R.id.iv_setting);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_price_setting).getVisibility());
        assertTrue(((RadioButton) list.findViewById(R.id.rbt_add_no)).isChecked());
        ((RadioButton) list.findViewById(R.id.rbt_add_20)).setChecked(true);
        tap(screen, R.id.btn_confirm);
        assertEquals(View.GONE, list.findViewById(R.id.layout_price_setting).getVisibility());
        assertEquals(20, SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", -1));
    }

    @Test
    public void aRefusedLoadMoreOrRefreshClosesItsSpinnerAndKeepsThePage() throws Exception {
        signIn(DEMO);
        GoodsListActivity list = open(2, "棉语服饰专场", true);
        refusedGoodsPagesKeepThePage(list, list.findViewById(R.id.refreshLayout));
    }

    @Test
    public void toTheCartShowsTheBadgeAndOpensTheCartTab() throws Exception {
        String wxUid = signIn(DEMO).getWxUid();
        // A cart line of 2 pieces is placed directly in the server store for the signed-in user.
        // MainActivity is started and the test waits until its badge shows, before the list opens
        // and shows the same count.
        ShopStore.CartLine line = new ShopStore.CartLine();
        line.goodsId = "1002";
        line.specsName = "L";
        line.num = 2;
        server.store().userByWxUid(wxUid).cart.add(line);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(mainController);
        MainActivity main = mainController.get();
        waitFor(() -> main.findViewById(R.id.tv_cart_num).getVisibility() == View.VISIBLE);

        GoodsListActivity list = open(2, "棉语服饰专场", true);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_cart_num).getVisibility());
        assertEquals("2", text(list.getWindow().getDecorView(), R.id.tv_cart_num));
        // Tapping to-cart finishes the list. After idling, the visible fragment in MainActivity's
        // content container must be the cart fragment.
        tap(list.getWindow().getDecorView(), R.id.tv_to_cart);
        assertTrue(list.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last fragment in R.id.content that is not hidden. It stays null if
        // none is, and then the instanceof check fails.
        Fragment cart = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden()) {
                cart = f;
            }
        }
        assertTrue(cart instanceof ShoppingCartFragment);
    }

    @Test
    public void aVipSeesTheDiscountPriceOfGoodsWithAnEmptyMemberPrice() throws Exception {
        signIn(DEMO);
        GoodsListActivity list = open(2, "棉语服饰专场", true);
        // The bean behind row 1 is edited in place, and the row is built again. An empty member
        // price then falls back to the discount price, both in the share text and in the member
        // price.
        GoodsBean goods = (GoodsBean) ((ListView) list.findViewById(R.id.listview)).getAdapter().getItem(1);
        goods.setMember_price("");
        View row = row(list, 1);
        assertEquals("播货赚:¥" + goods.getDiscount_price(), text(row, R.id.tv_share));
        assertEquals("¥" + goods.getDiscount_price(), text(row, R.id.tv_member_price));
    }
}
