/*
 * Wires the view fields of GoodsDetailFragAct to the views of its layout and clears them again.
 * The one-argument constructor looks them up from the activity's decor view, while the
 * two-argument one takes any root view. Each lookup must succeed or an exception naming the field
 * is thrown, and unbind may be called only once.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class GoodsDetailFragAct_ViewBinding implements Unbinder {
    private GoodsDetailFragAct target;

    @UiThread
    public GoodsDetailFragAct_ViewBinding(GoodsDetailFragAct target) {
        // Uses the whole window as root, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailFragAct_ViewBinding(GoodsDetailFragAct target, View source) {
        this.target = target;

        // Throws an exception naming the field if the id is missing or the view has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
        target.rbtForPay = Utils.findRequiredViewAsType(source, R.id.rbt_for_pay, "field 'rbtForPay'", RadioButton.class);
        target.rbtForShip = Utils.findRequiredViewAsType(source, R.id.rbt_for_ship, "field 'rbtForShip'", RadioButton.class);
        target.rbtAllOrders = Utils.findRequiredViewAsType(source, R.id.rbt_all_orders, "field 'rbtAllOrders'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailFragAct target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.topBar = null;
        target.rbtForPay = null;
        target.rbtForShip = null;
        target.rbtAllOrders = null;
    }
}
