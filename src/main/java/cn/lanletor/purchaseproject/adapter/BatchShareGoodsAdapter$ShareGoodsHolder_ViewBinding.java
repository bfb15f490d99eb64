/*
 * Fills the views of a ShareGoodsHolder from a row view by id and clears them again on unbind. The
 * constructor looks up each view and casts it to its field's type. It throws if a required view is
 * missing or of the wrong type. unbind nulls the same fields so the holder stops referencing the
 * row's views.
 */
package cn.lanletor.purchaseproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class BatchShareGoodsAdapter$ShareGoodsHolder_ViewBinding implements Unbinder {
  private BatchShareGoodsAdapter.ShareGoodsHolder target;

  @UiThread
  public BatchShareGoodsAdapter$ShareGoodsHolder_ViewBinding(BatchShareGoodsAdapter.ShareGoodsHolder target,
      View source) {
    this.target = target;

    // Each lookup uses the field name in its error message, so a missing id reports which field
    // failed.
    target.rbtCheck = Utils.findRequiredViewAsType(source, R.id.rbt_check, "field 'rbtCheck'", CheckBox.class);
    target.ivGoodImage = Utils.findRequiredViewAsType(source, R.id.iv_good_image, "field 'ivGoodImage'", ImageView.class);
    target.cvImage = Utils.findRequiredViewAsType(source, R.id.cv_image, "field 'cvImage'", CardView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvGoodDesc = Utils.findRequiredViewAsType(source, R.id.tv_good_desc, "field 'tvGoodDesc'", TextView.class);
    target.tvLimitPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_price, "field 'tvLimitPrice'", TextView.class);
    target.tvLimitDisPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_dis_price, "field 'tvLimitDisPrice'", TextView.class);
    target.tvPriceHint = Utils.findRequiredViewAsType(source, R.id.tv_price_hint, "field 'tvPriceHint'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchShareGoodsAdapter.ShareGoodsHolder target = this.target;
    // A second unbind throws, because the target was dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbtCheck = null;
    target.ivGoodImage = null;
    target.cvImage = null;
    target.tvGoodName = null;
    target.tvGoodDesc = null;
    target.tvLimitPrice = null;
    target.tvLimitDisPrice = null;
    target.tvPriceHint = null;
    target.rlItem = null;
  }
}
