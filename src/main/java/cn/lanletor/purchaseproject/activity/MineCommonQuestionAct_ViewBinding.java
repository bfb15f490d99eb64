/*
 * Binds the top bar of the common-questions activity and releases it again. The view is looked up
 * by id in the given source view, which defaults to the window's decor view. unbind clears the
 * field and may be called only once; a second call throws IllegalStateException.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class MineCommonQuestionAct_ViewBinding implements Unbinder {
  private MineCommonQuestionAct target;

  @UiThread
  public MineCommonQuestionAct_ViewBinding(MineCommonQuestionAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCommonQuestionAct_ViewBinding(MineCommonQuestionAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCommonQuestionAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
  }
}
