/*
 * Fills the fragment's mListview from the R.id.m_listview view under the given root, and sets it
 * back to null on unbind.
 */
package cn.lanletor.purchaseproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class OrderForSendFragment_ViewBinding implements Unbinder {
  private OrderForSendFragment target;

  @UiThread
  public OrderForSendFragment_ViewBinding(OrderForSendFragment target, View source) {
    this.target = target;

    target.mListview = Utils.findRequiredViewAsType(source, R.id.m_listview, "field 'mListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderForSendFragment target = this.target;
    // target is set to null after the first unbind, so each binding can be cleared only once and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
  }
}
