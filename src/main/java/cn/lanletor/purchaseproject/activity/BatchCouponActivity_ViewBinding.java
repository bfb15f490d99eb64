/*
 * Connects BatchCouponActivity's view fields and its claim button to views in the layout, and
 * clears them again. The one-argument constructor looks views up in the activity window's decor
 * view. The two-argument one assigns topBar, lvCoupon and layout_progress and routes button clicks
 * to onViewClicked. unbind may run only once: it clears the fields and the click listener, and a
 * second call throws.
 */
package cn.lanletor.purchaseproject.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.TopBar;

public class BatchCouponActivity_ViewBinding implements Unbinder {
    private BatchCouponActivity target;

    /**
     * The button is kept here so that unbind can remove its click listener.
     */
    private View btnNoUse;

    @UiThread
    public BatchCouponActivity_ViewBinding(BatchCouponActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatchCouponActivity_ViewBinding(final BatchCouponActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
        target.lvCoupon = Utils.findRequiredViewAsType(source, R.id.lv_coupon, "field 'lvCoupon'", ListView.class);
        target.layout_progress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout_progress'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_no_use, "method 'onViewClicked'");
        btnNoUse = view;
        // The debouncing listener drops repeated taps that arrive in quick succession, so a double
        // tap does not send two claim requests.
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
        // target is copied to a local and the field is nulled first, so a second call sees null
        // and throws instead of clearing twice.
        BatchCouponActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBar = null;
        target.lvCoupon = null;
        target.layout_progress = null;

        btnNoUse.setOnClickListener(null);
        btnNoUse = null;
    }
}
