/*
 * Builds textssActivity, lays out its RecyclerView grid by hand, and checks that the floating
 * button removes one of its 100 items per click. Both the adapter's count and the layout manager's
 * count are asserted, so the removal must reach both.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.lanletor.purchaseproject.R;

@RunWith(RobolectricTestRunner.class)
public class TextssActivityTest {

    @Test
    public void theButtonRemovesOneCellOfTheGrid() {
        ActivityController<textssActivity> controller = Robolectric.buildActivity(textssActivity.class).setup();
        textssActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Measuring and laying out at 1080×1920 gives the grid a size, so it creates the child
        // views checked below.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertTrue(grid.getChildCount() > 0);
        assertEquals(100, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.fab).performClick();

        assertEquals(99, grid.getAdapter().getItemCount());
        assertEquals(99, grid.getLayoutManager().getItemCount());

        // Once the grid is empty the button does nothing.
        for (int i = 0; i < 100; i++) {
            activity.findViewById(R.id.fab).performClick();
        }
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
