package cn.lanletor.purchaseproject.views.viewpager;

/**
 * Paging callbacks: selection reports whether the page is the last one, and release reports the
 * direction.
 */
public interface OnViewPagerListener {
    /**
     * 初始完成
     */
    void onInitComplete();

    /**
     * 选中
     *
     * @param position 选中的位置
     * @param isBottom 是否是最后一个
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * 释放
     *
     * @param isNext   是否是下一个
     * @param position 释放的位置
     */
    void onPageRelease(boolean isNext, int position);

}
