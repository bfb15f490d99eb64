/*
 * Finds six views of the order list screen by id under a root view and stores them in the
 * activity's fields, and unbind later clears those fields so the views are no longer held through
 * them.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class OrderListFragAct_ViewBinding implements Unbinder {
  private OrderListFragAct target;

  @UiThread
  public OrderListFragAct_ViewBinding(OrderListFragAct target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListFragAct_ViewBinding(OrderListFragAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name appears in the error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.rbtForPay = Utils.findRequiredViewAsType(source, R.id.rbt_for_pay, "field 'rbtForPay'", RadioButton.class);
    target.rbtForShip = Utils.findRequiredViewAsType(source, R.id.rbt_for_ship, "field 'rbtForShip'", RadioButton.class);
    target.rbtHaveSend = Utils.findRequiredViewAsType(source, R.id.rbt_have_send, "field 'rbtHaveSend'", RadioButton.class);
    target.rbtAllOrders = Utils.findRequiredViewAsType(source, R.id.rbt_all_orders, "field 'rbtAllOrders'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragAct target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.topBar = null;
    target.rbtForPay = null;
    target.rbtForShip = null;
    target.rbtHaveSend = null;
    target.rbtAllOrders = null;
  }
}
