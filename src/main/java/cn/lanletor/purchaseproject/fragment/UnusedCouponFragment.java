/*
 * Loads the coupon list for filter value 1 and shows it in a vertical RecyclerView. initData
 * creates the Gson instance and posts the JSON body built by orderCouponParams. The reply arrives
 * in couponbackListener, which either installs a MineCouponAdapter over the returned items or
 * shows a failure toast. initData creates gson before it calls orderCouponParams, and
 * orderCouponParams needs it to serialize the body.
 */
package cn.lanletor.purchaseproject.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.MineCouponAdapter;
import cn.lanletor.purchaseproject.base.BaseFragment;
import cn.lanletor.purchaseproject.bean.MineCouponListParser;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待使用优惠券
 */

public class UnusedCouponFragment extends BaseFragment {
    /**
     * UnusedCouponFragment_ViewBinding fills this from the rv_coupon view and sets it back to null
     * on unbind.
     */
    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    private Gson gson;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_coupon, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        gson = new Gson();
        // The same value 1 is passed to MineCouponAdapter in the listener, so the request filter
        // and the adapter's mode stay in step.
        NetWorkUtils.doPostJsonString(Constants.COUPON_LIST(), orderCouponParams(1), MineCouponListParser.class, couponbackListener);
    }

    private NetWorkUtils.OnRequestListener couponbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            // A reply of any other type is ignored, with no toast and no list.
            if (object instanceof MineCouponListParser) {
                MineCouponListParser dataBean = (MineCouponListParser) object;
                // A reply counts as good only when code is "0" or "200" and status is true; code
                // "200" with status false still ends in the failure toast.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    List<MineCouponListParser.DataBean> data = dataBean.getData();
                    // Layout manager, animator and a new adapter are all set again on every good
                    // reply.
                    rvCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
                    MineCouponAdapter adapter = new MineCouponAdapter(getActivity(), data, 1);
                    rvCoupon.setItemAnimator(new DefaultItemAnimator());
                    rvCoupon.setAdapter(adapter);
                }else {
                    ToastUtils.showToast("加载失败。。。");
                }
            }
        }

        @Override
        public void onError(String msg) {
            ToastUtils.showToast("加载失败。。。");
        }
    };

    /**
     * For type 1 this builds {"data":{"tradeType":"APP","filter":"1","wxUid":"..."}}. filter is
     * sent as a string, and wxUid is "" when none is stored.
     */
    private String orderCouponParams(int loadingCoupon_type) {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        Map<String, Map<String, Object>> paramsResult = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tradeType", "APP");
        params.put("filter", "" + loadingCoupon_type);
        params.put("wxUid", WXU_ID);
        paramsResult.put("data", params);
        return gson.toJson(paramsResult);
    }
}
