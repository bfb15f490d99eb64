package cn.lanletor.purchaseproject.downapk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.lanletor.purchaseproject.utils.HttpDownloader;
import cn.lanletor.purchaseproject.utils.ToastUtils;

/**
 * Downloads the new package and opens the system installer with it.
 */
public class InstallUtils {
    private static final String APK_NAME = "update.apk";

    /**
     * Downloads url into the app's external cache dir on a worker thread, then starts the
     * installer, or tells of the failure, and finishes the activity.
     */
    public static void updateApk(final Activity activity, final String url) {
        final String dir = activity.getExternalCacheDir().getPath() + "/";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An older download of the same name is replaced.
                new File(dir + APK_NAME).delete();
                final int code = new HttpDownloader().downloadFiles(activity, url, dir, APK_NAME);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == HttpDownloader.RESULT_SAVED) {
                            install(activity, new File(dir + APK_NAME));
                        } else {
                            ToastUtils.showToast("下载失败，请稍后重试");
                        }
                        activity.finish();
                    }
                });
            }
        }).start();
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
