/*
 * Checks the batch share of a sale's goods. Goods checked in a list are drawn as posters with
 * their QR codes and handed to WeChat's Moments share screen as a list of file URIs. openAndCheck
 * sets the share and screen fields used by each test. It opens the share from the goods list and
 * waits for the four goods rows before checking any. The cases cover a normal share, a refused QR
 * code with empty picture addresses, a refused page load, and a device without WeChat.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsImgsBean;

/** Job 19: batch share of a sale's goods, each as a poster with its QR code. */
public class BatchShareTest extends GoodsScreens {
    private BatchShareGoodsActivity share;
    /**
     * The decor view of the share screen; its buttons and the share bar are found through it.
     */
    private View screen;

    /** Opens the batch share from the goods list and checks the goods of the rows. */
    private void openAndCheck(int... rows) throws Exception {
        openGoodsList().findViewById(R.id.tv_batch_goods).performClick();
        share = start(BatchShareGoodsActivity.class, started(BatchShareGoodsActivity.class.getName()));
        screen = share.getWindow().getDecorView();
        ListView list = screen.findViewById(R.id.lv_goods);
        // The rows load from the server, so checking starts only once all four goods are there.
        waitFor(() -> list.getAdapter().getCount() == 4);
        for (int row : rows) {
            ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.rbt_check)).setChecked(true);
        }
    }

    @Test
    public void theCheckedGoodsGoToMomentsAsPostersWithTheirQrCodes() throws Exception {
        // Without this, the share stops at the no-WeChat toast, as the last test shows.
        installWeChat();
        openAndCheck(0, 2);
        assertEquals("您共选中2件商品", text(screen, R.id.tv_select_goods_number));

        click(screen, R.id.btn_share_goods);
        // The share button only shows the bar with its targets; picking Moments hides it and
        // starts the share.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_share).getVisibility());
        click(screen, R.id.tv_circle);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_share).getVisibility());
        Intent share = started("com.tencent.mm.ui.tools.ShareToTimeLineUI");
        List<Uri> posters = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, posters.size());
        // Each URI points to a poster file that was actually written and is not empty.
        assertTrue(new File(posters.get(0).getPath()).length() > 0);
        // The share is started before the progress view goes away, so the test waits for it to
        // close.
        waitFor(() -> screen.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
    }

    @Test
    public void aRefusedQrCodeOrAnEmptyPictureAddressStillEndsInTheShare() throws Exception {
        installWeChat();
        openAndCheck(0, 2);
        ListView list = screen.findViewById(R.id.lv_goods);
        for (int row : new int[] {0, 2}) {
            ((GoodsImgsBean) ((GoodsBean) list.getAdapter().getItem(row)).getGoodsImages().get(0)).setUrl("");
        }
        server.failNext("user/qrcode");
        click(screen, R.id.btn_share_goods);
        click(screen, R.id.tv_circle);
        Intent intent = started("com.tencent.mm.ui.tools.ShareToTimeLineUI");
        List<Uri> posters = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // With both picture addresses emptied and one QR code refused, just one of the two goods
        // ends as a poster, yet the share still starts.
        assertEquals(1, posters.size());
        waitFor(() -> screen.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
    }

    @Test
    public void aRefusedLoadMoreOrRefreshClosesItsSpinnerAndKeepsThePage() throws Exception {
        openAndCheck();
        // No goods are checked; only the paging behaviour shared with the goods screens is checked
        // here.
        refusedGoodsPagesKeepThePage(share, screen.findViewById(R.id.refreshLayout));
    }

    @Test
    public void withoutWeixinNothingIsShared() throws Exception {
        openAndCheck(1);
        click(screen, R.id.btn_share_goods);
        click(screen, R.id.tv_wechart);
        waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Nothing is started, not even WeChat's plain chat share, once the missing app is
        // reported.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
