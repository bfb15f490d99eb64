/*
 * Shows the goods of one sale activity in a paged, pull-to-refresh list, lets the user tick goods,
 * and turns each ticked item into a poster image that is shared to chat or to moments. Goods pages
 * arrive in backListener, which replaces or appends adapter data depending on the page and rolls
 * the page number back on failure. Sharing snapshots the ticked goods and requests one QR code per
 * item. A background thread then downloads the images, renders an inflated layout to a bitmap and
 * posts a message. The main-thread handler counts these messages and passes the collected bitmaps
 * to ShareManager once the count matches the snapshot.
 */
package cn.lanletor.purchaseproject.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.BatchShareGoodsAdapter;
import cn.lanletor.purchaseproject.adapter.ShareImgsAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsListRequest;
import cn.lanletor.purchaseproject.bean.GoodsListResult;
import cn.lanletor.purchaseproject.bean.QrcodeRequst;
import cn.lanletor.purchaseproject.bean.QrcodeResult;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.iface.refreshCount;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.GridViewToScrollView;
import cn.lanletor.purchaseproject.views.ProgressView;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xu.my_library.ShareManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Acts as the refresh and load-more listener for its own SmartRefreshLayout, so paging is driven
 * by onRefresh and onLoadmore below.
 */
public class BatchShareGoodsActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {


    @BindView(R.id.top_bar)
    TopBar topBar;
    private SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    @BindView(R.id.tv_select_goods_number)
    TextView tvSelectGoodsNumber;
    @BindView(R.id.btn_share_goods)
    TextView btnShareGoods;
    @BindView(R.id.layout_progress)
    ProgressView layoutProgress;
    @BindView(R.id.ll_share)
    LinearLayout llShare;

    /**
     * Snapshot of the ticked goods taken when sharing starts; QR requests, poster rendering and
     * the handler's completion check all index or size this list, so it must not change during a
     * share.
     */
    List<GoodsBean> mCheckBeanList = new ArrayList<>();

    private int activity_id;
    private String brandName;
    private boolean isStart;
    private SellListBean sellBean;
    /**
     * Request code used when opening the brand query screen and checked again in onActivityResult.
     */
    private final int RESULT_BRAND = 100;
    private BatchShareGoodsAdapter mAdapter;
    private ShareManager shareManager;
    private Gson gson;
    private int selectNum = 0;
    /**
     * Rendered posters, filled from several worker threads at once and guarded by synchronizing on
     * the list itself; the order follows completion, not selection.
     */
    private List<Bitmap> listBitmaps = new ArrayList<>();

    private Message msg;
    /**
     * One-based page number sent with each goods request; load-more bumps it before the call and
     * the error path undoes that.
     */
    private int page = 1;
    /**
     * Page to return to if a pull-to-refresh request fails, so a failed refresh does not lose the
     * user's paging position.
     */
    private int pageBeforeRefresh;
    private final int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_share_goods);
        ButterKnife.bind(this);
        // Intent extras must be read first because the title uses brandName and the first request
        // uses activity_id.
        getIntentData();
        initView();
        setQueryListener();
        initData();
    }

    private void getIntentData() {
        // Missing extras fall back to activity 0, not started, and a null brand name.
        activity_id = getIntent().getIntExtra("activityId", 0);
        isStart = getIntent().getBooleanExtra("isStart", false);
        brandName = getIntent().getStringExtra("brandName");
    }


    private void initView() {
        gson = new Gson();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // The adapter starts on the empty goodsAllList and an empty checked list; its callback
        // rewrites the counter text each time the selection changes.
        mAdapter = new BatchShareGoodsAdapter(lvGoods, goodsAllList, this, new refreshCount() {
            @Override
            @SuppressLint("SetTextI18n")
            public void refreshCount(List<GoodsBean> checkBeanList) {
                tvSelectGoodsNumber.setText("您共选中" + checkBeanList.size() + "件商品");
            }
        }, new ArrayList<GoodsBean>());
        lvGoods.setAdapter(mAdapter);
    }

    private void setQueryListener() {
        // Without a brand name the title shows the literal text "brandName".
        topBar.setTitle(brandName == null ? "brandName" : brandName);
        topBar.setOnClickMore(new TopBar.OnClickListener() {
            @Override
            public void OnClickListener() {
                //跳转品牌查询
                Intent intent = new Intent();
                intent.putExtra("isStart", isStart);
                intent.putExtra("brandName", brandName);
                intent.setClass(getApplicationContext(), BrandQueryActivity.class);
                // The result comes back in onActivityResult with the chosen activity.
                startActivityForResult(intent, RESULT_BRAND);
            }
        });
    }


    private void initData() {
        // Loads page 1; the result is handled by backListener.
        NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
    }

    private String createGoodsListParams() {
        // User status is read from shared preferences and defaults to 0 when it has never been
        // stored.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        GoodsListRequest request = new GoodsListRequest();
        GoodsListRequest.DataBean dataBean = new GoodsListRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        // The activity id is sent as a string, for example 42 becomes "42".
        dataBean.setActivityId(activity_id + "");
        dataBean.setUserStatus(userStatus);
        dataBean.setPage(page);
        dataBean.setSize(size);
        request.setData(dataBean);
        // Page and size are copied at call time, so the page counter must be updated before this
        // method runs.
        return new Gson().toJson(request);
    }

    @OnClick({R.id.btn_share_goods, R.id.tv_wechart, R.id.tv_circle, R.id.view_tr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share_goods:
                // Opens the share panel; the actual share starts only after a target is picked
                // below.
                llShare.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_circle://朋友圈
                llShare.setVisibility(View.GONE);
                // The target type is set before the requests start, because the handler reads this
                // field when it finally calls shareBitmap.
                type = 1;
                shareQrcode();
                break;
            case R.id.tv_wechart://分享微信
                llShare.setVisibility(View.GONE);
                type = 0;
                shareQrcode();
                break;
            case R.id.view_tr:
                llShare.setVisibility(View.GONE);
                break;
        }
    }

    private void shareQrcode() {
        selectNum = 0;
        // Each share starts from a zero counter and fresh lists, so results of an earlier share
        // cannot be mixed in.
        listBitmaps = new ArrayList<>();
        mCheckBeanList = new ArrayList<>();
        // Copies the adapter's current selection so later ticking does not shift the positions
        // used by the pending requests.
        mCheckBeanList.addAll(mAdapter.getmCheckBeanList());
        // One asynchronous request per selected item; with nothing selected no request runs, no
        // progress is shown and nothing is shared.
        for (int i = 0; i < mCheckBeanList.size(); i++) {
            createQrcodeFromServer(i);
        }
    }

    private void createQrcodeFromServer(final int position) {
        // The progress view is shown once per request, and the later ShareManager call receives
        // the same view.
        layoutProgress.setVisibility(View.VISIBLE);
        layoutProgress.setProgressText("正在为您生成专属二维码...");
        // Falls back to the literal text "sessionId" when no session has been stored.
        String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).
                getString("sessionId", "sessionId");
        OkHttpUtils.postString().url(Constants.getQrcode())
                .content(createQrcodeParams(position))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("sessionId", sessionId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure still sends a message so the handler's count can reach the
                // number of selected goods.
                msg = handler.obtainMessage();
                msg.arg1 = 0;
                handler.sendMessage(msg);
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("batch_share", response);
                if (response == null) {
                    msg = handler.obtainMessage();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    return;
                }
                try {
                    final QrcodeResult dataBean = gson.fromJson(response, QrcodeResult.class);
                    // Only code "0" or "200" together with a true status is accepted; anything
                    // else is reported to the handler as a finished item with no bitmap.
                    if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()){
                        msg = handler.obtainMessage();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        return;
                    }
                    if (dataBean.isStatus()) {
                        QrcodeResult.DataBean data = dataBean.getData();
                        String imgUrl = data.getImgUrl();
                        // A fixed image-processing query is appended to the returned image address
                        // before it is downloaded.
                        final String qrCodeUrl = imgUrl + "?imageView2/2/w/150/h/150/q/100|imageslim";
                        // The bitmap work continues on a new thread, and that thread sends this
                        // item's message when it finishes.
                        getImageBitmap(position, qrCodeUrl);
                    }
                } catch (Exception e) {
                    Logger.e("batch_share", e.getMessage());
                    msg = handler.obtainMessage();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }

            }
        });

    }


    private String createQrcodeParams(int position) {
        QrcodeRequst params = new QrcodeRequst();
        QrcodeRequst.DataBean data = new QrcodeRequst.DataBean();
        data.setPage("pages/product/product");
        String wxUid = SpUtils.getInstace(getApplicationContext()).getString("wxUid", "");
        data.setWxUid(wxUid);
        //从缓存读取邀请码
        String inviteCode = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
        // The scene pairs the goods id with the cached invite code, for example goods 123 and code
        // "AB1" give "123,AB1".
        data.setScene(mCheckBeanList.get(position).getGoods_id() + "," + inviteCode);
        params.setData(data);
        return new Gson().toJson(params);
    }

    /**
     * 从网络读取图片转换成bitmap
     */
    private void getImageBitmap(final int position , final String qrcodeUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<>();
                // At most the first four goods images are downloaded: six images give four, two
                // give two; a failed download adds a null entry.
                for (int i = 0; i < (mCheckBeanList.get(position).getGoodsImages().size() < 4 ?
                        mCheckBeanList.get(position).getGoodsImages().size() : 4); i++) {
                    bitmaps.add(netImgToBitmap(mCheckBeanList.get(position).getGoodsImages().get(i).getUrl()));
                }
                // The QR image is downloaded the same blocking way, which is why this runs off the
                // main thread.
                final Bitmap qrCodeBitmap = netImgToBitmap(qrcodeUrl);
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_goods_des, null, false);
                TextView title = view.findViewById(R.id.title);
                TextView des = view.findViewById(R.id.des);
                TextView price = view.findViewById(R.id.price);
                TextView size = view.findViewById(R.id.size);
                TextView tvDiscountRate = view.findViewById(R.id.tv_discount_rate);
                TextView tvOldPrice = view.findViewById(R.id.tv_old_price);
                ImageView ivQrCode = view.findViewById(R.id.iv_qrcode);
                title.setText(mCheckBeanList.get(position).getGoods_name());
                des.setText(mCheckBeanList.get(position).getGoods_desc());
                size.setText(mCheckBeanList.get(position).getGoods_color());
                String oldPrice = "¥ " + mCheckBeanList.get(position).getDiscount_price();
                String newPrice = "¥" + mCheckBeanList.get(position).getMember_price();
                tvOldPrice.setText("原价 ¥" + mCheckBeanList.get(position).getGoods_price());
                tvOldPrice.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG);
                price.setText("会员价 ¥" + mCheckBeanList.get(position).getMember_price());
                // The discount is member price divided by list price, times ten: 80 over 100 gives
                // 8.0 before formatting and the "折" suffix.
                tvDiscountRate.setText("折扣："
                        + Utils.doubleToStringDiscount(Double.valueOf(mCheckBeanList.get(position).getMember_price())
                        / Double.valueOf(mCheckBeanList.get(position).getGoods_price()) * 10)
                        + "折");
                GridViewToScrollView gridView = view.findViewById(R.id.m_gridview);
                ShareImgsAdapter mAdapter = new ShareImgsAdapter(getApplicationContext(), bitmaps);
                gridView.setAdapter(mAdapter);
                ivQrCode.setImageBitmap(qrCodeBitmap);

                // 手机屏幕的宽度
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // The view was never attached to a window, so it must be measured and laid out by
                // hand before it can be drawn.
                layoutView(view, displayMetrics.widthPixels, displayMetrics.heightPixels);
                Bitmap bitmap = loadBitmapFromView(view);
                // Several worker threads may finish at the same time, so the add is synchronized
                // on the shared list.
                synchronized (listBitmaps) {
                    listBitmaps.add(bitmap);
                }
                // A local Message is used here; the handler only reads what, which obtainMessage
                // leaves at 0.
                Message msg = handler.obtainMessage();
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * @param type    分享到微信或者朋友圈
     * @param bitmaps 多张图
     * @param content 分享的文字
     */
    private void shareBitmap(int type, List<Bitmap> bitmaps, String content) {
        shareManager = new ShareManager(getApplicationContext(), layoutProgress);
        shareManager.setShareBitmaps(type, bitmaps,content);
    }

    /**
     * 把要分享的控件布局显示出来
     */
    private void layoutView(View view, int width, int height) {
        // The first layout gives the view a provisional screen-sized frame before measuring.
        view.layout(0, 0, width, height);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // Width is forced to the screen width, while height may grow up to 10000 pixels so the
        // poster takes its natural height.
        int heightMeasureSpece = View.MeasureSpec.makeMeasureSpec(1000 * 10, View.MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec,heightMeasureSpece);
        // The final frame uses the measured size, and loadBitmapFromView later reads it back
        // through getWidth and getHeight.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 把控件的布局转换为bitmap
     */
    @SuppressLint("ResourceAsColor")
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // The bitmap is sized from the view's current layout, so layoutView must run first; a zero
        // width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Fills the background first so transparent parts of the layout come out grey instead of
        // transparent.
        c.drawColor(getResources().getColor(R.color.grey2));
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    /**
     * Blocking download of one image. Returns null if the address is malformed, an IOException
     * occurs or the stream cannot be decoded.
     */
    public Bitmap netImgToBitmap(String imageUrl) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            // A malformed address returns null straight away, without opening a connection.
            myFileUrl = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // The response stream is decoded in one pass; an IOException leaves bitmap null.
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Share target: 0 for chat and 1 for moments, as set in onViewClicked.
     */
    private int type = 0;

    // Counts finished goods images; shares once every selected item has reported back
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every sender sets arg1 and leaves what at 0, so successes and failures alike land in
            // case 0.
            switch (msg.what) {
                case 0:
                    selectNum++;
                    LogUtil.e("batch_share", "selectNum---" + selectNum);
                    // Failed items count as finished, so with three goods and one failed QR
                    // request the share starts with two bitmaps.
                    if (selectNum == mCheckBeanList.size()){
                        layoutProgress.setProgressText("正在为您拼接图片...");
                        // The share text is empty; only the images are shared.
                        shareBitmap(type,listBitmaps, "");
                    }
                    break;
            }

        }
    };


    /**
     * Holds the most recently received page only; the adapter keeps the accumulated list.
     */
    private List<GoodsBean> goodsAllList = new ArrayList<>();
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            boolean end;
            if (object instanceof GoodsListResult) {
                final GoodsListResult dataBean = (GoodsListResult) object;
                // A bad code or a false status goes through onError, which also rolls the page
                // number back.
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    onError(null);
                    return;
                }
                goodsAllList = dataBean.getData();
                // The end is reached when page times size covers the total, for example a total of
                // 23 with size 10 ends on page 3 because 30 is at least 23.
                end = goodsAllList != null && dataBean.getTotal() <= page * size;
                // Page 1 means a refresh, the first load or a new activity, so the list is
                // replaced instead of extended.
                if (page == 1) {
                    mAdapter.setData(goodsAllList);
                    // Replacing the data also clears the selection, because old ticks may point at
                    // goods no longer shown.
                    mAdapter.setmCheckBeanList(new ArrayList<GoodsBean>());
                    refreshLayout.finishRefresh();
                    isRefresh = false;
                } else {
                    // Later pages are appended to what the adapter already holds.
                    mAdapter.appendAll(goodsAllList);
                    refreshLayout.finishLoadmore();
                }
                // Stops further load-more calls once the last page is in.
                refreshLayout.setLoadmoreFinished(end);
                LogUtil.i("batch_share", object.toString());
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            // A failed refresh restores the page from before it; a failed load-more steps back the
            // page that onLoadmore had added.
            if (isRefresh){
                page = pageBeforeRefresh;
                isRefresh = false;
            }else {
                page--;
            }
            // Both finish calls are made because the listener cannot tell which gesture started
            // the request.
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    };

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is bumped before the request so createGoodsListParams sends the next page.
        page++;
        NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
    }

    private boolean isRefresh;
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Remembers the current page so onError can restore it if this refresh fails.
        pageBeforeRefresh = page;
        page = 1;
        isRefresh = true;
        // Resets the share counter along with the list.
        selectNum = 0;
        NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the brand query screen reloads the list.
        if (requestCode == RESULT_BRAND && resultCode == Activity.RESULT_OK) {
            sellBean = (SellListBean) data.getSerializableExtra("bean");
            isStart = data.getBooleanExtra("isStart", false);
            // The chosen activity's id replaces the current one, and the reload starts again from
            // page 1.
            activity_id = sellBean.getId();
            page = 1;
            selectNum = 0;
            topBar.setTitle(sellBean.getName());
            NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
        }


    }
}
