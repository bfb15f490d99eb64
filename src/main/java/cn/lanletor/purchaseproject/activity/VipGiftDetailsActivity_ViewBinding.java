/*
 * Connects the gift-details activity's fields and button clicks to the views of its layout. The
 * one-argument constructor uses the activity window's decor view as the root for the two-argument
 * one. That constructor assigns every field and fails when a required view is missing or has the
 * wrong type. Both buttons send clicks through a debouncing listener into onViewClicked, and their
 * views are kept so unbind can detach those listeners. unbind nulls everything and works only
 * once.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.views.TopBar;

import com.stx.xhb.xbanner.XBanner;

public class VipGiftDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private VipGiftDetailsActivity target;

  /**
   * The btn_more view, held so unbind can remove its click listener.
   */
  private View view2131296347;

  /**
   * The btn_buy view, held for the same reason.
   */
  private View view2131296338;

  @UiThread
  public VipGiftDetailsActivity_ViewBinding(VipGiftDetailsActivity target) {
    // The content view must already be set, or the lookups below find nothing under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipGiftDetailsActivity_ViewBinding(final VipGiftDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    view2131296347 = view;
    // Filters rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftPrice = Utils.findRequiredViewAsType(source, R.id.tv_gift_price, "field 'tvGiftPrice'", TextView.class);
    target.tvGiftDes = Utils.findRequiredViewAsType(source, R.id.tv_gift_des, "field 'tvGiftDes'", TextView.class);
    target.lvPicDetail = Utils.findRequiredViewAsType(source, R.id.lv_pic_detail, "field 'lvPicDetail'", ListViewToScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiftDetailsActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.banner = null;
    target.btnMore = null;
    target.btnBuy = null;
    target.tvGiftName = null;
    target.tvGiftPrice = null;
    target.tvGiftDes = null;
    target.lvPicDetail = null;

    // The stored button references let the listeners be detached even though the target's fields
    // are already null.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
