/*
 * ButterKnife binding that finds the rv_coupon RecyclerView in the fragment's root view and stores
 * it in the fragment, then clears that reference on unbind.
 */
package cn.lanletor.purchaseproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class ExpiredCouponFragment_ViewBinding implements Unbinder {
  private ExpiredCouponFragment target;

  @UiThread
  public ExpiredCouponFragment_ViewBinding(ExpiredCouponFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no rv_coupon view or it is not a
    // RecyclerView.
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiredCouponFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCoupon = null;
  }
}
