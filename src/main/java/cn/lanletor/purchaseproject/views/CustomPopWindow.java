/*
 * Builds a focusable, wrap-content popup from a builder's settings and shows it at a position
 * inside a parent view. When dimming is on, showing sets the host window's alpha to the chosen
 * level, and any later dismissal puts it back to 1, whether it comes from code, the back key or an
 * outside tap. The popup copies the builder's fields once, so the builder must be filled in before
 * create().
 */
package cn.lanletor.purchaseproject.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow around a given view, made with PopupWindowBuilder. It can dim the activity while it
 * is shown; the context must then be an Activity.
 */
public class CustomPopWindow {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final boolean isBackgroundDark;
    private final float mBgDarkAlpha;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mContext = builder.mContext;
        isBackgroundDark = builder.isBackgroundDark;
        mBgDarkAlpha = builder.mBgDarkAlpha;
        // The last argument makes the popup focusable, so it receives key events such as back
        // while it is shown.
        mPopupWindow = new PopupWindow(builder.mContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets back and outside taps close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity, not whatever alpha the window had before the popup was
                // shown.
                if (isBackgroundDark)
                    backgroundAlpha(1f);
            }
        });
    }

    /**
     * The window is dimmed before the show call. The method returns this so that calls can be
     * chained.
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (isBackgroundDark)
            backgroundAlpha(mBgDarkAlpha);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Dismissing runs the listener set in the constructor, which undims the window when dimming is
     * on.
     */
    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private void backgroundAlpha(float bgAlpha) {
        // The cast throws ClassCastException when dimming is on and the context is not an
        // Activity. The attributes are changed in place and then written back, because
        // setAttributes is what applies them.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0~1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;
        private boolean isBackgroundDark;
        /**
         * Default dim level: 0.7 leaves the activity at 70% opacity.
         */
        private float mBgDarkAlpha = 0.7f;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        /** Dims the activity while the popup is shown. */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            isBackgroundDark = dark;
            return this;
        }

        /** Window alpha while dimmed, 0.0~1.0. */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mBgDarkAlpha = alpha;
            return this;
        }

        /**
         * Each call builds a new popup from the builder's current values.
         */
        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
