/*
 * Prepares image files from a list of strings on a background thread and launches a multi-image
 * send intent at a fixed external component. The constructor fixes the context, the share image,
 * the name, price and discount texts and a progress layout; setShareImage() builds a merged image
 * from the first string with all of these and saves the rest unchanged. The listener, if set, is
 * notified once the files exist, and runnableUi hides the progress layout through the handler just
 * before the activity is started.
 */
package com.xu.my_library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareWithQrcodeManager {
    private Context mContext;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed this manager.
     */
    private Handler handler = new Handler();
    private String mShareImage;
    private String mGoodsNames;
    private String mGoodsPrices;
    private RelativeLayout layout_progress;
    private String mDisPrices;

    OnCreateImageListener onCreateImageListener;


    public ShareWithQrcodeManager(Context mContext, final String shareImage, final String goodsNames,
                                  final String goodsPrices, String disPrices, RelativeLayout layout_progress) {
        this.mContext = mContext;
        mShareImage = shareImage;
        mGoodsNames = goodsNames;
        mGoodsPrices = goodsPrices;
        this.layout_progress = layout_progress;
        this.mDisPrices = disPrices;
    }

    /**
     * flag 0 targets the ShareToTimeLineUI class and any other value ShareImgUI; both receive
     * Kdescription as an extra. Returns at once with a toast when Tools.isWeixinAvilible reports
     * false.
     */
    public void setShareImage(final int flag, final List<String> stringList, final String Kdescription) {
        if (!Tools.isWeixinAvilible(mContext)) {
            Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each share collects its own files, so no earlier share's images are sent again.
                List<File> files = new ArrayList<>();
                // Index 0 is merged with mShareImage and the goods texts while later entries are
                // saved as they are, e.g. three strings give one merged file and two saved files.
                for (int mCount = 0; mCount < stringList.size(); mCount++) {
                    File image = null;
                    if (mCount == 0) {
                        image = Tools.mergeImageToSdCard(mContext, stringList.get(mCount), mShareImage, mGoodsNames, mGoodsPrices, mDisPrices);
                    } else {
                        image = Tools.saveImageToSdCard(mContext, stringList.get(mCount));
                    }
                    files.add(image);
                }
                Intent intent = new Intent();
                if (flag == 0) {
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.putExtra("Kdescription", Kdescription);
                    intent.setComponent(comp);
                } else {
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.putExtra("Kdescription", Kdescription);
                    intent.setComponent(comp);
                }
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");//分享发送的数据类型
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                for (File f : files) {
                    // Null results from Tools are skipped, so a failed save shortens the list
                    // instead of adding a null Uri.
                    if (f != null) {
                        imageUris.add(Uri.fromFile(f));
                    }
                }
                // Called on the worker thread, not on the handler's thread.
                if (onCreateImageListener != null) {
                    onCreateImageListener.onCreateComplete();
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                // NEW_TASK lets startActivity work when mContext is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                handler.post(runnableUi);
                mContext.startActivity(intent);
            }
        }).start();

    }

    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            layout_progress.setVisibility(View.GONE);
        }
    };

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnCreateImageListener(OnCreateImageListener onCreateImageListener) {
        this.onCreateImageListener = onCreateImageListener;
    }

    public interface OnCreateImageListener {
        public void onCreateComplete();
    }


}
