/*
 * Binds the withdrawal screen's views into MoneyWithdrawActivity's fields. The submit button calls
 * the activity's no-argument onViewClicked through a debounced listener. Every view is required,
 * so the layout must contain all of the ids. unbind clears the fields and the listener, and throws
 * if it is called again.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class MoneyWithdrawActivity_ViewBinding implements Unbinder {
  private MoneyWithdrawActivity target;

  private View btnSubmitView;

  @UiThread
  public MoneyWithdrawActivity_ViewBinding(MoneyWithdrawActivity target) {
    // Searches for ids across the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyWithdrawActivity_ViewBinding(final MoneyWithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.rbtWechat = Utils.findRequiredViewAsType(source, R.id.rbt_wechat, "field 'rbtWechat'", RadioButton.class);
    target.rbtAlipay = Utils.findRequiredViewAsType(source, R.id.rbt_alipay, "field 'rbtAlipay'", RadioButton.class);
    target.edAccounts = Utils.findRequiredViewAsType(source, R.id.ed_accounts, "field 'edAccounts'", EditText.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    // Submit is both a field and a click target. It is found once, cast for the field, and held in
    // btnSubmitView so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler takes no argument.
        target.onViewClicked();
      }
    });
    target.tvWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_amount, "field 'tvWithdrawalAmount'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.m_listview, "field 'mListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyWithdrawActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind throw instead of running a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rbtWechat = null;
    target.rbtAlipay = null;
    target.edAccounts = null;
    target.edMoney = null;
    target.btnSubmit = null;
    target.tvWithdrawalAmount = null;
    target.mListview = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
