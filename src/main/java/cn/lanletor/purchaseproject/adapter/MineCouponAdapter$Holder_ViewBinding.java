/*
 * Connects a MineCouponAdapter.Holder to the views of one coupon row and later releases them. The
 * constructor stores the holder and fills its six view fields by looking up fixed ids in the given
 * row view. unbind can run only once, because it clears the stored holder before nulling those
 * same six fields.
 */
package cn.lanletor.purchaseproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class MineCouponAdapter$Holder_ViewBinding implements Unbinder {
  private MineCouponAdapter.Holder target;

  @UiThread
  public MineCouponAdapter$Holder_ViewBinding(MineCouponAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is not of the
    // requested class, so a layout change shows up here rather than at first use.
    target.tvY = Utils.findRequiredViewAsType(source, R.id.tv_y, "field 'tvY'", TextView.class);
    target.tvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'", TextView.class);
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tvCouponType'", TextView.class);
    target.tvCouponDeadline = Utils.findRequiredViewAsType(source, R.id.tv_coupon_deadline, "field 'tvCouponDeadline'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tvUse'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCouponAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws at this point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvY = null;
    target.tvCouponAmount = null;
    target.tvCouponType = null;
    target.tvCouponDeadline = null;
    target.tvUse = null;
    target.rlLayout = null;
  }
}
