/*
 * Fragment that fetches the user's coupon list for filter value 3 and shows it in a vertical
 * RecyclerView. initData creates the Gson instance, builds the JSON body and posts it through
 * NetWorkUtils. The reply comes back to couponbackListener, which checks the code and status
 * before attaching a MineCouponAdapter built with the same value 3. On any failure a toast is
 * shown and the list stays empty. The rvCoupon field is filled by the ButterKnife binding class,
 * so it must be bound before a reply arrives.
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

public class ExpiredCouponFragment extends BaseFragment {
    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    private Gson gson;
    /**
     * Replies of any type other than MineCouponListParser are ignored without a toast.
     */
    private NetWorkUtils.OnRequestListener couponbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof MineCouponListParser) {
                MineCouponListParser dataBean = (MineCouponListParser) object;
                // && binds tighter than ||, so this fails when the code is neither "0" nor "200",
                // or when status is false; for example code "200" with status false still shows
                // the failure toast.
                if (!"0".equals(dataBean.getCode()) && !"200".equals(dataBean.getCode()) || !dataBean.isStatus()) {
                    ToastUtils.showToast("加载失败。。。");
                    return;
                }
                List<MineCouponListParser.DataBean> data = dataBean.getData();
                // The layout manager and animator are set on every successful reply, so a repeat
                // request replaces the previous adapter.
                rvCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
                MineCouponAdapter adapter = new MineCouponAdapter(getActivity(), data, 3);
                rvCoupon.setItemAnimator(new DefaultItemAnimator());

                rvCoupon.setAdapter(adapter);
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("加载失败。。。");
        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_coupon, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // gson must exist before orderCouponParams runs, because that method serializes with it.
        gson = new Gson();
        NetWorkUtils.doPostJsonString(Constants.COUPON_LIST(), orderCouponParams(3), MineCouponListParser.class, couponbackListener);

    }


    /**
     * Builds {"data":{"tradeType":"APP","filter":"<couponId>","wxUid":"<wxUid>"}}; with 3 the
     * filter is the string "3", not a number.
     */
    private String orderCouponParams(int couponId) {
        // Falls back to an empty string when no "wxUid" is stored.
        String wxUid = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        Map<String, Map<String, Object>> paramsResult = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tradeType", "APP");
        params.put("filter", couponId + "");
        params.put("wxUid", wxUid);

        paramsResult.put("data", params);
        return gson.toJson(paramsResult);
    }
}
