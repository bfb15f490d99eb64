/*
 * Places the group's buttons in rows, starting a new row when the next button would cross the
 * inner width. onMeasure and onLayout walk the children with the same rule, so measured sizes and
 * laid-out positions agree. The spacing setters convert dp to pixels once and request a new
 * layout. Every added child gets a click listener that passes its text to the OnclickListener, so
 * each child must be a TextView; a RadioButton qualifies.
 */
package cn.lanletor.purchaseproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * RadioGroup that lays its buttons out left to right in wrapping rows (colours, sizes, tags). The
 * group keeps one button checked as usual; a tap on a button also reports its text to the listener.
 * Checking a button from code reports nothing.
 */
public class CustomRadioGroup extends RadioGroup {

    public interface OnclickListener {
        void OnText(String text);
    }

    private OnclickListener listener;
    private int horizontalSpacing;
    private int verticalSpacing;
    /** Buttons that do not fit in this many rows are not shown. */
    private int maxLines = Integer.MAX_VALUE;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    /** Gap between buttons of a row, in dp. */
    public void setHorizontalSpacing(int dp) {
        // Stored in pixels; the rounding happens in dpToPx.
        horizontalSpacing = dpToPx(dp);
        requestLayout();
    }

    /** Gap between rows, in dp. */
    public void setVerticalSpacing(int dp) {
        verticalSpacing = dpToPx(dp);
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // This replaces any click listener the child had before it was added. The cast throws if a
        // child that is not a TextView is clicked.
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the buttons were added
                // still receives the taps.
                if (listener != null)
                    listener.OnText(((TextView) v).getText().toString());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit a row never wraps; otherwise the room for a row is the spec size
        // minus the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, line = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // measureChild applies this group's padding and the child's layout params to the
            // parent specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check keeps a button wider than the room on a row of its own, instead of
            // first closing an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                line++;
                // Stopping here leaves the cut rows out of the height; onLayout collapses those
                // buttons.
                if (line >= maxLines)
                    break;
                height += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // width records the widest row without its trailing gap. For example, with buttons of
            // 100 and 80 px, 10 px spacing and maxWidth 200: after the first x is 110, then 190
            // fits, so width is 190 and x becomes 200, and a third button of 50 px wraps.
            width = Math.max(width, x);
            x += horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes. With no visible children the height
        // stays 0.
        height += lineHeight;
        // resolveSize caps the wanted size at an AT_MOST limit and takes an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows wrap against the width actually assigned, which matches onMeasure when the group
        // got the width it measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, line = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                line++;
                y += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            // line only grows, so every button after the limit also lands here and is collapsed,
            // rather than being left at an earlier position.
            if (line >= maxLines) {
                // Rows past the limit get no room.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            // The gap follows every button, so the next one starts w + horizontalSpacing further
            // right.
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
