/*
 * Looks up each view of a LimitHolder row by resource id, stores it in the holder's fields, and
 * lets the caller release them later. The constructor fills thirteen holder fields from the given
 * source view. unbind sets those same fields to null and drops the holder reference, so each
 * binding object can be unbound only once.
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

public class HomePreActionAdapter$LimitHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets it to null, and that is how a second unbind call
     * is detected.
     */
    private HomePreActionAdapter.LimitHolder target;

    /**
     * Each lookup is required: findRequiredViewAsType fails if the id is missing from source or
     * the view is not the given class, and the quoted field name goes into that error message.
     */
    @UiThread
    public HomePreActionAdapter$LimitHolder_ViewBinding(HomePreActionAdapter.LimitHolder target, View source) {
        this.target = target;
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
        // Copied to a local so the field can be cleared while the holder's view fields are still
        // reachable through the local.
        HomePreActionAdapter.LimitHolder target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Setting every view field to null lets the row's views be collected even if the
            // holder object itself stays referenced.
            this.target = null;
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
}
