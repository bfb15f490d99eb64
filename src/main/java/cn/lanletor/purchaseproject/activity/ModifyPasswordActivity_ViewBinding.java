/*
 * Binds the password-change screen's six view fields and routes taps on the save view to
 * onViewClicked. Views are found by id in the source view, by default the window's decor view.
 * unbind nulls each field, removes the click listener and may run only once.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Keeps the save view so unbind can detach the click listener set on it.
   */
  private View view2131297059;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.edOldPsw = Utils.findRequiredViewAsType(source, R.id.ed_old_psw, "field 'edOldPsw'", EditText.class);
    target.edNewPsw1 = Utils.findRequiredViewAsType(source, R.id.ed_new_psw1, "field 'edNewPsw1'", EditText.class);
    target.edNewPsw2 = Utils.findRequiredViewAsType(source, R.id.ed_new_psw2, "field 'edNewPsw2'", EditText.class);
    target.layoutOld = Utils.findRequiredViewAsType(source, R.id.layout_old, "field 'layoutOld'", LinearLayout.class);
    target.tvPswTip = Utils.findRequiredViewAsType(source, R.id.tv_psw_tip, "field 'tvPswTip'", TextView.class);
    view2131297059 = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores repeat clicks that arrive right after one is handled. A
    // quick double tap on save therefore calls onViewClicked once.
    view2131297059.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.edOldPsw = null;
    target.edNewPsw1 = null;
    target.edNewPsw2 = null;
    target.layoutOld = null;
    target.tvPswTip = null;

    // Clearing the listener drops its reference to the activity, so the view can no longer call
    // into an unbound screen.
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
  }
}
