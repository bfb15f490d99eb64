/*
 * Binds OrderForPayFragment's mListview to the view with id m_listview, failing when that view is
 * missing; unbind clears the field again.
 */
package cn.lanletor.purchaseproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class OrderForPayFragment_ViewBinding implements Unbinder {
  private OrderForPayFragment target;

  @UiThread
  public OrderForPayFragment_ViewBinding(OrderForPayFragment target, View source) {
    this.target = target;

    target.mListview = Utils.findRequiredViewAsType(source, R.id.m_listview, "field 'mListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderForPayFragment target = this.target;
    // Unbind works once per binding; a repeated call throws here because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
  }
}
