/*
 * Binds the popup's views by id from the inflated layout into PopWinShareVideoBuy's fields, and
 * clears them again on unbind. The constructor looks up each field's view with
 * findRequiredViewAsType, which fails if the view is missing or has the wrong type. unbind nulls
 * the same fields and drops the target, so a binding can be cleared only once.
 */
package cn.lanletor.purchaseproject.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class PopWinShareVideoBuy_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private PopWinShareVideoBuy target;

  @UiThread
  public PopWinShareVideoBuy_ViewBinding(PopWinShareVideoBuy target, View source) {
    this.target = target;

    target.tv_view = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tv_view'", TextView.class);
    target.tvTr = Utils.findRequiredViewAsType(source, R.id.tv_tr, "field 'tvTr'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_discount_price = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tv_discount_price'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.iv_goods_pic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'iv_goods_pic'", ImageView.class);
    // Field and id names are offset: customRadioGroup1 binds R.id.customRadioGroup, and
    // customRadioGroup2 binds R.id.customRadioGroup1.
    target.customRadioGroup1 = Utils.findRequiredViewAsType(source, R.id.customRadioGroup, "field 'customRadioGroup1'", CustomRadioGroup.class);
    target.customRadioGroup2 = Utils.findRequiredViewAsType(source, R.id.customRadioGroup1, "field 'customRadioGroup2'", CustomRadioGroup.class);
    target.tv_max_num = Utils.findRequiredViewAsType(source, R.id.tv_max_num, "field 'tv_max_num'", TextView.class);
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'mAmountView'", AmountView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.popLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'popLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopWinShareVideoBuy target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_view = null;
    target.tvTr = null;
    target.tv_goods_name = null;
    target.tv_discount_price = null;
    target.tv_goods_price = null;
    target.iv_cancel = null;
    target.iv_goods_pic = null;
    target.customRadioGroup1 = null;
    target.customRadioGroup2 = null;
    target.tv_max_num = null;
    target.mAmountView = null;
    target.tv_confirm = null;
    target.popLayout = null;
  }
}
