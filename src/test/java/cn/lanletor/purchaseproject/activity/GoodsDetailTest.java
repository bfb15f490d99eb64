/*
 * Drives the goods detail screen under Robolectric against the test shop server. Each test opens
 * GoodsDetailFragAct through open with the extras the goods list passes, then taps colour and size
 * radio buttons, the amount stepper and the cart and buy buttons. It then checks toasts, the demo
 * user's server-side cart and the orders the server stores. Screens are started through the
 * inherited start, which records their controllers so they are destroyed after the test. Taps go
 * through the inherited tap and click, which settle before returning. Further tests cover the
 * video and picture viewer with its album save, the pre-sale countdown, and recycled rows of the
 * picture adapter.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.GoodsDetailImgdAdapter;
import shop.server.ShopStore;

/** Job 16: the goods detail screen. */
public class GoodsDetailTest extends GoodsScreens {
    /**
     * Decor view of the detail activity opened last by open. Every helper and assertion below
     * looks its views up here, so open must run first.
     */
    private View screen;

    /** Opens the detail as the goods list does, for a sale starting at startTime. */
    private void open(String goodsId, boolean isStart, long startTime) throws Exception {
        // Passes goodsId, isStart and startTime as extras. The countdown test passes isStart false
        // with a future startTime, and the others pass true and 0.
        screen = start(GoodsDetailFragAct.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetailFragAct.class)
                .putExtra("goodsId", goodsId).putExtra("isStart", isStart).putExtra("startTime", startTime))
                .getWindow().getDecorView();
        // The name view is only non-empty once the goods have been shown, so the test waits on it
        // before reading prices or buttons.
        waitFor(() -> text(screen, R.id.tv_goods_name).length() > 0);
    }

    /**
     * Returns the child at index in a radio group, cast to RadioButton. Index 0 is the first
     * colour or size shown, and the cast fails if the group holds another kind of view.
     */
    private RadioButton button(int groupId, int index) {
        return (RadioButton) ((ViewGroup) screen.findViewById(groupId)).getChildAt(index);
    }

    /** The file the media scanner was last told of. */
    private static Uri scanned() {
        // Walks every broadcast the application has sent and keeps the data of the last media-scan
        // request. The result stays null until a save has sent one.
        Uri file = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                file = i.getData();
            }
        }
        return file;
    }

    @Test
    public void choosesSizeAndAmountAddsToCartAndBuysNow() throws Exception {
        // On load the first colour is checked while no size is chosen yet; the next test depends
        // on that.
        open("1001", true, 0);
        assertEquals("纯棉圆领T恤", text(screen, R.id.tv_goods_name));
        assertEquals("¥59.00", text(screen, R.id.tv_member_price));
        assertEquals("¥10.00", text(screen, R.id.tv_share_price));
        assertEquals("白色", button(R.id.customRadioGroup, 0).getText().toString());
        assertTrue(button(R.id.customRadioGroup, 0).isChecked());

        // Size M shows a stock of 8. One press on increase takes the amount from 1 to 2, which is
        // the num the cart line must carry.
        tap(screen, R.id.customRadioGroup1, "M");
        assertEquals("（共8件）", text(screen, R.id.tv_max_num));
        screen.findViewById(R.id.amount_view).findViewById(R.id.btn_increase).performClick();
        click(screen, R.id.btn_add_cart);
        // Adding to the cart is asynchronous, so the test waits for the success toast before
        // reading the demo user's cart in the server store.
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, demo.cart.size());
        assertEquals("1001", demo.cart.get(0).goodsId);
        assertEquals("M", demo.cart.get(0).specsName);
        assertEquals(2, demo.cart.get(0).num);

        // Buy now stores an order on the server and opens OrderToFillActivity with its id. The
        // order carries the chosen size and amount, and the cart still has its one line, so buying
        // does not go through the cart.
        click(screen, R.id.btn_buy);
        Intent fill = started(OrderToFillActivity.class.getName());
        ShopStore.Order order = server.store().orderById(fill.getStringExtra("orderId"));
        assertNotNull(order);
        assertEquals("M", order.lines.get(0).specsName);
        assertEquals(2, order.lines.get(0).num);
        assertEquals(1, demo.cart.size());
    }

    @Test
    public void withoutASizeNothingIsAddedOrBought() throws Exception {
        // No size is chosen on load, so both buttons stop at the same attribute toast. After
        // settle the cart is still empty and the demo user still has the 2 orders the store
        // already held.
        open("1001", true, 0);
        click(screen, R.id.btn_add_cart);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.btn_buy);
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(demo.cart.isEmpty());
        assertEquals(2, server.store().ordersOf(demo).size());
    }

    @Test
    public void aSoldOutSizeIsRefusedAndAnotherColourLoadsItsOwnGoods() throws Exception {
        open("1001", true, 0);
        // Size L of 1001 has a stock of 0, so adding is refused with the sold-out toast.
        tap(screen, R.id.customRadioGroup1, "L");
        assertEquals("（共0件）", text(screen, R.id.tv_max_num));
        click(screen, R.id.btn_add_cart);
        assertEquals("该商品已售空", ShadowToast.getTextOfLatestToast());

        // Keeping the old first size button lets the test wait until the size group is rebuilt.
        // That happens once the second colour has loaded goods 1002.
        View oldSize = button(R.id.customRadioGroup1, 0);
        tap(screen, R.id.customRadioGroup, "黑色");
        waitFor(() -> button(R.id.customRadioGroup1, 0) != oldSize);
        assertTrue(button(R.id.customRadioGroup, 1).isChecked());
        // 1002 has no video.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_video_play).getVisibility());
        tap(screen, R.id.customRadioGroup1, "L");
        assertEquals("（共2件）", text(screen, R.id.tv_max_num));
        // Size L of 1002 has 2 in stock. Three presses from 1 would reach 4, but the cart line
        // holds 2, so the stepper stops at the stock.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.amount_view).findViewById(R.id.btn_increase).performClick();
        }
        click(screen, R.id.btn_add_cart);
        waitFor(() -> !demo.cart.isEmpty());
        assertEquals("1002", demo.cart.get(0).goodsId);
        assertEquals("L", demo.cart.get(0).specsName);
        assertEquals(2, demo.cart.get(0).num);
    }

    @Test
    public void aBuyerWhoIsNotVipSeesNoSharePriceAndPaysTheDiscountPrice() throws Exception {
        // USER_TWO replaces the demo user signed in by the base class. With this buyer the share
        // layout is hidden and the order is priced at the discount price 159.00.
        signIn(USER_TWO);
        open("1003", true, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_share).getVisibility());
        assertEquals("折扣价 ¥159.00", text(screen, R.id.tv_discount_price));
        tap(screen, R.id.customRadioGroup1, "30");
        click(screen, R.id.btn_buy);
        ShopStore.Order order = server.store().orderById(started(OrderToFillActivity.class.getName()).getStringExtra("orderId"));
        // The order belongs to the buyer signed in here, not to the demo user.
        assertEquals("WX_UID_USER2", order.user.wxUid);
        assertEquals("159.00", order.price.toPlainString());
    }

    @Test
    public void aVipSeesTheDiscountPriceOfGoodsWithoutAMemberPrice() throws Exception {
        // The member price is cleared in the server store before the screen loads, so the VIP demo
        // user sees the discount price 159.00 both as member price and as share earnings.
        server.store().goodsById("1003").memberPrice = null;
        open("1003", true, 0);
        assertEquals("¥159.00", text(screen, R.id.tv_member_price));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_share).getVisibility());
        assertEquals("¥159.00", text(screen, R.id.tv_share_price));
    }

    @Test
    public void beforeTheSaleStartsTheButtonsWaitForTheCountdown() throws Exception {
        // The sale of 1004 starts 5 seconds ahead. Until then the first size is preselected but
        // neither button adds anything, so the cart stays empty.
        long start = System.currentTimeMillis() + 5000;
        open("1004", false, start);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_count_down).getVisibility());
        assertTrue(button(R.id.customRadioGroup1, 0).isChecked());
        click(screen, R.id.btn_add_cart);
        click(screen, R.id.btn_buy);
        assertTrue(demo.cart.isEmpty());

        // The start time is wall-clock time, so the test sleeps until it has passed; Math.max
        // keeps the sleep at zero if it already has. The main looper is then idled two simulated
        // seconds, after which adding succeeds.
        Thread.sleep(Math.max(0, start - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(screen, R.id.btn_add_cart);
        waitFor(() -> !demo.cart.isEmpty());
        assertEquals("均码", demo.cart.get(0).specsName);
    }

    @Test
    public void picturesOpenTheViewerWhichSavesToTheAlbumAndTheVideoPlays() throws Exception {
        // Goods 1001 has a video. The play icon opens VideoPlayActivity with a URL ending in its
        // media file, and that intent is then started to check the player sets up.
        open("1001", true, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_video_play).getVisibility());
        click(screen, R.id.iv_video_play);
        Intent video = started(VideoPlayActivity.class.getName());
        assertTrue(video.getStringExtra("videoUrl").endsWith("media/goods_1001.mp4"));
        start(VideoPlayActivity.class, video);

        ViewGroup banner = screen.findViewById(R.id.banner);
        // Banner pages appear only after loading. Tapping the first opens ViewImageActivity with
        // all 3 picture URLs under extra_str.
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent images = started(ViewImageActivity.class.getName());
        assertEquals(3, images.getStringArrayListExtra("extra_str").size());

        // The external DCIM directory is created before the download tap. The save is confirmed by
        // a media-scan broadcast pointing at a non-empty file and by the saved toast.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        click(start(ViewImageActivity.class, images).getWindow().getDecorView(), R.id.iv_download);
        waitFor(() -> scanned() != null);
        assertTrue(new File(scanned().getPath()).length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至："));
    }

    @Test
    public void aRecycledPictureRowKeepsItsOwnPictureWhenAnEarlierLoadEnds() throws Exception {
        String first = server.baseUrl() + "img/detail_first.png";
        String second = server.baseUrl() + "img/detail_second.png";
        // The adapter is built directly on a bare ListView with two picture URLs. Row 1 starts
        // with a placeholder drawable, and the test waits until a loaded bitmap replaces it.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        GoodsDetailImgdAdapter adapter = new GoodsDetailImgdAdapter(list, Arrays.asList(first, second));
        View row = adapter.getView(1, null, list);
        ImageView picture = row.findViewById(R.id.iv_pic);
        Object placeholder = picture.getDrawable();
        waitFor(() -> picture.getDrawable() != placeholder);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();

        // Scrolled away and back: the first picture starts loading, the second comes from memory.
        adapter.getView(0, row, list);
        // Binding the same row view to position 0 and then back to 1 acts like recycling. The
        // second picture comes from memory, so the same Bitmap object shows at once.
        adapter.getView(1, row, list);
        assertSame(shown, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        // A separate Glide load of the first picture signals when that picture has finished
        // loading. After that the recycled row must still show the second picture's bitmap, so the
        // load started for position 0 must not replace it.
        boolean[] firstLoaded = {false};
        Glide.with(RuntimeEnvironment.getApplication()).load(first).asBitmap()
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        firstLoaded[0] = true;
                    }
                });
        waitFor(() -> firstLoaded[0]);
        assertSame(shown, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }
}
