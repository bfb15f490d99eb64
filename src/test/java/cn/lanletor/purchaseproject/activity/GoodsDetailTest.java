package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import shop.server.ShopStore;

/** Job 16: the goods detail screen. */
public class GoodsDetailTest extends ShopTestBase {
    private GoodsDetailFragAct act;
    private ShopStore.User demo;

    @Before
    public void signInDemo() throws Exception {
        signIn(DEMO);
        demo = server.store().userByPhone("13800000000");
    }

    private void open(String goodsId, boolean isStart) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailFragAct.class)
                .putExtra("goodsId", goodsId).putExtra("isStart", isStart).putExtra("activityId", 2)
                .putExtra("startTime", System.currentTimeMillis() + 3600000L);
        act = Robolectric.buildActivity(GoodsDetailFragAct.class, intent).setup().get();
        waitFor(() -> text(R.id.tv_goods_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private void tap(int groupId, String label) throws Exception {
        ViewGroup group = act.findViewById(groupId);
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
        act.findViewById(id).performClick();
        settle();
    }

    @Test
    public void choosesSizeAndAmountAddsToCartAndBuysNow() throws Exception {
        open("1001", true);
        assertEquals("纯棉圆领T恤", text(R.id.tv_goods_name));
        assertEquals("¥59.00", text(R.id.tv_member_price));
        assertEquals("¥10.00", text(R.id.tv_share_price));
        assertTrue(((RadioButton) ((ViewGroup) act.findViewById(R.id.customRadioGroup)).getChildAt(0)).isChecked());

        tap(R.id.customRadioGroup1, "M");
        assertEquals("（共8件）", text(R.id.tv_max_num));
        act.findViewById(R.id.amount_view).findViewById(R.id.btn_increase).performClick();
        click(R.id.btn_add_cart);
        waitFor(() -> !demo.cart.isEmpty());
        assertEquals("1001", demo.cart.get(0).goodsId);
        assertEquals("M", demo.cart.get(0).specsName);
        assertEquals(2, demo.cart.get(0).num);
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.btn_buy);
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(OrderToFillActivity.class.getName(), started.getComponent().getClassName());
        ShopStore.Order order = server.store().orderById(started.getStringExtra("orderId"));
        assertNotNull(order);
        assertEquals("M", order.lines.get(0).specsName);
        assertEquals(2, order.lines.get(0).num);
    }

    @Test
    public void withoutASizeNothingIsAdded() throws Exception {
        open("1001", true);
        click(R.id.btn_add_cart);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_buy);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        assertTrue(demo.cart.isEmpty());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void anotherColourLoadsItsGoodsAndASoldOutSizeIsRefused() throws Exception {
        open("1001", true);
        tap(R.id.customRadioGroup1, "L");
        assertEquals("（共0件）", text(R.id.tv_max_num));
        click(R.id.btn_add_cart);
        assertEquals("该商品已售空", ShadowToast.getTextOfLatestToast());

        tap(R.id.customRadioGroup, "黑色");
        waitFor(() -> ((RadioButton) ((ViewGroup) act.findViewById(R.id.customRadioGroup)).getChildAt(1)).isChecked());
        tap(R.id.customRadioGroup1, "L");
        assertEquals("（共2件）", text(R.id.tv_max_num));
        click(R.id.btn_add_cart);
        waitFor(() -> !demo.cart.isEmpty());
        assertEquals("1002", demo.cart.get(0).goodsId);
        assertEquals(1, demo.cart.get(0).num);
    }

    @Test
    public void beforeTheSaleStartsTheButtonsDoNothing() throws Exception {
        open("1006", false);
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_count_down).getVisibility());
        tap(R.id.customRadioGroup1, "41");
        click(R.id.btn_add_cart);
        click(R.id.btn_buy);
        assertTrue(demo.cart.isEmpty());
        assertEquals(2, server.store().ordersOf(demo).size());
    }

    @Test
    public void picturesOpenTheViewerWhichSavesToTheAlbumAndTheVideoPlays() throws Exception {
        open("1001", true);
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_video_play).getVisibility());
        click(R.id.iv_video_play);
        Intent video = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("videoUrl").endsWith("media/goods_1001.mp4"));
        Robolectric.buildActivity(VideoPlayActivity.class, video).setup();

        ViewGroup banner = act.findViewById(R.id.banner);
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent images = shadowOf(act).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(3, images.getStringArrayListExtra("extra_str").size());

        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, images).setup().get();
        viewer.findViewById(R.id.iv_download).performClick();
        waitFor(() -> scanned() != null);
        assertTrue(new File(scanned().getPath()).length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至："));
    }

    /** The file the media scanner was last told of. */
    static Uri scanned() {
        Uri file = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                file = i.getData();
            }
        }
        return file;
    }
}
