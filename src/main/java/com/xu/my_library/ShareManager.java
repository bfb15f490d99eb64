package com.xu.my_library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.lanletor.purchaseproject.PurchaseApplication;

/**
 * Shares pictures to WeChat. type is the scene: 0 a chat, 1 Moments. One bitmap goes through the
 * WeChat SDK; several pictures are saved as files and sent to WeChat's share screen in one
 * multi-image intent. layout_progress is hidden once the share is handed over.
 */
public class ShareManager {
    private static final int THUMB_SIZE = 150;
    private Context mContext;
    private RelativeLayout layout_progress;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ShareManager(Context context, RelativeLayout layout_progress) {
        this.mContext = context;
        this.layout_progress = layout_progress;
    }

    /** Downloads every picture, then shares them together with the text. */
    public void setShareImage(final int type, final List<String> imageUrls, final String text) {
        if (!checkWeixin()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                for (String url : imageUrls) {
                    files.add(Tools.saveImageToSdCard(mContext, url));
                }
                shareFiles(type, files, text);
            }
        }).start();
    }

    /** Saves every bitmap, then shares them together with the text. */
    public void setShareBitmaps(final int type, final List<Bitmap> bitmaps, final String text) {
        if (!checkWeixin()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                for (Bitmap bitmap : bitmaps) {
                    files.add(Tools.saveBitmapToSdCard(mContext, bitmap));
                }
                shareFiles(type, files, text);
            }
        }).start();
    }

    /** Sends one picture through the WeChat SDK. */
    public void setShareImageBitmap(int type, Bitmap bitmap, String text) {
        if (!checkWeixin()) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.description = text;
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        PurchaseApplication.mWxApi.sendReq(req);
        layout_progress.setVisibility(View.GONE);
    }

    /** Without WeChat installed, tells so and hides the progress. */
    private boolean checkWeixin() {
        if (Tools.isWeixinAvilible(mContext)) {
            return true;
        }
        Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
        layout_progress.setVisibility(View.GONE);
        return false;
    }

    /** Opens WeChat's share screen with the saved pictures; files that failed are left out. */
    private void shareFiles(int type, List<File> files, String text) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File f : files) {
            if (f != null) {
                imageUris.add(Uri.fromFile(f));
            }
        }
        String screen = type == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI";
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName("com.tencent.mm", screen));
        intent.setType("image/*");
        intent.putExtra("Kdescription", text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handler.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
        mContext.startActivity(intent);
    }
}
