/*
 * ButterKnife binding for the main home fragment. The constructor finds the refresh layout, top
 * bar, scroll view, three day rows with their labels, the hot-goods list and the tab radio group
 * by id, and writes each into a fragment field. The constructor also puts debounced click
 * listeners on the yesterday, today and tomorrow rows and on the setting icon. unbind nulls every
 * field and removes the four listeners through the views saved here. A binding can be unbound only
 * once.
 */
package cn.lanletor.purchaseproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.ListViewForScrollView;
import cn.lanletor.purchaseproject.views.TopBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainHomeFragment_ViewBinding implements Unbinder {
  private MainHomeFragment target;

  /**
   * Four views that carry listeners are saved here, so unbind can reach them without going through
   * fragment fields.
   */
  private View rlYesterdayView;

  private View rlTodayView;

  private View rlTomorrowView;

  private View ivSettingView;

  /**
   * A required lookup throws IllegalStateException when the id is missing or the view has another
   * type.
   */
  @UiThread
  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.tvYesterdayTime = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_time, "field 'tvYesterdayTime'", TextView.class);
    target.tvYesterdayHint = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_hint, "field 'tvYesterdayHint'", TextView.class);
    target.tvYesterdayLine = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_line, "field 'tvYesterdayLine'", TextView.class);
    // Each day row is looked up once, cast into its field and kept for unbinding, in that order.
    view = Utils.findRequiredView(source, R.id.rl_yesterday, "field 'rlYesterday' and method 'onViewClicked'");
    target.rlYesterday = Utils.castView(view, R.id.rl_yesterday, "field 'rlYesterday'", RelativeLayout.class);
    rlYesterdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows call the same onViewClicked(View) with the clicked view, so the fragment
        // must tell them apart by the view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.tvTodayTime = Utils.findRequiredViewAsType(source, R.id.tv_today_time, "field 'tvTodayTime'", TextView.class);
    target.tvTodayHint = Utils.findRequiredViewAsType(source, R.id.tv_today_hint, "field 'tvTodayHint'", TextView.class);
    target.tvTodayLine = Utils.findRequiredViewAsType(source, R.id.tv_today_line, "field 'tvTodayLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_today, "field 'rlToday' and method 'onViewClicked'");
    target.rlToday = Utils.castView(view, R.id.rl_today, "field 'rlToday'", RelativeLayout.class);
    rlTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTomorrowTime = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_time, "field 'tvTomorrowTime'", TextView.class);
    target.tvTomorrowHint = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_hint, "field 'tvTomorrowHint'", TextView.class);
    target.tvTomorrowLine = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_line, "field 'tvTomorrowLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tomorrow, "field 'rlTomorrow' and method 'onViewClicked'");
    target.rlTomorrow = Utils.castView(view, R.id.rl_tomorrow, "field 'rlTomorrow'", RelativeLayout.class);
    rlTomorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvHotsGoods = Utils.findRequiredViewAsType(source, R.id.lv_hots_goods, "field 'lvHotsGoods'", ListViewForScrollView.class);
    target.rbtHotBatch = Utils.findRequiredViewAsType(source, R.id.rbt_hot_batch, "field 'rbtHotBatch'", RadioButton.class);
    target.rbtLimitBatch = Utils.findRequiredViewAsType(source, R.id.rbt_limit_batch, "field 'rbtLimitBatch'", RadioButton.class);
    target.rbtPreBatch = Utils.findRequiredViewAsType(source, R.id.rbt_pre_batch, "field 'rbtPreBatch'", RadioButton.class);
    target.rgTopTab = Utils.findRequiredViewAsType(source, R.id.rg_top_tab, "field 'rgTopTab'", RadioGroup.class);
    // The setting icon has no fragment field, only a click handler, so it is looked up as a plain
    // View.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the day rows, this calls the no-argument onViewClicked overload.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.topBar = null;
    target.scrollview = null;
    target.tvYesterdayTime = null;
    target.tvYesterdayHint = null;
    target.tvYesterdayLine = null;
    target.rlYesterday = null;
    target.tvTodayTime = null;
    target.tvTodayHint = null;
    target.tvTodayLine = null;
    target.rlToday = null;
    target.tvTomorrowTime = null;
    target.tvTomorrowHint = null;
    target.tvTomorrowLine = null;
    target.rlTomorrow = null;
    target.lvHotsGoods = null;
    target.rbtHotBatch = null;
    target.rbtLimitBatch = null;
    target.rbtPreBatch = null;
    target.rgTopTab = null;

    // Detaching the listeners stops later clicks from calling into the fragment after it has been
    // unbound.
    rlYesterdayView.setOnClickListener(null);
    rlYesterdayView = null;
    rlTodayView.setOnClickListener(null);
    rlTodayView = null;
    rlTomorrowView.setOnClickListener(null);
    rlTomorrowView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
  }
}
