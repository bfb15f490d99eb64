/*
 * Connects the coupon screen's tab strip, pager and top bar fields to views found by id, and
 * clears them again. The two-argument constructor searches the given source view. The one-argument
 * form searches the window's decor view, so the content view must already be set when it runs.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

import com.gigamole.navigationtabstrip.NavigationTabStrip;

public class MineCouponActivity_ViewBinding implements Unbinder {
  private MineCouponActivity target;

  @UiThread
  public MineCouponActivity_ViewBinding(MineCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCouponActivity_ViewBinding(MineCouponActivity target, View source) {
    this.target = target;

    target.mVpNts = Utils.findRequiredViewAsType(source, R.id.act_menu_nts, "field 'mVpNts'", NavigationTabStrip.class);
    target.vpCoupon = Utils.findRequiredViewAsType(source, R.id.vp_coupon, "field 'vpCoupon'", ViewPager.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCouponActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once. The target reference is cleared before the view fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpNts = null;
    target.vpCoupon = null;
    target.topBar = null;
  }
}
