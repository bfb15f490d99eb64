/*
 * Binds the password-reset-by-code activity's layout views into its fields. Clicks on the SMS-code
 * button and on the save view both go to the activity's single onViewClicked(View) handler. Every
 * lookup is required, so the layout must already be set. unbind undoes the binding and may only be
 * called once.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class ModifyPswWithCodeActivity_ViewBinding implements Unbinder {
  private ModifyPswWithCodeActivity target;

  private View btnSmsCodeView;

  private View tvSaveView;

  @UiThread
  public ModifyPswWithCodeActivity_ViewBinding(ModifyPswWithCodeActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPswWithCodeActivity_ViewBinding(final ModifyPswWithCodeActivity target, View source
  ) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edVerifyCode = Utils.findRequiredViewAsType(source, R.id.ed_verifyCode, "field 'edVerifyCode'", EditText.class);
    // The SMS-code button is both a field and a click target. It is looked up once as a plain
    // View, cast for the field, and kept in btnSmsCodeView so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_sms_code, "field 'btnSmsCode' and method 'onViewClicked'");
    target.btnSmsCode = Utils.castView(view, R.id.btn_sms_code, "field 'btnSmsCode'", TextView.class);
    btnSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edNewPsw1 = Utils.findRequiredViewAsType(source, R.id.ed_new_psw1, "field 'edNewPsw1'", EditText.class);
    target.edNewPsw2 = Utils.findRequiredViewAsType(source, R.id.ed_new_psw2, "field 'edNewPsw2'", EditText.class);
    // The save view only gets a listener and no activity field holds it, so tvSaveView is the only
    // reference unbind uses to detach it. Both listeners pass the clicked view, which is how
    // onViewClicked tells them apart.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPswWithCodeActivity target = this.target;
    // Clearing target before anything else means a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.edPhone = null;
    target.edVerifyCode = null;
    target.btnSmsCode = null;
    target.edNewPsw1 = null;
    target.edNewPsw2 = null;

    btnSmsCodeView.setOnClickListener(null);
    btnSmsCodeView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
