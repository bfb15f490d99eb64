package cn.lanletor.purchaseproject.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height ListView as ListViewToScrollView, under the name the goods detail, home and
 * vip layouts use.
 */
public class ListViewForScrollView extends ListViewToScrollView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
