/*
 * Shows the user's coupons as three swipeable pages under a tab strip. onCreate inflates the
 * layout, binds the views, then builds the pager: three fragments from FragmentFactory go into a
 * BaseFragmentAdapter, and the tab strip is attached to the pager so tabs and pages move together.
 * An event bus message with the cart tag closes the screen.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.base.BaseFragmentAdapter;
import cn.lanletor.purchaseproject.fragment.FragmentFactory;
import cn.lanletor.purchaseproject.iface.FragmentConstant;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.gigamole.navigationtabstrip.NavigationTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MineCouponActivity extends BaseActivity implements FragmentConstant {

    @BindView(R.id.vp_coupon)
    ViewPager vpCoupon;
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.act_menu_nts)
    NavigationTabStrip mVpNts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_coupon);
        ButterKnife.bind(this);

        initViewPager();
    }

    private void initViewPager() {
        topBar.setBackVisiable(View.VISIBLE);
        // Title order must match the order in which fragments are added below: unused, used,
        // expired. A tab is tied to a page only by its position.
        mVpNts.setTitles("未使用","已使用","已过期");

        List<Fragment> fragmentList = new ArrayList<>();
        // Each constant from FragmentConstant selects which coupon list FragmentFactory returns.
        // The list order here fixes the page index for each tab.
        fragmentList.add(FragmentFactory.getInstanceByIndex(UNUSED_COUPON));
        fragmentList.add(FragmentFactory.getInstanceByIndex(USED_COUPON));
        fragmentList.add(FragmentFactory.getInstanceByIndex(EXPIRED_COUPON));
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(),
                fragmentList);

        vpCoupon.setAdapter(adapter);
        mVpNts.setViewPager(vpCoupon);
    }


    /**
     * Runs on the main thread for events tagged REFUSH_TO_CART. The int payload is ignored and the
     * activity simply finishes.
     */
    @Subscriber(tag = EventTag.REFUSH_TO_CART, mode = ThreadMode.MAIN)
    void refushToCart(int weights) {
        finish();
    }
}
