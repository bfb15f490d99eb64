/*
 * Binds the views of InputInviteCodeAct from a root view into its fields and routes clicks on the
 * next button and on the phone text to the activity's onViewClicked. The constructor must run
 * before those fields are used. unbind later clears the same fields and detaches both listeners,
 * and it may be called only once.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class InputInviteCodeAct_ViewBinding implements Unbinder {
  private InputInviteCodeAct target;

  private View mBtnNextView;

  private View mTvBusPhoneView;

  @UiThread
  public InputInviteCodeAct_ViewBinding(InputInviteCodeAct target) {
    // With no explicit root, the window's decor view is searched, so the activity's content must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInviteCodeAct_ViewBinding(final InputInviteCodeAct target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", TopBar.class);
    target.topLine = Utils.findRequiredViewAsType(source, R.id.top_line, "field 'topLine'", TextView.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.mEt_invite_code, "field 'mEtInviteCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mBtn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.mBtn_next, "field 'mBtnNext'", Button.class);
    // The raw view is kept so unbind can still remove its listener after the target field has been
    // nulled.
    mBtnNextView = view;
    // Both bound views forward to the same target method, which tells them apart by the view
    // passed into doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTv_bus_phone, "field 'mTvBusPhone' and method 'onViewClicked'");
    target.mTvBusPhone = Utils.castView(view, R.id.mTv_bus_phone, "field 'mTvBusPhone'", TextView.class);
    mTvBusPhoneView = view;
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
    InputInviteCodeAct target = this.target;
    // A second call throws rather than doing nothing, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.topLine = null;
    target.mEtInviteCode = null;
    target.mBtnNext = null;
    target.mTvBusPhone = null;

    mBtnNextView.setOnClickListener(null);
    mBtnNextView = null;
    mTvBusPhoneView.setOnClickListener(null);
    mTvBusPhoneView = null;
  }
}
