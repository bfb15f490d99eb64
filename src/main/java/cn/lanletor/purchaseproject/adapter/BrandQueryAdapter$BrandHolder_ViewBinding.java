package cn.lanletor.purchaseproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

/**
 * Sets and clears the logo and name fields of BrandQueryAdapter.BrandHolder.
 */
public class BrandQueryAdapter$BrandHolder_ViewBinding implements Unbinder {
  private BrandQueryAdapter.BrandHolder target;

  @UiThread
  public BrandQueryAdapter$BrandHolder_ViewBinding(BrandQueryAdapter.BrandHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandQueryAdapter.BrandHolder target = this.target;
    // Unbinding twice throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrand = null;
    target.tvBrandName = null;
  }
}
