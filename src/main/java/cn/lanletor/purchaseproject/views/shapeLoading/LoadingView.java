/*
 * Inflates the loading layout into itself as a vertical, horizontally centred column. It keeps the
 * text view so that callers can change the message.
 */
package cn.lanletor.purchaseproject.views.shapeLoading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;

/**
 * Loading indicator of ShapeLoadingDialog: a spinning progress wheel over a line of text.
 */
public class LoadingView extends LinearLayout {

    private TextView tvLoading;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Attaching to this adds the inflated layout under this LinearLayout, so the orientation
        // and gravity set above govern it.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        // setLoadingText relies on the layout having tv_loading as a TextView.
        tvLoading = findViewById(R.id.tv_loading);
    }

    public void setLoadingText(CharSequence text) {
        tvLoading.setText(text);
    }
}
