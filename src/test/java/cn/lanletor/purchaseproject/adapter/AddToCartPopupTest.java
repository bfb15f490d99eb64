/*
 * Robolectric tests of the add-to-cart popup opened from the rows of GoodsListActivity's list and
 * of MainActivity's hot goods list, using GoodsScreens helpers and the demo account's cart on the
 * test server. tapRow builds a row through the list's adapter, clicks its buy button and stores
 * the latest popup window and its content view in fields. Later taps on the popup's colour and
 * size groups, the amount view and the confirm button all go through those fields. Each test then
 * reads the demo cart, the toasts and the cart badge. The badge count is the static
 * Constants.CART_NUM, reset before every test.
 */
package cn.lanletor.purchaseproject.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.activity.GoodsScreens;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.bean.HotGoodsParser;

/** Job 17: adding to the cart from the popup of the goods list and of the hot goods list. */
public class AddToCartPopupTest extends GoodsScreens {
    private PopupWindow window;
    private View popup;

    @Before
    public void emptyBadge() {
        // CART_NUM is static and survives from one test to the next; starting at "0" makes the
        // badge read exactly the amount this test adds.
        Constants.CART_NUM = "0";
    }

    /** Taps the button in the row of the list, and keeps the popup it opens. */
    private void tapRow(ListView list, int row, int buttonId) throws Exception {
        // A null convertView makes the adapter build a fresh row that is not attached to the list,
        // and clicking its button still runs the listener the adapter set.
        list.getAdapter().getView(row, null, list).findViewById(buttonId).performClick();
        settle();
        // Each call replaces window and popup, so after a second tapRow the fields refer to the
        // new popup.
        window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        popup = window.getContentView();
    }

    @Test
    public void goodsListPopupAddsTheChosenSizeAndAmount() throws Exception {
        GoodsListActivity act = openGoodsList();
        tapRow(act.findViewById(R.id.listview), 1, R.id.tv_buy);
        assertEquals("纯棉圆领T恤", text(popup, R.id.tv_goods_name));
        assertEquals("代购价¥59.00", text(popup, R.id.tv_discount_price));

        // Confirming before a size is chosen only shows the attribute toast and adds nothing.
        click(popup, R.id.tv_confirm);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());

        tap(popup, R.id.customRadioGroup1, "M");
        // Size M of this goods has 8 in stock.
        assertEquals("（共8件）", text(popup, R.id.tv_max_num));
        // One tap on increase takes the amount from 1 to 2, which is the num and the badge checked
        // below.
        popup.findViewById(R.id.amount_view).findViewById(R.id.btn_increase).performClick();
        click(popup, R.id.tv_confirm);
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, demo.cart.size());
        assertEquals("1001", demo.cart.get(0).goodsId);
        assertEquals("M", demo.cart.get(0).specsName);
        assertEquals(2, demo.cart.get(0).num);
        assertFalse(window.isShowing());
        // The badge is read through the decor view's tree.
        assertEquals("2", text(act.getWindow().getDecorView(), R.id.tv_cart_num));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_cart_num).getVisibility());
    }

    @Test
    public void goodsListPopupRefusesASoldOutSizeAndSwitchesColour() throws Exception {
        GoodsListActivity act = openGoodsList();
        tapRow(act.findViewById(R.id.listview), 1, R.id.tv_buy);
        // Size L of the first colour has 0 in stock, so confirming is refused.
        tap(popup, R.id.customRadioGroup1, "L");
        assertEquals("（共0件）", text(popup, R.id.tv_max_num));
        click(popup, R.id.tv_confirm);
        assertEquals("该商品已售空", ShadowToast.getTextOfLatestToast());

        ViewGroup sizes = popup.findViewById(R.id.customRadioGroup1);
        // The first size view is kept so the wait below can tell when the colour switch has
        // rebuilt the size group.
        View oldSize = sizes.getChildAt(0);
        tap(popup, R.id.customRadioGroup, "黑色");
        waitFor(() -> sizes.getChildAt(0) != oldSize);
        tap(popup, R.id.customRadioGroup1, "L");
        assertEquals("（共2件）", text(popup, R.id.tv_max_num));
        click(popup, R.id.tv_confirm);
        waitFor(() -> !demo.cart.isEmpty());
        // The black colour is goods 1002, whose size L has 2 in stock, so the cart line takes that
        // id.
        assertEquals("1002", demo.cart.get(0).goodsId);
        assertEquals("L", demo.cart.get(0).specsName);
    }

    @Test
    public void hotGoodsPopupPicksTheFirstSizeStartsASizeAfterASoldOutOneAtOneAndSwitchesColour() throws Exception {
        ListView hots = start(MainActivity.class, null).findViewById(R.id.lv_hots_goods);
        waitFor(() -> hots.getAdapter() != null && hots.getAdapter().getCount() > 0);
        // The row of goods 1001 is found by id rather than by position; the loop expects that
        // goods to be in the list.
        int row = 0;
        while (!"1001".equals(((HotGoodsParser.DataBean) hots.getAdapter().getItem(row)).getGoodsId() + "")) {
            row++;
        }
        tapRow(hots, row, R.id.btn_buy);
        ViewGroup sizes = popup.findViewById(R.id.customRadioGroup1);
        // The sizes arrive after the popup opens, so the test waits for all three.
        waitFor(() -> sizes.getChildCount() == 3);
        assertEquals("（共5件）", text(popup, R.id.tv_max_num));
        // The first size is selected by default, and its stock of 5 is the count shown.
        assertTrue(((RadioButton) sizes.getChildAt(0)).isChecked());
        tap(popup, R.id.customRadioGroup1, "L");
        // Picking sold-out L and then M puts the amount back at 1.
        tap(popup, R.id.customRadioGroup1, "M");
        assertEquals("1", text(popup, R.id.et_amount));
        click(popup, R.id.tv_confirm);
        waitFor(() -> !demo.cart.isEmpty());
        assertEquals("1001", demo.cart.get(0).goodsId);
        assertEquals("M", demo.cart.get(0).specsName);
        assertEquals(1, demo.cart.get(0).num);

        // Opening the same row again gives a new popup with its own size group, which is loaded
        // afresh.
        tapRow(hots, row, R.id.btn_buy);
        ViewGroup sizesAgain = popup.findViewById(R.id.customRadioGroup1);
        waitFor(() -> sizesAgain.getChildCount() == 3);
        View oldSize = sizesAgain.getChildAt(0);
        tap(popup, R.id.customRadioGroup, "黑色");
        waitFor(() -> sizesAgain.getChildAt(0) != oldSize);
        ViewGroup colours = popup.findViewById(R.id.customRadioGroup);
        // After the switch the second colour, black, is the checked one.
        assertTrue(((RadioButton) colours.getChildAt(1)).isChecked());
        tap(popup, R.id.customRadioGroup1, "M");
        click(popup, R.id.tv_confirm);
        // Goods 1002 becomes a second cart line instead of adding to the first.
        waitFor(() -> demo.cart.size() == 2);
        assertEquals("1002", demo.cart.get(1).goodsId);
        assertEquals("M", demo.cart.get(1).specsName);
        assertEquals(1, demo.cart.get(1).num);
        assertFalse(window.isShowing());
    }

    @Test
    public void hotGoodsPopupOfAGoodsWithoutAColourShowsItsSizes() throws Exception {
        // The store is changed before MainActivity starts, so the hot list is built from goods
        // 1003 without a colour.
        server.store().goodsById("1003").color = null;
        ListView hots = start(MainActivity.class, null).findViewById(R.id.lv_hots_goods);
        waitFor(() -> hots.getAdapter() != null && hots.getAdapter().getCount() > 1);
        assertEquals("1003", ((HotGoodsParser.DataBean) hots.getAdapter().getItem(1)).getGoodsId() + "");
        tapRow(hots, 1, R.id.btn_buy);
        ViewGroup sizes = popup.findViewById(R.id.customRadioGroup1);
        waitFor(() -> sizes.getChildCount() == 3);
        // With no colour, the sizes still load, the first one is selected and its stock of 4 is
        // shown.
        assertEquals("（共4件）", text(popup, R.id.tv_max_num));
        assertTrue(((RadioButton) sizes.getChildAt(0)).isChecked());
    }
}
