/*
 * Robolectric tests of VipShareActivity's share panel, each run while signed in as DEMO: a test
 * taps views on the built activity, then checks the intent it starts, the toast it shows or the
 * picture file it writes. sharedTo takes intents from the application shadow's queue of started
 * activities and removes each one it reads, so shares are awaited one at a time and in order. The
 * progress layout must be GONE again after every share. The second test stops start-up at resume
 * so that the share is tapped before posted work has run.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;

/** Job 32: VIP share to friends, Moments, and saving the download picture. */
public class VipShareActivityTest extends ShopTestBase {
    private VipShareActivity activity;
    private Application app;

    @Before
    public void openShareScreen() throws Exception {
        signIn(DEMO);
        app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through its full start-up; the second test builds its own
        // activity without it.
        activity = Robolectric.buildActivity(VipShareActivity.class).setup().get();
        settle();
    }

    private void tap(int id) {
        // Idling the main looper first runs posted work, so the click reaches the view in its
        // current state.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Waits for the WeChat share screen the share opens. */
    private Intent sharedTo(String screen) throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // and is not seen again.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", started[0].getComponent().getPackageName());
        assertEquals("com.tencent.mm.ui.tools." + screen, started[0].getComponent().getClassName());
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_progress).getVisibility());
        return started[0];
    }

    @Test
    public void sharesTheDownloadPictureToFriendsAndMomentsAndSavesIt() throws Exception {
        tap(R.id.btn_share);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share).getVisibility());
        // view_tr closes the panel again; the share views below are still tapped directly.
        tap(R.id.view_tr);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_share).getVisibility());

        // Without this the share is refused with a toast, as the last test shows.
        installWeChat();
        tap(R.id.tv_wechart);
        // Sharing to friends sends a list of stream URIs; exactly one picture, and it must not be
        // an empty file.
        ArrayList<Uri> pictures = sharedTo("ShareImgUI").getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, pictures.size());
        assertTrue(new File(pictures.get(0).getPath()).length() > 0);
        tap(R.id.tv_circle);
        sharedTo("ShareToTimeLineUI");

        File saved = new File(app.getExternalCacheDir(), "qr_code.jpg");
        // The old file is deleted so that a non-empty file afterwards proves this tap wrote it.
        saved.delete();
        tap(R.id.tv_download);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("图片已保存至："));
        assertTrue(saved.length() > 0);
        // The saving thread ends once the picture is written.
        waitFor(() -> noThreadRuns("saveImageToSdCard"));
    }

    @Test
    public void aShareTappedBeforeThePictureIsKnownIsMadeOnceWithOnePicture() throws Exception {
        installWeChat();
        // Opened without running its posts, so the first request's answer is still to come.
        activity = Robolectric.buildActivity(VipShareActivity.class).create().start().resume().get();
        // The click comes with no looper idle first, so the picture's address is still unknown
        // when the share starts.
        activity.findViewById(R.id.tv_wechart).performClick();
        assertEquals(1, sharedTo("ShareImgUI").getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Once the ShareManager thread has ended and posts have run, an empty intent queue shows
        // the share was started only once.
        waitFor(() -> noThreadRuns("ShareManager"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutWeChatTheShareIsNotMade() throws Exception {
        // WeChat is not installed in this test, so the share stops at the check.
        tap(R.id.tv_wechart);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_progress).getVisibility());
        // Settling before the final check catches a share that would only start after queued work.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
