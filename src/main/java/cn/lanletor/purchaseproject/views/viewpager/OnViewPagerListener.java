package cn.lanletor.purchaseproject.views.viewpager;

/**
 * Paging callbacks: selection reports whether it came from setup, and release reports the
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
     * @param isInit   是否来自初始化
     */
    void onPageSelected(int position, boolean isInit);

    /**
     * 释放
     *
     * @param isNext   是否是下一个
     * @param position 释放的位置
     */
    void onPageRelease(boolean isNext, int position);

}
