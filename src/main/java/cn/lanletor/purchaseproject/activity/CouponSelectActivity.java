/*
 * Lets the user pick a coupon for an order, or drop the current one, and reports the choice
 * through EventBus. onCreate reads "orderId" and the previously applied "couponId" from the
 * intent, then loads the coupons usable for that order into the list. Tapping an enabled coupon,
 * or the no-use button, records couponId and couponSum in fields and posts a use or release
 * request. The second listener reads those fields when that request succeeds, posts a
 * CouponBackBean tagged REFUSH_ORDER_COUPON and closes the page. A progress layout is shown while
 * each request runs and hidden in every callback.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.CouponSelectAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.CouponBackBean;
import cn.lanletor.purchaseproject.bean.CouponOrderBean;
import cn.lanletor.purchaseproject.bean.CouponOrderResult;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CouponSelectActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.lv_coupon)
    ListView listview;
    /**
     * Not bound by ButterKnife; it is found by id in initView, which must run before initData
     * makes it visible.
     */
    RelativeLayout layout_progress;

    private CouponSelectAdapter adapter;
    private List<CouponOrderBean> mBean = new ArrayList<>();
    private String orderId;
    /**
     * Amount of the chosen coupon, or -1 after the no-use button; it is sent unchanged in the
     * CouponBackBean.
     */
    private int couponSum;
    private int couponId;
    /**
     * Coupon already applied to the order when this page opened, 0 if the intent carries none; it
     * is sent with both the use and the release requests.
     */
    private int lastCouponId;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_order);
        ButterKnife.bind(this);
        topBar.setBackVisiable(View.VISIBLE);

         orderId = getIntent().getStringExtra("orderId");
       lastCouponId =  getIntent().getIntExtra("couponId",0);
        
        initView();
        initData(orderId);
    }

    private void initView() {

        layout_progress = findViewById(R.id.layout_progress);


        // Starts with the empty mBean list; backListener later replaces the rows through setData.
        adapter = new CouponSelectAdapter(listview, mBean, this);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponOrderBean itemBean = (CouponOrderBean) parent.getItemAtPosition(position);
                // An orderAble of 0 marks a coupon that cannot be used on this order, so tapping
                // it does nothing.
                if (itemBean.getOrderAble() == 0)
                    return;

                // Stored before the request because couponbackListener reports these values only
                // after the server accepts the change.
                couponSum = itemBean.getCouponAmount();
                couponId = itemBean.getId();
                OrderUseCouponData(itemBean.getId(),0);

            }
        });

    }

    private void initData(String orderId) {

        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.GET_ORDER_COUPON_URL(), getCouponListParams(orderId), CouponOrderResult.class, backListener);

    }


    /**
     * order use coupon
     */
    private void OrderUseCouponData(int couponId,int type) {
        layout_progress.setVisibility(View.VISIBLE);
        String params;
        // Type 0 applies couponId with action "1"; any other type releases the current coupon with
        // action "2" and an empty couponId.
        if(type == 0)
         params = orderUseCouponParams(couponId);
        else
         params = orderUnUseCouponParams();
        NetWorkUtils.doPostJsonString(Constants.ORDER_COUPON_USE_URL(), params, CouponOrderResult.class, couponbackListener);

    }

    /**
     * @return order use coupon params
     */
    private String orderUseCouponParams(int couponId) {
        // The wxUid saved in preferences, or an empty string if none was stored.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");

        // Produces JSON of the form {"data":{...}} with every value sent as a string; for example,
        // couponId 12 becomes "12".
        Map<String, Map<String, Object>> paramsResult = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tradeType", "APP");
        params.put("orderId", orderId);
        params.put("couponId", "" + couponId);
        params.put("wxUid", WXU_ID);
        params.put("action", "1");
        params.put("lastCouponId", ""+lastCouponId);
        paramsResult.put("data", params);

        gson = new Gson();
        return gson.toJson(paramsResult);
    }


    /**
     * @return order unuse coupon params
     */
    private String orderUnUseCouponParams() {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");

        Map<String, Map<String, Object>> paramsResult = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tradeType", "APP");
        params.put("orderId", orderId);
        params.put("couponId", "");
        params.put("wxUid", WXU_ID);
        params.put("action", "2");
        params.put("lastCouponId", ""+lastCouponId);

        paramsResult.put("data", params);

        gson = new Gson();
        return gson.toJson(paramsResult);
    }


    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (object instanceof CouponOrderResult) {
                CouponOrderResult dataBean = (CouponOrderResult) object;

                // Both "0" and "200" count as success, but only together with a true status.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    List<CouponOrderBean> listBeans = dataBean.getData();
                    // A null or empty list leaves the adapter's current rows in place, so on first
                    // load the list stays empty.
                    if (listBeans != null && listBeans.size() > 0)
                        adapter.setData(listBeans);

                } else {

                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                    return;
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };


    private NetWorkUtils.OnRequestListener couponbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (object instanceof CouponOrderResult) {
                CouponOrderResult dataBean = (CouponOrderResult) object;

                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {

                    CouponBackBean bean = new CouponBackBean();
                    bean.setCouponId(couponId);
                    bean.setCouponSum(couponSum);
                    // Subscribers tagged REFUSH_ORDER_COUPON receive the chosen couponId and
                    // couponSum; this page closes right after posting.
                    EventBus.getDefault().post(bean,EventTag.REFUSH_ORDER_COUPON);
                    finish();

                } else {
                    ToastUtils.showToast("使用失败，请稍后重试...");
                    return;
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("使用失败，请稍后重试...");
        }
    };

    /**
     * @param orderId
     * @return get coupon params
     */
    private String getCouponListParams(String orderId) {
        // Only tradeType and orderId are sent to list the coupons of the order.
        Map<String, Map<String, String>> paramsResult = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("tradeType", "APP");
        params.put("orderId", orderId);
        paramsResult.put("data", params);
        gson = new Gson();
        return gson.toJson(paramsResult);
    }

    @OnClick(R.id.btn_no_use)
    public void onViewClicked() {
        // -1 marks "no coupon" for the receiver; couponId is not reset, so it keeps its current
        // value, which is 0 unless an earlier item tap set it.
        couponSum = -1;
        // The 0 id is not used on this path, since type 1 builds the release parameters instead.
        OrderUseCouponData(0,1);
    }
}
