/*
 * Tests the cart tab of MainActivity for the demo user. openCart fills the cart with three lines
 * in two groups: 1001 (the T-shirt, 1) and 1004 (the socks, 2) in group 0, and 1005 (the jackets,
 * 3) in group 1. The tests tap check boxes, count buttons, delete and pay in the shown rows. They
 * then compare the total text, the started order form and the server's order, and read the stored
 * cart back through cart() to see what changed.
 */
package cn.lanletor.purchaseproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.activity.OrderFlowTestBase;
import cn.lanletor.purchaseproject.activity.OrderToFillActivity;
import shop.server.ShopStore;

/** Job 21: the cart tab lists, checks, changes counts, removes, totals and checks out. */
public class ShoppingCartTest extends OrderFlowTestBase {
    private MainActivity main;
    private ListView groups;

    @Before
    public void openCart() throws Exception {
        signInDemo();
        addToCart("1001", "S", 1);
        addToCart("1004", "均码", 2);
        addToCart("1005", "M", 3);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main.findViewById(R.id.main_shopping_cart));
        groups = main.findViewById(R.id.circle_listview);
    }

    /** The goods list of a cart group as shown. */
    private ListView goods(int group) {
        // Each group row holds its own goods ListView. Group and row indexes follow the order of
        // the adapters.
        return row(groups, group).findViewById(R.id.m_listview);
    }

    private String amount() {
        return text(main, R.id.tv_amount);
    }

    /**
     * Lists the demo user's stored cart lines in order as "goodsId spec count;", for example "1001
     * S 1;1004 均码 2;1005 M 3;" right after openCart.
     */
    private String cart() {
        StringBuilder sb = new StringBuilder();
        for (ShopStore.CartLine l : demo.cart) {
            sb.append(l.goodsId).append(' ').append(l.specsName).append(' ').append(l.num).append(';');
        }
        return sb.toString();
    }

    @Test
    public void checkedGoodsAreTotalledAndTheirGroupChecksOutToTheOrderForm() throws Exception {
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals("棉语服饰专场", text(row(groups, 0), R.id.tv_name));
        assertEquals("纯棉圆领T恤", text(row(goods(0), 0), R.id.tv_goods_name));
        assertEquals("2", text(row(goods(0), 1), R.id.etAmount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_payment).getVisibility());
        // Nothing is checked yet, so the total is zero even though the payment bar shows.
        assertEquals("¥0.00", amount());

        // The group's check takes both its goods: a VIP pays member prices 59 + 2 x 8.90.
        tap(row(groups, 0).findViewById(R.id.rbt_check));
        assertTrue(row(goods(0), 1).findViewById(R.id.rbt_checka).isSelected());
        assertEquals("¥76.80", amount());
        assertEquals("已节省：¥12.00", text(main, R.id.tv_save_price));
        // Unchecking the T-shirt leaves the socks.
        tap(row(goods(0), 0).findViewById(R.id.rbt_checka));
        // Only the socks remain checked: 2 x 8.90 = 17.80.
        assertEquals("¥17.80", amount());

        // Paying with only the socks checked makes an order of that one line, 1004 x 2, and opens
        // the order form with the order's id.
        tap(main.findViewById(R.id.tv_payment));
        Intent next = started(main, OrderToFillActivity.class);
        ShopStore.Order order = server.store().orderById(next.getStringExtra("orderId"));
        assertEquals("1004", order.lines.get(0).goodsId);
        assertEquals(1, order.lines.size());
        assertEquals(2, order.lines.get(0).num);
        // The ordered line leaves the cart, and the cart shows what is left.
        assertEquals("1001 S 1;1005 M 3;", cart());
        assertEquals(1, goods(0).getAdapter().getCount());
    }

    @Test
    public void selectAllTotalsEverythingAndTheGroupToOrderIsChosenInThePopup() throws Exception {
        // The payment bar's own check selects every group, including the jackets in group 1.
        tap(main.findViewById(R.id.layout_payment).findViewById(R.id.rbt_check));
        assertTrue(row(groups, 1).findViewById(R.id.rbt_check).isSelected());
        // 59 + 2 x 8.90 + 3 x 419.
        assertEquals("¥1333.80", amount());
        tap(row(goods(0), 0).findViewById(R.id.rbt_checka));
        // With two groups checked, paying opens a popup for choosing one group instead of opening
        // the order form.
        tap(main.findViewById(R.id.tv_payment));

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.m_listview);
        assertEquals(2, choices.getAdapter().getCount());
        // Group 0 now counts only the 2 socks, because the T-shirt was unchecked.
        assertEquals("共2件", text(row(choices, 0), R.id.tv_goods_num));
        // Closing the chooser leaves the unchecked T-shirt in the cart as shown.
        tap(popup.getContentView().findViewById(R.id.iv_cancel));
        assertEquals(2, goods(0).getAdapter().getCount());

        tap(main.findViewById(R.id.tv_payment));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choices = popup.getContentView().findViewById(R.id.m_listview);
        assertEquals("共3件", text(row(choices, 1), R.id.tv_goods_num));
        // The jacket group's price is 3 x 419 = 1257.00.
        assertEquals("¥1257.00", text(row(choices, 1), R.id.tv_goods_price));
        // Choosing the jacket group orders only that group. Both lines of group 0 stay in the
        // cart, the unchecked T-shirt included.
        tapRow(choices, 1);
        Intent next = started(main, OrderToFillActivity.class);
        ShopStore.Order order = server.store().orderById(next.getStringExtra("orderId"));
        assertEquals("1005", order.lines.get(0).goodsId);
        assertEquals("1001 S 1;1004 均码 2;", cart());
    }

    @Test
    public void countsChangeWithinTheStockAndLinesAreRemoved() throws Exception {
        // Row 1 of group 0 is the socks. Each tap on a count button is saved in the server's cart
        // at once: 2 → 3 → 2.
        tap(row(goods(0), 1).findViewById(R.id.btnIncrease));
        assertEquals("1001 S 1;1004 均码 3;1005 M 3;", cart());
        assertEquals("3", text(row(goods(0), 1), R.id.etAmount));
        tap(row(goods(0), 1).findViewById(R.id.btnDecrease));
        assertEquals("1001 S 1;1004 均码 2;1005 M 3;", cart());
        // One piece is the least, and the stock (3 jackets) the most.
        tap(row(goods(0), 0).findViewById(R.id.btnDecrease));
        tap(row(goods(1), 0).findViewById(R.id.btnIncrease));
        assertEquals("已经是最大库存了，无法继续添加", toast());
        assertEquals("1001 S 1;1004 均码 2;1005 M 3;", cart());

        // Deleting needs the confirmation. Afterwards the socks move up to row 0 of group 0.
        tap(row(goods(0), 0).findViewById(R.id.iv_delete));
        confirm();
        assertEquals("删除成功", toast());
        assertEquals("1004 均码 2;1005 M 3;", cart());
        assertEquals(1, goods(0).getAdapter().getCount());
        assertEquals("中筒棉袜", text(row(goods(0), 0), R.id.tv_goods_name));
    }
}
