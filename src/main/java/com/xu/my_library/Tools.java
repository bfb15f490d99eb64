package com.xu.my_library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers for sharing: the WeChat check, and share pictures saved as files in the app's external
 * cache dir (blocking; call the save methods off the main thread).
 */
public class Tools {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    /** Width of a merged poster, in pixels. */
    private static final int POSTER_WIDTH = 750;
    private static final int POSTER_BAND = 260;
    private static final int QRCODE_SIZE = 200;
    private static final int PADDING = 30;

    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Downloads a picture into a new file; null if it cannot be fetched or written. */
    public static File saveImageToSdCard(Context context, String imageUrl) {
        Bitmap bitmap = netImageToBitmap(imageUrl);
        return bitmap == null ? null : saveBitmapToSdCard(context, bitmap);
    }

    /**
     * Makes a poster into a new file: the goods picture, and below it the name, the member price,
     * the struck-through original price and the QR code. Null if the goods picture cannot be
     * fetched or the file cannot be written.
     */
    public static File mergeImageToSdCard(Context context, String imageUrl, String qrcodeUrl, String goodsName,
                                          String goodsPrice, String disPrice) {
        Bitmap goods = netImageToBitmap(imageUrl);
        if (goods == null) {
            return null;
        }
        Bitmap qrcode = netImageToBitmap(qrcodeUrl);
        int goodsHeight = POSTER_WIDTH * goods.getHeight() / goods.getWidth();
        Bitmap poster = Bitmap.createBitmap(POSTER_WIDTH, goodsHeight + POSTER_BAND, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(goods, null, new Rect(0, 0, POSTER_WIDTH, goodsHeight), null);

        int qrLeft = POSTER_WIDTH - PADDING - QRCODE_SIZE;
        int bandTop = goodsHeight + PADDING;
        if (qrcode != null) {
            canvas.drawBitmap(qrcode, null, new Rect(qrLeft, bandTop, qrLeft + QRCODE_SIZE, bandTop + QRCODE_SIZE), null);
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        float textWidth = qrLeft - 2 * PADDING;
        paint.setTextSize(32);
        paint.setColor(Color.parseColor("#222222"));
        canvas.drawText(TextUtils.ellipsize(goodsName, paint, textWidth, TextUtils.TruncateAt.END).toString(),
                PADDING, bandTop + 40, paint);
        paint.setTextSize(40);
        paint.setColor(Color.parseColor("#e2211c"));
        canvas.drawText("会员价 ¥" + disPrice, PADDING, bandTop + 120, paint);
        paint.setTextSize(28);
        paint.setColor(Color.parseColor("#8d8d8d"));
        paint.setStrikeThruText(true);
        canvas.drawText("原价 ¥" + goodsPrice, PADDING, bandTop + 180, paint);
        return saveBitmapToSdCard(context, poster);
    }

    /** Writes a bitmap as a JPEG into a new file; null if it cannot be written. */
    public static File saveBitmapToSdCard(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("share_", ".jpg", context.getExternalCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap netImageToBitmap(String imageUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
