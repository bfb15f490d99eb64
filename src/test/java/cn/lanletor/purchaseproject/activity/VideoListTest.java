/*
 * Tests the video feed opened from MainActivity's video button, against the shop test server.
 * Setup signs the demo user in, follows the started intent into VideoListActivity, and waits until
 * the first row is bound and the feed has settled. Every test then shares the list field. View and
 * buy counts are read from the store by relation id and action, so each test can check which
 * videos the app reported. The pager listener, the current page and the refresh flag are reached
 * through ReflectionHelpers, and requests handed to Weixin are recovered from the started intents
 * by poster.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.views.PopWinShareVideoBuy;
import cn.lanletor.purchaseproject.views.PopWinShareVideoGoods;
import cn.lanletor.purchaseproject.views.viewpager.OnViewPagerListener;
import shop.server.ShopStore;

/**
 * Job 33: the video feed from the home screen's video button pages through the server's videos,
 * counts each one shown, and buys or shares its goods through the popups.
 */
public class VideoListTest extends ShopTestBase {

    /**
     * The signed-in demo user's wxUid, used to find that user's cart in the store.
     */
    private String wxUid;
    private VideoListActivity activity;
    private RecyclerView list;

    /**
     * Opening through MainActivity checks that the video button starts VideoListActivity. The
     * started intent is reused, so the feed gets whatever extras the main screen set.
     */
    @Before
    public void openVideos() throws Exception {
        wxUid = signIn(DEMO).getWxUid();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_video_player).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.lv_content);
        // The first page arrives asynchronously, so the test waits for a bound row before
        // settling.
        waitFor(() -> list.getChildCount() > 0);
        settle();
    }

    /**
     * Only rows the RecyclerView has laid out have a holder. For a position off screen the lookup
     * gives null and this throws.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Answers null when the store has no count for that action, which the tests use to show a
     * video was never counted.
     */
    private Integer count(String relation, String action) {
        return server.store().videoByRelation(relation).counts.get(action);
    }

    /** Taps control in the first row and waits for the popup it opens. */
    private PopupWindow popupFrom(int control, Class<? extends PopupWindow> type) throws Exception {
        // The popup is read from the application shadow. Waiting on its type skips any popup that
        // was latest before this tap.
        row(0).findViewById(control).performClick();
        waitFor(() -> type.isInstance(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Idling the main looper after the click runs whatever the click posted before the next
     * assert.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture of the next request the Weixin SDK hands to Weixin. */
    private static byte[] poster() throws Exception {
        // A one-element array lets the lambda keep the intent it found, since a local captured by
        // a lambda must be effectively final.
        Intent[] sent = new Intent[1];
        waitFor(() -> {
            sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for other components are drained and ignored until one addressed to Weixin's
            // entry activity appears.
            return sent[0] != null && sent[0].getComponent() != null
                    && "com.tencent.mm.plugin.base.stub.WXEntryActivity".equals(sent[0].getComponent().getClassName());
        });
        // The extras are read back into a SendMessageToWX.Req. The cast expects the shared message
        // to carry an image object.
        return ((WXImageObject) new SendMessageToWX.Req(sent[0].getExtras()).message.mediaObject).imageData;
    }

    @Test
    public void swipingShowsTheNextVideoAndTheLastSaysAllIsLoaded() throws Exception {
        // The first video counts one view on opening; the second has no count until it is shown.
        View first = row(0);
        assertEquals("纯棉圆领T恤", text(first, R.id.tv_good_style));
        assertEquals("透气不闷热", text(first, R.id.tv_good_desc));
        assertEquals("上滑加载更多视频", text(first, R.id.tv_pull_load_more));
        assertEquals(1, (int) count("1", "view"));
        assertNull(count("2", "view"));

        // The fling is followed by up to 50 steps of 20 ms, at most one simulated second, stopping
        // as soon as the list is idle.
        list.fling(0, 8000);
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        settle();
        View second = row(1);
        assertEquals("防水冲锋衣", text(second, R.id.tv_good_style));
        // The last row replaces its pull hint with the all-loaded text and hides the arrow. The
        // load-more attempt shows a no-more-data toast, and video 1 is not counted a second time.
        assertEquals("已经加载全部数据了", text(second, R.id.tv_pull_load_more));
        assertEquals(View.GONE, second.findViewById(R.id.iv_pull_load_more).getVisibility());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) count("1", "view"));
        assertEquals(1, (int) count("2", "view"));
    }

    /** A refused answer, then no server at all: each failed load-more keeps its page, each failed refresh closes its header. */
    @Test
    public void aFailedLoadMoreOrRefreshKeepsThePageAndClosesTheHeader() throws Exception {
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        // The layout manager's listener is taken by reflection, so page changes can be triggered
        // without a real swipe.
        OnViewPagerListener pager = ReflectionHelpers.getField(list.getLayoutManager(), "mOnViewPagerListener");
        // failNext makes the next video/list request fail with a refused answer.
        server.failNext("video/list");
        // Leaving the 9th video for the next asks for page 2.
        pager.onPageRelease(true, 8);
        settle();
        // mCurrentPage stays at 1, so a failed load-more does not advance the page.
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "mCurrentPage"));
        server.failNext("video/list");
        // refresh is called on SmartRefreshLayout by reflection. Its refreshing flag must be false
        // once the failed request settles.
        ReflectionHelpers.callInstanceMethod(layout, "refresh");
        settle();
        assertFalse((boolean) ReflectionHelpers.getField(layout, "refreshing"));

        // With the server stopped, the same two calls fail on the connection rather than on the
        // answer.
        server.stop();
        pager.onPageRelease(true, 8);
        settle();
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "mCurrentPage"));
        ReflectionHelpers.callInstanceMethod(layout, "refresh");
        settle();
        assertFalse((boolean) ReflectionHelpers.getField(layout, "refreshing"));
    }

    @Test
    public void theLongPosterTakesARefusedQrCodeARepeatAndAPictureWithoutAddress() throws Exception {
        // WeChat is installed before sharing so the confirm taps get past the install toast.
        installWeChat();
        PopupWindow window = popupFrom(R.id.tv_share, PopWinShareVideoGoods.class);
        View share = window.getContentView();
        ((RadioButton) share.findViewById(R.id.rbt_check2)).setChecked(true);
        server.failNext("user/qrcode");
        tap(share.findViewById(R.id.btn_confirm));
        settle();
        // After the refused QR code the progress overlay is hidden again.
        assertEquals(View.GONE, share.findViewById(R.id.layout_progress).getVisibility());

        // The second and third confirms must hand Weixin byte-identical pictures.
        tap(share.findViewById(R.id.btn_confirm));
        byte[] first = poster();
        tap(share.findViewById(R.id.btn_confirm));
        assertArrayEquals(first, poster());

        // Blanking the first goods image URL leaves the poster with no picture address, and it
        // must still produce a non-empty image.
        ReflectionHelpers.<GoodsDetailBean>getField(window, "goodsDetailBean").getGoodsImages().get(0).setUrl("");
        tap(share.findViewById(R.id.btn_confirm));
        assertTrue(poster().length > 0);
    }

    @Test
    public void buyingPutsTheGoodsInTheCartAndSharingRecordsTheShare() throws Exception {
        // The buy popup opened from the first row shows that video's goods.
        View buy = popupFrom(R.id.tv_buy, PopWinShareVideoBuy.class).getContentView();
        assertEquals("纯棉圆领T恤", text(buy, R.id.tv_goods_name));
        // Confirming before a size is chosen only shows a toast.
        tap(buy.findViewById(R.id.tv_confirm));
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());

        ViewGroup sizes = buy.findViewById(R.id.customRadioGroup1);
        // Child 1 of the size group is size M, as the cart line below shows.
        tap(sizes.getChildAt(1));
        tap(buy.findViewById(R.id.tv_confirm));
        // Waits for both the toast and the video's buy count, so the cart and the count are
        // checked together.
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()) && count("1", "buy") != null);
        List<ShopStore.CartLine> cart = server.store().userByWxUid(wxUid).cart;
        assertEquals("1001", cart.get(0).goodsId);
        assertEquals("M", cart.get(0).specsName);
        assertEquals(1, cart.get(0).num);
        assertEquals(1, (int) count("1", "buy"));
        // Adding to the cart closes the buy popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        View share = popupFrom(R.id.tv_share, PopWinShareVideoGoods.class).getContentView();
        assertEquals("货号：MY-T01", text(share, R.id.tv_goods_code));
        tap(share.findViewById(R.id.btn_confirm));
        // Without WeChat the share stops at the install toast.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        tap(share.findViewById(R.id.btn_confirm));
        // The share record carries the goods id, the "multiple" picture type and the "circle"
        // channel.
        waitFor(() -> !server.store().shareRecords().isEmpty());
        ShopStore.ShareRecord record = server.store().shareRecords().get(0);
        assertEquals("1001", record.goodsId);
        assertEquals("multiple", record.picType);
        assertEquals("circle", record.forwardChannel);
    }

    @Test
    public void videosWithoutADescriptionAreEachSaved() throws Exception {
        // Both videos get empty descriptions before the feed below is built, so the rows bound
        // from it carry none.
        server.store().videoByRelation("1").desc = "";
        server.store().videoByRelation("2").desc = "";
        // The phone's media store as an app of target SDK 28 finds it, which takes a file's path.
        List<ContentValues> inserted = new ArrayList<>();
        // A provider registered for the media store authority records each insert and answers
        // every other call with nothing, so the album entries can be read back.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { inserted.add(values); return uri; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // A second feed is built without the main screen's intent, and its adapter must hold both
        // videos.
        RecyclerView videos = Robolectric.buildActivity(VideoListActivity.class).setup().get().findViewById(R.id.lv_content);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
        for (int i = 0; i < 2; i++) {
            // Rows are created and bound by hand, so both videos can be saved without scrolling
            // the feed.
            RecyclerView.ViewHolder row = videos.getAdapter().createViewHolder(videos, 0);
            videos.getAdapter().bindViewHolder(row, i);
            // The toast count taken before each tap lets the wait notice this save's toast even
            // when its text matches the previous one.
            int toasts = ShadowToast.shownToastCount();
            row.itemView.findViewById(R.id.tv_download).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频保存在："));
        }
        // DCIM under external storage must hold exactly the two files, none hidden and none empty.
        File[] saved = album.listFiles();
        assertEquals(2, saved.length);
        for (File video : saved) {
            assertFalse(video.getName().startsWith("."));
            assertTrue(video.length() > 0);
        }
        // Each enters the album with its own file and the time in seconds.
        assertEquals(2, inserted.size());
        for (ContentValues video : inserted) {
            // Each entry's DATA column names an existing file. DATE_ADDED is in seconds, so it
            // cannot exceed the current milliseconds divided by 1000.
            assertTrue(new File(video.getAsString(MediaStore.MediaColumns.DATA)).isFile());
            assertTrue(video.getAsLong(MediaStore.MediaColumns.DATE_ADDED) <= System.currentTimeMillis() / 1000);
        }
    }
}
