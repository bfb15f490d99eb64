/*
 * Robolectric tests of MainActivity for the signed-in demo user, with cart lines written straight
 * into the test server's store before the activity starts. startMain builds and sets up the
 * activity and keeps its controller so closeMain can tear it down after each test. tap clicks a
 * view and drains the main looper so fragment changes finish before shown inspects them. shown
 * asserts that at most one fragment in the content container is not hidden. Tagged event-bus posts
 * play the part of other screens asking the main screen to switch tab, rebuild the VIP tab or
 * recount the cart.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.fragment.MainHomeFragment;
import cn.lanletor.purchaseproject.fragment.MineFrag;
import cn.lanletor.purchaseproject.fragment.ShoppingCartFragment;
import cn.lanletor.purchaseproject.fragment.VipFragment;
import shop.server.ShopStore;

/** Job 11: the main tabs, the cart badge, back twice to exit and the video button. */
public class MainTabsTest extends ShopTestBase {
    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        // Null when a test fails before startMain runs, so teardown skips it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Writes the line directly into the store, not over HTTP, so it must run before the activity
     * loads the cart; the badge sums each line's num.
     */
    private void putInCart(String wxUid, String goodsId, String size, int num) {
        ShopStore.CartLine line = new ShopStore.CartLine();
        line.goodsId = goodsId;
        line.specsName = size;
        line.num = num;
        server.store().userByWxUid(wxUid).cart.add(line);
    }

    private MainActivity startMain() throws Exception {
        // setup() drives the activity through create, start and resume; settle then lets the
        // requests started on the way be answered.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Runs queued main-looper work such as pending fragment commits, so the next check sees
        // the switched tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Matching the container id keeps only tab fragments; the tabs switched away from are
            // hidden, not removed.
            if (f.getId() == R.id.content && !f.isHidden()) {
                // Fails the test as soon as a second visible tab fragment turns up.
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    /**
     * Screen rectangle from the view's on-screen origin plus its width and height, used for the
     * overlap check.
     */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tabsSwitchFragmentsAndTheBadgeCountsUnits() throws Exception {
        String wxUid = signIn(DEMO).getWxUid();
        putInCart(wxUid, "1001", "S", 2);
        putInCart(wxUid, "1002", "M", 1);
        putInCart(wxUid, "1005", "L", 3);
        final MainActivity main = startMain();
        final TextView badge = main.findViewById(R.id.tv_cart_num);
        // The badge becomes visible only once the cart has loaded, so this polls instead of
        // asserting at once.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge counts units, not lines: 2 + 1 + 3 = 6.
        assertEquals("6", badge.getText().toString());
        assertEquals("6", Constants.CART_NUM);
        // Kept to check later that returning to home shows this same instance rather than a new
        // fragment.
        Fragment home = shown(main);
        assertTrue(home instanceof MainHomeFragment);

        tap(main, R.id.main_vip);
        assertTrue(shown(main) instanceof VipFragment);
        tap(main, R.id.main_shopping_cart);
        assertTrue(shown(main) instanceof ShoppingCartFragment);
        // At 720x1280 the video button leaves the cart's checkout button free.
        View payment = main.findViewById(R.id.tv_payment);
        // Waits for layout; before it the width is 0 and a zero-size rectangle would never
        // intersect, making the check pass by default.
        waitFor(() -> payment.isShown() && payment.getWidth() > 0);
        assertFalse(Rect.intersects(bounds(payment), bounds(main.findViewById(R.id.tv_video_player))));
        tap(main, R.id.main_personal_center);
        assertTrue(shown(main) instanceof MineFrag);
        // The selected tab's text turns red while the others stay grey_45.
        assertEquals(main.getResources().getColor(R.color.red),
                ((TextView) main.findViewById(R.id.main_personal_center)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.grey_45),
                ((TextView) main.findViewById(R.id.main_home)).getCurrentTextColor());
        tap(main, R.id.main_home);
        // Compares instances, so the home fragment must have been hidden and shown again, not
        // rebuilt.
        assertEquals(home, shown(main));

        // Another screen asks for the cart: the cart tab is checked and shown.
        EventBus.getDefault().post(0, "refresh_to_cart");
        // Delivers the posted event and any fragment change it causes before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ShoppingCartFragment);

        // After a gift's payment the VIP tab is rebuilt, each time in place of the last.
        EventBus.getDefault().post(1, "refresh_to_home_vip");
        // Posted twice so the count check below shows the second rebuild replaced the first
        // instead of adding to it.
        EventBus.getDefault().post(1, "refresh_to_home_vip");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof VipFragment);
        // Exactly one VipFragment left in the manager after two rebuilds.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VipFragment).count());

        // The badge follows the cart when asked to refresh; over 99 units show as "99+".
        putInCart(wxUid, "1004", "均码", 100);
        // The 100 units were added to the store after the last load; this event makes the activity
        // fetch the cart again.
        EventBus.getDefault().post(0, "refresh_shopping_cart");
        // 6 + 100 = 106 units, above 99, so the badge shows the capped text.
        waitFor(() -> "99+".equals(badge.getText().toString()));
        assertEquals("99+", Constants.CART_NUM);
    }

    @Test
    public void anEmptyCartHidesTheBadge() throws Exception {
        // Starting from "3" means reaching "0" proves the activity rewrote the value from the
        // empty cart.
        Constants.CART_NUM = "3";
        signIn(DEMO);
        MainActivity main = startMain();
        // The cart load is asynchronous, so the test polls until the static count is updated.
        waitFor(() -> "0".equals(Constants.CART_NUM));
        assertEquals(View.GONE, main.findViewById(R.id.tv_cart_num).getVisibility());
    }

    @Test
    public void backOnceAsksForASecondPressAndTheVideoButtonOpensVideos() throws Exception {
        signIn(DEMO);
        MainActivity main = startMain();

        // True means the first back press was consumed rather than passed on to finish the
        // activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast; the activity keeps running.
        assertFalse(main.isFinishing());
        // (A second press within 2 s calls System.exit(0), which a test cannot run.)

        main.findViewById(R.id.tv_video_player).performClick();
        // Robolectric records the started intent instead of launching it, so its component names
        // the target screen.
        assertEquals(VideoListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
