/*
 * Shows a screen for sharing or saving an image whose URL comes from posting an empty JSON body to
 * the download-URL endpoint; the raw response text becomes the URL. Tapping tv_wechart or
 * tv_circle hands the URL to a ShareManager, and tapping tv_download saves the image to the
 * external cache directory on a background thread. If the URL is still empty when one of these is
 * tapped, the click stores the wanted action in sharetype and isdownload and starts another fetch.
 * The response callback then carries out that action, so the click handler and the callback share
 * these fields.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;
import com.xu.my_library.ShareManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class VipShareActivity extends BaseActivity {


    @BindView(R.id.top_bar)
    TopBar topBar;
    private String TAG = "VipShareActivity";
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    List<String> shareList = new ArrayList<>();
    ShareManager shareManager;
    private RelativeLayout layout_progress;
    /**
     * Null or empty means the URL has not arrived yet; every action click tests this before using
     * it.
     */
    private String shareImgUrl = "";
    private Gson gson;

    /**
     * Set when an action click had to start a fetch, so the response callback knows an action is
     * pending; on a failed fetch it stays set until some later response arrives.
     */
    private boolean isdownload = false;
    /**
     * 0 for tv_wechart, 1 for tv_circle, 2 for tv_download; the last click overwrites it before
     * any pending response reads it.
     */
    private int sharetype = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_share);
        ButterKnife.bind(this);
        layout_progress = findViewById(R.id.layout_progress);
        topBar.setBackVisiable(View.VISIBLE);
        // Fetches at once so a later click usually finds shareImgUrl ready and acts without
        // waiting.
        getShareImg();
    }

    /**
     * btn_share opens the ll_share panel and view_tr closes it; the other three ids pick an
     * action.
     */
    @OnClick({R.id.btn_share, R.id.tv_wechart, R.id.tv_circle, R.id.view_tr, R.id.tv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                llShare.setVisibility(View.VISIBLE);
                break;
            case R.id.view_tr:
                llShare.setVisibility(View.GONE);
                break;
            case R.id.tv_circle:
                layout_progress.setVisibility(View.VISIBLE);
                sharetype = 1;
                if(shareImgUrl==null||"".equals(shareImgUrl)){
                    getShareImg();
                    isdownload = true;
                }else {
                    share(sharetype);
                }
                break;
            // Unlike the two share cases, this branch does not show layout_progress.
            case R.id.tv_download:
                sharetype = 2;
                if(shareImgUrl==null||"".equals(shareImgUrl)){
                    getShareImg();
                    isdownload = true;
                }else {
                    // saveImageToSdCard does network and file I/O, so it must not run on the main
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveImageToSdCard(VipShareActivity.this,shareImgUrl);
                        }
                    }).start();
                }
                break;
            case R.id.tv_wechart:
                layout_progress.setVisibility(View.VISIBLE);
                sharetype = 0;
                if(shareImgUrl==null||"".equals(shareImgUrl)){
                    getShareImg();
                    isdownload = true;
                }else {
                    share(sharetype);
                }
                break;
        }
    }


    /**
     * A new ShareManager per call; shareList holds the URL of the latest successful response.
     */
    private void share(int type) {
        shareManager = new ShareManager(getApplicationContext(),layout_progress);
        shareManager.setShareImage(type, shareList,"");
    }

    /**
     * Downloads the image at the given URL, decodes it into a Bitmap and writes it as PNG into the
     * file chosen by createStableImageFile. Any exception, including one raised when decoding
     * yields null, is caught and printed, and the method then returns null instead of the file.
     */
    public static final File saveImageToSdCard(Context context,String image) {

        File file = null;
        boolean success = false;
        try {
            file = createStableImageFile(context,image);
            HttpURLConnection conn = (HttpURLConnection) new URL(image).openConnection();
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            FileOutputStream outStream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Set only after the stream is closed, so a failure at any earlier step leaves it
            // false.
            success = true;

            // This runs on a worker thread, so the toast is shown from the main thread.
            final String path = file.getCanonicalPath();
            NetWorkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastLong("图片已保存至："+path);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (success) {
            return file;
        }
        return null;
    }


    /**
     * Always resolves the same name inside getExternalCacheDir, so each save replaces the previous
     * image.
     */
    public static File createStableImageFile(Context mContext,String imgUrl) throws IOException {
        // Create an image file name
        String imageFileName = "qr_code" + ".jpg";
        File storageDir = mContext.getExternalCacheDir();
        return new File(storageDir,imageFileName);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides the share panel whenever the user comes back to this screen.
        llShare.setVisibility(View.GONE);
    }

    //二维码获取
    private void getShareImg() {
        // An empty map, so Gson sends the body {} with no parameters.
        Map<String,Map<String,String>> paramsResult = new HashMap<>();
        gson = new Gson();
        OkHttpUtils.postString().url(Constants.GET_APP_DOWNLOAD_URL())
                .content(gson.toJson(paramsResult))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // isdownload is left as it was, so a click that was waiting stays pending
                        // for the next successful response.
                        ToastUtils.showToast("二维码获取失败，请检查网络后重试...");
                        layout_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtil.e(TAG,response);

                        // A null response leaves shareImgUrl unchanged, so the next action click
                        // starts a new fetch.
                        if(response == null){
                            layout_progress.setVisibility(View.GONE);
                            return;
                        }
                        // The whole body is kept as the URL without parsing; shareList is reset to
                        // hold just this one entry.
                        shareImgUrl = response;
                        shareList.clear();
                        shareList.add(shareImgUrl);

                        // Only a click that arrived while the URL was empty triggers an action
                        // here, once, whichever response comes first.
                        if(isdownload&&sharetype==2){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveImageToSdCard(VipShareActivity.this,shareImgUrl);
                                }
                            }).start();
                        }else if(isdownload&&sharetype!=2){
                            share(sharetype);
                        }
                        isdownload = false;

                    }
                });
    }
}
