/*
 * Shows a full-screen popup that turns a sale item into a share image and hands that image to
 * ShareManager. Tapping either share button shows a progress layout and posts a JSON request,
 * carrying the session id, to get a QR code image URL. A worker thread then downloads the QR code,
 * the item's head image and its first gallery image. It posts runnableUi back through the handler,
 * which fills a share card and lays it out at screen width. runnableUi draws the card to a bitmap
 * and shares it before dismissing. The bitmap fields and shareType are shared across the click
 * handler, the worker thread and the UI runnable, so each share must run in that order.
 */
package cn.lanletor.purchaseproject.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.QrcodeRequst;
import cn.lanletor.purchaseproject.bean.QrcodeResult;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.xu.my_library.ShareManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.MediaType;

public class PopWinShareBrand extends PopupWindow {
    @BindView(R.id.view_tr)
    View viewTr;
    ShareManager shareManager;
    RelativeLayout layout_progress;
    private View mMenuView;
    /**
     * The worker thread writes these bitmaps and runnableUi reads them. Any of them is null when
     * its download fails. showBitmap is not assigned when the item has no images, so it keeps its
     * earlier value, or null on the first share.
     */
    private Bitmap qrcodeBitmap, headBitmap, showBitmap;
    private Context context;
    private SellListBean itemBean;
    private Unbinder unbinder;
    /**
     * Set to 0 for tv_wechart or 1 for tv_circle before the request starts, and read later by
     * runnableUi.
     */
    private int shareType = 0;
    private Gson gson;
    /**
     * Built with the looper of the thread that constructs the popup, so runnableUi runs on that
     * thread.
     */
    private Handler handler = new Handler();

    public PopWinShareBrand(final Context context, SellListBean itemBean) {
        super(context);
        this.context = context;
        this.itemBean = itemBean;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        mMenuView = inflater.inflate(R.layout.popwindow_share_brand, null);
        // Binding must come before viewTr is used below; it also wires onViewClicked to the two
        // share buttons.
        unbinder = ButterKnife.bind(this, mMenuView);
        layout_progress = mMenuView.findViewById(R.id.layout_progress);
        // Tapping viewTr closes the popup without sharing.
        viewTr.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    @OnClick({R.id.tv_wechart, R.id.tv_circle})
    public void onViewClicked(View view) {
        // Nothing in this class hides the progress layout again on success; the layout is passed
        // on to ShareManager.
        layout_progress.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.tv_wechart:
                shareType = 0;
                break;
            case R.id.tv_circle:
                shareType = 1;
                break;
        }
        // Both buttons send the same request; only shareType differs between them.
        createQrcodeFromServer();
    }

    /**
     * Creates a new ShareManager for each share and passes it the rendered card with an empty
     * third argument. It dismisses the popup right after handing over the image.
     */
    private void share(int shareType, Bitmap bitmap) {
        shareManager = new ShareManager(context, layout_progress);
        shareManager.setShareImageBitmap(shareType, bitmap, "");
        dismiss();
    }

    /**
     * Downloads run one after another off the main thread, because netImgToBitmap blocks on
     * network I/O.
     */
    private void getImageBitmap(final String qrcodeUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //网络图片
                qrcodeBitmap = netImgToBitmap(qrcodeUrl);
                headBitmap = netImgToBitmap(itemBean.getImgUrl());
                if (itemBean.getImageList() != null && itemBean.getImageList().size() > 0) {
                    showBitmap = netImgToBitmap(itemBean.getImageList().get(0).getMediaUrl());
                }
                // runnableUi is posted even when a download returned null, so the card can be
                // drawn with empty image views.
                handler.post(runnableUi);
            }
        }).start();
    }

    /**
     * Builds the share card, renders it to a bitmap and shares it. It must run on the handler's
     * thread because it inflates and lays out views.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            //UI线程
            View view = LayoutInflater.from(context).inflate(R.layout.view_share_brand, null, false);
            TextView tv_down_time_hint = view.findViewById(R.id.tv_down_time_hint);
            TextView tv_batch_name = view.findViewById(R.id.tv_batch_name);
            TextView tv_batch_desc = view.findViewById(R.id.tv_batch_desc);
            ImageView iv_goods_show = view.findViewById(R.id.iv_goods_show);
            ImageView iv_qrcode = view.findViewById(R.id.iv_qrcode);
            ImageView iv_batch_icon = view.findViewById(R.id.iv_batch_icon);
            TextView tv_time_rag = view.findViewById(R.id.tv_time_tag);
            CustomRadioGroup cr_tag = view.findViewById(R.id.cr_tag);
            cr_tag.setMaxLines(1);
            // A null or empty tag string hides the group. Otherwise each comma-separated part
            // becomes one radio button, so "A,B" gives two.
            if (itemBean.getBrandTag() != null && !"".equals(itemBean.getBrandTag())) {
                String[] strings = itemBean.getBrandTag().split(",");
                RadioButton radioButton;
                setSpacing(cr_tag, 12, 8);
                for (int i = 0; i < strings.length; i++) {
                    radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_radiobutton_brand, null);
                    radioButton.setText(strings[i]);
                    cr_tag.addView(radioButton);
                }
            } else {
                cr_tag.setVisibility(View.GONE);
            }
            iv_batch_icon.setImageBitmap(headBitmap);
            iv_qrcode.setImageBitmap(qrcodeBitmap);
            iv_goods_show.setImageBitmap(showBitmap);
            tv_batch_name.setText(itemBean.getName());
            tv_batch_desc.setText(itemBean.getBrandStory());
            // Compares in milliseconds. A start one minute ahead gives a positive difference and
            // "即将开抢"; a start now or earlier gives "已开抢".
            if ((itemBean.getStartTime() - System.currentTimeMillis()) > 0) {
                tv_time_rag.setText("即将开抢");
            } else {
                tv_time_rag.setText("已开抢");
            }
            tv_down_time_hint.setText(TimeUtils.millis2StringDay2(itemBean.getStartTime()) + "-" + TimeUtils.millis2StringDay2(itemBean.getEndTime()));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The card must be measured and laid out before drawing, because loadBitmapFromView
            // reads the view's width and height.
            layoutView(view, dm.widthPixels, dm.heightPixels);
            Bitmap cachebmp = loadBitmapFromView(view);
            share(shareType, cachebmp);
        }
    };

    private void setSpacing(CustomRadioGroup cg, int widthdp, int heightdp) {
        cg.setHorizontalSpacing(widthdp);
        cg.setVerticalSpacing(heightdp);
    }

    /**
     * The width is fixed to the given value, and the height may grow up to the given value. The
     * second layout shrinks the view to its measured height. On a 1080 by 1920 screen, content
     * 1400 tall ends as 1080 by 1400.
     */
    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @SuppressLint("ResourceAsColor")
    private Bitmap loadBitmapFromView(View v) {
        // Bitmap.createBitmap throws for a zero width or height, so layoutView must run first.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Fills the grey2 colour before drawing, so transparent parts of the card show that colour
        // in the image.
        c.drawColor(context.getResources().getColor(R.color.grey2));
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 加载网络图片（url）
     *
     * @param url
     * @return Bitmap
     */
    public Bitmap netImgToBitmap(String url) {
        URL mUrl = null;
        Bitmap bitmap = null;
        try {
            mUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Returns null for a malformed or null URL; an IOException or data BitmapFactory cannot
        // decode also ends in null.
        if (mUrl == null) {
            return bitmap;
        }
        try {
            // 1. 拿到网络连接，HttpURLConnection，URLConnection
            // 操作网络资源，想到流，字节流，字符流
            HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();
            // 配置连接信息
            urlConnection.setDoInput(true);
            // 保持连接
            urlConnection.connect();
            // 拿到流
            InputStream is = urlConnection.getInputStream();
            // Stream 缓存到 Bitmap
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成二维码
     */
    private void createQrcodeFromServer() {
        // Falls back to the literal "sessionId" when nothing is stored; the value is sent as a
        // request header.
        String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).getString("sessionId", "sessionId");

        OkHttpUtils.postString()
                .url(Constants.getQrcode())
                .content(createQrcodeParams())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("sessionId", sessionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure hides the progress layout and shows the failure toast.
                        layout_progress.setVisibility(View.GONE);
                        ToastUtils.showToast("二维码生成失败，请检查网络后重试...");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtil.e("xiao", s);
                        // A null body hides the progress layout without a toast.
                        if (s == null) {
                            layout_progress.setVisibility(View.GONE);
                            return;
                        }
                        QrcodeResult dataBean;
                        try {
                            // A JSON parse error is caught and treated like a missing result, so
                            // it takes the failure branch below.
                            dataBean = gson.fromJson(s, QrcodeResult.class);
                        } catch (JsonParseException e) {
                            dataBean = null;
                        }
                        // Success needs both a code of "0" or "200" and status true. Every other
                        // outcome, an empty or unreadable answer too, shows a toast and hides the
                        // progress layout.
                        if (dataBean != null && ("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))) {
                            if (dataBean.isStatus()) {
                                QrcodeResult.DataBean data = dataBean.getData();
                                String imagUrl = data.getImgUrl();
                                // A fixed image query is appended to the returned URL before the
                                // QR code is downloaded.
                                String qrcodeUrl = imagUrl + "?imageView2/2/w/150/h/150/q/100|imageslim";
                                // Starts the downloads. Rendering and sharing continue in
                                // runnableUi once they finish.
                                getImageBitmap(qrcodeUrl);

                            } else {
                                ToastUtils.showToast("二维码生成失败，请检查网络后重试...");
                                layout_progress.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtils.showToast("二维码生成失败，请检查网络后重试...");
                            layout_progress.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds the JSON body for the QR code request from a fixed page path, the stored wxUid and
     * the item id. wxUid is empty when it was never saved, and the id becomes the scene as text,
     * so id 42 gives "42".
     */
    private String createQrcodeParams() {
        QrcodeRequst params = new QrcodeRequst();
        QrcodeRequst.DataBean data = new QrcodeRequst.DataBean();
        data.setPage("pages/home/home");
        String WXU_ID = SpUtils.getInstace(context).getString("wxUid", "");
        data.setWxUid(WXU_ID);
        data.setScene("" + itemBean.getId());
        params.setData(data);
        return new Gson().toJson(params);
    }
}
