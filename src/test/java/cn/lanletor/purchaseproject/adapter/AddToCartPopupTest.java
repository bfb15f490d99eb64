package cn.lanletor.purchaseproject.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.activity.MainActivity;
import shop.server.ShopStore;

/** Job 17: adding to the cart from the popup of the goods list and of the hot goods list. */
public class AddToCartPopupTest extends ShopTestBase {
    private ShopStore.User demo;
    private View popup;

    @Before
    public void signInDemo() throws Exception {
        signIn(DEMO);
        demo = server.store().userByPhone("13800000000");
        Constants.CART_NUM = "0";
    }

    /** Taps the button of the list's row showing the goods, and keeps the popup it opens. */
    private void tapRow(Activity act, ListView list, int row, int buttonId) throws Exception {
        ListAdapter adapter = list.getAdapter();
        View view = adapter.getView(row, null, list);
        view.findViewById(buttonId).performClick();
        settle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        popup = window.getContentView();
    }

    private void tap(int groupId, String label) throws Exception {
        ViewGroup group = popup.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (label.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    private void click(int id) throws Exception {
        popup.findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private GoodsListActivity openGoodsList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("activityId", 2).putExtra("activityName", "棉语服饰专场").putExtra("isStart", true);
        GoodsListActivity act = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        ListView list = act.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return act;
    }

    @Test
    public void goodsListPopupAddsTheChosenSizeAndAmount() throws Exception {
        GoodsListActivity act = openGoodsList();
        ListView list = act.findViewById(R.id.listview);
        tapRow(act, list, 1, R.id.tv_buy);
        assertEquals("纯棉圆领T恤", text(R.id.tv_goods_name));
        assertEquals("代购价¥59.00", text(R.id.tv_discount_price));

        click(R.id.tv_confirm);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());

        tap(R.id.customRadioGroup1, "M");
        assertEquals("（共8件）", text(R.id.tv_max_num));
        popup.findViewById(R.id.amount_view).findViewById(R.id.btn_increase).performClick();
        click(R.id.tv_confirm);
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, demo.cart.size());
        assertEquals("1001", demo.cart.get(0).goodsId);
        assertEquals("M", demo.cart.get(0).specsName);
        assertEquals(2, demo.cart.get(0).num);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("2", ((TextView) act.findViewById(R.id.tv_cart_num)).getText().toString());
    }

    @Test
    public void goodsListPopupSwitchesColourAndRefusesASoldOutSize() throws Exception {
        GoodsListActivity act = openGoodsList();
        tapRow(act, act.findViewById(R.id.listview), 1, R.id.tv_buy);
        tap(R.id.customRadioGroup1, "L");
        assertEquals("（共0件）", text(R.id.tv_max_num));
        click(R.id.tv_confirm);
        assertEquals("该商品已售空", ShadowToast.getTextOfLatestToast());

        ViewGroup sizes = popup.findViewById(R.id.customRadioGroup1);
        View oldSize = sizes.getChildAt(0);
        tap(R.id.customRadioGroup, "黑色");
        waitFor(() -> sizes.getChildAt(0) != oldSize);
        tap(R.id.customRadioGroup1, "L");
        assertEquals("（共2件）", text(R.id.tv_max_num));
        click(R.id.tv_confirm);
        waitFor(() -> !demo.cart.isEmpty());
        assertEquals("1002", demo.cart.get(0).goodsId);
        assertEquals("L", demo.cart.get(0).specsName);
    }

    @Test
    public void hotGoodsPopupAddsTheFirstSizeOrTheChosenOne() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView hots = act.findViewById(R.id.lv_hots_goods);
        waitFor(() -> hots.getAdapter() != null && hots.getAdapter().getCount() > 0);
        int row = -1;
        for (int i = 0; i < hots.getAdapter().getCount(); i++) {
            if ("1001".equals(((cn.lanletor.purchaseproject.bean.HotGoodsParser.DataBean) hots.getAdapter().getItem(i)).getGoodsId() + "")) {
                row = i;
            }
        }
        tapRow(act, hots, row, R.id.btn_buy);
        waitFor(() -> ((ViewGroup) popup.findViewById(R.id.customRadioGroup1)).getChildCount() == 3);
        assertEquals("（共5件）", text(R.id.tv_max_num));
        tap(R.id.customRadioGroup1, "M");
        click(R.id.tv_confirm);
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("M", demo.cart.get(0).specsName);
        assertEquals(1, demo.cart.get(0).num);
    }
}
