package cn.lanletor.purchaseproject.base;

import android.view.View;

/**
 * Row holder of a BaseAppAdapter. initView makes the row once; refreshView shows the item last
 * given to the holder, read with getData and getPosition.
 */
public abstract class BaseHolderL<T> {

    /**
     * The row view made by initView.
     */
    protected View mRootView;
    private T mData;
    private int mPosition;

    /**
     * Makes the row and stores this holder in its tag, so a recycled row finds its holder again.
     */
    View createView() {
        mRootView = initView();
        mRootView.setTag(this);
        return mRootView;
    }

    /**
     * Gives the holder the item at position and shows it.
     */
    void setData(T data, int position) {
        mData = data;
        mPosition = position;
        refreshView();
    }

    public T getData() {
        return mData;
    }

    public int getPosition() {
        return mPosition;
    }

    protected abstract View initView();

    public abstract void refreshView();
}
