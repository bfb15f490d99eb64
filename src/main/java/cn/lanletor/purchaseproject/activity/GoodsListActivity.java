/*
 * Shows the goods of one sale activity as a paged list with pull-to-refresh and load-more, under a
 * header with brand story, images, notice and an optional coupon banner. onCreate reads the intent
 * extras and builds the views. It then requests the first goods page and the coupon, plus the
 * activity info when no bean was passed. Refresh, load-more and a brand switch from
 * BrandQueryActivity all send the same request to one listener. That listener reads the shared
 * page field to decide between replacing and appending, and undoes the page change on failure.
 * Overlays for search and for a price-markup setting sit on top of the list, and the chosen markup
 * is kept in preferences under "add_price".
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.BrandImgsAdapter;
import cn.lanletor.purchaseproject.adapter.GoodsListAdapter;
import cn.lanletor.purchaseproject.adapter.SearchGoodsListAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.ActivityCouponPaser;
import cn.lanletor.purchaseproject.bean.ActivityInfoRequest;
import cn.lanletor.purchaseproject.bean.ActivityInfoResult;
import cn.lanletor.purchaseproject.bean.BatchShareParser;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsListRequest;
import cn.lanletor.purchaseproject.bean.GoodsListResult;
import cn.lanletor.purchaseproject.bean.SearchGoodsRequest;
import cn.lanletor.purchaseproject.bean.SearchGoodsResult;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.GridViewToScrollView;
import cn.lanletor.purchaseproject.views.PopWinCustomPrice;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as both the refresh and the load-more listener of the SmartRefreshLayout, registered in
 * initView.
 */
public class GoodsListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_batch_goods)
    TextView tvBatchGoods;
    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;

    private GoodsListAdapter mAdapter;
    /**
     * Page number of the latest goods request, starting at 1. onLoadmore raises it, onRefresh and
     * a brand switch reset it, and backListener.onError winds it back.
     */
    private int page = 1;
    private final int size = 10;
    /**
     * Starts as the adapter's initial list, but backListener reassigns it to each response's data,
     * so it holds the most recently fetched page; batch share sends this list.
     */
    private List<GoodsBean> goodsAllList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.top_bar)
    TopBar topBar;

    View headerView;
    private TextView tvNotice;
    private int activityId;
    private String activityName;
    private SellListBean sellBean;

    private RelativeLayout layout_price_setting;
    private RelativeLayout layout_search;
    private LinearLayout layout_search_goods_list;
    private ListView search_m_listview;

    /**
     * Marker for "no markup" rather than an amount. 10 and 20 are the preset amounts, and any
     * other stored value is shown as a custom amount.
     */
    private final int ADD_PRICE_0 = -1;
    private final int ADD_PRICE_10 = 10;
    private final int ADD_PRICE_20 = 20;
    /**
     * Request code for BrandQueryActivity, checked in onActivityResult.
     */
    private final int RESULT_BRAND = 100;
    private RadioButton rbtAddNo, rbtAdd10, rbtAdd20, rbtAddCustom;

    private TextView tv_search_title;
    private EditText ed_search_text;
    private TextView tvBrandDes;
    private ImageView ivBrandPic;
    private GridViewToScrollView m_gridview;
    private ImageView ivCouponHeader;
    private String couponUrl;
    private TextView tv_search_view;
    /**
     * Forwarded to the detail and batch-share screens. The REFUSH_GOODS_DETAIL event sets it to
     * true.
     */
    private boolean isStart;
    private boolean isRefresh;
    /**
     * Page number saved by onRefresh, so that a failed refresh can restore it instead of leaving
     * page at 1.
     */
    private int pageBeforeRefresh;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);
        sellBean = (SellListBean) getIntent().getSerializableExtra("bean");
        activityName = getIntent().getStringExtra("activityName");
        // Defaults to 0 when the extra is absent. The goods and coupon requests below are built
        // with this id straight away, even when the activity info is still loading.
        activityId = getIntent().getIntExtra("activityId", 0);
        isStart = getIntent().getBooleanExtra("isStart", false);
        topBar.setTitle(activityName);
        topBar.setBackVisiable(View.VISIBLE);
        initView();
        // With no bean in the intent, the header stays unfilled until activityListener gets the
        // activity info; otherwise it is filled at once.
        if (null == sellBean) {
            initActivityData();
        } else {
            setHeaderView();
        }
        initData();
        setQueryListener();
        downLoadCoupon();
    }

    private void initView() {
        search_m_listview = findViewById(R.id.search_m_listview);
        layout_price_setting = findViewById(R.id.layout_price_setting);
        layout_search_goods_list = findViewById(R.id.layout_search_goods_list);
        ImageView btn_cancel = findViewById(R.id.iv_cancel);
        TextView btn_confirm = findViewById(R.id.btn_confirm);
        TextView tv_view = findViewById(R.id.tv_view);
        rbtAddNo = findViewById(R.id.rbt_add_no);
        rbtAdd10 = findViewById(R.id.rbt_add_10);
        rbtAdd20 = findViewById(R.id.rbt_add_20);
        rbtAddCustom = findViewById(R.id.rbt_add_custom);
        // Closes the price panel without saving anything.
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_price_setting.setVisibility(View.GONE);
            }
        });
        // Closes the panel while the amount popup is open. refushFromBus(String) shows the panel
        // again with the entered amount.
        rbtAddCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_price_setting.setVisibility(View.GONE);
                showCustomPriceWindow(rbtAddCustom);
            }
        });
        // Saves the checked option, then closes the panel. If no branch matches, the stored value
        // is left as it was.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbtAddNo.isChecked()) {
                    // ADD_PRICE_0 is also the default read in onViewClicked. An unset preference
                    // therefore shows the no-markup option.
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", ADD_PRICE_0);

                } else if (rbtAdd10.isChecked()) {
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", ADD_PRICE_10);

                } else if (rbtAdd20.isChecked()) {
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", ADD_PRICE_20);

                } else if (rbtAddCustom.isChecked() && rbtAddCustom.getText().toString().endsWith("元")) {
                    // The custom button's text is a whole number followed by 元, as written by
                    // setPriceButtonCheck or refushFromBus. Its own label, left when the amount
                    // popup was closed without one, saves nothing.
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", Integer.valueOf(rbtAddCustom.getText().toString().replace("元", "")));
                }
                // Runs in every case, including when nothing was saved.
                layout_price_setting.setVisibility(View.GONE);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_price_setting.setVisibility(View.GONE);
            }
        });

        layout_search = findViewById(R.id.layout_search);
        tv_search_title = findViewById(R.id.tv_search_title);
        tv_search_view = findViewById(R.id.tv_search_view);
        ed_search_text = findViewById(R.id.ed_search_text);


        refreshLayout = findViewById(R.id.refreshLayout);
        //列表滚动到底部时自动加载更多
        refreshLayout.setEnableAutoLoadmore(true);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // activityId, page and isStart are primitives passed by value, so later changes to these
        // fields are not seen through these arguments.
        mAdapter = new GoodsListAdapter(getApplicationContext(), goodsAllList, activityId, page,isStart,tvCartNum);
        headerView = View.inflate(getApplicationContext(), R.layout.item_notice, null);
        tvNotice = headerView.findViewById(R.id.tv_notice);
        tvBrandDes = headerView.findViewById(R.id.tv_brand_des);
        ivBrandPic = headerView.findViewById(R.id.iv_brand_pic);
        m_gridview = headerView.findViewById(R.id.m_gridview);
        ivCouponHeader = headerView.findViewById(R.id.iv_coupon_header);
        // The header is added before setAdapter and so takes list position 0, which the item click
        // handler below skips.
        listview.addHeaderView(headerView);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                // The ListView wraps the adapter once a header exists, so getItemAtPosition maps
                // the position past the header to the matching GoodsBean.
                GoodsBean goodsBean = (GoodsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getApplicationContext(), GoodsDetailFragAct.class);
                // Sends 0 as the start time when the activity info came from the server instead of
                // the intent.
                intent.putExtra("startTime",null!=sellBean?sellBean.getStartTime():0);
                intent.putExtra("activityId", activityId);
                intent.putExtra("goodsId", goodsBean.getGoods_id());
                intent.putExtra("isStart", isStart);
                startActivity(intent);
            }
        });
        // Sends the current list to BatchShareGoodsActivity as a Gson string of a
        // BatchShareParser, together with the brand name, id and start flag.
        tvBatchGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BatchShareParser parser = new BatchShareParser();
                parser.setGoodsAllList(goodsAllList);
                Intent intent = new Intent(getApplicationContext(), BatchShareGoodsActivity.class);
                intent.putExtra("ListBean", new Gson().toJson(parser));
                intent.putExtra("brandName", activityName);
                intent.putExtra("activityId", activityId);
                intent.putExtra("isStart", isStart);
                startActivity(intent);

            }
        });

    }

    /**
     * Fills the header from sellBean and hides the whole header when there is none. It is called
     * from onCreate, activityListener and onActivityResult.
     */
    private void setHeaderView() {
        if (null == sellBean) {
            headerView.setVisibility(View.GONE);
            return;
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
        tvBrandDes.setText(sellBean.getBrandStory());

        // Image URLs arrive as one comma-separated string. Null, empty or the literal "null" hides
        // the grid, and "a.jpg,b.jpg" gives two grid entries.
        if (null == sellBean.getImageActivityList() || "".equals(sellBean.getImageActivityList()) || "null".equals(sellBean.getImageActivityList())) {
            m_gridview.setVisibility(View.GONE);
        } else {
            String[] imageUrls = sellBean.getImageActivityList().split(",");
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < imageUrls.length; i++) {
                imgList.add(imageUrls[i]);
            }
            BrandImgsAdapter adapter = new BrandImgsAdapter(m_gridview, imgList);
            m_gridview.setAdapter(adapter);
            adapter.setData(imgList);
            m_gridview.setVisibility(View.VISIBLE);
        }


        // The same three empty cases hide the brand picture; otherwise it loads with a corner
        // radius of 20.
        if (null == sellBean.getImgUrl() || "".equals(sellBean.getImgUrl()) || "null".equals(sellBean.getImgUrl())) {
            ivBrandPic.setVisibility(View.GONE);
        } else {
            GlideUtils.loadRoundedRectangle(getApplicationContext(), sellBean.getImgUrl(), ivBrandPic, 20);
            ivBrandPic.setVisibility(View.VISIBLE);
        }

        tvNotice.setText(sellBean.getNotice());
    }


    /**
     * One handler serves the search overlay, the search-results overlay, the cart shortcut and the
     * price setting.
     */
    @OnClick({R.id.tv_search, R.id.tv_to_cart, R.id.iv_setting, R.id.btn_search_confirm, R.id.iv_search_cancel, R.id.iv_search_goods_cancel, R.id.tv_list_view, R.id.tv_search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_view:
                layout_search.setVisibility(View.GONE);
                break;
            case R.id.iv_search_cancel:
                layout_search.setVisibility(View.GONE);
                hideKeyboard(layout_search);
                break;
            case R.id.tv_search:
                layout_search.setVisibility(View.VISIBLE);
                // The prompt names the current activity, and the input is cleared on each opening.
                tv_search_title.setText("在" + activityName + "会场定位查找商品");
                ed_search_text.setText("");
                break;
            case R.id.btn_search_confirm:
                // An empty field only shows a toast and leaves the overlay open. Text of spaces
                // passes this check.
                if (ed_search_text.getText().toString().isEmpty()) {
                    ToastUtils.showToast("请输入搜索内容");
                    return;
                }
                layout_search.setVisibility(View.GONE);
                hideKeyboard(layout_search);
                initSearchData(ed_search_text.getText().toString());
                break;
            case R.id.iv_search_goods_cancel:
            case R.id.tv_list_view:
                layout_search_goods_list.setVisibility(View.GONE);
                break;
            case R.id.tv_to_cart:
                //通知主界面切换到购物车界面
                EventBus.getDefault().post(0, EventTag.REFUSH_TO_CART);
                finish();
                break;
            case R.id.iv_setting:
                layout_price_setting.setVisibility(View.VISIBLE);
                // Reads the stored markup, with -1 (no markup) when none was saved, and checks the
                // matching button before the panel is used.
                int price = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", ADD_PRICE_0);
                setPriceButtonCheck(price);
                break;
        }
    }


    private void initActivityData() {
        // Fetches the activity's details by id. activityListener fills sellBean and the header.
        NetWorkUtils.doPostJsonString(Constants.ACTIVITY_BY_ID(), createActivityParams(), ActivityInfoResult.class, activityListener);

    }

    private void initData() {
        // Requests the page the page field holds at this moment, which is 1 when called from
        // onCreate.
        NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
    }

    private void downLoadCoupon() {
        // Sends the goods-list parameters, which carry the store number and activity id, also for
        // the coupon request.
        NetWorkUtils.doPostJsonString(Constants.GET_ACTIVITY_COUPON(), createGoodsListParams(), ActivityCouponPaser.class, new NetWorkUtils.OnRequestListener() {
            @Override
            public void onSuccess(Object object) {
                if (null == object) {
                    return;
                }
                if (object instanceof ActivityCouponPaser) {
                    ActivityCouponPaser couponPaser = (ActivityCouponPaser) object;
                    if (couponPaser.isStatus() && ("0".equals(couponPaser.getCode()) || "200".equals(couponPaser.getCode()))) {
                        ActivityCouponPaser.DataBean data = couponPaser.getData();
                        // couponFlag is turned into a string before the compare, so a flag of 1
                        // passes whether it comes as a number or as text. The banner needs that
                        // flag and a URL that is not an empty string.
                        if ("1".equals("" + data.getCouponFlag()) && !"".equals(data.getCouponUrl())) {
                            couponUrl = data.getCouponUrl();
                            if (null != couponUrl) {
                                ivCouponHeader.setVisibility(View.VISIBLE);
                                GlideUtils.loadImageWithError(getApplicationContext(), couponUrl, ivCouponHeader);
                            }
                            ivCouponHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), BatchCouponActivity.class);
                                    // Here the id is sent as a string extra, while the other
                                    // screens get it as an int.
                                    intent.putExtra("activityId", activityId + "");
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // Hides the banner when the flag is not 1 or the URL is empty. A
                            // response with a failing status or code leaves the banner as it was.
                            ivCouponHeader.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onError(String errorMsg) {
                Logger.e(errorMsg);
            }
        });
    }

    private void setQueryListener() {
        // The top bar's more action opens the brand picker for a result. onActivityResult switches
        // this screen to the brand that was picked.
        topBar.setOnClickMore(new TopBar.OnClickListener() {
            @Override
            public void OnClickListener() {
                Intent intent = new Intent();
                intent.putExtra("isStart", isStart);
                intent.putExtra("brandName", activityName);
                intent.setClass(getApplicationContext(), BrandQueryActivity.class);
                startActivityForResult(intent, RESULT_BRAND);
            }
        });
    }


    /**
     * Handles every goods-list response: from onCreate, refresh, load-more and a brand switch.
     * Whether the data replaces or extends the list depends on page when the response arrives.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsListResult) {
                GoodsListResult dataBean = (GoodsListResult) object;
                // A success needs both a code of "0" or "200" and status true. Anything else is
                // taken as a failed request.
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    // Sends a bad status or code through the same rollback as a network failure.
                    onError(null);
                } else {
                    goodsAllList = dataBean.getData();
                    boolean isFinish = false;
                    // With no data, load-more stays enabled.
                    if (goodsAllList != null) {
                        // No more pages once total <= page * size. With total 25, page 2 gives 20
                        // (more to load) and page 3 gives 30 (finished).
                        if (dataBean.getTotal() <= (page * size)) {
                            isFinish = true;
                        } else {
                            isFinish = false;
                        }
                    } else {
                        isFinish = false;
                    }
                    // Page 1 replaces the adapter's data and ends the refresh animation. Later
                    // pages are appended and end the load-more animation.
                    if (page == 1) {
                        mAdapter.refresh(goodsAllList);
                        refreshLayout.finishRefresh();
                        isRefresh = false;
                    } else {
                        mAdapter.loadMore(goodsAllList);
                        refreshLayout.finishLoadmore();
                    }
                    // True turns off further load-more until this runs again with false.
                    refreshLayout.setLoadmoreFinished(isFinish);
                    LogUtil.i("xiao", object.toString());
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            if (isRefresh) {
                page = pageBeforeRefresh;
                isRefresh = false;
            } else {
                page--;
            }
            // Both are ended because this one handler serves refresh and load-more alike.
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    };

    /**
     * Opens the custom amount popup centred over the given view and dims the background to 0.8
     * alpha. The amount comes back through the REFUSH_PRICE_SETTING event.
     */
    private void showCustomPriceWindow(View view) {
        PopWinCustomPrice priceWindow = new PopWinCustomPrice(this);
        priceWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        priceWindow.backgroundAlpha(0.8f);

        priceWindow.getContentView();

    }

    /**
     * Replaces the activity id, name and bean with the server's values and fills the header. The
     * top bar title is not changed here, and failures are ignored.
     */
    private NetWorkUtils.OnRequestListener activityListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof ActivityInfoResult) {
                ActivityInfoResult dataBean = (ActivityInfoResult) object;
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    return;
                }
                sellBean = dataBean.getData();
                // Requests built after this point use the id from the server rather than the one
                // from the intent.
                activityId = sellBean.getId();
                activityName = sellBean.getName();
                setHeaderView();
            }
        }

        @Override
        public void onError(String errorMsg) {
        }
    };


    /**
     * Called by the refresh layout when the list reaches its bottom, since auto load-more is
     * enabled.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is raised before the request is built, because createGoodsListParams
        // reads the page field.
        page++;
        NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Saves the page and flags the refresh so that backListener.onError can restore it.
        pageBeforeRefresh = page;
        page = 1;
        isRefresh = true;
        NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
        // A refresh also reloads the coupon, and reloads the activity info when none has been
        // loaded.
        downLoadCoupon();
        if (null == sellBean) {
            initActivityData();
        }
    }

    /**
     * Reads activityId and page when it is called, so callers must set them first. The coupon
     * request uses it too.
     */
    private String createGoodsListParams() {
        GoodsListRequest request = new GoodsListRequest();
        GoodsListRequest.DataBean dataBean = new GoodsListRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        // The ids are sent as strings, with a fixed store number, page and size.
        dataBean.setActivityId(activityId+ "");
        dataBean.setPage(page);
        dataBean.setSize(size);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * Builds the request for the activity's details with the same fixed store number and the id as
     * a string.
     */
    private String createActivityParams() {
        ActivityInfoRequest activityRequest = new ActivityInfoRequest();
        ActivityInfoRequest.DataBean dataBean = new ActivityInfoRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setId(activityId + "");
        activityRequest.setData(dataBean);
        return new Gson().toJson(activityRequest);
    }

    /**
     * Builds the search request for the current activity. The search text is sent as typed.
     */
    private String createSearchParams(String searchName) {
        SearchGoodsRequest request = new SearchGoodsRequest();
        SearchGoodsRequest.DataBean dataBean = new SearchGoodsRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setActivityId(activityId + "");
        dataBean.setSearchName(searchName);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }


    /**
     * Checks the button for a stored markup value. Any value other than -1, 10 and 20 becomes
     * custom: 15 shows "15元", which the confirm handler parses back to 15.
     */
    private void setPriceButtonCheck(int num) {
        switch (num) {
            case ADD_PRICE_0:
                rbtAddNo.setChecked(true);
                break;
            case ADD_PRICE_10:
                rbtAdd10.setChecked(true);
                break;
            case ADD_PRICE_20:
                rbtAdd20.setChecked(true);
                break;
            default:
                rbtAddCustom.setChecked(true);
                rbtAddCustom.setText(num + "元");
                break;
        }


    }

    /**
     * Searches within the current activity only. The results go to searchListener and not to the
     * main list.
     */
    private void initSearchData(String searchName) {
        NetWorkUtils.doPostJsonString(Constants.SEARCH_GOODS_LIST_URL(), createSearchParams(searchName), SearchGoodsResult.class, searchListener);
    }


    /**
     * Shows the search results in their own overlay list, built with a new adapter for each
     * search. The main list and page are not touched.
     */
    private NetWorkUtils.OnRequestListener searchListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof SearchGoodsResult) {
                SearchGoodsResult dataBean = (SearchGoodsResult) object;
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    ToastUtils.showToast("数据获取失败,请稍后再试");
                } else {
                    layout_search_goods_list.setVisibility(View.VISIBLE);
                    List<GoodsBean> goodsList = dataBean.getData();
                    SearchGoodsListAdapter adapter = new SearchGoodsListAdapter(getApplicationContext(), goodsList);
                    search_m_listview.setAdapter(adapter);
                    search_m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            GoodsBean bean = (GoodsBean) parent.getItemAtPosition(position);
                            // A picked result opens the main adapter's goods popup, so it acts as
                            // if tapped in the main list.
                            mAdapter.showPopupWindow(view, bean);
                            layout_search_goods_list.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("搜索失败，请稍后重试...");
        }
    };

    /**
     * Hides the soft keyboard for the window of any view passed in.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from BrandQueryActivity is handled, and its "bean" extra is read
        // as present.
        if (requestCode == RESULT_BRAND && resultCode == RESULT_OK) {
            sellBean = (SellListBean) data.getSerializableExtra("bean");
            isStart = data.getBooleanExtra("isStart",false);
            activityId = sellBean.getId();
            activityName = sellBean.getName();
            // Resets to page 1 so that backListener replaces the list with the new brand's goods
            // instead of appending them.
            page = 1;
            topBar.setTitle(activityName);
            setHeaderView();
            NetWorkUtils.doPostJsonString(Constants.GOODS_LIST_URL(), createGoodsListParams(), GoodsListResult.class, backListener);
            downLoadCoupon();

        }
    }
    /**
     * Receives the amount typed in the custom popup. An empty string keeps the button's previous
     * text, and the panel is shown again either way.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_PRICE_SETTING)
    void refushFromBus(String price) {
        if (!"".equals(price))
            rbtAddCustom.setText(price + "元");
        layout_price_setting.setVisibility(View.VISIBLE);

    }


    /**
     * Shows the cart badge from Constants.CART_NUM each time the screen returns, and hides it when
     * that value is empty or "0".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!"".equals(Constants.CART_NUM) && !"0".equals(Constants.CART_NUM)) {
            tvCartNum.setText(Constants.CART_NUM);
            tvCartNum.setVisibility(View.VISIBLE);
        } else {
            tvCartNum.setVisibility(View.GONE);
        }
    }
    /**
     * Same method name as the String handler; the tag and parameter type tell them apart. The int
     * is ignored, and the screen is treated as started from then on.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_GOODS_DETAIL)
    void refushFromBus(int code) {
        isStart = true;
    }
}
