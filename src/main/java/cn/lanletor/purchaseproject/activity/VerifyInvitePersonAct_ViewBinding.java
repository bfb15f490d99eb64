/*
 * Connects VerifyInvitePersonAct's bound fields to the views of its layout and routes both button
 * clicks to onViewClicked. The constructor looks up each view by id and fails with the field name
 * in the message if a view is missing or has the wrong type. The two buttons get debouncing click
 * listeners, and their views are kept so unbind can detach them. unbind clears every bound field
 * and can run once; a second call throws IllegalStateException because target is cleared first.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class VerifyInvitePersonAct_ViewBinding implements Unbinder {
  private VerifyInvitePersonAct target;

  private View mBtnVerifyYesView;

  private View mBtnModifyInvitePersonView;

  @UiThread
  public VerifyInvitePersonAct_ViewBinding(VerifyInvitePersonAct target) {
    // Uses the window's decor view as root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyInvitePersonAct_ViewBinding(final VerifyInvitePersonAct target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", TopBar.class);
    target.mTvInvitePerson = Utils.findRequiredViewAsType(source, R.id.mTv_invite_person, "field 'mTvInvitePerson'", TextView.class);
    target.mIvInviteIcon = Utils.findRequiredViewAsType(source, R.id.mIv_invite_icon, "field 'mIvInviteIcon'", ImageView.class);
    target.mTvInviteName = Utils.findRequiredViewAsType(source, R.id.mTv_invite_name, "field 'mTvInviteName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mBtn_verify_yes, "field 'mBtnVerifyYes' and method 'onViewClicked'");
    target.mBtnVerifyYes = Utils.castView(view, R.id.mBtn_verify_yes, "field 'mBtnVerifyYes'", Button.class);
    // Kept so unbind can remove the listener after the target's fields are cleared.
    mBtnVerifyYesView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a quick double tap
    // cannot send the verification request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtn_modify_invite_person, "field 'mBtnModifyInvitePerson' and method 'onViewClicked'");
    target.mBtnModifyInvitePerson = Utils.castView(view, R.id.mBtn_modify_invite_person, "field 'mBtnModifyInvitePerson'", Button.class);
    mBtnModifyInvitePersonView = view;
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
    VerifyInvitePersonAct target = this.target;
    // target is nulled right after this check, so the check is what rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTvInvitePerson = null;
    target.mIvInviteIcon = null;
    target.mTvInviteName = null;
    target.mBtnVerifyYes = null;
    target.mBtnModifyInvitePerson = null;

    // Removing the listeners stops clicks after unbind from reaching the activity through the
    // captured target.
    mBtnVerifyYesView.setOnClickListener(null);
    mBtnVerifyYesView = null;
    mBtnModifyInvitePersonView.setOnClickListener(null);
    mBtnModifyInvitePersonView = null;
  }
}
