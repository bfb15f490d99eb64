/*
 * Checks the brand query that a goods list opens from its title bar. The list starts the query for
 * a result, and the query shows the sales of the same kind: on now for a sale on now, to come for
 * a sale to come. A pick returns the sale as a result, and that result is fed back to the list,
 * which reloads that sale's goods and title. Each screen started through start is kept in
 * controllers, and the After method closes them all after every test.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.SellListBean;

/**
 * Job 14: the brand query opened from a goods list's title bar lists the sales of the same kind
 * (on now, or to come); the one picked replaces the goods list's sale.
 */
public class BrandQueryTest extends ShopTestBase {
    /**
     * Holds every controller built through start, so that closeScreens can destroy them all when a
     * test ends.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds and sets up the activity and records its controller, so it is closed after the test.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Opens a goods list, taps its title bar's brand button and opens the brand query it asks for. */
    private BrandQueryActivity queryFrom(GoodsListActivity list) throws Exception {
        list.findViewById(R.id.iv_load_more_branch).performClick();
        // The main looper is run so the click's work is done before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must have asked for the brand query; the query is then built from that same
        // intent.
        Intent asked = shadowOf(list).getNextStartedActivity();
        assertEquals(BrandQueryActivity.class.getName(), asked.getComponent().getClassName());
        final BrandQueryActivity query = start(BrandQueryActivity.class, asked);
        final RecyclerView brands = query.findViewById(R.id.mRv_content);
        waitFor(() -> brands.getAdapter() != null);
        // A RecyclerView has no child rows until it is measured and laid out. The 720 by 1280 size
        // gives the rows room, so getChildAt can read them in adapter order.
        brands.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        brands.layout(0, 0, 720, 1280);
        return query;
    }

    private GoodsListActivity openList(int activityId, String name, boolean isStart) throws Exception {
        final GoodsListActivity list = start(GoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("activityId", activityId)
                        .putExtra("activityName", name).putExtra("isStart", isStart));
        // The goods arrive from the server, so this waits until the list holds more than one row.
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() > 1);
        return list;
    }

    private static String brandName(RecyclerView brands, int i) {
        // Reads a row by child index, which is only valid after the layout in queryFrom.
        return ((TextView) brands.getChildAt(i).findViewById(R.id.tv_brand_name)).getText().toString();
    }

    @Test
    public void aSaleOnNowIsPickedAndItsGoodsReplaceTheList() throws Exception {
        signIn(DEMO);
        final GoodsListActivity list = openList(2, "棉语服饰专场", true);
        BrandQueryActivity query = queryFrom(list);
        // The query's title is the name of the sale the list was opened with.
        assertEquals("棉语服饰专场", ((TextView) query.findViewById(R.id.tv_topbar_title)).getText().toString());
        RecyclerView brands = query.findViewById(R.id.mRv_content);
        // For the sale on now, the query lists the two sales on now, with the other one first.
        assertEquals(2, brands.getAdapter().getItemCount());
        assertEquals("山野户外专场", brandName(brands, 0));
        assertEquals("棉语服饰专场", brandName(brands, 1));

        brands.getChildAt(0).performClick();
        assertTrue(query.isFinishing());
        ShadowActivity shadowQuery = shadowOf(query);
        // The pick ends the query with RESULT_OK and the chosen sale's bean, whose id is 1.
        assertEquals(Activity.RESULT_OK, shadowQuery.getResultCode());
        Intent picked = shadowQuery.getResultIntent();
        assertEquals(1, ((SellListBean) picked.getSerializableExtra("bean")).getId());

        // The result goes back through the request the list started for a result, so the list's
        // own result handling runs with the picked bean.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        final ListView goods = list.findViewById(R.id.listview);
        // The reload is done once the list shows sale 1's goods, whose second row has goods id
        // 1005.
        waitFor(() -> goods.getAdapter().getCount() == 2
                && "1005".equals(((GoodsBean) goods.getAdapter().getItem(1)).getGoods_id()));
        assertEquals("山野户外专场", ((TextView) list.findViewById(R.id.tv_topbar_title)).getText().toString());
        // The title and the notice both change to the picked sale.
        assertEquals("专场商品48小时内发货", ((TextView) list.findViewById(R.id.tv_notice)).getText().toString());
    }

    @Test
    public void aSaleToComeListsTheSalesToComeAndCancelKeepsTheList() throws Exception {
        signIn(DEMO);
        GoodsListActivity list = openList(3, "步行者鞋履专场", false);
        BrandQueryActivity query = queryFrom(list);
        RecyclerView brands = query.findViewById(R.id.mRv_content);
        // A sale to come lists only the sales to come, which here is just itself.
        assertEquals(1, brands.getAdapter().getItemCount());
        assertEquals("步行者鞋履专场", brandName(brands, 0));

        // Cancel ends the query with RESULT_CANCELED, so the list's sale is not replaced.
        query.findViewById(R.id.tv_cancel).performClick();
        assertTrue(query.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(query).getResultCode());
    }
}
