/*
 * Sets the offsets of each cell of a grid RecyclerView from the cell's column, splitting the
 * horizontal space so every column ends up the same width.
 */
package cn.lanletor.purchaseproject.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid: horizontal space between columns, vertical space between
 * rows, and the same space around the edges when includeEdge is set.
 */
public class RecycleViewItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;
    private boolean includeEdge;

    public RecycleViewItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a GridLayoutManager, and any other layout manager throws
        // ClassCastException; the column is position % spanCount, so each item is taken as one
        // span wide.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and space 30, columns 0, 1 and 2 get left 30, 20, 10 and right 10,
            // 20, 30, so each cell loses 40 and every gap, edges included, is 30.
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpace;
            }
            outRect.bottom = verticalSpace;
        } else {
            // With spanCount 3 and space 30, left is 0, 10, 20 and right 20, 10, 0, so each cell
            // loses 20, the gaps between columns are 30 and the outer edges get nothing.
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
            // Top space comes only from the second row on, so the first row sits flush with the
            // top.
            if (position >= spanCount) {
                outRect.top = verticalSpace;
            }
        }
    }
}
