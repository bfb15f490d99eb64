/*
 * Shows the member page: profile header, invite code, earnings figures, and actions to copy the
 * code, open the withdraw, share and detail screens, or fetch a QR code. refreshData drives each
 * load. It requests user info, whose good reply saves the profile through SpUtils and redraws. It
 * requests income only when the stored userStatus counts as VIP. It then redraws at once from
 * stored values. The same refreshData runs on first load, on pull-to-refresh and on a
 * REFUSH_VIP_DATA bus event. Views are bound in onCreateView and unbound in onDestroyView, and
 * several callbacks check getView() before they touch them.
 */
package cn.lanletor.purchaseproject.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.MineAmountDetailActivity;
import cn.lanletor.purchaseproject.activity.MoneyWithdrawActivity;
import cn.lanletor.purchaseproject.activity.VipShareActivity;
import cn.lanletor.purchaseproject.base.BaseFragment;
import cn.lanletor.purchaseproject.bean.InComeParser;
import cn.lanletor.purchaseproject.bean.OrderNumRequest;
import cn.lanletor.purchaseproject.bean.QrcodeRequst;
import cn.lanletor.purchaseproject.bean.QrcodeResult;
import cn.lanletor.purchaseproject.bean.UserInfoParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.PopWinQrcode;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class VipFragment extends BaseFragment implements OnRefreshListener {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_invite_number_hint)
    TextView tvInviteNumberHint;
    @BindView(R.id.tv_invite_number)
    TextView tvInviteNumber;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.tv_gain_amount_hint)
    TextView tvGainAmountHint;
    @BindView(R.id.tv_gain_earnings)
    TextView tvGainEarnings;
    @BindView(R.id.btn_can_gain_amount)
    Button btnCanGainAmount;
    @BindView(R.id.tv_to_gain_earnings)
    TextView tvToGainEarnings;
    @BindView(R.id.tv_all_earnings)
    TextView tvAllEarnings;
    @BindView(R.id.ll_amount_detail)
    LinearLayout llAmountDetail;
    @BindView(R.id.iv_share_vip)
    ImageView ivShareVip;
    @BindView(R.id.iv_share_qr_code)
    ImageView ivShareQrCode;
    @BindView(R.id.layout_progress)
    RelativeLayout layout_progress;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Reset from the stored "inviteCode" on each setViewData, so it always holds the same text
     * that tvInviteNumber shows.
     */
    private String inviteCode;
    /**
     * Replaced by a new popup on each good QR reply.
     */
    private PopWinQrcode qrcodePopWindow;
    /**
     * getUserInfo creates a new instance on each call, and its response callback uses that
     * instance to parse the reply.
     */
    private Gson gson;
    /**
     * Set in onCreateView, and onDestroyView depends on it being non-null.
     */
    Unbinder unbinder;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_vip_0710, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //下拉刷新
        refreshLayout.setEnableRefresh(true);
        // This fragment is the refresh listener, so a pull runs onRefresh and then refreshData.
        refreshLayout.setOnRefreshListener(this);
        refreshData();
        // Loads the stored store_logo as a circle into ivHead, the same view that setViewData also
        // fills from that key.
        setHeadView();
    }

    /**
     * Runs on the main thread for events tagged REFUSH_VIP_DATA; the int payload is ignored and
     * serves only as the trigger.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_VIP_DATA)
    void refushFromBus(int num) {
        refreshData();
    }

    private void refreshData() {
        getUserInfo();
        // The status is read before the user info reply saves a new one, so a changed status only
        // affects the next refresh; 0 is used when none is stored.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            downLoadInCome();
        }
        // Draws stored values at once, before any reply; the user info and income replies call
        // setViewData again with fresh data.
        setViewData();
    }

    private void setHeadView() {
        String headImage = SpUtils.getInstace(getActivity()).getString("store_logo", "");
        GlideUtils.loadCircleImage(getActivity(), headImage, ivHead);

    }

    /**
     * One handler serves all five clicks; the shared Intent gets a target class only in the three
     * navigation cases.
     */
    @OnClick({R.id.btn_copy, R.id.btn_can_gain_amount, R.id.ll_amount_detail, R.id.btn_share_vip, R.id.btn_share_qr_code})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_copy:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed invite number, then reads the clipboard back so the toast
                // shows exactly what was stored.
                cm.setText("" + tvInviteNumber.getText());
                String text = cm.getText().toString().trim();
                ToastUtils.showToast("已复制:" + text);
                break;
            case R.id.btn_share_qr_code:
                createQrcodeFromServer();
                break;
            case R.id.btn_can_gain_amount:
                intent.setClass(getActivity(), MoneyWithdrawActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_share_vip:
                intent.setClass(getActivity(), VipShareActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_amount_detail:
                intent.setClass(getActivity(), MineAmountDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void setViewData() {
        String nickname = SpUtils.getInstace(PurchaseApplication.getContext()).getString("nickName", "");
        String phone = SpUtils.getInstace(PurchaseApplication.getContext()).getString("verifyPhone", "");
        String headImg = SpUtils.getInstace(PurchaseApplication.getContext()).getString("store_logo", "");
        inviteCode = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
        SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        // An empty nickname falls back to the verified phone, and an empty head image falls back
        // to the user_photo drawable.
        if (nickname != null && !"".equals(nickname)) {
            tvNickName.setText(nickname);
        } else {
            tvNickName.setText(phone);
        }
        if (headImg != null && !"".equals(headImg)) {
            GlideUtils.loadheadImage(getActivity(), headImg, ivHead);
        } else {
            ivHead.setImageResource(R.drawable.user_photo);
        }
        tvInviteNumber.setText(inviteCode);
    }

    private void getUserInfo() {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        Map<String, Map<String, String>> paramsResult = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("wxUid", WXU_ID);
        params.put("tradeType", "APP");
        paramsResult.put("data", params);
        gson = new Gson();
        // Sends {"data":{"wxUid":...,"tradeType":"APP"}} with a sessionId header; when no session
        // is stored, the header value is the literal "sessionId".
        String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).getString("sessionId", "sessionId");
        OkHttpUtils.postString().url(Constants.USER_INFO_URL()).content(gson.toJson(paramsResult)).mediaType(MediaType.parse("application/json; charset=utf-8")).addHeader("sessionId", sessionId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A reply that comes after onDestroyView finds the views unbound, and is dropped.
                if (getView() == null) return;
                refreshLayout.finishRefresh();

            }

            @Override
            public void onResponse(String response, int id) {
                if (getView() == null) return;
                // The refresh spinner stops on every reply that arrives while the view exists,
                // before the body is checked.
                refreshLayout.finishRefresh();
                LogUtil.e(TAG, response);
                if (response == null) {
                    return;
                }
                try {
                    // A parse failure, or a null data object that fails inside
                    // saveUserInfoToLocal, lands in the catch and is only logged, so the screen
                    // stays as it was.
                    UserInfoParser userInfoParser = gson.fromJson(response, UserInfoParser.class);
                    if (userInfoParser.isStatus()) {
                        if (("0".equals(userInfoParser.getCode()) || "200".equals(userInfoParser.getCode()))) {
                            UserInfoParser.DataBean data = userInfoParser.getData();
                            // Saving comes first so that setViewData reads the new values when it
                            // redraws.
                            saveUserInfoToLocal(data);
                            setViewData();
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        });
    }

    private void downLoadInCome() {
        NetWorkUtils.doPostJsonString(Constants.GET_INCOME(), createInComeParams(), InComeParser.class, inComeListener);
    }

    private NetWorkUtils.OnRequestListener inComeListener = new NetWorkUtils.OnRequestListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(Object object) {
            if (object instanceof InComeParser) {
                InComeParser dataBean = (InComeParser) object;
                // Any code other than "0" or "200", or a false status, returns before any text
                // changes.
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    return;
                }
                InComeParser.DataBean data = dataBean.getData();
                if (data == null) {
                    return;
                }
                // Both figures are shown as the plain text of the double, e.g. 12.5 shows as
                // "12.5".
                tvGainEarnings.setText("" + data.getCanCashoutAmount());
                tvToGainEarnings.setText("" + data.getPreIncomeAmount());
                double canCashoutAmount = data.getCanCashoutAmount();
                // A missing cash-out amount counts as 0. Otherwise the value is turned into text
                // and parsed back into a double.
                Object amount = 0;
                if (data.getCashoutAmount() != null) {
                    amount = data.getCashoutAmount();
                }
                double cashout = Double.parseDouble("" + amount);
                // The total is the sum of cashed-out and can-cash-out amounts, added with add to
                // avoid binary rounding.
                tvAllEarnings.setText("" + add(cashout, canCashoutAmount));
                setViewData();
            }
            // Also reached when the reply is not an InComeParser, so the spinner still stops in
            // that case.
            refreshLayout.finishRefresh();
        }

        @Override
        public void onError(String msg) {
            if (getView() == null) return;
            refreshLayout.finishRefresh();
            Logger.e(msg);
        }
    };

    private String createInComeParams() {
        OrderNumRequest mBeansRequest = new OrderNumRequest();
        OrderNumRequest.DataBean dataBean = new OrderNumRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        mBeansRequest.setData(dataBean);
        // Wraps the stored wxUid in an OrderNumRequest under "data" and serializes it.
        return new Gson().toJson(mBeansRequest);
    }

    private NetWorkUtils.OnRequestListener qrcodeCallback = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            // Hides the overlay that createQrcodeFromServer showed, for any reply that arrives
            // here.
            layout_progress.setVisibility(View.GONE);
            if (object instanceof QrcodeResult) {
                QrcodeResult dataBean = (QrcodeResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))&& dataBean.isStatus()) {
                    QrcodeResult.DataBean data = dataBean.getData();
                    String imagUrl = data.getImgUrl();
                    // A fixed query suffix is appended to the returned image URL, and the result
                    // is the address the popup loads.
                    String qrcodeUrl = imagUrl + "?imageView2/2/w/300/h/300/q/100|imageslim"; //最终图片地址
                    LogUtil.e("xiao", qrcodeUrl + "====");
                    // ivHead only serves as the anchor for the popup, which appears at the bottom
                    // center.
                    showQrcodeWindow(ivHead, qrcodeUrl);
                }else {
                    ToastUtils.showToast("二维码生成失败，请检查网络后重试...");
                }
            }
        }

        @Override
        public void onError(String msg) {
            if (getView() == null) return;
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("二维码生成失败，请检查网络后重试...");
        }
    };

    private void createQrcodeFromServer() {
        // The overlay stays visible until qrcodeCallback hides it, on success or on error.
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.getQrcode(), createQrcodeParams(), QrcodeResult.class, qrcodeCallback);
    }

    private String createQrcodeParams() {
        QrcodeRequst params = new QrcodeRequst();
        QrcodeRequst.DataBean data = new QrcodeRequst.DataBean();
        data.setPage("pages/index/index");
        String WXU_ID = SpUtils.getInstace(context).getString("wxUid", "");
        data.setWxUid(WXU_ID);
        String INVITE_CODE = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
        // The scene is the invite code followed by ",code", e.g. "AB12,code", and the page path is
        // fixed.
        data.setScene(INVITE_CODE + ",code");
        params.setData(data);
        return new Gson().toJson(params);
    }

    private void showQrcodeWindow(View v, String qrcodeUrl) {
        qrcodePopWindow = new PopWinQrcode(getActivity(), qrcodeUrl);
        qrcodePopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        qrcodePopWindow.getContentView();
    }

    /**
     * Writes the server's profile into the same SpUtils keys that refreshData, setViewData and the
     * request builders read, including wxUid, and marks is_login as true.
     */
    private void saveUserInfoToLocal(UserInfoParser.DataBean data) {
        SpUtils.getInstace(PurchaseApplication.getContext()).save("is_login", true);
        SpUtils.getInstace(PurchaseApplication.getContext()).save("verifyPhone", data.getVerifyPhone());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("wxUid", data.getWxUid());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("nickName", data.getNickName());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("store_logo", data.getHeadImage());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("userStatus", data.getUserStatus());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("inviteCode", data.getInviteCode());
    }

    /**
     * Adds through BigDecimal built from each value's decimal string, so 0.1 + 0.2 gives 0.3 and
     * not 0.30000000000000004; the result is turned back into a double.
     */
    public double add(double v1, double v2) {//加法运算
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the @BindView fields and wires the @OnClick handler on the view the base
        // class created; unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, so the request callbacks drop replies
        // that come later.
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Each reply path that calls finishRefresh ends the pull-to-refresh spinner started here.
        refreshData();

    }
}
