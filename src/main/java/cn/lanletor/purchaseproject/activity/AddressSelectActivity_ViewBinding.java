/*
 * Binds AddressSelectActivity's list and top bar from the given view and routes clicks on the
 * add-address button, through a debouncing listener, to onViewClicked. The one-argument
 * constructor uses the window's decor view as the source. unbind clears those fields and the click
 * listener, and a second call throws because target is already null.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class AddressSelectActivity_ViewBinding implements Unbinder {
  private AddressSelectActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view2131296933;

  @UiThread
  public AddressSelectActivity_ViewBinding(AddressSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSelectActivity_ViewBinding(final AddressSelectActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required; a missing id or wrong type fails here, with the field named in the
    // message.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.m_listview, "field 'mListview'", ListView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.tv_add_address, "method 'onViewClicked'");
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
    target.topBar = null;

    view2131296933.setOnClickListener(null);
    view2131296933 = null;
  }
}
