/*
 * Makes a media file on disk visible to the Android gallery, either by broadcasting a
 * media-scanner request for its path or by inserting a row straight into the MediaStore image or
 * video table. Every public entry point ends at scanFile or at one of the two full insert methods,
 * and each of those first calls checkFile, so a missing file is logged and nothing else happens.
 * The insert paths build shared name, date, path and size columns in initCommonContentValues, then
 * add type-specific columns and a MIME type guessed from the file extension.
 */
package cn.lanletor.purchaseproject.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * <p/>
 * Description：通知系统更新相册
 */

public class AlbumNotifyHelper {
    /**
     * Log tag used by checkFile when a path does not exist.
     */
    public static final String TAG=AlbumNotifyHelper.class.getSimpleName();
    /**
     * 扫描dcim文件夹
     *
     * @param context
     * @param path    文件路径
     */
    public static void notifyScanDcim(Context context, String path) {
        // Delegates unchanged; nothing here checks that the path lies under a DCIM folder.
        scanFile(context, path);
    }

    public static void insertVideoToMediaStore(Context context, String path, long dataTaken, long duration) {

        // Width and height of 0 make the full overload skip the WIDTH and HEIGHT columns.
        insertVideoToMediaStore(context, path, dataTaken, 0, 0, duration);
    }

    public static void insertImageToMediaStore(Context context, String path, long dataTaken) {
        // Same 0 width and height, so only the common columns, dates, orientation and MIME type
        // are written.
        insertImageToMediaStore(context, path, dataTaken, 0, 0);
    }

    public static void scanFile(Context context, String path) {

        if (!checkFile(path)) {
            return;
        }

        // The broadcast carries a file-scheme Uri built from the path and leaves the metadata to
        // the system scanner, unlike the insert methods that write the columns themselves.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));

        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);

    }

    /**
     * DATE_MODIFIED and DATE_ADDED both get the same value, in seconds as those columns count.
     * SIZE is read from the file at this moment, so the file must be fully written first.
     */
    private static ContentValues initCommonContentValues(String path, long dataTaken) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        long timeWrap = getTimeWrap(dataTaken);
        // Title and display name are both the bare file name, so /sdcard/DCIM/a.jpg gives a.jpg.
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeWrap / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeWrap / 1000);
        values.put(MediaStore.MediaColumns.DATA,file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    /**
     * 插入图片
     *
     * @param context
     * @param path
     * @param dataTaken
     */
    public static void insertImageToMediaStore(Context context, String path, long dataTaken, int width, int height) {

        if (!checkFile(path)) {
            return;
        }

        // getTimeWrap returns any positive time unchanged. Running it again inside
        // initCommonContentValues therefore keeps the same value, so every date column holds the
        // same time.
        long timeWrap = getTimeWrap(dataTaken);

        ContentValues values = initCommonContentValues(path, timeWrap);
        // DATE_TAKEN keeps milliseconds while DATE_ADDED and DATE_MODIFIED got seconds; for a time
        // of 5000 ms they hold 5000 and 5.
        values.put(MediaStore.Images.Media.DATE_TAKEN, timeWrap);
        // Orientation is written as 0 under both column constants, whatever rotation the image
        // file itself has.
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.MediaColumns.ORIENTATION, 0);
        // Width and height are written only above API level Jelly Bean and only when positive, so
        // callers pass 0 when they are unknown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.MediaColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.MediaColumns.HEIGHT, height);
            }
        }

        values.put(MediaStore.MediaColumns.MIME_TYPE, getPhotoMimeType(path));
        // Inserted through the application context's resolver into external image storage; the
        // returned Uri is not kept.
        context.getApplicationContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 插入视频
     *
     * @param context
     * @param path
     * @param dataTaken
     * @param duration
     */

    public static void insertVideoToMediaStore(Context context, String path, long dataTaken, int width, int height, long duration) {

        if (!checkFile(path)) {

            return;
        }

        long timeWrap = getTimeWrap(dataTaken);

        // The same time value feeds the common date columns and DATE_TAKEN, so they all agree.
        ContentValues values = initCommonContentValues(path, timeWrap);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timeWrap);
        // A non-positive duration leaves the DURATION column out rather than storing 0.
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.MediaColumns.WIDTH, width);
            }

            if (height > 0) {
                values.put(MediaStore.MediaColumns.HEIGHT, height);
            }
        }

        values.put(MediaStore.MediaColumns.MIME_TYPE, getVideoMimeType(path));
        // Unlike the image path, this uses the passed context's resolver directly; the returned
        // Uri is not kept.
        context.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * @param path
     * @return
     */
    private static boolean isSystemDcim(String path) {//判断路径是否包含dcim或camra
        if (path.toLowerCase().contains("dcim") || path.toLowerCase().contains("camera")) {//判定图片路径包含dcim 文件路径包含camra
            return true;
        }
        return false;
    }

    /**
     * Matches the lowercased suffix, so a.PNG gives image/png; any other suffix, such as .webp,
     * falls back to image/jpeg.
     */
    private static String getPhotoMimeType(String path) {
        String p = path.toLowerCase();
        String mime = "image/jpeg";

        if (p.endsWith("jpg") || p.endsWith("jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith("png")) {
            return "image/png";
        } else if (p.endsWith("gif")) {
            return "image/gif";
        }

        return mime;
    }

    /**
     * clip.3GP gives video/3gp; mp4, mpeg4 and every other suffix give video/mp4.
     */
    private static String getVideoMimeType(String path) {
        String p = path.toLowerCase();
        String mime = "video/mp4";
        if (p.endsWith("mp4") || p.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (p.endsWith("3gp")) {
            return "video/3gp";
        }
        return mime;
    }

    /**
     * Substitutes the current time in milliseconds for 0 or negative input, so dataTaken 0 becomes
     * now; positive values pass through.
     */
    private static long getTimeWrap(long time) {
        if (time <= 0) {
            return System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Asks FileUtils whether the path exists and logs the path on failure, so the silent early
     * returns in the callers can be traced.
     */
    private static boolean checkFile(String path) {
        boolean exists=FileUtils.isFileExists("",path);
        if (!exists) {
            Log.e(TAG,"文件不存在"+" path = "+path);
        }
        return exists;
    }
}
