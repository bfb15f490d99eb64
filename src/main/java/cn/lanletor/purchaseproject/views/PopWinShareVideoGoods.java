/*
 * Shows a full-screen popup with a goods item's name, code, colour/size and picture, and shares it
 * to WeChat on confirm. The confirm listener collects the goods image URLs, requests a QR code
 * from the server and stores the chosen radio option in type and channel. When the QR code
 * arrives, qrcodeCallback reads type and channel to pick a path. For type 0 it downloads images on
 * a worker thread, renders an offscreen layout into one bitmap and gives it to ShareManager.
 * Otherwise it gives the URL list and QR address to ShareWithQrcodeManager. Both paths post a
 * share record, and layout_progress is hidden when the QR request fails or reports a false status.
 */
package cn.lanletor.purchaseproject.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.ShareImgsAdapter;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.GoodsListResult;
import cn.lanletor.purchaseproject.bean.GoodsSizeBean;
import cn.lanletor.purchaseproject.bean.QrcodeRequst;
import cn.lanletor.purchaseproject.bean.QrcodeResult;
import cn.lanletor.purchaseproject.bean.ShareRecordRequest;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.google.gson.Gson;
import com.xu.my_library.ShareManager;
import com.xu.my_library.ShareWithQrcodeManager;
import com.xu.my_library.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享長圖popupwindow
 */
public class PopWinShareVideoGoods extends PopupWindow {

    /**
     * Used to inflate layouts, read preferences, check for WeChat and create both share managers.
     */
    private Context context;

    private View mMenuView;
    private ImageView btn_cancel;
    private ImageView imgPic;
    private TextView tv_goods_name;
    private TextView tv_goods_code;
    private TextView tv_color_size;
    private TextView tv_add_price;
    private TextView btn_confirm;
    private RadioButton rbtCheck1, rbtCheck2, rbtCheck3;

    private LinearLayout llBottom;
    private RelativeLayout layout_progress;

    /**
     * Goods image URLs, rebuilt on every confirm and passed to ShareWithQrcodeManager by sharePic.
     */
    private List<String> stringList = new ArrayList<>();

    private List<GoodsBean> mBeans = new ArrayList<>();
    /**
     * Discount price parsed in setViewData.
     */
    private double finalPrice = 0;
    private int totalNum;
    /**
     * Filled by the download thread in getImageBitmap and read by runnableUi for the grid adapter;
     * a failed download leaves a null entry.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private Bitmap qrcodeBitmap;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * popup.
     */
    private Handler handler = new Handler();
    GoodsDetailBean goodsDetailBean;
    private ImageView[] imgPcics = new ImageView[5];

    private ShareManager shareManager;
    private ShareWithQrcodeManager shareQrManager;

    /**
     * The bean must be non-null, because setViewData and the confirm listener dereference it.
     */
    public PopWinShareVideoGoods(Context context, GoodsDetailBean bean) {
        super(context);
        this.context = context;
        this.goodsDetailBean = bean;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_share_goods, null);

        btn_cancel = mMenuView.findViewById(R.id.iv_cancel);
        imgPic = mMenuView.findViewById(R.id.iv_goods_pic);
        tv_goods_name = mMenuView.findViewById(R.id.tv_goods_name);
        tv_goods_code = mMenuView.findViewById(R.id.tv_goods_code);
        tv_color_size = mMenuView.findViewById(R.id.tv_color_size);
        btn_confirm = mMenuView.findViewById(R.id.btn_confirm);
        rbtCheck1 = mMenuView.findViewById(R.id.rbt_check1);
        rbtCheck2 = mMenuView.findViewById(R.id.rbt_check2);
        rbtCheck3 = mMenuView.findViewById(R.id.rbt_check3);
        llBottom = mMenuView.findViewById(R.id.ll_bottom);
        llBottom.setVisibility(View.GONE);
        layout_progress = mMenuView.findViewById(R.id.layout_progress);

        TextView tv_view = mMenuView.findViewById(R.id.tv_view);
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must run after the TextViews above are looked up, since it writes into them.
        setViewData();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WeChat the method returns before the progress layer is shown or any
                // request is sent.
                if (!Tools.isWeixinAvilible(context)) {
                    ToastUtils.showToast("您还没有安装微信");
                    return;
                }
                layout_progress.setVisibility(View.VISIBLE);
                // A new list each time keeps repeated confirms from piling up duplicate URLs.
                stringList = new ArrayList<>();
                for (int i = 0; i < goodsDetailBean.getGoodsImages().size(); i++) {
                    stringList.add(goodsDetailBean.getGoodsImages().get(i).getUrl());
                }

                createQrcodeFromServer();

                // Picks the share mode read later by qrcodeCallback: option 1 gives type 1 and
                // channel 0, option 2 gives type 0 and leaves channel as it was, option 3 gives
                // type 1 and channel 1.
                if (rbtCheck1.isChecked()) {
                    type = 1;
                    channel = 0;
                } else if (rbtCheck2.isChecked()) {
                    type = 0;
                } else {
                    type = 1;
                    channel = 1;
                }

            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The pop_layout top is the boundary: if it sits at y 400, a release at y 250
                // dismisses the popup and one at y 600 does not. Returning true consumes every
                // touch.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Needs qrcodeUrl, so it is only reached from qrcodeCallback after the address is set. The
     * record uses the same picType and channel that were passed in.
     */
    private void sharePic(String content, int picType, int forwardChannel) {

        shareQrManager = new ShareWithQrcodeManager(context, qrcodeUrl, goodsDetailBean.getGoodsName(), goodsDetailBean.getGoodsPrice(), goodsDetailBean.getMemberPrice(), layout_progress);
        shareQrManager.setShareImage(forwardChannel, stringList, content);

        shareRecord(goodsDetailBean, picType, forwardChannel);
    }

    /**
     * Whatever forwardChannel is passed, the record always uses picType 0 and channel 1, which
     * createShareParams turns into long and chat.
     */
    private void shareBitmap(int forwardChannel, Bitmap bitmap, String content) {
        shareManager = new ShareManager(context, layout_progress);
        shareManager.setShareImageBitmap(forwardChannel, bitmap, content);

        shareRecord(goodsDetailBean, 0, 1);
    }

    /**
     * Set only in qrcodeCallback on a successful response; read by the download thread and by
     * sharePic.
     */
    private String qrcodeUrl;

    /**
     * Ignores result objects that are not a QrcodeResult. Type 0 takes the long-image path. Type 1
     * with channel 0 shares with the goods text as caption, and type 1 with channel 1 shares with
     * an empty caption.
     */
    private NetWorkUtils.OnRequestListener qrcodeCallback = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof QrcodeResult) {
                if (((QrcodeResult) object).isStatus()) {

                    QrcodeResult.DataBean dataBean = ((QrcodeResult) object).getData();
                    String url = dataBean.getImgUrl();
                    // The processing query is appended to the server's address, and the same
                    // string is used both for the download and for ShareWithQrcodeManager.
                    qrcodeUrl = url + "?imageView2/2/w/150/h/150/q/100|imageslim";

                    LogUtil.e("dev", qrcodeUrl + "====");

                    if (type == 0)
                        getImageBitmap();
                    else {
                        // Channel 0 passes picType 1 with the text built by getShareStr; the else
                        // branch passes the stored type and channel.
                        if (channel == 0)
                            sharePic(getShareStr(finalPrice), 1, 0);
                        else
                            sharePic("", type, channel);
                    }

                } else {
                    layout_progress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(String error) {
            layout_progress.setVisibility(View.GONE);
        }
    };
    /**
     * Both default to 0 and are overwritten by the confirm listener.
     */
    private int type = 0;
    private int channel = 0;

    /**
     * The downloads block, so they run on a worker thread. At most the first 4 goods images are
     * fetched: 6 images gives 4, and 2 gives 2. A failed download adds null. The images of an
     * earlier share are cleared first. runnableUi is posted through handler, which belongs to the
     * thread that built the popup.
     */
    private void getImageBitmap() {
        bitmaps.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0, m = (goodsDetailBean.getGoodsImages().size() < 4 ? goodsDetailBean.getGoodsImages().size() : 4); i < m; i++) {

                    bitmaps.add(netImgToBitmap(goodsDetailBean.getGoodsImages().get(i).getUrl()));
                }

                // Left null if the download fails, in which case runnableUi sets a null bitmap on
                // the QR view.
                qrcodeBitmap = netImgToBitmap(qrcodeUrl);
                handler.post(runnableUi);
            }
        }).start();
    }

    /**
     * The server response is delivered to qrcodeCallback, which continues the share.
     */
    private void createQrcodeFromServer() {
        NetWorkUtils.doPostJsonString(Constants.getQrcode(), createQrcodeParams(), QrcodeResult.class, qrcodeCallback);
    }

    private String createQrcodeParams() {
        QrcodeRequst params = new QrcodeRequst();
        QrcodeRequst.DataBean data = new QrcodeRequst.DataBean();

        data.setPage("pages/product/product");

        String WXU_ID = SpUtils.getInstace(context).getString("wxUid", "");
        data.setWxUid(WXU_ID);
        String INVITE_CODE = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
        // The scene joins the goods id and the stored invite code with a comma: id 123 and code AB
        // give "123,AB", and with no stored code it becomes "123,".
        data.setScene(goodsDetailBean.getGoodsId() + "," + INVITE_CODE);

        params.setData(data);

        return new Gson().toJson(params);
    }

    /**
     * Joins the spec names with "/". For example, S, M and L give "S/M/L". A null or empty list
     * gives an empty string.
     */
    private String getSizeString(List<GoodsSizeBean> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    sb = sb.append(list.get(i).getSpecsName() + "/");
                } else {
                    sb = sb.append(list.get(i).getSpecsName());
                }
            }
        }

        return sb.toString();
    }

    /**
     * A stored add_price of -1 is treated as 0. The colour/size line is the joined sizes, a comma,
     * then the colour.
     */
    private void setViewData() {
        tv_goods_code.setText("货号：" + goodsDetailBean.getGoodsCode());
        tv_add_price = mMenuView.findViewById(R.id.tv_add_price);
        int price = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", 0);
        price = price == -1 ? 0 : price;
        finalPrice = Double.valueOf(goodsDetailBean.getDiscountPrice());
        //对价格与优惠赠与拼装
        tv_goods_name.setText(goodsDetailBean.getGoodsName());
        String strTip = "<font color='#e2211c' >" + "【已加价" + price + "元】" + "</font>";
        String strPrice = "<font color='#453d3b' >" + "代购价：¥ " + finalPrice + "</font>";
        tv_add_price.setText("代购价：¥" + goodsDetailBean.getMemberPrice() + "");
        tv_color_size.setText("颜色/尺码：" + getSizeString(goodsDetailBean.getGoodsStock()) + "," + goodsDetailBean.getGoodsColor());

        GlideUtils.loadImage(context, goodsDetailBean.getGoodsPic(), imgPic);
    }

    /**
     * 补齐三位数
     */
    private String getSelectNum(int i) {
        // For example, 7 becomes "007", 42 becomes "042", and 123 or 1234 stay unchanged.
        String str = "000";
        String s = String.valueOf(i);

        switch (s.length()) {
            case 1: {
                str = "00" + i;
                break;
            }
            case 2: {
                str = "0" + i;
                break;
            }
            default: {
                str = "" + i;
            }

        }
        return str;
    }

    /**
     * Reads the three TextViews, so their label prefixes are included. The result looks like
     * "name\n货号：A1\n颜色/尺码：S/M,红".
     */
    private String getShareStr(double price) {
        StringBuilder sb = new StringBuilder();
        sb.append(tv_goods_name.getText().toString()).append("\n").append(tv_goods_code.getText().toString()).append("\n").append(tv_color_size.getText().toString());
        return sb.toString();
    }

    /**
     * 保存分享记录：商品ID、商品名、图片类型（长图/多图）、分享渠道（朋友圈/聊天）
     */
    private void shareRecord(GoodsDetailBean goodsDetail, int picType, int forwardChannel) {
        // Offline shares are not recorded. The null listener means the server's reply is not
        // handled.
        if (!Utils.isNetworkAvailable(context)) {
            return;
        }

        NetWorkUtils.doPostJsonString(Constants.SHARE_RECORD_URL(), createShareParams(goodsDetail, picType, forwardChannel), GoodsListResult.class, null);
    }

    private String createShareParams(GoodsDetailBean goodsDetail, int picType, int forwardChannel) {
        ShareRecordRequest shareRequest = new ShareRecordRequest();
        ShareRecordRequest.DataBean shareData = new ShareRecordRequest.DataBean();

        String WXU_ID = SpUtils.getInstace(context).getString("wxUid", "");
        shareData.setWxUid(WXU_ID);
        shareData.setGoodsId(goodsDetail.getGoodsId());
        shareData.setGoodsName(goodsDetail.getGoodsName());
        // Any picType other than 0 is sent as multiple, and any channel other than 0 as chat.
        shareData.setPicType(picType == 0 ? "long" : "multiple");
        shareData.setForwardChannel(forwardChannel == 0 ? "circle" : "chat");

        shareRequest.setData(shareData);

        return new Gson().toJson(shareRequest);
    }

    /**
     * Runs on the handler's thread after the downloads finish. It fills an offscreen copy of the
     * goods card, lays it out at the screen size, renders it into a bitmap and shares that bitmap.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // 更新界面

            LayoutInflater inflater = LayoutInflater.from(context);
            View viewLayout = inflater.inflate(R.layout.view_goods_des, null, false);
            TextView title = viewLayout.findViewById(R.id.title);
            TextView des = viewLayout.findViewById(R.id.des);
            TextView price = viewLayout.findViewById(R.id.price);
            TextView size = viewLayout.findViewById(R.id.size);
            TextView tv_discount_rate = viewLayout.findViewById(R.id.tv_discount_rate);
            TextView tv_old_price = viewLayout.findViewById(R.id.tv_old_price);
            ImageView iv_qrcode = viewLayout.findViewById(R.id.iv_qrcode);
            title.setText(tv_goods_name.getText().toString());
            des.setText(tv_goods_code.getText().toString());
            size.setText(tv_color_size.getText().toString());
            String priceStr = "¥ " + finalPrice;
            String memberPrice = "¥" + goodsDetailBean.getMemberPrice();
            tv_old_price.setText("原价 ¥" + goodsDetailBean.getGoodsPrice());
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            price.setText("会员价 ¥" + goodsDetailBean.getMemberPrice());

            GridViewToScrollView gridView = viewLayout.findViewById(R.id.m_gridview);
            //给GridView设置adapter
            ShareImgsAdapter mAdapter = new ShareImgsAdapter(context, bitmaps);
            gridView.setAdapter(mAdapter);
            iv_qrcode.setImageBitmap(qrcodeBitmap);
            // The discount is member price over original price times ten; a member price of 80 and
            // an original of 100 give 8.0 before formatting.
            tv_discount_rate.setText("折扣：" + Utils.doubleToStringDiscount(Double.valueOf(goodsDetailBean.getMemberPrice()) / Double.valueOf(goodsDetailBean.getGoodsPrice()) * 10) + "折");
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
            // Must come before loadBitmapFromView, which sizes the bitmap from getWidth and
            // getHeight; an unlaid view reports 0, and Bitmap.createBitmap rejects a zero size.
            layoutView(viewLayout, dm2.widthPixels, dm2.heightPixels);
            Bitmap cachebmp = loadBitmapFromView(viewLayout);

            shareBitmap(0, cachebmp, "");
        }
    };

    /**
     * The width is fixed exactly and the height may grow up to 10000 pixels to fit the content. On
     * a 1080-wide screen, a card whose content needs 2600 pixels ends up 1080 by 2600, so the
     * height argument only sets the first, provisional bounds.
     */
    private void layoutView(View v, int width, int height) {
        /* 整个View的大小 参数是左上角 和右下角的坐标*/
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         * 按示例调用layout函数后，View的大小将会变成你想要设置成的大小。
         */
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 通过View 生成Bitmap
     */
    @SuppressLint("ResourceAsColor")
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // ARGB_8888 takes four bytes per pixel, so a 1080 by 2600 card needs about 11 MB.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Filled before v.draw so that areas the layout leaves transparent come out in this
        // colour.
        c.drawColor(context.getResources().getColor(R.color.grey2));
        /** 如果不设置画布背景色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 网络图片->Bitmap
     */
    public Bitmap netImgToBitmap(String src) {
        // Blocking network I/O. On the main thread Android throws NetworkOnMainThreadException.
        // Returns null when the address is malformed, the download fails or the stream cannot be
        // decoded.
        Bitmap bitmap = null;
        URL mUrl = null;
        try {
            mUrl = new URL(src);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream stream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
