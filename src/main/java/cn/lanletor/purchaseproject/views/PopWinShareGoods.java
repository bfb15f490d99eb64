/*
 * Shows a full-screen popup that pages through a list of goods one at a time and shares the
 * current one as images together with a QR code made by the server. The confirm button collects
 * the goods' image URLs and requests a QR code. qrcodeCallback then either hands the URLs to
 * ShareWithQrcodeManager, or, in long-image mode, downloads up to four pictures and the code on a
 * worker thread and posts runnableUi. runnableUi renders a detail layout into one bitmap for
 * ShareManager, and both paths post a share record. Paging past the loaded items requests the next
 * server page; position, mBeans, page and totalNum are the state these paths share.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.ShareImgsAdapter;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsImgsBean;
import cn.lanletor.purchaseproject.bean.GoodsListRequest;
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

public class PopWinShareGoods extends PopupWindow {


    /**
     * Total goods count reported by the last successful page load; while it is 0 the next button
     * is never blocked, because both end checks require it to be non-zero.
     */
    private int totalNum;

    /*分享类型
     *   0：长图，
     *   1：多图
     * */
    private int type ;

    /*渠道
     *   0：朋友圈，
     *   1：聊天
     * */
    private int channel ;
    private ImageView btn_cancel;
    private TextView btn_confirm;
    private RadioButton rbtCheck1;
    private RadioButton rbtCheck2;
    private RadioButton rbtCheck3;
    private View mMenuView;
    private TextView tv_next;
    private TextView tv_before;
    private ImageView imgPic;
    private TextView tv_goods_name;
    private TextView tv_color_size;
    private TextView tv_goods_code;
    private TextView tv_add_price;
    private TextView tv_select_num;
    private ShareManager shareManager;
    private ShareWithQrcodeManager shareQrManager;
    private ImageView[] imgPcics;
    /**
     * URLs of the current goods' images, rebuilt on each confirm click and handed to
     * ShareWithQrcodeManager.
     */
    private List<String> stringList= new ArrayList<>();
    private Context context;
    /**
     * Starts as a copy of the caller's list and grows as goodsListListener appends further pages;
     * position indexes into it.
     */
    private List<GoodsBean> mBeans = new ArrayList<>();
    private double finalPrice = 0;
    private String qrcodeUrl;
    private int position;
    private int activityId;
    /**
     * Last server page loaded; loadMore increments it before the request and goodsListListener
     * steps it back on a failed or rejected response, so the next try asks for the same page.
     */
    private int page =1;
    private final int size = 10;
    private Bitmap qrcodeBitmap;
    /**
     * Filled by the worker thread in getImageBitmap and read by runnableUi through
     * ShareImgsAdapter.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup, so
     * runnableUi runs on that thread.
     */
    private Handler handler = new Handler();
    private RelativeLayout layout_progress;

    /**
     * pos is the index shown first and pageNum the server page the list already reflects, so
     * loadMore continues at pageNum plus one.
     */
    public PopWinShareGoods(Context context, List<GoodsBean> mlist, int pos, int acId, int pageNum) {
        super(context);
        imgPcics = new ImageView[5];
        type = 0;
        channel = 0;
        this.context = context;
        // Adding into this class's own list means later page loads never change the caller's list.
        mBeans.addAll(mlist);
        position = pos;
        activityId = acId;
        page = pageNum;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        tv_before = mMenuView.findViewById(R.id.tv_before);
        tv_next = mMenuView.findViewById(R.id.tv_next);
        tv_select_num = mMenuView.findViewById(R.id.tv_select_num);
        layout_progress = mMenuView.findViewById(R.id.layout_progress);
        TextView tv_view = mMenuView.findViewById(R.id.tv_view);
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fills the views for the starting position; pos must be a valid index into mlist or the
        // get calls throw.
        setViewData();
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 分享
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check fails, no request is sent and the progress layer stays hidden.
                if (!Tools.isWeixinAvilible(context)) {
                    ToastUtils.showToast("您还没有安装微信");
                    return;
                }

                layout_progress.setVisibility(View.VISIBLE);

                // A fresh list on each click, so URLs from a previously shared goods do not carry
                // over.
                stringList = new ArrayList<>();
                for (int i = 0; i < mBeans.get(position).getGoodsImages().size(); i++) {
                    stringList.add(mBeans.get(position).getGoodsImages().get(i).getUrl());
                }
                // The request is issued before type and channel are assigned below; qrcodeCallback
                // reads both fields when it runs, and the second radio button leaves channel at
                // its previous value.
                createQrcodeFromServer();

                // First button gives multi-image to channel 0, second gives long image, any other
                // choice gives multi-image to channel 1.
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

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不能再翻页了
                if (totalNum !=0 && totalNum - 1 == position)
                    return;

                // At the last loaded item the next page is requested. position moves only when
                // goodsListListener receives a non-empty page.
                if (position == mBeans.size() - 1) {
                    loadMore();
                } else {
                    position++;
                    setViewData();
                }
            }
        });

        tv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不能再翻页了
                if (position == 0)
                    return;
                position--;
                setViewData();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Consumes every touch and dismisses only on ACTION_UP above the top edge of
            // pop_layout; with pop_layout starting at y 600, a release at y 400 closes the popup
            // and one at y 800 does not.
            public boolean onTouch(View v, MotionEvent event) {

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
     * Multi-image path: passes the current goods' name and prices, the QR URL, stringList and the
     * progress layer to ShareWithQrcodeManager, then records the share with the given type and
     * channel.
     */
    private void sharePic(String shareStr, int type, int channel) {

        shareQrManager = new ShareWithQrcodeManager(context, qrcodeUrl,
                mBeans.get(position).getGoods_name(),
                mBeans.get(position).getGoods_price(),
                mBeans.get(position).getMember_price(), layout_progress);

        shareQrManager.setShareImage(channel, stringList, shareStr);

        shareRecord(mBeans.get(position), type, channel);
    }

    /**
     * Long-image path: shares the rendered bitmap through ShareManager and records it as type 0 on
     * channel 1 whatever channel was chosen.
     */
    private void shareBitmap(int mode, Bitmap bitmap, String shareStr) {
        shareManager = new ShareManager(context, layout_progress);
        shareManager.setShareImageBitmap(mode, bitmap, shareStr);

        shareRecord(mBeans.get(position), 0, 1);

    }

    /**
     * Clears the previous bitmaps on the calling thread, then downloads on a new thread and hands
     * the result to runnableUi through handler.
     */
    private void getImageBitmap() {
        // 清掉上次分享留下的图片
        bitmaps.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size;
                // 最多取前4张商品图
                for (int i = 0; i < 4; i++) {
                    // With 6 images size is 4 and four downloads run; with 2 images the loop
                    // breaks at i equal to 2. A failed download adds null, so bitmaps may hold
                    // nulls.
                    size = mBeans.get(position).getGoodsImages().size() < 4 ?
                            mBeans.get(position).getGoodsImages().size() : 4;
                    if (i >= size) break;

                    bitmaps.add(netImgToBitmap(mBeans.get(position).getGoodsImages().get(i).getUrl()));
                }
                // The QR image is fetched last, from the URL built in qrcodeCallback, and only
                // then is the UI step posted, so runnableUi sees every download finished.
                qrcodeBitmap = netImgToBitmap(qrcodeUrl);
                handler.post(runnableUi);
            }
        }).start();

    }

    private void createQrcodeFromServer() {
        NetWorkUtils.doPostJsonString(Constants.getQrcode(), createQrcodeParams(),
                QrcodeResult.class, qrcodeCallback);
    }

    /**
     * Scene joins the goods id and the stored invite code with a comma, so goods id 57 gives 57, a
     * comma, then the code; the two stored values are read through different contexts.
     */
    private String createQrcodeParams() {
        QrcodeRequst params = new QrcodeRequst();
        QrcodeRequst.DataBean data = new QrcodeRequst.DataBean();
        data.setPage("pages/product/product");
        String WXU_ID = SpUtils.getInstace(context).getString("wxUid","");
        data.setWxUid(WXU_ID);
        String INVITE_CODE = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode","");
        data.setScene(mBeans.get(position).getGoods_id() + "," + INVITE_CODE);
        params.setData(data);

        return new Gson().toJson(params);
    }

    /**
     * Joins spec names with slashes, so S, M and L give S/M/L; null or empty input gives an empty
     * string.
     */
    private String getSizeString(List<GoodsSizeBean> goodsSize){
        StringBuffer buffer = new StringBuffer();
        if(goodsSize != null) {
            for (int i = 0; i < goodsSize.size(); i++){
                if(i != goodsSize.size()-1){
                    buffer.append(goodsSize.get(i).getSpecsName()+"/");
                }else {
                    buffer.append(goodsSize.get(i).getSpecsName());
                }
            }
        }
        return buffer.toString();
    }




    /**
     * Refreshes the card from mBeans at position and greys or enables the previous and next
     * buttons; callers change position first and then call this.
     */
    private void setViewData() {
        tv_goods_code.setText("货号：" + mBeans.get(position).getGoods_code());

        tv_add_price = mMenuView.findViewById(R.id.tv_add_price);

        int addPrice = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", 0);

        // A stored -1 counts as no markup.
        addPrice = (addPrice == -1? 0 : addPrice);
        // Kept in a field because runnableUi and the share text paths read it after this returns.
        finalPrice = Double.valueOf(mBeans.get(position).getDiscount_price());

        tv_goods_name.setText(mBeans.get(position).getGoods_name());

        String addPriceStr = "<font color='#e2211c' >【已加价" + addPrice + "元】</font>";
        String finalPriceStr = "<font color='#453d3b' >代购价：¥ " + finalPrice + "</font>";

        // This view shows the member price rather than finalPrice.
        tv_add_price.setText("代购价：¥" + mBeans.get(position).getMember_price());

        tv_color_size.setText("颜色/尺码：" + getSizeString(mBeans.get(position).getGoodsSize()) + "," +
                mBeans.get(position).getGoods_color());
        GlideUtils.loadImage(context, mBeans.get(position).getGoods_pic(),imgPic);

        // Numbers are one-based and padded, so position 0 shows 001.
        tv_select_num.setText("第  " + getSelectNum(position + 1) + "  号");

        if (position == 0) {
            tv_before.setTextColor(context.getResources().getColor(R.color.grey_8d));
            tv_before.setClickable(false);
        } else {
            tv_before.setTextColor(context.getResources().getColor(R.color.grey_45));
            tv_before.setClickable(true);
        }

        // Greyed only when the total is known and this is the last item overall; at the end of the
        // loaded list with more on the server it stays active so tv_next can load more.
        if (totalNum !=0 && position == totalNum - 1) {
            tv_next.setTextColor(context.getResources().getColor(R.color.grey_8d));
            tv_next.setClickable(false);
        } else {
            tv_next.setTextColor(context.getResources().getColor(R.color.grey_45));
            tv_next.setClickable(true);
        }

    }

    /**
     * Pads to three digits: 7 gives 007, 42 gives 042, while 123 and 1234 come back unchanged.
     */
    private String getSelectNum(int position) {
        String selectNum = "";
        switch (String.valueOf(position).length()) {
            case 1:
                selectNum = "00" + position;
                break;

            case 2:
                selectNum = "0" + position;
                break;

            default:
                selectNum = "" + position;
                break;
        }
        return selectNum;
    }

    /**
     * Builds the text from what the three views currently display, so it follows the last
     * setViewData call; the price argument does not enter the text.
     */
    private String getShareStr(double finalPrice) {
        String str = "";


        str = tv_goods_name.getText().toString() + "\n" + tv_goods_code.getText().toString() +
                "\n" + tv_color_size.getText().toString();

        return str;
    }


    /**
     * When offline, returns before page changes; otherwise the incremented page goes into
     * createGoodsListParams.
     */
    private void loadMore() {
        if (!Utils.isNetworkAvailable(context)) {
            ToastUtils.showToast("网络连接异常，请稍后重试");
            return;
        }

        page++;
        NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(),
                GoodsListResult.class, goodsListListener);

    }

    /**
     * Passes a null listener, so the response is not handled here; when offline nothing is sent.
     */
    private void shareRecord(GoodsBean bean, int type, int channel) {
        if (!Utils.isNetworkAvailable(context)) {
            return;
        }

        NetWorkUtils.doPostJsonString(Constants.SHARE_RECORD_URL(), createShareParams(bean,type,channel),
                GoodsListResult.class, null);
    }



    /**
     * On a true status, builds qrcodeUrl from the returned image URL plus a fixed suffix and
     * branches on type and channel; on a false status or an error it only hides the progress
     * layer.
     */
    private NetWorkUtils.OnRequestListener qrcodeCallback = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof QrcodeResult) {
                if (((QrcodeResult) object).isStatus()) {
                    QrcodeResult.DataBean dataBean = ((QrcodeResult) object).getData();
                    String base64Str = dataBean.getImgUrl();
                    qrcodeUrl = base64Str + "?imageView2/2/w/150/h/150/q/100|imageslim";
                    LogUtil.e("xiao",qrcodeUrl+"====");
                    if (type == 0) {
                        getImageBitmap();
                    }
                    else {
                        if (channel == 0) {
                            // Channel 0 shares with the goods text, channel 1 with an empty text.
                            sharePic(getShareStr(finalPrice), 1,0);
                        } else {
                            sharePic("", type, channel);
                        }

                    }

                } else {
                    layout_progress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
        }

    };


    /**
     * Accepts a page only when code is 0 or 200 and status is true, otherwise steps page back. A
     * non-empty page is appended and position moves onto its first new item; an empty page still
     * updates totalNum but leaves position as it was.
     */
    private NetWorkUtils.OnRequestListener goodsListListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsListResult) {
                GoodsListResult dataBean = (GoodsListResult) object;
                if ((!"0".equals(dataBean.getCode()) && !"200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    page--;
                    return;
                }
                totalNum = dataBean.getTotal();
                List<GoodsBean> goodsList = dataBean.getData();

                if (goodsList != null && goodsList.size() > 0) {
                    mBeans.addAll(goodsList);
                    position ++;
                    setViewData();
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // Steps page back so the next attempt repeats the same page.
            page--;
        }

    };



    /**
     * Fills view_goods_des with the current goods' text, prices, downloaded pictures and QR
     * bitmap, lays it out at screen width and turns it into a single bitmap to share.
     */
    Runnable runnableUi = new Runnable() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void run() {

            View contentView = LayoutInflater.from(context).inflate(R.layout.view_goods_des,
                    null,false);

            TextView title = contentView.findViewById(R.id.title);
            TextView des = contentView.findViewById(R.id.des);
            TextView price = contentView.findViewById(R.id.price);
            TextView size = contentView.findViewById(R.id.size);
            TextView tv_discount_rate = contentView.findViewById(R.id.tv_discount_rate);
            TextView tv_old_price = contentView.findViewById(R.id.tv_old_price);
            ImageView iv_qrcode = contentView.findViewById(R.id.iv_qrcode);

            title.setText(tv_goods_name.getText().toString());
            des.setText(tv_goods_code.getText().toString());
            size.setText(tv_color_size.getText().toString());

            String lingshouPrice = "\u00a5" + " " + finalPrice;
            String finalPriceStr = "\u00a5" + mBeans.get(position).getMember_price();

            tv_old_price.setText("原价 ¥" + mBeans.get(position).getGoods_price());
            tv_old_price.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            price.setText("会员价 ¥"+mBeans.get(position).getMember_price());

            GridViewToScrollView gridView = (GridViewToScrollView) contentView
                    .findViewById(R.id.m_gridview);

            ShareImgsAdapter mAdapter = new ShareImgsAdapter(context, bitmaps);
            gridView.setAdapter(mAdapter);

            iv_qrcode.setImageBitmap(qrcodeBitmap);
            // Member price over goods price times ten, so 80 over 100 gives 8.0 before
            // Utils.doubleToStringDiscount formats it; a zero goods price gives infinity in the
            // division.
            tv_discount_rate.setText("折扣：" + Utils.doubleToStringDiscount(Double.valueOf(mBeans.get(position)
                    .getMember_price()) / Double.valueOf(mBeans.get(position).getGoods_price()) * 10) + "折");
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();

            // The inflated view is never attached to a window, so it must be measured and laid out
            // by hand before it can be drawn.
            layoutView(contentView, dm2.widthPixels, dm2.heightPixels);
            Bitmap cachebmp = loadBitmapFromView(contentView);

            shareBitmap(0, cachebmp, "");
        }
    };
    /**
     * Requests the current page value with 10 items for the stored activity id; the store number
     * is fixed.
     */
    private String createGoodsListParams() {
        GoodsListRequest request = new GoodsListRequest();
        GoodsListRequest.DataBean dataBean = new GoodsListRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setActivityId(activityId + "");
        dataBean.setPage(page);
        dataBean.setSize(size);
        request.setData(dataBean);

        return new Gson().toJson(request);
    }


    /**
     * type 0 is sent as long and any other value as multiple; channel 0 as circle and any other
     * value as chat.
     */
    private String createShareParams(GoodsBean bean,int type,int channel) {
        ShareRecordRequest request = new ShareRecordRequest();
        ShareRecordRequest.DataBean dataBean = new ShareRecordRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(context).getString("wxUid","");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoods_id());
        dataBean.setGoodsName(bean.getGoods_name());
        dataBean.setPicType(type == 0 ? "long" : "multiple");
        dataBean.setForwardChannel(channel == 0 ? "circle" : "chat");
        request.setData(dataBean);

        return new Gson().toJson(request);
    }

    /**
     * Width is exact while height may grow up to 10000 pixels, so the final layout uses the
     * measured height rather than the screen height passed in.
     */
    private void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        /** 当然，测量出来的宽和高，是我们想要的样式的宽和高 **/
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @SuppressLint("ResourceAsColor")
    private Bitmap loadBitmapFromView(View v) {
        // Uses the size set by layoutView; Bitmap.createBitmap throws IllegalArgumentException
        // when either is 0, so the view must be laid out first.
        int w = v.getWidth();
        int h = v.getHeight();
        /** 生成一个和上面view一样大小的bitmap **/
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Fills the bitmap with grey2 first, so any area the view leaves unpainted shows that
        // colour.
        c.drawColor(context.getResources().getColor(R.color.grey2));
        /** 重新layout一下 **/
        v.layout(0, 0, w, h);
        /**把view画在画布上 **/
        v.draw(c);
        return bmp;
    }

    /**
     * This blocks on the network, so it must run off the main thread. It returns null when the
     * address is malformed, reading fails or the stream cannot be decoded.
     */
    public Bitmap netImgToBitmap(String imgUrl) {

        URL mUrl = null;
        Bitmap bitmap = null;
        try {

            mUrl = new URL(imgUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {

            HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();

            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream =  conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
