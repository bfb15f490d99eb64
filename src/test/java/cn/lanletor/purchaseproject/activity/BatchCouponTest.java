package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import shop.server.ShopStore;

/** Job 18: the batch coupons of a sale, listed and taken. */
public class BatchCouponTest extends ShopTestBase {
    private ShopStore.User demo;

    @Before
    public void signInDemo() throws Exception {
        signIn(DEMO);
        demo = server.store().userByPhone("13800000000");
    }

    private BatchCouponActivity open(String activityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchCouponActivity.class)
                .putExtra("activityId", activityId);
        return Robolectric.buildActivity(BatchCouponActivity.class, intent).setup().get();
    }

    private void takeAll(BatchCouponActivity act) throws Exception {
        act.findViewById(R.id.btn_no_use).performClick();
        settle();
    }

    @Test
    public void theSaleCouponOpensTheListWhoseCouponsAreTaken() throws Exception {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("activityId", 2).putExtra("activityName", "棉语服饰专场").putExtra("isStart", true);
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
        View coupon = goods.findViewById(R.id.iv_coupon_header);
        waitFor(() -> coupon.getVisibility() == View.VISIBLE);
        coupon.performClick();
        Intent intent = shadowOf(goods).getNextStartedActivity();
        assertEquals(BatchCouponActivity.class.getName(), intent.getComponent().getClassName());

        BatchCouponActivity act = Robolectric.buildActivity(BatchCouponActivity.class, intent).setup().get();
        ListView coupons = act.findViewById(R.id.lv_coupon);
        waitFor(() -> coupons.getAdapter() != null);
        assertEquals(2, coupons.getAdapter().getCount());
        View row = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_coupon_amount)).getText().toString());
        assertEquals("棉语专场满减券", ((TextView) row.findViewById(R.id.tv_coupon_type)).getText().toString());

        takeAll(act);
        waitFor(() -> "领取优惠券成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, demo.coupons.size());
        assertEquals(1, demo.coupons.get(2).couponId);
        assertEquals(2, demo.coupons.get(3).couponId);

        shadowOf(android.os.Looper.getMainLooper()).idle();
        takeAll(act);
        waitFor(() -> "这些优惠券已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, demo.coupons.size());
    }

    @Test
    public void aSaleWithoutCouponsHasNoneToTake() throws Exception {
        BatchCouponActivity act = open("3");
        ListView coupons = act.findViewById(R.id.lv_coupon);
        waitFor(() -> coupons.getAdapter() != null);
        assertEquals(0, coupons.getAdapter().getCount());
        takeAll(act);
        assertEquals("没有可领取优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals(2, demo.coupons.size());
    }
}
