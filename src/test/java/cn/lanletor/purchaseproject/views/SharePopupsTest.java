/*
 * Tests the share popups for goods and brand sales and the Mine tab's QR popup, from the pictures
 * or poster they build to what reaches Weixin. Popups are opened from list rows or buttons, and
 * keepPopup keeps the content of the newest one. Weixin is faked by installWeChat. The hand-over
 * is read either as an intent started for a Weixin screen or as the SDK request rebuilt from the
 * intent started for its entry activity. share(n) waits for the server's nth share record, and
 * saved add-price settings are read back through SpUtils.
 */
package cn.lanletor.purchaseproject.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.activity.GoodsScreens;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsImgsBean;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import shop.server.ShopStore;

/** Job 20: the share popups, their posters and what they hand to Weixin. */
public class SharePopupsTest extends GoodsScreens {
    /**
     * Component class names of the Weixin screens for sharing pictures to moments and to a chat.
     * The share intents started for each are looked up by these names.
     */
    private static final String MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String FRIENDS = "com.tencent.mm.ui.tools.ShareImgUI";
    private Application app;
    private View popup;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps the view in the row of the list, and keeps the content of the popup it opens. */
    private void tapInRow(ListView list, int row, int id) throws Exception {
        // Calling getView with no view to reuse builds a fresh row whose click listeners are the
        // ones the adapter sets.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        settle();
        keepPopup();
    }

    /**
     * Takes the application's most recent popup window, asserts it is showing and keeps its
     * content view in popup for the next clicks.
     */
    private void keepPopup() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        popup = window.getContentView();
    }

    /** The request the Weixin SDK hands to Weixin. */
    private static SendMessageToWX.Req weixinRequest() throws Exception {
        // The SDK passes its request as the extras of the intent that starts its entry activity,
        // so building a Req from those extras gives back the scene and the message.
        return new SendMessageToWX.Req(started("com.tencent.mm.plugin.base.stub.WXEntryActivity").getExtras());
    }

    private ShopStore.ShareRecord share(int number) throws Exception {
        // Numbering starts at 1 here. After waiting for exactly number records, the method returns
        // the last one, at index number - 1; for example, share(2) is the second share.
        waitFor(() -> server.store().shareRecords().size() == number);
        return server.store().shareRecords().get(number - 1);
    }

    @Test
    public void goodsPopupPagesAndSharesManyPicturesALongPosterOrToFriends() throws Exception {
        installWeChat();
        tapInRow(openGoodsList().findViewById(R.id.listview), 1, R.id.tv_share);
        assertEquals("货号：MY-T01", text(popup, R.id.tv_goods_code));
        assertEquals("代购价：¥59.00", text(popup, R.id.tv_add_price));
        click(popup, R.id.tv_next);
        assertEquals("货号：MY-T02", text(popup, R.id.tv_goods_code));
        assertEquals("第  002  号", text(popup, R.id.tv_select_num));
        click(popup, R.id.tv_before);
        assertEquals("货号：MY-T01", text(popup, R.id.tv_goods_code));

        // With no option chosen yet, confirming shares the three pictures to moments with the
        // goods text as the description. The server records a multiple/circle share.
        click(popup, R.id.btn_confirm);
        Intent moments = started(MOMENTS);
        List<Uri> pictures = moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, pictures.size());
        assertTrue(new File(pictures.get(0).getPath()).length() > 0);
        assertTrue(moments.getStringExtra("Kdescription").startsWith("纯棉圆领T恤\n货号：MY-T01"));
        assertEquals("1001", share(1).goodsId);
        assertEquals("multiple", share(1).picType);
        assertEquals("circle", share(1).forwardChannel);

        ((RadioButton) popup.findViewById(R.id.rbt_check2)).setChecked(true);
        click(popup, R.id.btn_confirm);
        SendMessageToWX.Req poster = weixinRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, poster.scene);
        assertTrue(((WXImageObject) poster.message.mediaObject).imageData.length > 0);
        assertEquals("long", share(2).picType);
        assertEquals("chat", share(2).forwardChannel);

        ((RadioButton) popup.findViewById(R.id.rbt_check3)).setChecked(true);
        click(popup, R.id.btn_confirm);
        assertEquals("", started(FRIENDS).getStringExtra("Kdescription"));
        assertEquals("multiple", share(3).picType);
        assertEquals("chat", share(3).forwardChannel);
        waitFor(() -> popup.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
    }

    @Test
    public void goodsPopupTakesARefusedQrCodeAndAPictureWithoutAddress() throws Exception {
        installWeChat();
        ListView list = openGoodsList().findViewById(R.id.listview);
        ((GoodsImgsBean) ((GoodsBean) list.getAdapter().getItem(1)).getGoodsImages().get(0)).setUrl("");
        tapInRow(list, 1, R.id.tv_share);
        ((RadioButton) popup.findViewById(R.id.rbt_check2)).setChecked(true);
        // The next QR code request fails, so the first confirm only hides the progress layout. The
        // second confirm is answered normally and sends a poster with image data.
        server.failNext("user/qrcode");
        click(popup, R.id.btn_confirm);
        assertEquals(View.GONE, popup.findViewById(R.id.layout_progress).getVisibility());

        click(popup, R.id.btn_confirm);
        assertTrue(((WXImageObject) weixinRequest().message.mediaObject).imageData.length > 0);
    }

    @Test
    public void goodsPopupWithoutWeixinSharesNothing() throws Exception {
        // There is no installWeChat here, so confirming only shows the toast. Settling before the
        // check gives a share record time to arrive if one were sent.
        tapInRow(openGoodsList().findViewById(R.id.listview), 1, R.id.tv_share);
        click(popup, R.id.btn_confirm);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.store().shareRecords().isEmpty());
    }

    @Test
    public void brandPopupSendsTheSalePosterToMoments() throws Exception {
        installWeChat();
        ListView sales = start(MainActivity.class, null).findViewById(R.id.listview);
        // The home tab's sales list fills only after its answer arrives, so the test waits for at
        // least one row.
        waitFor(() -> sales.getAdapter() != null && sales.getAdapter().getCount() > 0);
        tapInRow(sales, 0, R.id.btn_share);
        click(popup, R.id.tv_circle);
        SendMessageToWX.Req poster = weixinRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, poster.scene);
        assertTrue(((WXImageObject) poster.message.mediaObject).imageData.length > 0);
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void brandPopupTellsOfAnEmptyQrCodeAnswer() throws Exception {
        installWeChat();
        ListView sales = start(MainActivity.class, null).findViewById(R.id.listview);
        waitFor(() -> sales.getAdapter() != null && sales.getAdapter().getCount() > 0);
        tapInRow(sales, 0, R.id.btn_share);
        // A local server on a free port answers every request with 200 and no body; a length of -1
        // in sendResponseHeaders means no response body.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            // Pointing the base URL property at this server makes the QR code request get the
            // empty answer. The server is stopped however the click ends.
            System.setProperty(Constants.BASE_URL_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
            click(popup, R.id.tv_circle);
        } finally {
            empty.stop(0);
        }
        // The empty answer is treated as a failure: the toast shows and the progress layout is
        // hidden.
        assertEquals("二维码生成失败，请检查网络后重试...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, popup.findViewById(R.id.layout_progress).getVisibility());
    }

    @Test
    public void qrcodePopupOfTheMineTabSharesAndSaves() throws Exception {
        installWeChat();
        MainActivity act = start(MainActivity.class, null);
        act.findViewById(R.id.main_personal_center).performClick();
        settle();
        act.findViewById(R.id.tv_qrcode).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        keepPopup();
        assertEquals("邀请码：5b3689", text(popup, R.id.tv_invite_number));
        click(popup, R.id.btn_share);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_share).getVisibility());
        click(popup, R.id.tv_wechart);
        assertEquals(SendMessageToWX.Req.WXSceneSession, weixinRequest().scene);

        // Download writes invite_qr_code.jpg to the external cache dir. The file gaining bytes,
        // and then the toast, show that it was saved.
        click(popup, R.id.tv_download);
        File saved = new File(app.getExternalCacheDir(), "invite_qr_code.jpg");
        waitFor(() -> saved.length() > 0);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至："));
        // The saving thread ends once the picture is written.
        waitFor(() -> noThreadRuns("saveImageToSdCard"));
    }

    @Test
    public void customAndSetPricesRaiseThePriceOfTheOneGoodsPopup() throws Exception {
        installWeChat();
        GoodsListActivity act = openGoodsList();
        View screen = act.getWindow().getDecorView();
        click(screen, R.id.iv_setting);
        click(screen, R.id.rbt_add_custom);
        keepPopup();
        // Closed with no amount typed, the custom option saves nothing.
        click(popup, R.id.tv_confirm);
        click(screen, R.id.btn_confirm);
        // With nothing stored, getInt returns the given default of -5, which shows the empty
        // custom option saved nothing.
        assertEquals(-5, SpUtils.getInstace(app).getInt("add_price", -5));
        click(screen, R.id.iv_setting);
        click(screen, R.id.rbt_add_custom);
        keepPopup();
        ((TextView) popup.findViewById(R.id.ed_price)).setText("25");
        click(popup, R.id.tv_confirm);
        assertEquals("25元", text(screen, R.id.rbt_add_custom));
        click(screen, R.id.btn_confirm);
        assertEquals(25, SpUtils.getInstace(app).getInt("add_price", 0));

        ListView list = act.findViewById(R.id.listview);
        // The same choices are checked again on a PopWinShareSetting built directly. An empty
        // custom amount keeps the 25 already saved, while 15 replaces it.
        PopWinShareSetting setting = new PopWinShareSetting(act);
        setting.showAtLocation((View) list, 0, 0, 0);
        View settingView = setting.getContentView();
        click(settingView, R.id.rbt_add_custom);
        keepPopup();
        click(popup, R.id.tv_confirm);
        click(settingView, R.id.btn_confirm);
        assertEquals(25, SpUtils.getInstace(app).getInt("add_price", 0));
        setting.showAtLocation((View) list, 0, 0, 0);
        click(settingView, R.id.rbt_add_custom);
        keepPopup();
        ((TextView) popup.findViewById(R.id.ed_price)).setText("15");
        click(popup, R.id.tv_confirm);
        assertEquals("15元", text(settingView, R.id.rbt_add_custom));
        click(settingView, R.id.btn_confirm);
        assertEquals(15, SpUtils.getInstace(app).getInt("add_price", 0));

        setting.showAtLocation((View) list, 0, 0, 0);
        popup = settingView;
        ((RadioButton) popup.findViewById(R.id.rbt_add_10)).setChecked(true);
        click(popup, R.id.btn_confirm);
        assertFalse(setting.isShowing());
        assertEquals(10, SpUtils.getInstace(app).getInt("add_price", 0));

        RelativeLayout progress = new RelativeLayout(act);
        // The one-goods popup is built directly for row 1's goods with its own progress layout.
        // Its name and price texts carry the price raised by the saved 10.
        PopWinShareGoodsOne one = new PopWinShareGoodsOne(act, (GoodsBean) list.getAdapter().getItem(1), progress);
        one.showAtLocation((View) list, 0, 0, 0);
        popup = one.getContentView();
        assertEquals("纯棉圆领T恤-¥94.0", text(popup, R.id.tv_goods_name));
        assertEquals("代购价：¥ 94.0【已加价10元】", text(popup, R.id.tv_add_price));
        // Confirming shares three pictures to moments with the name and price as the description,
        // closes the popup and hides the progress layout it was given.
        click(popup, R.id.btn_confirm);
        Intent moments = started(MOMENTS);
        assertEquals(3, moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("纯棉圆领T恤-¥94.0", moments.getStringExtra("Kdescription"));
        assertFalse(one.isShowing());
        waitFor(() -> progress.getVisibility() == View.GONE);
    }
}
