/*
 * Shows the coupons of one activity in a list and lets the user claim all of them at once.
 * onCreate reads the activityId extra and requests the coupon list. The success callback fills the
 * list view and builds a comma-separated id string in the shared buffer field. Tapping the claim
 * button checks that buffer, then saveCoupon posts those ids with the stored wxUid and shows a
 * toast chosen by the response code and the size of the returned data. Claiming only works after a
 * successful list response, because buffer is set nowhere else.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.CouponBatchAdapter;
import cn.lanletor.purchaseproject.bean.AdapterCouponPaser;
import cn.lanletor.purchaseproject.bean.BatchCouponParser;
import cn.lanletor.purchaseproject.bean.CommonRequest;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.List;

//一键领取优惠券界面
public class BatchCouponActivity extends AppCompatActivity {
    private String activityId;
    private List<AdapterCouponPaser.DataBean> data;
    /**
     * Comma-joined coupon ids from the last accepted list response; it stays null until then and
     * is read by onViewClicked and createCouponParams.
     */
    private StringBuffer buffer;
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.lv_coupon)
    ListView lvCoupon;
    @BindView(R.id.layout_progress)
    RelativeLayout layout_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_coupon);
        ButterKnife.bind(this);
        // activityId must be read before downLoadCoupon, because createCouponListParams puts it
        // into the request body.
        activityId = getIntent().getStringExtra("activityId");
        downLoadCoupon();
    }

    private void downLoadCoupon() {
        NetWorkUtils.doPostJsonString(Constants.GET_COUPON_LIST(), createCouponListParams(), AdapterCouponPaser.class, new NetWorkUtils.OnRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && (obj instanceof AdapterCouponPaser)) {
                    AdapterCouponPaser couponPaser = (AdapterCouponPaser) obj;
                    // A response counts only when status is true and code is "0" or "200"; any
                    // other response is dropped without a message and leaves buffer as it was.
                    if (couponPaser.isStatus()) {
                        if ("0".equals(couponPaser.getCode()) || "200".equals(couponPaser.getCode())) {
                            data = couponPaser.getData();
                            CouponBatchAdapter mAdapter = new CouponBatchAdapter(lvCoupon, data, BatchCouponActivity.this);
                            lvCoupon.setAdapter(mAdapter);
                            //获取优惠券id
                            buffer = new StringBuffer();
                            // For ids 3, 7 and 9 this builds "3,7,9". A comma is added only when
                            // another element follows, so there is no trailing comma. An empty
                            // list yields "", which onViewClicked treats as nothing to claim.
                            for (int i = 0; i < data.size(); i++) {
                                AdapterCouponPaser.DataBean bean = data.get(i);
                                int id = bean.getId();
                                buffer.append(id);
                                if (i + 1 < data.size()) {
                                    buffer.append(",");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Failures are only logged, so the list stays empty and buffer keeps its previous
                // value.
                Logger.e(error);
            }
        });
    }

    private String createCouponListParams() {
        // When no wxUid has been stored, an empty string is sent instead.
        String wxUid = SpUtils.getInstace(getApplicationContext()).getString("wxUid", "");
        CommonRequest request = new CommonRequest();
        CommonRequest.DataBean db = new CommonRequest.DataBean();
        db.setWxUid(wxUid);
        db.setActivityId(activityId);
        db.setStoreNo("S00000001");
        request.setData(db);
        return new Gson().toJson(request);
    }

    @OnClick(R.id.btn_no_use)
    public void onViewClicked() {
        // This rejects both a list request that never succeeded (null buffer) and a list that came
        // back empty (empty string).
        if (buffer != null && !"".equals(buffer.toString())) {
            saveCoupon();
        } else {
            ToastUtils.showToast("没有可领取优惠券");
        }
    }

    private void saveCoupon() {
        NetWorkUtils.doPostJsonString(Constants.SAVE_COUPON(), createCouponParams(), BatchCouponParser.class, new NetWorkUtils.OnRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && (obj instanceof BatchCouponParser)) {
                    BatchCouponParser commonParser = (BatchCouponParser) obj;
                    if (commonParser.isStatus()
                            && ("0".equals(commonParser.getCode()) || "200".equals(commonParser.getCode()))) {
                        // A successful claim that returns no data means nothing new was granted,
                        // which is reported as already claimed.
                        if (commonParser.getData().size() == 0) {
                            ToastUtils.showToast("这些优惠券已经领取过了");
                        } else {
                            ToastUtils.showToast("领取优惠券成功");
                        }

                    } else {
                        // Reached when status is false or the code is neither "0" nor "200".
                        ToastUtils.showToast("领取优惠券失败");
                    }
                }
            }

            @Override
            public void onError(String error) {
                Logger.e(error);
            }
        });
    }

    private String createCouponParams() {
        String wxUid = SpUtils.getInstace(getApplicationContext()).getString("wxUid", "");
        CommonRequest request = new CommonRequest();
        CommonRequest.DataBean db = new CommonRequest.DataBean();
        db.setWxUid(wxUid);
        // Without a buffer, couponIds is left unset; the click handler only reaches this path when
        // buffer is non-empty.
        if (buffer != null) {
            String couponIds = buffer.toString();
            db.setCouponIds(couponIds);
        }
        request.setData(db);
        return new Gson().toJson(request);
    }
}
