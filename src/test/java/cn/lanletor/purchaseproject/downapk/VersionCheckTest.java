/*
 * Robolectric tests of the app update. MainActivity compares the installed version name with the
 * server's, and the positive button of its dialog starts DownApkActivity with the package URL.
 * DownApkActivity writes the download to update.apk in the external cache and starts a view intent
 * for the installer, or shows a toast when the download fails. installedVersion edits the shadow
 * package manager's PackageInfo, so it must run before startMain. download builds DownApkActivity
 * directly and waits until the activity is finishing, so its file and started intent can be read
 * afterwards.
 */
package cn.lanletor.purchaseproject.downapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.activity.MainActivity;

/** Job 12: the version check on MainActivity, the update dialog and the package download. */
public class VersionCheckTest extends ShopTestBase {
    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        // Only tests that call startMain set controller; the download-only test leaves it null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity startMain() throws Exception {
        signIn(DEMO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    private static DownApkActivity download(String url) throws Exception {
        final DownApkActivity down = Robolectric.buildActivity(DownApkActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // The download is over once the activity is finishing.
        waitFor(down::isFinishing);
        return down;
    }

    private static void installedVersion(String name) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // 0.9 is below the server's 1.0, so the update dialog must appear and name 1.0.
        installedVersion("0.9");
        MainActivity main = startMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownApkActivity.class.getName(), next.getComponent().getClassName());
        // The expected URL is built from the test server's base URL.
        String url = server.baseUrl() + "files/shop-1.0.apk";
        assertEquals(url, next.getStringExtra("url"));

        DownApkActivity down = download(url);
        File apk = new File(down.getExternalCacheDir(), "update.apk");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // Only the first four bytes, the archive header the server sends, are compared.
        assertArrayEquals(new byte[]{'P', 'K', 5, 6}, Arrays.copyOf(bytes, 4));
        Intent install = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theInstalledVersionAsksNothing() throws Exception {
        // Without installedVersion the check sees the package's own version name, and no dialog
        // may appear.
        startMain();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aMissingPackageIsReportedAndNothingInstalled() throws Exception {
        // The server has no 0.9 package, so this download fails.
        DownApkActivity down = download(server.baseUrl() + "files/shop-0.9.apk");
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // No update.apk is left behind after a failed download, and no installer is started.
        assertFalse(new File(down.getExternalCacheDir(), "update.apk").exists());
        assertNull(shadowOf(down).getNextStartedActivity());
    }
}
