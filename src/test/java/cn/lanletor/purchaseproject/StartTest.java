/*
 * Checks that the app's launch entry opens the login screen with the application object and its
 * WeChat API ready, then draws that screen to a PNG. The class to start is read from the package
 * manager's launch intent rather than named, so a changed launcher in the manifest fails the first
 * assertion. saveScreen is a static helper that sizes and draws any activity's window off screen.
 */
package cn.lanletor.purchaseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.lanletor.purchaseproject.activity.LoginActivity;

/** The start: also the README's start command, which saves target/start-screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ShopTestBase {

    @Test
    public void theLauncherOpensLoginWithTheApplicationSetUp() throws Exception {
        // The application Robolectric creates must be the app's own PurchaseApplication, and
        // mWxApi must already be set by the time the first screen starts.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof PurchaseApplication);
        assertNotNull(PurchaseApplication.mWxApi);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is built with the same intent the launcher would send, so it starts exactly
        // as a real launch would.
        Activity login = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_password).getVisibility());
        saveScreen(login, new File("target/start-screen.png"));
    }

    static void saveScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window drawn off screen has no size of its own, so the decor view is measured and laid
        // out at exactly 720 by 1280 and then drawn into a bitmap with the same bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist. The stream is closed
        // even when compression fails, and the quality of 100 makes no difference for lossless
        // PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
