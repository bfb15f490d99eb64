package cn.lanletor.purchaseproject.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView used for the labelled icon entries (order states, mine menu, video actions). The icon is
 * the compound drawable given in the layout.
 */
public class TextViewDrawable extends AppCompatTextView {

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
