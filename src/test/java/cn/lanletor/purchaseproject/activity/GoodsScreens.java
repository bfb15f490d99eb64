package cn.lanletor.purchaseproject.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import shop.server.ShopStore;

/**
 * Support of the goods jobs' tests (16-20): the demo user (VIP) signed in, screens started and
 * closed again after the test (so that they leave the event bus), Weixin installed on demand.
 */
public abstract class GoodsScreens extends ShopTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    protected ShopStore.User demo;

    @Before
    public void signInDemo() throws Exception {
        signIn(DEMO);
        demo = server.store().userByPhone("13800000000");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The goods list of today's sale, as the home screen opens it, once its goods are shown. */
    protected GoodsListActivity openGoodsList() throws Exception {
        GoodsListActivity act = start(GoodsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsListActivity.class).putExtra("activityId", 2).putExtra("activityName", "棉语服饰专场")
                .putExtra("isStart", true));
        ListView list = act.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return act;
    }

    /** Taps the button of the group (colours, sizes) showing the label. */
    protected static void tap(View root, int groupId, String label) throws Exception {
        ViewGroup group = root.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (label.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    protected static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        settle();
    }

    /** The next screen of the class started from the app, waiting for it; others are passed over. */
    protected static Intent started(String className) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = next(); i != null; i = next()) {
                if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
