/*
 * Connects MineAmountDetailActivity's annotated fields and its click handler to the views of its
 * layout. The constructor looks up each id in the given root view, checks its type and stores it
 * in the matching activity field. For the eleven clickable ids, it also installs a debounced
 * listener that forwards to onViewClicked and keeps the view so the listener can be detached
 * later. unbind reverses this by clearing every activity field and listener, and it can succeed
 * only once per binding.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;

public class MineAmountDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which marks the binding as cleared.
   */
  private MineAmountDetailActivity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener. These fields are
   * null after unbind.
   */
  private View btnCanGainAmountView;
  private View rbtTodayView;
  private View rbt7DaysView;
  private View rbt30DaysView;
  private View rbtCustomView;
  private View tvSwitchUserView;
  private View ivSwitchUserView;
  private View tvSwitchAllUserView;
  private View tvSwitchNormalUserView;
  private View tvSwitchVipView;
  private View tvSwitchEarningView;

  @UiThread
  public MineAmountDetailActivity_ViewBinding(MineAmountDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAmountDetailActivity_ViewBinding(final MineAmountDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvToUser = Utils.findRequiredViewAsType(source, R.id.tv_to_user, "field 'tvToUser'", TextView.class);
    target.tvToVip = Utils.findRequiredViewAsType(source, R.id.tv_to_vip, "field 'tvToVip'", TextView.class);
    target.tvToEarning = Utils.findRequiredViewAsType(source, R.id.tv_to_earning, "field 'tvToEarning'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvGainAmountHint = Utils.findRequiredViewAsType(source, R.id.tv_gain_amount_hint, "field 'tvGainAmountHint'", TextView.class);
    target.tvGainEarnings = Utils.findRequiredViewAsType(source, R.id.tv_gain_earnings, "field 'tvGainEarnings'", TextView.class);
    // Clickable views take two steps: an untyped lookup, then a cast. The same View object can
    // then be both assigned to the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_can_gain_amount, "field 'btnCanGainAmount' and method 'onViewClicked'");
    target.btnCanGainAmount = Utils.castView(view, R.id.btn_can_gain_amount, "field 'btnCanGainAmount'", Button.class);
    btnCanGainAmountView = view;
    // DebouncingOnClickListener ignores further clicks until a main-thread post re-enables it, so
    // a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so onViewClicked can dispatch on its id.
        target.onViewClicked(p0);
      }
    });
    target.llEarnings = Utils.findRequiredViewAsType(source, R.id.ll_earnings, "field 'llEarnings'", RelativeLayout.class);
    target.tvAllAmount = Utils.findRequiredViewAsType(source, R.id.tv_all_amount, "field 'tvAllAmount'", TextView.class);
    // Each radio button is given the shared handler too, even though onViewClicked has no case for
    // most of their ids.
    view = Utils.findRequiredView(source, R.id.rbt_today, "field 'rbtToday' and method 'onViewClicked'");
    target.rbtToday = Utils.castView(view, R.id.rbt_today, "field 'rbtToday'", RadioButton.class);
    rbtTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_7_days, "field 'rbt7Days' and method 'onViewClicked'");
    target.rbt7Days = Utils.castView(view, R.id.rbt_7_days, "field 'rbt7Days'", RadioButton.class);
    rbt7DaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_30_days, "field 'rbt30Days' and method 'onViewClicked'");
    target.rbt30Days = Utils.castView(view, R.id.rbt_30_days, "field 'rbt30Days'", RadioButton.class);
    rbt30DaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_custom, "field 'rbtCustom' and method 'onViewClicked'");
    target.rbtCustom = Utils.castView(view, R.id.rbt_custom, "field 'rbtCustom'", RadioButton.class);
    rbtCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_user, "field 'tvSwitchUser' and method 'onViewClicked'");
    target.tvSwitchUser = Utils.castView(view, R.id.tv_switch_user, "field 'tvSwitchUser'", TextView.class);
    tvSwitchUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_user, "field 'ivSwitchUser' and method 'onViewClicked'");
    target.ivSwitchUser = Utils.castView(view, R.id.iv_switch_user, "field 'ivSwitchUser'", ImageView.class);
    ivSwitchUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain field with no listener. The activity only writes the chosen date range into
    // it.
    target.tvDateStage = Utils.findRequiredViewAsType(source, R.id.tv_date_stage, "field 'tvDateStage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_all_user, "field 'tvSwitchAllUser' and method 'onViewClicked'");
    target.tvSwitchAllUser = Utils.castView(view, R.id.tv_switch_all_user, "field 'tvSwitchAllUser'", TextView.class);
    tvSwitchAllUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_normal_user, "field 'tvSwitchNormalUser' and method 'onViewClicked'");
    target.tvSwitchNormalUser = Utils.castView(view, R.id.tv_switch_normal_user, "field 'tvSwitchNormalUser'", TextView.class);
    tvSwitchNormalUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_vip, "field 'tvSwitchVip' and method 'onViewClicked'");
    target.tvSwitchVip = Utils.castView(view, R.id.tv_switch_vip, "field 'tvSwitchVip'", TextView.class);
    tvSwitchVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_earning, "field 'tvSwitchEarning' and method 'onViewClicked'");
    target.tvSwitchEarning = Utils.castView(view, R.id.tv_switch_earning, "field 'tvSwitchEarning'", TextView.class);
    tvSwitchEarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views receive no click handling from this binding. They are only assigned to
    // the activity's fields.
    target.llSwitchUser = Utils.findRequiredViewAsType(source, R.id.ll_switch_user, "field 'llSwitchUser'", LinearLayout.class);
    target.tvDetailAllAmount = Utils.findRequiredViewAsType(source, R.id.tv_detail_all_amount, "field 'tvDetailAllAmount'", TextView.class);
    target.tvDetailSellCount = Utils.findRequiredViewAsType(source, R.id.tv_detail_sell_count, "field 'tvDetailSellCount'", TextView.class);
    target.tvDetailEarnings = Utils.findRequiredViewAsType(source, R.id.tv_detail_earnings, "field 'tvDetailEarnings'", TextView.class);
    target.tvDetailDevelopBuy = Utils.findRequiredViewAsType(source, R.id.tv_detail_develop_buy, "field 'tvDetailDevelopBuy'", TextView.class);
    target.tvDetailDevelopVip = Utils.findRequiredViewAsType(source, R.id.tv_detail_develop_vip, "field 'tvDetailDevelopVip'", TextView.class);
    // RecyclerView lookup. The activity installs its adapter and layout manager later, when the
    // first page of data arrives.
    target.lvIncomeDetail = Utils.findRequiredViewAsType(source, R.id.lv_income_detail, "field 'lvIncomeDetail'", RecyclerView.class);
  }

  /**
   * Callers must invoke super when overriding, because this body does the clearing. It must run on
   * a binding that has not yet been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineAmountDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a failure partway through still leaves the binding
    // marked as cleared.
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy. Any later access
    // to these fields in the activity will throw NullPointerException.
    target.tvToUser = null;
    target.tvToVip = null;
    target.tvToEarning = null;
    target.toolbar = null;
    target.tvGainAmountHint = null;
    target.tvGainEarnings = null;
    target.btnCanGainAmount = null;
    target.llEarnings = null;
    target.tvAllAmount = null;
    target.rbtToday = null;
    target.rbt7Days = null;
    target.rbt30Days = null;
    target.rbtCustom = null;
    target.tvSwitchUser = null;
    target.ivSwitchUser = null;
    target.tvDateStage = null;
    target.tvSwitchAllUser = null;
    target.tvSwitchNormalUser = null;
    target.tvSwitchVip = null;
    target.tvSwitchEarning = null;
    target.llSwitchUser = null;
    target.tvDetailAllAmount = null;
    target.tvDetailSellCount = null;
    target.tvDetailEarnings = null;
    target.tvDetailDevelopBuy = null;
    target.tvDetailDevelopVip = null;
    target.lvIncomeDetail = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds a
    // path back to the activity through the listener.
    btnCanGainAmountView.setOnClickListener(null);
    btnCanGainAmountView = null;
    rbtTodayView.setOnClickListener(null);
    rbtTodayView = null;
    rbt7DaysView.setOnClickListener(null);
    rbt7DaysView = null;
    rbt30DaysView.setOnClickListener(null);
    rbt30DaysView = null;
    rbtCustomView.setOnClickListener(null);
    rbtCustomView = null;
    tvSwitchUserView.setOnClickListener(null);
    tvSwitchUserView = null;
    ivSwitchUserView.setOnClickListener(null);
    ivSwitchUserView = null;
    tvSwitchAllUserView.setOnClickListener(null);
    tvSwitchAllUserView = null;
    tvSwitchNormalUserView.setOnClickListener(null);
    tvSwitchNormalUserView = null;
    tvSwitchVipView.setOnClickListener(null);
    tvSwitchVipView = null;
    tvSwitchEarningView.setOnClickListener(null);
    tvSwitchEarningView = null;
  }
}
