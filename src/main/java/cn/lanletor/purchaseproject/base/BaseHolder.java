package cn.lanletor.purchaseproject.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * RecyclerView holder of a DefaultAdapter. Its @BindView fields are bound from the item view when
 * it is made.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Shows data, the item at position.
     */
    public abstract void setData(T data, int position);
}
