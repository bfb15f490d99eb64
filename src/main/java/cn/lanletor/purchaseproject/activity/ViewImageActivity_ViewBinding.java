/*
 * Routes clicks on the download view to ViewImageActivity's no-argument onViewClicked, through a
 * debouncing listener that collapses rapid repeated taps into one. Only the listener is set; no
 * field of the activity is assigned. unbind detaches the listener and can run once.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class ViewImageActivity_ViewBinding implements Unbinder {
  private ViewImageActivity target;

  private View ivDownloadView;

  @UiThread
  public ViewImageActivity_ViewBinding(ViewImageActivity target) {
    // Uses the window's decor view as root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewImageActivity_ViewBinding(final ViewImageActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the method name in the message if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onViewClicked'");
    ivDownloadView = view;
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
    ViewImageActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}
