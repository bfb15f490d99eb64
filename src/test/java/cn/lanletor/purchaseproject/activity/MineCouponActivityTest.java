/*
 * Robolectric tests of the coupon screen's unused, used and expired tabs. list clicks a tab's
 * child view, checks the pager followed, polls until that page's fragment has a view holding a
 * RecyclerView with an adapter, then lays the list out at 720x1280 so its rows exist for row to
 * read. The first test adds a freshly taken coupon 1 to the demo user in the store before signing
 * in and checks one coupon per tab, plus where each tab's use button leads. The second test signs
 * in, then overwrites the saved wxUid and session id with values the server does not know, and
 * expects the load-failure toast.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.base.BaseFragmentAdapter;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import shop.server.ShopStore;

/** Job 27: my coupons, unused, used and expired. */
public class MineCouponActivityTest extends ShopTestBase {

    /** The list of the tab, once its page has loaded and laid out its rows. */
    private static RecyclerView list(MineCouponActivity activity, int tab) throws Exception {
        // The tab strip's child at index tab is the tab for pager page tab.
        ViewGroup tabs = activity.findViewById(R.id.act_menu_nts);
        tabs.getChildAt(tab).performClick();
        ViewPager pager = activity.findViewById(R.id.vp_coupon);
        // Confirms the click moved the pager before its page is inspected.
        assertEquals(tab, pager.getCurrentItem());
        // A one-element array lets the lambda hand the list back, since lambdas can only capture
        // effectively final locals.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            // The page's view is null until its fragment has been created, so a null page keeps
            // the poll going.
            View page = ((BaseFragmentAdapter) pager.getAdapter()).getItem(tab).getView();
            rv[0] = page == null ? null : page.findViewById(R.id.rv_coupon);
            return rv[0] != null && rv[0].getAdapter() != null;
        });
        // Measuring and laying out makes the RecyclerView build its rows; without this getChildAt
        // answers null.
        rv[0].measure(0, 0);
        rv[0].layout(0, 0, 720, 1280);
        return rv[0];
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsListUnusedUsedAndExpiredCoupons() throws Exception {
        ShopStore.UserCoupon taken = new ShopStore.UserCoupon();
        taken.couponId = 1;
        taken.takenTime = System.currentTimeMillis();
        // Added before signing in, so the screen's first load already includes it.
        server.store().userByWxUid("WX_UID_PLACEHOLDER").coupons.add(taken);
        signIn(DEMO);
        MineCouponActivity activity = Robolectric.buildActivity(MineCouponActivity.class).setup().get();

        RecyclerView unused = list(activity, 0);
        assertEquals(1, unused.getAdapter().getItemCount());
        assertEquals("棉语专场满减券", row(unused, 0, R.id.tv_coupon_type));
        assertEquals("20", row(unused, 0, R.id.tv_coupon_amount));
        assertEquals("去\n使\n用", row(unused, 0, R.id.tv_use));
        assertTrue(row(unused, 0, R.id.tv_coupon_deadline).contains("至"));
        // The unused coupon's button opens the goods list of the coupon's activity, 2 here.
        unused.getChildAt(0).findViewById(R.id.tv_use).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("activityId", 0));

        RecyclerView used = list(activity, 1);
        assertEquals(1, used.getAdapter().getItemCount());
        assertEquals("山野专场券", row(used, 0, R.id.tv_coupon_type));
        assertEquals("已\n使\n用", row(used, 0, R.id.tv_use));
        used.getChildAt(0).findViewById(R.id.tv_use).performClick();
        // The used coupon's button starts nothing, so no intent is recorded.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        RecyclerView expired = list(activity, 2);
        assertEquals(1, expired.getAdapter().getItemCount());
        assertEquals("棉语老客券", row(expired, 0, R.id.tv_coupon_type));
        assertEquals("15", row(expired, 0, R.id.tv_coupon_amount));
        assertEquals("已\n过\n期", row(expired, 0, R.id.tv_use));
    }

    @Test
    public void aSessionTheServerDoesNotKnowShowsTheLoadingFailure() throws Exception {
        signIn(DEMO);
        // An empty wxUid together with an unknown session id makes the server refuse the coupon
        // request.
        SpUtils.getInstace(PurchaseApplication.getContext()).save("wxUid", "");
        SpUtils.getInstace(PurchaseApplication.getContext()).save("sessionId", "SESSION_GONE");
        Robolectric.buildActivity(MineCouponActivity.class).setup();
        waitFor(() -> "加载失败。。。".equals(ShadowToast.getTextOfLatestToast()));
    }
}
