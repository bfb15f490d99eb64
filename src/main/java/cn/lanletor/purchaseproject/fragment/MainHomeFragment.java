/*
 * Home screen fragment for a shop app. Creating the view binds the layout, registers with the
 * event bus, wires the two activity lists, requests today's hot goods and the activity list, and
 * starts a background thread that pages the banner. Replies from the activity-list endpoint arrive
 * through backListener and refill the banner, the selling list and the preview list. The hot-goods
 * reply builds a new list adapter each time. The touch listener, ScrollTask's thread and mHandler
 * share isSwitch, isMoveWhenSleep and curPosition to pause auto-paging while a finger drags. A
 * markup panel saves the chosen price under "add_price".
 */
package cn.lanletor.purchaseproject.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.GoodsDetailFragAct;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.adapter.ConcertPagerAdapter;
import cn.lanletor.purchaseproject.adapter.HomeHotsGoodsAdapter;
import cn.lanletor.purchaseproject.adapter.HomeLimitTimeAdapter;
import cn.lanletor.purchaseproject.adapter.HomePreActionAdapter;
import cn.lanletor.purchaseproject.adapter.MainHomeAdapter;
import cn.lanletor.purchaseproject.adapter.MainHomePreAdapter;
import cn.lanletor.purchaseproject.bean.ActivityListRequest;
import cn.lanletor.purchaseproject.bean.ActivityListndexResult;
import cn.lanletor.purchaseproject.bean.BannerBean;
import cn.lanletor.purchaseproject.bean.HotGoodsParser;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.iface.RefreshHomeList;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.ListViewForScrollView;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.views.PopWinCustomPrice;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主页fragment
 */

@SuppressLint({"HandlerLeak", "SetTextI18n"})
public class MainHomeFragment extends Fragment implements OnRefreshListener {
    // Fields with BindView are filled by ButterKnife.bind in onCreateView and unbound in
    // onDestroyView, so they can only be used between those two calls.
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tv_today_hint)
    TextView tvTodayHint;
    @BindView(R.id.tv_today_time)
    TextView tvTodayTime;
    @BindView(R.id.tv_today_line)
    TextView tvTodayLine;
    @BindView(R.id.rl_today)
    RelativeLayout rlToday;
    @BindView(R.id.tv_yesterday_hint)
    TextView tvYesterdayHint;
    @BindView(R.id.tv_yesterday_time)
    TextView tvYesterdayTime;
    @BindView(R.id.tv_yesterday_line)
    TextView tvYesterdayLine;
    @BindView(R.id.rl_yesterday)
    RelativeLayout rlYesterday;
    @BindView(R.id.tv_tomorrow_hint)
    TextView tvTomorrowHint;
    @BindView(R.id.tv_tomorrow_time)
    TextView tvTomorrowTime;
    @BindView(R.id.tv_tomorrow_line)
    TextView tvTomorrowLine;
    @BindView(R.id.rl_tomorrow)
    RelativeLayout rlTomorrow;
    @BindView(R.id.rbt_hot_batch)
    RadioButton rbtHotBatch;
    @BindView(R.id.rbt_limit_batch)
    RadioButton rbtLimitBatch;
    @BindView(R.id.rbt_pre_batch)
    RadioButton rbtPreBatch;
    @BindView(R.id.rg_top_tab)
    RadioGroup rgTopTab;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    // Each successful hot-goods reply gives this list a new adapter, which replaces the previous
    // day's items.
    @BindView(R.id.lv_hots_goods)
    ListViewForScrollView lvHotsGoods;

    // adsList holds only the type 0 entries of adsListNet. initViewPager rebuilds it each time
    // adsListNet is replaced by a non-empty banner list from the server.
    private List<BannerBean> adsList = new ArrayList<>();
    private List<BannerBean> adsListNet = new ArrayList<>();
    // These start as the empty lists handed to the adapters. A successful reply reassigns them and
    // passes them on through setData. An empty reply leaves the last non-empty list in the field
    // and only hides the view, and the tab toasts in initVpNts check these fields.
    private List<SellListBean> sellList = new ArrayList<>();
    private List<SellListBean> exhibitionList = new ArrayList<>();

    // Image views shown by the pager. initViewPager rebuilds this list on every banner refresh.
    private List<ImageView> list;
    private LinearLayout llayout;
    // isSwitch is false while a finger moves on the pager. ScrollTask and mHandler only page the
    // banner while it is true.
    private boolean isSwitch = true;
    // Keeps the banner thread running while the view exists; onDestroyView clears it.
    private volatile boolean isLive = true;
    // A pager drag sets isMoveWhenSleep. ScrollTask clears it before each sleep and skips that
    // turn's advance if it was set again.
    private boolean isMoveWhenSleep = true;
    // curPosition is the page that the next automatic advance goes to. The ScrollTask thread
    // increments it, onPageSelected overwrites it, and mHandler wraps it to 0 when it equals the
    // page count.
    private int curPosition = 0;
    // prePosition is the page whose dot currently shows the selected drawable. It is reset to 0
    // whenever the banner is rebuilt.
    private int prePosition = 0;
    private ViewPager viewPager;
    ListViewToScrollView listview;
    private RelativeLayout layout_banner, layout_price_setting;
    private LinearLayout layout_header, ly_listView2, ly_hots_layout;
    private TextView tv_activity_num;
    ListViewToScrollView listview2;
    private HomeLimitTimeAdapter limitTimeAdapter;
    private HomePreActionAdapter preActionAdapter;
    private MainHomeAdapter mAdapter;
    private MainHomePreAdapter mAdapter2;
    private ConcertPagerAdapter pagerAdapter;
    Unbinder unbinder;
    // TIME is the pause, in milliseconds, between automatic banner advances.
    private static int TIME = 4000;
    private RadioButton rbtAddNo, rbtAdd10, rbtAdd20, rbtAddCustom;
    // These values are stored under "add_price". -1 means no markup and is also the default read
    // back when nothing was saved. Any other stored number selects the custom button.
    private final int ADD_PRICE_0 = -1, ADD_PRICE_10 = 10, ADD_PRICE_20 = 20;

    // initView and initAdapter must run after bind, and initAdapter after initView, because
    // initAdapter uses listview and listview2, which initView looks up.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_main_home, null);
        // The Unbinder is kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);//注册eventBus
        // initView looks up the views without BindView, which initAdapter and the network
        // callbacks need.
        initView(view);
        initAdapter();
        // The first load matches the today tab. For example, it asks for the window from 00:00:00
        // to 23:59:59 of the current local day, as millisecond timestamps from getDate.
        downLoadHotsGoods(R.id.rl_today, getDate("00:00:00", 0), getDate("23:59:59", 0));
        // The reply fills the banner, the selling list and the preview list through backListener.
        getActivityList();
        initVpNts();
        // onDestroyView clears isLive. Setting it again lets the new thread loop when the view is
        // recreated.
        isLive = true;
        // A new thread is started on each view creation. It loops until isLive becomes false.
        new Thread(new ScrollTask()).start();
        return view;
    }

    // The hot tab starts highlighted. Checking a tab recolours the three tabs and moves focus to
    // that tab's section, which makes the enclosing ScrollView bring it into view.
    private void initVpNts() {
        rbtHotBatch.setTextColor(getResources().getColor(R.color.red_e2));
        rbtLimitBatch.setTextColor(getResources().getColor(R.color.black_34));
        rbtPreBatch.setTextColor(getResources().getColor(R.color.black_34));
        rgTopTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // In each case the checked tab turns red and the other two dark. Its section
                // container is then made focusable and focused, because requestFocus does nothing
                // on a view that cannot take focus.
                switch (checkedId) {
                    case R.id.rbt_hot_batch:
                        rbtHotBatch.setTextColor(getResources().getColor(R.color.red_e2));
                        rbtLimitBatch.setTextColor(getResources().getColor(R.color.black_34));
                        rbtPreBatch.setTextColor(getResources().getColor(R.color.black_34));
                        ly_hots_layout.setFocusable(true);
                        ly_hots_layout.setFocusableInTouchMode(true);
                        ly_hots_layout.requestFocus();
                        ly_hots_layout.requestFocusFromTouch();
                        break;
                    case R.id.rbt_limit_batch:
                        rbtLimitBatch.setTextColor(getResources().getColor(R.color.red_e2));
                        rbtPreBatch.setTextColor(getResources().getColor(R.color.black_34));
                        rbtHotBatch.setTextColor(getResources().getColor(R.color.black_34));
                        layout_header.setFocusable(true);
                        layout_header.setFocusableInTouchMode(true);
                        layout_header.requestFocus();
                        layout_header.requestFocusFromTouch();
                        // The toast only reports an empty field. The section is still focused and
                        // scrolled to.
                        if (sellList == null || sellList.size() == 0) {
                            ToastUtils.showToast("热销会场还没有货物嗷！！");
                        }
                        break;
                    case R.id.rbt_pre_batch:
                        rbtPreBatch.setTextColor(getResources().getColor(R.color.red_e2));
                        rbtHotBatch.setTextColor(getResources().getColor(R.color.black_34));
                        rbtLimitBatch.setTextColor(getResources().getColor(R.color.black_34));
                        ly_listView2.setFocusable(true);
                        ly_listView2.setFocusableInTouchMode(true);
                        ly_listView2.requestFocus();
                        ly_listView2.requestFocusFromTouch();
                        if (exhibitionList == null || exhibitionList.size() == 0)
                            ToastUtils.showToast("预告会场还没有货物嗷！！");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // Both adapters get a callback that re-requests the activity list, so an adapter can trigger a
    // full refresh through backListener. Item clicks open GoodsListActivity with the item, its
    // name and its id.
    private void initAdapter() {
        limitTimeAdapter = new HomeLimitTimeAdapter(listview, sellList, getActivity(), new RefreshHomeList() {
            @Override
            public void refresh() {
                getActivityList();
            }
        });
        listview.setAdapter(limitTimeAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so its type is SellListBean. A null item is
                // ignored.
                SellListBean bean = (SellListBean) parent.getItemAtPosition(position);
                if (bean == null)
                    return;
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("activityName", bean.getName());
                intent.putExtra("activityId", bean.getId());
                // isStart is true for entries from the selling list.
                intent.putExtra("isStart", true);
                startActivity(intent);
            }
        });
        preActionAdapter = new HomePreActionAdapter(listview2, exhibitionList, getActivity(), new RefreshHomeList() {
            @Override
            public void refresh() {
                getActivityList();
            }
        });
        listview2.setAdapter(preActionAdapter);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SellListBean bean = (SellListBean) parent.getItemAtPosition(position);
                if (bean == null)
                    return;
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("activityName", bean.getName());
                intent.putExtra("activityId", bean.getId());
                // Entries from the preview list open with isStart false.
                intent.putExtra("isStart", false);
                startActivity(intent);
            }
        });
    }

    // Loads one day's hot goods. layoutId names the day tab the request was made for, and statTime
    // and endTime bound the day in milliseconds. Without a stored sessionId it shows a toast and
    // sends nothing. The reply replaces the hot list and writes the first item's start time into
    // the label of that same tab, even if another tab was clicked in the meantime.
    private void downLoadHotsGoods(final int layoutId, long statTime, long endTime) {
        String sessionId = SpUtils.getInstace(getActivity()).getString("sessionId", null);
        String wxUid = SpUtils.getInstace(getActivity()).getString("wxUid", null);
        int userStatus = SpUtils.getInstace(getActivity()).getInt("userStatus", 0);
        // Only sessionId is required. wxUid may be null and userStatus defaults to 0.
        if (sessionId == null) {
            ToastUtils.showToast("sessionId为null");
            return;
        }
        final Gson gson = new Gson();
        // The request body nests the parameters under one "data" key, so it serialises as
        // {"data":{"wxUid":…,"startTime":…,…}}.
        Map<String, Map<String, Object>> paramsResult = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("wxUid", wxUid);
        params.put("startTime", statTime);
        params.put("endTime", endTime);
        params.put("storeNo", "S00000001");
        params.put("userStatus", userStatus);
        params.put("tradeType", "APP");
        paramsResult.put("data", params);
        // The JSON goes in the body and the session id in a "sessionId" header. Both callbacks run
        // on the main thread, so they can touch views.
        OkHttpUtils.postString().url(Constants.GET_HOTS_GOODS())
                .content(gson.toJson(paramsResult))
                .addHeader("sessionId", sessionId)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                ToastUtils.showToast("服务器异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply shows a toast and changes nothing.
                if (response == null) {
                    ToastUtils.showToast("获取爆款列表失败");
                    return;
                }
                try {

                    HotGoodsParser hotGoodsParser = gson.fromJson(response, HotGoodsParser.class);
                    if (hotGoodsParser == null) return;
                    String code = hotGoodsParser.getCode();
                    // A reply counts as a success only when the code is "0" or "200" and status is
                    // true. Any other reply changes nothing on screen and shows no toast.
                    if (("0".equals(code) || ("200").equals(code)) && hotGoodsParser.isStatus()) {
                        ly_hots_layout.setVisibility(View.VISIBLE);
                        List<HotGoodsParser.DataBean> data = hotGoodsParser.getData();
                        // The tab label shows how many hot goods the reply holds.
                        rbtHotBatch.setText("爆品专区 (" + data.size() + ")");
                        // Each reply builds a new adapter instead of updating the old one.
                        HomeHotsGoodsAdapter adapter = new HomeHotsGoodsAdapter(lvHotsGoods, data, getActivity());
                        lvHotsGoods.setAdapter(adapter);
                        if (data != null && data.size() > 0) {
                            HotGoodsParser.DataBean dataBean = data.get(0);
                            // The first item's presale time is formatted as HH:mm in the device's
                            // time zone. For example, a time of half past one in the afternoon
                            // becomes "13:30" and is prefixed with the day word of the requested
                            // tab.
                            long presaleTime = dataBean.getPresaleTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            String buyTime = sdf.format(presaleTime);
                            switch (layoutId) {
                                case R.id.rl_today:
                                    tvTodayTime.setText("今天" + buyTime);
                                    break;
                                case R.id.rl_tomorrow:
                                    tvTomorrowTime.setText("明天" + buyTime);
                                    break;
                                case R.id.rl_yesterday:
                                    tvYesterdayTime.setText("昨天" + buyTime);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The click listener is set again on each reply. It reads items from
                        // whatever adapter is current.
                        lvHotsGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                HotGoodsParser.DataBean bean = (HotGoodsParser.DataBean) parent.getItemAtPosition(position);
                                //判断是否开始抢购
                                long presaleTime = bean.getPresaleTime();
                                long currentTime = System.currentTimeMillis();
                                boolean isStart;
                                // Sale has started once the current time reaches presaleTime. A
                                // time exactly equal to presaleTime counts as started.
                                if (currentTime < presaleTime) {
                                    isStart = false;
                                } else {
                                    isStart = true;
                                }
                                Intent intent = new Intent(getActivity(), GoodsDetailFragAct.class);
                                intent.putExtra("startTime", bean.getPresaleTime());
                                intent.putExtra("activityId", bean.getActivityId());
                                intent.putExtra("goodsId", bean.getGoodsId());
                                intent.putExtra("isStart", isStart);
                                startActivity(intent);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception while parsing or updating views is only logged, and the screen
                    // keeps its previous content.
                    Logger.e("", e.getMessage());
                }
            }
        });
    }

    // Wires pull-to-refresh, the markup-price panel and the banner pager's listeners. It must run
    // after ButterKnife.bind, because it uses bound fields.
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // A pull-down calls onRefresh, which reloads the activity list. backListener ends the
        // refresh when the reply arrives.
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        topBar.setBackVisiable(View.GONE);
        topBar.setTitle(getResources().getString(R.string.app_name));
        // These views have no BindView, so they are looked up in the inflated layout.
        layout_banner = view.findViewById(R.id.layout_banner);
        layout_header = view.findViewById(R.id.layout_header);
        listview = view.findViewById(R.id.listview);
        listview2 = view.findViewById(R.id.listview2);
        ly_listView2 = view.findViewById(R.id.ly_listView2);
        ly_hots_layout = view.findViewById(R.id.ly_hots_layout);
        tv_activity_num = view.findViewById(R.id.tv_activity_num);

        viewPager = view.findViewById(R.id.show_pager);
        llayout = view.findViewById(R.id.show_layout);
        viewPager.requestFocus();//将焦点放到viewPager上面

        layout_price_setting = view.findViewById(R.id.layout_price_setting);
        ImageView btn_cancel = view.findViewById(R.id.iv_cancel);
        TextView btn_confirm = view.findViewById(R.id.btn_confirm);
        TextView tv_view = view.findViewById(R.id.tv_view);
        rbtAddNo = view.findViewById(R.id.rbt_add_no);
        rbtAdd10 = view.findViewById(R.id.rbt_add_10);
        rbtAdd20 = view.findViewById(R.id.rbt_add_20);
        rbtAddCustom = view.findViewById(R.id.rbt_add_custom);
        // Tapping tv_view or the cancel icon only hides the panel. Nothing is saved.
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_price_setting.setVisibility(View.GONE);
            }
        });
        // Picking the custom option hides the panel and opens the price popup. refushFromBus shows
        // the panel again when an event with the matching tag arrives.
        rbtAddCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_price_setting.setVisibility(View.GONE);
                showCustomPriceWindow(rbtAddCustom);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are checked in order: none, 10, 20, then custom. The first checked
                // one decides what is saved, as -1, 10, 20 or the typed amount.
                if (rbtAddNo.isChecked()) {
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", ADD_PRICE_0);
                } else if (rbtAdd10.isChecked()) {
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", ADD_PRICE_10);
                } else if (rbtAdd20.isChecked()) {
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", ADD_PRICE_20);
                } else if (rbtAddCustom.isChecked() && rbtAddCustom.getText().toString().endsWith("元")) {
                    // The custom button's text is digits followed by "元". For example, "15元" is
                    // stored as 15. Its own label, left when no amount was typed, saves nothing.
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price", Integer.valueOf(rbtAddCustom.getText().toString().replace("元", "")));
                }
                layout_price_setting.setVisibility(View.GONE);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_price_setting.setVisibility(View.GONE);
            }
        });
        // Keeps the dots in step with the pager. The newly selected page's dot gets
        // banner_icon_normal, the same drawable initViewPager gives the first dot, and the
        // previous one gets banner_icon_check.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 修改圆点背景
                View childAt = llayout.getChildAt(position);
                if (childAt != null) {
                    childAt.setBackgroundResource(R.drawable.banner_icon_normal);
                }
                View childAtPre = llayout.getChildAt(prePosition);
                if (childAtPre != null) {
                    childAtPre.setBackgroundResource(R.drawable.banner_icon_check);
                }
                // Copying the position into curPosition makes auto-paging continue from a page the
                // user chose by hand.
                prePosition = position;
                curPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //ViewPager的Touch事件监听，判断viewpager滑动还是scrollview的滑动
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move events disable the ScrollView so that a horizontal swipe is not
                // taken by it. A move also pauses auto-paging and marks the current sleep as
                // interrupted. The listener always returns false, so the ViewPager still handles
                // every event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollview.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrollview.setEnabled(false);
                        isSwitch = false;
                        isMoveWhenSleep = true;
                        return false;
                    // Up and cancel fall through into default. Every action other than move
                    // therefore ends with isSwitch set to true.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollview.setEnabled(true);
                        isSwitch = true;
                    default:
                        isSwitch = true;
                }
                return false;
            }
        });
    }

    // One listener serves every activity-list request: the first load, pull-to-refresh and the
    // adapters' refresh callbacks.
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        // Results of any type other than ActivityListndexResult are ignored, and the
        // pull-to-refresh is not finished for them.
        @Override
        public void onSuccess(Object object) {
            if (object instanceof ActivityListndexResult) {
                ActivityListndexResult listDataBean = (ActivityListndexResult) object;
                // Only a "200" code with status true updates the screen; any reply finishes the
                // pull-to-refresh.
                if ("200".equals(listDataBean.getCode()) && listDataBean.isStatus()) {
                    // The banner is only rebuilt when the reply has banners. An empty or missing
                    // banner list leaves the current one shown.
                    if (listDataBean.getData().getBanner() != null && listDataBean.getData().getBanner().size() > 0) {
                        adsListNet = listDataBean.getData().getBanner();
                        layout_banner.setVisibility(View.VISIBLE);
                        initViewPager();
                    }
                    // On a non-empty selling list, the tab label, the adapter, the "today's
                    // activities" count and the header are all updated. An empty list only hides
                    // the list view, so the old label and count stay.
                    if (listDataBean.getData().getSellList() != null && listDataBean.getData().getSellList().size() > 0) {
                        sellList = listDataBean.getData().getSellList();
                        rbtLimitBatch.setText("热销会场(" + sellList.size() + ")");
                        limitTimeAdapter.setData(sellList);
                        tv_activity_num.setText("今日活动：" + sellList.size() + "场");
                        layout_header.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        listview.setVisibility(View.GONE);
                    }
                    // An empty preview list hides both the list and its container. Its tab label
                    // keeps the last count.
                    if (listDataBean.getData().getExhibitionList() != null && listDataBean.getData().getExhibitionList().size() > 0) {
                        exhibitionList = listDataBean.getData().getExhibitionList();
                        rbtPreBatch.setText("活动预告(" + exhibitionList.size() + ")");
                        preActionAdapter.setData(exhibitionList);
                        listview2.setVisibility(View.VISIBLE);
                        ly_listView2.setVisibility(View.VISIBLE);
                    } else {
                        listview2.setVisibility(View.GONE);
                        ly_listView2.setVisibility(View.GONE);
                    }
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishRefresh();
                    ToastUtils.showToast("数据获取失败。。");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // A failure that comes after onDestroyView finds the views unbound, and is dropped.
            if (getView() == null) return;
            refreshLayout.finishRefresh();
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }

    };

    // Posts the store-number body from createParams. The result is handed to backListener as an
    // ActivityListndexResult.
    private void getActivityList() {
        NetWorkUtils.doPostJsonString(Constants.ACTIVITY_LIST_INDEX_URL(), createParams(), ActivityListndexResult.class, backListener);
    }

    // Serialises an ActivityListRequest whose data object carries only the fixed store number.
    private String createParams() {
        ActivityListRequest request = new ActivityListRequest();
        ActivityListRequest.DataBean dataBean = new ActivityListRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    // Called by the refresh layout on pull-down.
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getActivityList();
    }

    // Background loop that times the automatic banner advances. It never touches views itself, and
    // hands each advance to mHandler on the main thread.
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Runs on a background thread for as long as isLive stays true, that is until
            // onDestroyView. Each turn sleeps TIME ms and then asks mHandler to advance one page.
            // isMoveWhenSleep is cleared before the sleep, and a drag on the pager sets it again,
            // so a page the user moved by hand during the sleep is not advanced at the end of that
            // sleep.
            while (isLive) {
                if (isSwitch) {
                    try {
                        isMoveWhenSleep = false;
                        Thread.sleep(TIME);
                        if (isMoveWhenSleep) {
                            continue;
                        }
                    } catch (InterruptedException e) {
                        // An interrupted sleep still falls through to the advance below.
                        e.printStackTrace();
                    }
                    // The value may run past the last page here. mHandler wraps it back to 0.
                    curPosition++;
                    // The message carries no data. It only makes mHandler apply curPosition on its
                    // own thread.
                    mHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    // A Handler made with no arguments is bound to the looper of the thread that constructs the
    // fragment. handleMessage therefore runs there and can safely change the pager.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // An advance that arrives while a finger is dragging is dropped. curPosition keeps its
            // incremented value.
            if (isSwitch) {
                if (viewPager.getAdapter() != null &&
                        viewPager.getAdapter().getCount() != 0) {
                    // The index wraps at the end. For example, with 3 pages, curPosition 3 becomes
                    // 0 and the banner returns to the first image.
                    if (curPosition == viewPager.getAdapter().getCount())
                        curPosition = 0;
                    viewPager.setCurrentItem(curPosition);
                }
            }
        }
    };

    // Rebuilds the banner from adsListNet. It keeps only type 0 entries and creates one image and
    // one dot for each. For example, banners of types 0, 1, 0, 0 give 3 pages and 3 dots, with the
    // first dot highlighted and prePosition reset to 0.
    private void initViewPager() {
        list = new ArrayList<>();
        llayout.removeAllViews();
        adsList.clear();
        for (int j = 0; j < adsListNet.size(); j++) {
            BannerBean bannerBean = adsListNet.get(j);
            // Only type 0 banners are shown. Entries of any other type are dropped before any view
            // is created.
            if (bannerBean.getType() == 0) {
                adsList.add(bannerBean);
            }
        }
        //生成轮播图片
        for (int i = 0; i < adsList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            GlideUtils.loadRoundedRectangle(getActivity(), adsList.get(i).getUrl(), imageView, 8.0f);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(1, 0, 1, 0);

            // adsList already holds only type 0 entries, so every image created here is added to
            // the pager list.
            if (adsList.get(i) != null && adsList.get(i).getType() == 0) {
                list.add(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //生成圆点图片
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.banner_icon_check);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.banner_icon_normal);
            }
            // Each dot is 25 by 10 pixels with a 5 pixel left margin.
            ActionBar.LayoutParams vl = new ActionBar.LayoutParams(25, 10);
            vl.leftMargin = 5;
            view.setLayoutParams(vl);
            llayout.addView(view);
            // The adapter is set on each pass. After the last pass it holds every image. With no
            // type 0 banners the loop never runs, so the dots are cleared and the pager keeps its
            // previous adapter.
            pagerAdapter = new ConcertPagerAdapter(list);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            if (adsList.size() > 0) {
                llayout.getChildAt(0).setBackgroundResource(R.drawable.banner_icon_normal);
                prePosition = 0;
            }
        }
    }

    // Opens the markup panel and checks the button matching the saved "add_price". When nothing
    // was saved the default -1 checks the no-markup button.
    @OnClick(R.id.tv_today_other)
    public void onViewClicked() {
        layout_price_setting.setVisibility(View.VISIBLE);
        int price = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", ADD_PRICE_0);
        setPriceButtonCheck(price);
    }

    // Resets all three day tabs to dark and hides their underlines, then highlights the clicked
    // tab and requests its day. For example, yesterday uses mode -1, giving the window from
    // 00:00:00 to 23:59:59 of the previous local day.
    @OnClick({R.id.rl_today, R.id.rl_yesterday, R.id.rl_tomorrow})
    public void onViewClicked(View view) {
        tvYesterdayTime.setTextColor(getResources().getColor(R.color.black_34));
        tvYesterdayHint.setTextColor(getResources().getColor(R.color.black_34));
        tvYesterdayLine.setVisibility(View.GONE);
        tvTodayTime.setTextColor(getResources().getColor(R.color.black_34));
        tvTodayHint.setTextColor(getResources().getColor(R.color.black_34));
        tvTodayLine.setVisibility(View.GONE);
        tvTomorrowTime.setTextColor(getResources().getColor(R.color.black_34));
        tvTomorrowHint.setTextColor(getResources().getColor(R.color.black_34));
        tvTomorrowLine.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.rl_today:
                tvTodayTime.setTextColor(getResources().getColor(R.color.red_e2));
                tvTodayHint.setTextColor(getResources().getColor(R.color.red_e2));
                tvTodayLine.setVisibility(View.VISIBLE);
                downLoadHotsGoods(R.id.rl_today, getDate("00:00:00", 0), getDate("23:59:59", 0));
                break;
            case R.id.rl_tomorrow:
                tvTomorrowTime.setTextColor(getResources().getColor(R.color.red_e2));
                tvTomorrowHint.setTextColor(getResources().getColor(R.color.red_e2));
                tvTomorrowLine.setVisibility(View.VISIBLE);
                downLoadHotsGoods(R.id.rl_tomorrow, getDate("00:00:00", 1), getDate("23:59:59", 1));
                break;
            case R.id.rl_yesterday:
                tvYesterdayTime.setTextColor(getResources().getColor(R.color.red_e2));
                tvYesterdayHint.setTextColor(getResources().getColor(R.color.red_e2));
                tvYesterdayLine.setVisibility(View.VISIBLE);
                downLoadHotsGoods(R.id.rl_yesterday, getDate("00:00:00", -1), getDate("23:59:59", -1));
                break;
            default:
                break;
        }
    }

    // Maps a saved markup value back onto the buttons. Any value other than -1, 10 or 20 checks
    // the custom button and writes it into its label, so 15 shows as "15元". That label is the same
    // text the confirm handler parses back.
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

    // Page-view analytics: the start recorded here is paired with the end recorded in onPause.
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainHomeFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainHomeFragment");
    }

    // Shows the custom price popup centred over the given view and calls backgroundAlpha(0.8f) on
    // it.
    private void showCustomPriceWindow(View view) {
        //居中显示自定义加价弹出框
        PopWinCustomPrice popWinCustomPrice = new PopWinCustomPrice(getActivity());
        popWinCustomPrice.showAtLocation(view, Gravity.CENTER, 0, 0);
        popWinCustomPrice.backgroundAlpha(0.8f);

        popWinCustomPrice.getContentView();
    }

    // Releases what onCreateView set up: the view bindings and the event bus registration. It also
    // clears isLive so that the banner thread leaves its loop.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Late network callbacks must not rely on bound views after this point. onError checks
        // getView for that reason.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);//取消注册eventBus
        // The flag is volatile, so the banner thread sees the change on its next loop check.
        isLive = false;
    }

    // Receives the amount from the price-setting event on the main thread. An empty string keeps
    // the custom button's current label. Every event shows the panel again.
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_PRICE_SETTING)
    void refushFromBus(String price) {
        if (!"".equals(price))
            rbtAddCustom.setText(price + "元");
        layout_price_setting.setVisibility(View.VISIBLE);
    }

    // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
    // milliseconds. If parsing fails, the result falls back to the current time, because date was
    // set to new Date() beforehand.
    public static long getStringToDate(String dateString) {//将字符串转为时间戳
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 获得相对当前日期偏移mode天的指定时刻的时间戳
     *
     * @param dateTime 时刻，格式HH:mm:ss
     * @param mode 0-当天，1-明天，-1-昨天
     * @return 时间戳（毫秒）
     */
    public long getDate(String dateTime, int mode) {
        // Moves today's date by mode days, keeps only the date part, appends dateTime and parses
        // the result. For example, mode 1 with "00:00:00" gives midnight at the start of tomorrow
        // in local time.
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls month and year boundaries. On the first of a month, mode -1 gives the
        // last day of the previous month.
        calendar.add(Calendar.DATE, mode);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(calendar.getTime());
        String time = date + " " + dateTime;
        return getStringToDate(time);
    }
}
