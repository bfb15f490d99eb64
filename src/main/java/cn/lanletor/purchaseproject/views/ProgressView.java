/*
 * A RelativeLayout that inflates view_progress into itself and lets callers change the text of its
 * label, which ButterKnife binds during construction.
 */
package cn.lanletor.purchaseproject.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.R;

public class ProgressView extends RelativeLayout {

    public interface OnClickListener {
        void OnClickListener();
    }


    @BindView(R.id.tt)
    TextView tt;

    public ProgressView(Context context) {
        super(context);
        setUpView();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly, and binding makes
     * tt usable once either constructor returns.
     */
    private void setUpView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progress, this);
        ButterKnife.bind(this, view);
    }


    /**
     * A null argument is ignored, so the label keeps its current text.
     */
    public void setProgressText(String txt) {
        if (txt != null)
            tt.setText(txt);
    }


}
