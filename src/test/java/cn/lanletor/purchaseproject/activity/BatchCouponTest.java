/*
 * Checks the batch coupon screen, opened from the sale coupon on a goods list or directly for a
 * sale. Its one take-all button either stores the sale's coupons for the demo user or explains why
 * nothing was taken. Both results are read from the latest toast and the demo user's coupon list
 * on the server.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;

/** Job 18: the batch coupons of a sale, listed and taken. */
public class BatchCouponTest extends GoodsScreens {

    /**
     * The coupon list gets its adapter only after the server answers, so every count waits for it
     * first.
     */
    private ListView coupons(BatchCouponActivity act) throws Exception {
        ListView list = act.findViewById(R.id.lv_coupon);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theSaleCouponOpensTheListWhoseCouponsAreTaken() throws Exception {
        View coupon = openGoodsList().findViewById(R.id.iv_coupon_header);
        waitFor(() -> coupon.getVisibility() == View.VISIBLE);
        coupon.performClick();
        // The screen is built from the intent the coupon header's tap started.
        BatchCouponActivity act = start(BatchCouponActivity.class, started(BatchCouponActivity.class.getName()));
        ListView list = coupons(act);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("20", text(row, R.id.tv_coupon_amount));
        assertEquals("棉语专场满减券", text(row, R.id.tv_coupon_type));

        click(act.getWindow().getDecorView(), R.id.btn_no_use);
        waitFor(() -> "领取优惠券成功".equals(ShadowToast.getTextOfLatestToast()));
        // The demo user begins with two coupons; taking the sale's two adds couponIds 1 and 2
        // after them.
        assertEquals(4, demo.coupons.size());
        assertEquals(1, demo.coupons.get(2).couponId);
        assertEquals(2, demo.coupons.get(3).couponId);

        click(act.getWindow().getDecorView(), R.id.btn_no_use);
        // A second take of the same coupons is refused, and the count stays at four.
        waitFor(() -> "这些优惠券已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, demo.coupons.size());
    }

    @Test
    public void aSaleWithoutCouponsHasNoneToTake() throws Exception {
        BatchCouponActivity act = start(BatchCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BatchCouponActivity.class).putExtra("activityId", "3"));
        assertEquals(0, coupons(act).getAdapter().getCount());
        click(act.getWindow().getDecorView(), R.id.btn_no_use);
        // With an empty list the refusal toast appears right away, without a server call.
        assertEquals("没有可领取优惠券", ShadowToast.getTextOfLatestToast());
        // Pending work is run before counting, so a late save would still show up in the total.
        settle();
        assertEquals(2, demo.coupons.size());
    }
}
