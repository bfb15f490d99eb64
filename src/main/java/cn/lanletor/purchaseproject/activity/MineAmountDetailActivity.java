/*
 * Shows the user's income screen: referral counts, amount available to withdraw, total amount, and
 * a paged list of income records. onCreate binds the views, checks the "today" button, then fires
 * two independent POST requests. The list request feeds setListView, and the summary request feeds
 * inComeListener, which writes the header text views. Returning from the withdraw screen (request
 * code 100) repeats both requests so the figures reflect the withdrawal. The custom-range radio
 * button opens a date picker whose result is written into tvDateStage.
 */
package cn.lanletor.purchaseproject.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.MineIncomeAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AmountDetailPaser;
import cn.lanletor.purchaseproject.bean.InComeParser;
import cn.lanletor.purchaseproject.bean.OrderNumRequest;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.CustomDatePicker;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The views below are filled by ButterKnife.bind in onCreate. They must not be touched before that
 * call or after the binding is cleared.
 */
public class MineAmountDetailActivity extends BaseActivity {
    @BindView(R.id.tv_to_user)
    TextView tvToUser;
    @BindView(R.id.tv_to_vip)
    TextView tvToVip;
    @BindView(R.id.tv_to_earning)
    TextView tvToEarning;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_gain_amount_hint)
    TextView tvGainAmountHint;
    @BindView(R.id.tv_gain_earnings)
    TextView tvGainEarnings;
    @BindView(R.id.btn_can_gain_amount)
    Button btnCanGainAmount;
    @BindView(R.id.ll_earnings)
    RelativeLayout llEarnings;
    @BindView(R.id.tv_all_amount)
    TextView tvAllAmount;
    @BindView(R.id.rbt_today)
    RadioButton rbtToday;
    @BindView(R.id.rbt_7_days)
    RadioButton rbt7Days;
    @BindView(R.id.rbt_30_days)
    RadioButton rbt30Days;
    @BindView(R.id.rbt_custom)
    RadioButton rbtCustom;
    @BindView(R.id.tv_switch_user)
    TextView tvSwitchUser;
    @BindView(R.id.iv_switch_user)
    ImageView ivSwitchUser;
    @BindView(R.id.tv_date_stage)
    TextView tvDateStage;
    @BindView(R.id.tv_switch_all_user)
    TextView tvSwitchAllUser;
    @BindView(R.id.tv_switch_normal_user)
    TextView tvSwitchNormalUser;
    @BindView(R.id.tv_switch_vip)
    TextView tvSwitchVip;
    @BindView(R.id.tv_switch_earning)
    TextView tvSwitchEarning;
    @BindView(R.id.ll_switch_user)
    LinearLayout llSwitchUser;
    @BindView(R.id.tv_detail_all_amount)
    TextView tvDetailAllAmount;
    @BindView(R.id.tv_detail_sell_count)
    TextView tvDetailSellCount;
    @BindView(R.id.tv_detail_earnings)
    TextView tvDetailEarnings;
    @BindView(R.id.tv_detail_develop_buy)
    TextView tvDetailDevelopBuy;
    @BindView(R.id.tv_detail_develop_vip)
    TextView tvDetailDevelopVip;
    @BindView(R.id.lv_income_detail)
    RecyclerView lvIncomeDetail;
    /**
     * Log tag passed to LogUtil for request errors and picked dates.
     */
    private String TAG = "MineAmountDetailActivity";
    /**
     * Created on the first page load in setListView and appended to on later pages. It is null
     * until the first list response arrives.
     */
    private MineIncomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_amount_detail_new);
        // Must run before any bound field is used. Both request callbacks and initEvent
        // dereference these views.
        ButterKnife.bind(this);
        // Only marks the button as checked. No request is sent here for the selected range.
        rbtToday.setChecked(true);
        downLoadIncomeDetail(currentPage);
        downLoadInCome();
        initEvent();
    }

    /**
     * Created together with the adapter when the first page is shown and attached to
     * lvIncomeDetail.
     */
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;
    /**
     * Record count reported by the latest list response. It is overwritten on every successful
     * load.
     */
    private int total;
    /**
     * setListView reads this field, not the page argument, to decide between rebuilding the list
     * and appending to it.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every list request.
     */
    private int size = 200;
    /**
     * Cleared after a non-first page is appended in setListView.
     */
    private boolean isLoading = false;

    /**
     * Sends {"data":{"tradeType":"APP","wxUid":…,"page":page,"size":200}} as JSON to the
     * income-list endpoint. The parsed AmountDetailPaser is handed to setListView.
     */
    private void downLoadIncomeDetail(int page) {
        //Post参数data
        Map<String, Map<String, Object>> resultMap = new HashMap<>();
        //Post参数data-->Map
        Gson gson = new Gson();

        // The user id comes from the app's shared preferences under the key "wxUid".
        String wxUid = SpUtils.getInstace(getApplicationContext()).getString("wxUid", "");

        Map<String, Object> map = new HashMap<>();
        map.put("tradeType", "APP");
        map.put("wxUid", wxUid);
        map.put("page", page);
        map.put("size", size);
        resultMap.put("data", map);
        NetWorkUtils.doPostJsonString(Constants.GET_INCOME_LIST(), gson.toJson(resultMap), AmountDetailPaser.class, new NetWorkUtils.OnRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // hideLoading runs on both success and error, so whatever loading state
                // BaseActivity shows is ended either way.
                hideLoading();
                // A response of any other type is ignored, leaving the list and total unchanged.
                if (object instanceof AmountDetailPaser) {
                    AmountDetailPaser amountDetailPaser = (AmountDetailPaser) object;
                    total = amountDetailPaser.getTotal();
                    List<AmountDetailPaser.DataBean> data = amountDetailPaser.getData();
                    setListView(data);

                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                ToastUtils.showToast(errorMsg);
                LogUtil.e(TAG, errorMsg);
            }
        });
    }

    /**
     * When currentPage is 1, the layout manager, animator and a fresh adapter are installed,
     * replacing any previous rows. Otherwise the rows are appended to the existing adapter, which
     * assumes a first page was already shown.
     */
    private void setListView(List<AmountDetailPaser.DataBean> data) {
        if (currentPage == 1) {
            adapter = new MineIncomeAdapter(data);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            lvIncomeDetail.setLayoutManager(mLayoutManager);
            lvIncomeDetail.setItemAnimator(new DefaultItemAnimator());
            lvIncomeDetail.setAdapter(adapter);
        } else {
            adapter.appendAll(data);
            isLoading = false;
        }
    }


    /**
     * Handles the income-summary response. It rejects the response unless status is true and code
     * is "0" or "200". For example, code "200" with status false returns without touching any
     * view.
     */
    private NetWorkUtils.OnRequestListener inComeListener = new NetWorkUtils.OnRequestListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(Object object) {
            if (object instanceof InComeParser) {
                InComeParser dataBean = (InComeParser) object;
                if ((!"0".equals(dataBean.getCode()) && !"200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    return;
                }
                InComeParser.DataBean data = dataBean.getData();
                // A missing data block leaves all header values as they were.
                if (data == null) return;
                // Absent counts and amounts default to 0, so the string parsing below never sees
                // "null".
                Object totalVisitor = data.getTotalVisitor() != null ? data.getTotalVisitor() : 0;
                Object totalMember = data.getTotalMember() != null ? data.getTotalMember() : 0;
                Object totalVendor = data.getTotalVendor() != null ? data.getTotalVendor() : 0;
                // The available amount is shown as the plain string form of the value, so 35.5
                // displays as "35.5".
                Object canGainAmount = data.getCanCashoutAmount() + "";//可提现
                double canCashoutAmount = data.getCanCashoutAmount();
                Object cashoutAmount = data.getCashoutAmount() != null ? data.getCashoutAmount() : 0;
                // The value is converted through its string form so that any numeric or string
                // representation from the parser can be parsed to a double.
                double cashout = Double.parseDouble(cashoutAmount + "");
                // The total is the withdrawn amount plus the available amount, summed exactly by
                // add. For example, 0.1 and 0.2 give 0.3.
                String allGainAmount = add(cashout, canCashoutAmount) + "";
                double totalVisitorD = Double.parseDouble(totalVisitor + "");
                double totalMemberD = Double.parseDouble(totalMember + "");
                double totalVendorD = Double.parseDouble(totalVendor + "");
                // Counts are truncated to int before display, so 12.0 shows as "12" rather than
                // "12.0".
                tvToUser.setText((int) totalVisitorD + "");
                tvToVip.setText((int) totalMemberD + "");
                tvToEarning.setText((int) totalVendorD + "");
                tvGainEarnings.setText(canGainAmount + "");//可提现
                tvAllAmount.setText(allGainAmount + "");
            }
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    /**
     * Posts the body from createInComeParams to the summary endpoint, and inComeListener receives
     * the parsed InComeParser.
     */
    private void downLoadInCome() {
        NetWorkUtils.doPostJsonString(Constants.GET_INCOME(), createInComeParams(), InComeParser.class, inComeListener);
    }

    /**
     * Builds {"data":{"wxUid":…}} through OrderNumRequest. It reads the same preference key as the
     * list request, but uses the application-wide context.
     */
    private String createInComeParams() {
        OrderNumRequest mBeansRequest = new OrderNumRequest();
        OrderNumRequest.DataBean dataBean = new OrderNumRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        mBeansRequest.setData(dataBean);
        return new Gson().toJson(mBeansRequest);
    }


    private void initEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Adds the two doubles through BigDecimal built from their decimal strings. This avoids binary
     * rounding, so 0.1 + 0.2 returns 0.3 instead of 0.30000000000000004.
     */
    public double add(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
    }

    /**
     * One handler for every bound clickable view, dispatched on view id. Ids without a case here
     * fall through the switch with no effect.
     */
    @OnClick({R.id.btn_can_gain_amount, R.id.rbt_today, R.id.rbt_7_days, R.id.rbt_30_days, R.id.rbt_custom, R.id.tv_switch_user, R.id.iv_switch_user, R.id.tv_switch_all_user, R.id.tv_switch_normal_user, R.id.tv_switch_vip, R.id.tv_switch_earning})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_can_gain_amount: {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MoneyWithdrawActivity.class);
                // Request code 100 is matched in onActivityResult to reload both data sets.
                startActivityForResult(intent, 100);
            }
            break;
            case R.id.tv_switch_user: {//切換用戶種類
                // Tapping either the label or its icon shows the user-type menu. Choosing any menu
                // entry hides it again and copies that type's name into tvSwitchUser.
                llSwitchUser.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.iv_switch_user: {
                llSwitchUser.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.tv_switch_all_user: {//全部用戶
                llSwitchUser.setVisibility(View.GONE);
                tvSwitchUser.setText("全部用户");
            }
            break;
            case R.id.tv_switch_normal_user: {//普通用戶
                llSwitchUser.setVisibility(View.GONE);
                tvSwitchUser.setText("普通用户");
            }
            break;
            case R.id.tv_switch_vip: {//会员
                llSwitchUser.setVisibility(View.GONE);
                tvSwitchUser.setText("会员");
            }
            break;
            case R.id.tv_switch_earning: {//代購用戶
                llSwitchUser.setVisibility(View.GONE);
                tvSwitchUser.setText("代购");
            }
            break;
            case R.id.rbt_custom: {//用戶自選時間
                // The current time is formatted in the same pattern as the picker's bounds, so it
                // serves as both the upper limit and the initial selection.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                initDatePicker(now);
            }
            break;
        }
    }

    /**
     * Opens a picker bounded by a fixed earliest time and now, with hours and minutes hidden. The
     * chosen range is reported through handle.
     */
    private void initDatePicker(String now) {
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String startTime, String endTime) {//回调接口，获得选中的时间
                LogUtil.e(TAG, startTime + "---" + endTime);
                // The start is converted to epoch milliseconds by Utils.getTimeStamp.
                long startTimeStamp = Long.valueOf(Utils.getTimeStamp(startTime));//开始的时间
                // If the end day is today, the end is the current time. Otherwise it is the start
                // of the end day plus 86,400,000 ms (24 × 3600 × 1000), which is the start of the
                // following day, so the whole end day is included.
                long endTimeStamp = Utils.isToday(endTime) ? getEndTimeByText() : Long.valueOf(Utils.getTimeStamp(endTime)) + 24 * 3600 * 1000;//结束的时间,需要判断是否为今天

                // The picker is shown without hours, so the " 00:00" time part is stripped before
                // the range is displayed.
                String stimes = startTime.replace(" 00:00", "");
                String etimes = endTime.replace(" 00:00", "");
                tvDateStage.setText(stimes + "—" + etimes);
            }

        }, "2010-01-01 00:00", now);//初始化时间选择器
        customDatePicker.showSpecificTime(false); // 不显示时和分（true则显示）
        customDatePicker.setIsLoop(false); // 不允许循环滚动
        customDatePicker.show(now);//显示选择器
    }

    private long getEndTimeByText() {
        return System.currentTimeMillis();
    }

    /**
     * Reloads on request code 100 whatever the result code, so cancelling the withdrawal also
     * refreshes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            downLoadIncomeDetail(1);
            downLoadInCome();
        }
    }

}
