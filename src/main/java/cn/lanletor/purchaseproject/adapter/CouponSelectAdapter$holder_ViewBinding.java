/*
 * Fills the six annotated view fields of a CouponSelectAdapter holder from a root view and clears
 * them on unbind. Each lookup goes through ButterKnife's required-view check, which throws when an
 * id is absent or has the wrong type. unbind nulls the stored target first, so calling it twice
 * throws instead of clearing twice.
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

public class CouponSelectAdapter$holder_ViewBinding implements Unbinder {
  /**
   * The bound holder; null after unbind.
   */
  private CouponSelectAdapter.holder target;

  @UiThread
  public CouponSelectAdapter$holder_ViewBinding(CouponSelectAdapter.holder target, View source) {
    this.target = target;

    // tv_y is bound here, although the holder's initView never assigns tvY.
    target.tvY = Utils.findRequiredViewAsType(source, R.id.tv_y, "field 'tvY'", TextView.class);
    target.tvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'", TextView.class);
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tvCouponType'", TextView.class);
    target.tvCouponDeadline = Utils.findRequiredViewAsType(source, R.id.tv_coupon_deadline, "field 'tvCouponDeadline'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tvUse'", TextView.class);
    // rl_layout is checked against LinearLayout, matching the holder's field type.
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponSelectAdapter.holder target = this.target;
    // This guard rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes the guard trip on any later call.
    this.target = null;

    target.tvY = null;
    target.tvCouponAmount = null;
    target.tvCouponType = null;
    target.tvCouponDeadline = null;
    target.tvUse = null;
    target.rlLayout = null;
  }
}
