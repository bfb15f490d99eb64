/*
 * Maps a menu or tab id to a new fragment instance; nothing is cached, so each call builds a fresh
 * one. The main-tab cases use resource ids, while the coupon cases use constants from
 * FragmentConstant. Because both appear as case labels, they must all be distinct compile-time
 * constants. The vip tab depends on the "userStatus" value saved in SpUtils at the moment of the
 * call.
 */
package cn.lanletor.purchaseproject.fragment;

import android.support.v4.app.Fragment;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.iface.FragmentConstant;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

public class FragmentFactory implements FragmentConstant {

    public static Fragment getInstanceByIndex(int index) {
        Fragment fragment;
        switch (index) {

            case R.id.main_home:
                fragment = new MainHomeFragment();
                break;
            case R.id.main_vip:
                // A missing "userStatus" reads as 0, which Utils.isVip decides on; a status change
                // later does not swap a fragment already created.
                int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
                if (Utils.isVip(userStatus)) {
                    fragment = new VipFragment();

                } else {
                    fragment = new ToVipFragment();
                }
                break;
            case R.id.main_shopping_cart:
                fragment = new ShoppingCartFragment();
                break;
            case R.id.main_personal_center:
                fragment = new MineFrag();
                break;

            case UNUSED_COUPON:
                fragment = new UnusedCouponFragment();
                break;
            case USED_COUPON:
                fragment = new UsedCouponFragment();
                break;
            case EXPIRED_COUPON:
                fragment = new ExpiredCouponFragment();
                break;

            default:
                // Unknown indexes get an empty plain Fragment instead of null, so callers never
                // receive null.
                fragment = new Fragment();
                break;
        }
        return fragment;
    }
}
