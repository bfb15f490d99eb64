/*
 * Binds the image view of a BrandImgsAdapter holder from its row view and clears it on unbind. A
 * missing or mistyped view makes the constructor throw. A second unbind also throws.
 */
package cn.lanletor.purchaseproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class BrandImgsAdapter$holder_ViewBinding implements Unbinder {
  private BrandImgsAdapter.holder target;

  @UiThread
  public BrandImgsAdapter$holder_ViewBinding(BrandImgsAdapter.holder target, View source) {
    this.target = target;

    target.ivGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'ivGoodsImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandImgsAdapter.holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoodsImg = null;
  }
}
