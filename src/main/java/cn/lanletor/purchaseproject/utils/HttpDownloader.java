package cn.lanletor.purchaseproject.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking file download; run it off the main thread.
 */
public class HttpDownloader {
    public static final int RESULT_SAVED = 0;
    public static final int RESULT_EXISTS = 1;
    public static final int RESULT_FAILED = -1;

    /**
     * Saves url into path + fileName. Returns 0 when saved, 1 when the file is already there and
     * -1 on failure (a partly written file is removed).
     */
    public int downloadFiles(Context context, String url, String path, String fileName) {
        File file = new File(path + fileName);
        if (file.exists()) {
            return RESULT_EXISTS;
        }
        file.getParentFile().mkdirs();
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return RESULT_FAILED;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return RESULT_SAVED;
        } catch (Exception e) {
            LogUtil.e("HttpDownloader", "download failed: " + e.getMessage());
            file.delete();
            return RESULT_FAILED;
        }
    }
}
