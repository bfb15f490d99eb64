/*
 * Binds the thirteen view fields of a LimitHolder to views found by id under a source view, and
 * releases them again. The constructor looks up every id with Butter Knife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type; the quoted
 * field name is used only in that error message. unbind clears the stored target before nulling
 * the fields, so it can succeed only once per binding.
 */
package cn.lanletor.purchaseproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.CountDownView;

public class HomeLimitTimeAdapter$LimitHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind, which is how a second unbind is detected.
   */
  private HomeLimitTimeAdapter.LimitHolder target;

  @UiThread
  public HomeLimitTimeAdapter$LimitHolder_ViewBinding(HomeLimitTimeAdapter.LimitHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout without any one of these ids makes construction fail
    // instead of leaving a null field.
    target.cvTimeCount = Utils.findRequiredViewAsType(source, R.id.cv_time_count, "field 'cvTimeCount'", CountDownView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", LinearLayout.class);
    target.ivGoodsShow = Utils.findRequiredViewAsType(source, R.id.iv_goods_show, "field 'ivGoodsShow'", ImageView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    target.tvDownTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_down_time_hint, "field 'tvDownTimeHint'", TextView.class);
    target.ivBatchIcon = Utils.findRequiredViewAsType(source, R.id.iv_batch_icon, "field 'ivBatchIcon'", ImageView.class);
    target.cvBatchIcon = Utils.findRequiredViewAsType(source, R.id.cv_batch_icon, "field 'cvBatchIcon'", CardView.class);
    target.tvBatchName = Utils.findRequiredViewAsType(source, R.id.tv_batch_name, "field 'tvBatchName'", TextView.class);
    target.tvBatchDesc = Utils.findRequiredViewAsType(source, R.id.tv_batch_desc, "field 'tvBatchDesc'", TextView.class);
    target.llBatchTag = Utils.findRequiredViewAsType(source, R.id.ll_batch_tag, "field 'llBatchTag'", LinearLayout.class);
    target.tvPreConsultation = Utils.findRequiredViewAsType(source, R.id.tv_pre_consultation, "field 'tvPreConsultation'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first, so the field can be cleared before the views are
    // released.
    HomeLimitTimeAdapter.LimitHolder target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the row's views be collected while the holder object itself
    // lives on.
    target.cvTimeCount = null;
    target.topTitle = null;
    target.ivGoodsShow = null;
    target.btnBuy = null;
    target.tvDownTimeHint = null;
    target.ivBatchIcon = null;
    target.cvBatchIcon = null;
    target.tvBatchName = null;
    target.tvBatchDesc = null;
    target.llBatchTag = null;
    target.tvPreConsultation = null;
    target.tvShare = null;
    target.btnShare = null;
  }
}
