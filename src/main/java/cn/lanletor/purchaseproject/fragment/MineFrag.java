/*
 * Shows the signed-in user's profile page: nickname, phone, avatar, invite codes, VIP badge, order
 * counts and links to the account screens. initData registers with EventBus and runs refreshData.
 * refreshData fills the views at once from values cached in SpUtils and sends two requests: the
 * order-count reply rewrites the four order labels, and the user-info reply stores fresh values in
 * SpUtils and then calls setViewData again. Clicks are routed through one handler to activities,
 * confirm dialogs, the nickname popup or the QR-code request. Logout clears the cached login keys,
 * posts USER_LOGOUT and opens LoginActivity.
 */
package cn.lanletor.purchaseproject.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.AddressActivity;
import cn.lanletor.purchaseproject.activity.LoginActivity;
import cn.lanletor.purchaseproject.activity.MineAboutUsAct;
import cn.lanletor.purchaseproject.activity.MineCommonQuestionAct;
import cn.lanletor.purchaseproject.activity.MineCouponActivity;
import cn.lanletor.purchaseproject.activity.ModifyPasswordActivity;
import cn.lanletor.purchaseproject.activity.OrderListFragAct;
import cn.lanletor.purchaseproject.activity.VerifyInvitePersonAct;
import cn.lanletor.purchaseproject.base.BaseFragment;
import cn.lanletor.purchaseproject.bean.OrderNumRequest;
import cn.lanletor.purchaseproject.bean.OrderNumResult;
import cn.lanletor.purchaseproject.bean.QrcodeRequst;
import cn.lanletor.purchaseproject.bean.QrcodeResult;
import cn.lanletor.purchaseproject.bean.UserInfoParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.PopWinChangeNickName;
import cn.lanletor.purchaseproject.views.PopWinQrcode;
import cn.lanletor.purchaseproject.views.TextViewDrawable;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 个人中心
 */

public class MineFrag extends BaseFragment {

    /**
     * Shows the nickname, or the cached phone number when no nickname is stored. Tapping it opens
     * the nickname popup.
     */
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;

    /**
     * Its text at tap time is the number handed to CallPhone from the rl_bus_phone dialog.
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Visible only when Utils.isVip accepts the cached userStatus; otherwise set to GONE, so it
     * takes no space.
     */
    @BindView(R.id.iv_earning)
    ImageView ivEarning;

    @BindView(R.id.iv_vip)
    ImageView ivVip;

    @BindView(R.id.btn_qr_code)
    Button btnQrCode;

    @BindView(R.id.btn_my_referrer)
    Button btnMyReferrer;

    @BindView(R.id.btn_login_out)
    Button btnLoginOut;

    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.rl_bus_phone)
    RelativeLayout rlBusPhone;

    /**
     * Filled with the cached inviteCode on every setViewData pass.
     */
    @BindView(R.id.tv_invite_number)
    TextView tvInviteNumber;
    TextView tt;
    /**
     * Made visible while a QR-code request is pending and hidden by both qrcodeCallback paths; it
     * is also passed to PopWinChangeNickName.
     */
    @BindView(R.id.layout_progress)
    RelativeLayout layout_progress;
    @BindView(R.id.tv_invite_number_hint)
    TextView tvInviteNumberHint;

    /**
     * The four order labels keep their layout text until backListener replaces each with a name
     * plus count.
     */
    @BindView(R.id.tv_shipment)
    TextViewDrawable tvShipment;

    @BindView(R.id.tv_all_order)
    TextViewDrawable tvAllOrder;

    @BindView(R.id.tv_payment)
    TextViewDrawable tvPayment;

    @BindView(R.id.tv_have_send)
    TextViewDrawable tvHaveSend;

    @BindView(R.id.tvd_coupon)
    TextViewDrawable tvdCoupon;

    @BindView(R.id.tvd_about_us)
    TextViewDrawable tvdAboutUs;

    @BindView(R.id.tvd_address)
    TextViewDrawable tvdAddress;

    @BindView(R.id.tvd_common_issue)
    TextViewDrawable tvdCommonIssue;

    @BindView(R.id.tvd_update_version)
    TextViewDrawable tvdUpdateVersion;

    Unbinder unbinder;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;


    /**
     * Both codes are reloaded from SpUtils in setViewData, so they reflect the last cached or
     * saved user info.
     */
    private String inviteCode;
    private String parentInviteCode;
    /**
     * Assigned in getUserInfo and then read by that request's response callback to parse the
     * reply.
     */
    private Gson gson;
    /**
     * Replaced by a new popup each time a QR code is shown.
     */
    private PopWinQrcode qrcodePopWindow;


    /**
     * Inflates the profile layout with no parent view, so no container layout params apply at
     * inflation.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_mine_0710, null);
    }

    /**
     * Registration comes before the first refresh so that later REFUSH_ORDER_LIST posts reach
     * refushFromBus.
     */
    @Override
    public void initData(Bundle saveInstanceState) {
        EventBus.getDefault().register(this);
        refreshData();
    }

    /**
     * Runs on the main thread for the REFUSH_ORDER_LIST tag. The int payload is ignored and the
     * whole page is refreshed.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_LIST)
    void refushFromBus(int num) {
        refreshData();
    }

    /**
     * setViewData runs right away from cached values while both requests are still in flight.
     * getUserInfo calls setViewData again once its reply is saved, so the page can render twice.
     */
    private void refreshData() {
        downLoadOrder();
        getUserInfo();
        setViewData();
    }

    /**
     * Ids not matched by a case, or matched but handled by no case, fall through to the empty
     * default.
     */
    @OnClick({R.id.rl_bus_phone, R.id.tv_shipment, R.id.tv_have_send, R.id.tv_payment, R.id.tv_all_order, R.id.tvd_coupon,
            R.id.tvd_address, R.id.tvd_common_issue, R.id.btn_my_referrer, R.id.tvd_about_us,
            R.id.tvd_update_version,R.id.tv_qrcode,R.id.btn_login_out,R.id.tvd_custom,R.id.tv_nick_name,R.id.tvd_modify_psw})
    public void onViewClicked(View view) {
        // One Intent per click. Cases that open no activity leave it unused.
        Intent intent = new Intent();
        switch (view.getId()) {
            // The "type" extra picks the order list tab: 0 for awaiting payment, 1 for awaiting
            // shipment, 2 for sent.
            case R.id.tv_payment:
                intent.setClass(getActivity(), OrderListFragAct.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tv_qrcode:
                createQrcodeFromServer();
                break;
            case R.id.tv_nick_name:
                // A new nickname popup is centred over the tapped view each time.
                new PopWinChangeNickName(getActivity(), layout_progress).showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_shipment:
                intent.setClass(getActivity(), OrderListFragAct.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_have_send:
                intent.setClass(getActivity(), OrderListFragAct.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_all_order:
                intent.setClass(getActivity(), OrderListFragAct.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tvd_coupon:
                intent.setClass(getActivity(), MineCouponActivity.class);
                startActivity(intent);
                break;
            case R.id.tvd_address:
                intent.setClass(getActivity(), AddressActivity.class);
                startActivity(intent);
                break;
            case R.id.tvd_modify_psw:
                intent.setClass(getActivity(), ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tvd_about_us:
                intent.setClass(getActivity(), MineAboutUsAct.class);
                startActivity(intent);
                break;
            case R.id.tvd_common_issue:
                intent.setClass(getActivity(), MineCommonQuestionAct.class);
                startActivity(intent);
                break;
            case R.id.btn_my_referrer:
                // Marks the entry as coming from this page and passes the cached parent invite
                // code, which is empty when none is stored.
                intent.putExtra("MineInto", true);
                intent.putExtra("inviteCode", parentInviteCode);
                intent.setClass(getActivity(), VerifyInvitePersonAct.class);
                startActivity(intent);
                break;
            case R.id.btn_login_out:
                // logout runs only from the positive button. The negative button has a null
                // listener, so it just dismisses the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认退出吗" + "?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.tvd_update_version:
                Toast.makeText(getActivity(), "暂无更新！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvd_custom:
                // The consult source names this fragment's class as the entry point. The service
                // activity is opened with the fragment's context field.
                ConsultSource source = new ConsultSource("cn.lanletor.purchaseproject.fragment.MineFrag", "官方客服", "{name:官方客服,age:12}");
                Unicorn.openServiceActivity(context, "官方客服", source);
                break;
            case R.id.rl_bus_phone:
                // The phone number is read when the user confirms, not when the dialog opens.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("确认拨打电话吗"+"?");
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CallPhone(tvPhone.getText().toString());
                            }
                        })
                        .setNegativeButton("取消", null)

                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the QR image at the bottom centre of the window, anchored to the given view.
     */
    private void showQrcodeWindow(View view, String imag) {
        qrcodePopWindow = new PopWinQrcode(getActivity(), imag);
        qrcodePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        qrcodePopWindow.getContentView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same "MineFragment" name, so the
        // analytics page duration covers each visible period.
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    /**
     * Works only from SpUtils, with no network access, so it can run before any reply arrives.
     * Example: if nickName is "" the phone number is shown instead; if store_logo is "" the
     * user_photo drawable is used instead of loading through Glide.
     */
    private void setViewData() {

        String nickname = SpUtils.getInstace(PurchaseApplication.getContext()).getString("nickName", "");
        String phone = SpUtils.getInstace(PurchaseApplication.getContext()).getString("verifyPhone", "");
        String headImg = SpUtils.getInstace(PurchaseApplication.getContext()).getString("store_logo", "");
        // Defaults to 0 when no user status has been saved yet.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        inviteCode = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
        tvInviteNumber.setText(inviteCode);
        parentInviteCode = SpUtils.getInstace(PurchaseApplication.getContext()).getString("parentInviteCode", "");

        if (nickname == null || "".equals(nickname)) {
            tvNickName.setText(phone);
        } else {
            tvNickName.setText(nickname);
        }

        if (headImg == null || "".equals(headImg)) {
            ivHead.setImageResource(R.drawable.user_photo);
        } else {
            GlideUtils.loadheadImage(getActivity(), headImg, ivHead);
        }

        if (Utils.isVip(userStatus)) {
            ivEarning.setVisibility(View.VISIBLE);
        } else {
            ivEarning.setVisibility(View.GONE);
        }
    }

    /**
     * Posts JSON shaped as {"data":{"wxUid":…,"tradeType":"APP"}}. The wxUid is empty if none is
     * cached.
     */
    private void getUserInfo() {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");

        Map<String, Map<String, String>> paramsResult = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("wxUid", WXU_ID);
        params.put("tradeType", "APP");
        paramsResult.put("data", params);

        gson = new Gson();
        // Falls back to the literal "sessionId" when no session is stored. The value is sent as a
        // request header, not in the body.
        String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).getString("sessionId", "sessionId");

        OkHttpUtils.postString().url(Constants.USER_INFO_URL()).content(gson.toJson(paramsResult))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).addHeader("sessionId", sessionId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the error is only printed, and the page keeps the cached values it
                // already shows.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e(TAG, response);
                if (null == response) return;
                try {
                    UserInfoParser userInfoParser = gson.fromJson(response, UserInfoParser.class);
                    // Continues only when status is true and the code is "0" or "200". Any other
                    // reply returns without touching the cache.
                    if (!userInfoParser.isStatus() || !("0".equals(userInfoParser.getCode()) || "200".equals(userInfoParser.getCode()))) {
                        return;
                    }
                    UserInfoParser.DataBean data = userInfoParser.getData();

                    // The cache is written first because setViewData reads only from SpUtils.
                    saveUserInfoToLocal(data);

                    setViewData();

                } catch (Exception e) {
                    // A parse failure, or a null data block that fails inside saveUserInfoToLocal,
                    // is caught and logged here.
                    Logger.e(TAG, e.getMessage());
                }

            }
        });
    }


    /**
     * Reacts only to an OrderNumResult with status true and code "0" or "200". Example: a
     * waitPayCount of 3 gives "待支付(3)". onError is empty, so on failure the labels keep their
     * previous text.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onSuccess(Object object) {
            if (object instanceof OrderNumResult) {
                OrderNumResult dataBean = (OrderNumResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    tvPayment.setText("待支付(" + dataBean.getData().getWaitPayCount() + ")");
                    tvShipment.setText("待发货(" + dataBean.getData().getLogicWaitCount() + ")");
                    tvHaveSend.setText("已发货(" + dataBean.getData().getLogicUnderCount() + ")");
                    tvAllOrder.setText("全部订单(" + dataBean.getData().getAllCount() + ")");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
        }
    };

    /**
     * The request body carries only the cached wxUid, built by createDataParams.
     */
    private void downLoadOrder() {
        NetWorkUtils.doPostJsonString(Constants.ORDER_COUNT_URL(), createDataParams(),
                OrderNumResult.class, backListener);
    }

    /**
     * The progress layer is hidden at the start of onSuccess and also in onError. A success object
     * that is not a QrcodeResult hides it with no toast.
     */
    private NetWorkUtils.OnRequestListener qrcodeCallback = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {

            layout_progress.setVisibility(View.GONE);
            if (object instanceof QrcodeResult) {
                QrcodeResult dataBean = (QrcodeResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    QrcodeResult.DataBean data = dataBean.getData();
                    String imagUrl = data.getImgUrl();
                    // A fixed query suffix is added to the returned image URL before it is shown.
                    String qrcodeUrl = imagUrl + "?imageView2/2/w/300/h/300/q/100|imageslim";
                    LogUtil.e("xiao", qrcodeUrl + "====");
                    // The popup is anchored to ivHead, not to the tapped view.
                    showQrcodeWindow(ivHead, qrcodeUrl);

                } else {
                    ToastUtils.showToast("二维码生成失败，请检查网络后重试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("二维码生成失败，请检查网络后重试...");
            layout_progress.setVisibility(View.GONE);
        }
    };

    /**
     * 从服务器上获取二维码
     */
    private void createQrcodeFromServer() {
        // Shown before the request is sent; only qrcodeCallback hides it again.
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.getQrcode(), createQrcodeParams(),
                QrcodeResult.class, qrcodeCallback);
    }

    /**
     * Builds the QR request with a fixed page path and a scene of the invite code plus ",code".
     * Example: invite code "AB12" gives "AB12,code"; with no cached code the scene is ",code".
     */
    private String createQrcodeParams() {

        QrcodeRequst params = new QrcodeRequst();
        QrcodeRequst.DataBean data = new QrcodeRequst.DataBean();
        data.setPage("pages/index/index");
        // wxUid is read through the fragment's context here, while the invite code is read through
        // the application context.
        String WXU_ID = SpUtils.getInstace(context).getString("wxUid", "");
        data.setWxUid(WXU_ID);
        String INVITE_CODE = SpUtils.getInstace(PurchaseApplication.getContext()).getString("inviteCode", "");
        data.setScene(INVITE_CODE + ",code");
        params.setData(data);
        return new Gson().toJson(params);
    }

    /**
     * Wraps the cached wxUid in an OrderNumRequest and serialises it with a new Gson.
     */
    private String createDataParams() {
        OrderNumRequest mBeansRequest = new OrderNumRequest();
        OrderNumRequest.DataBean dataBean = new OrderNumRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        mBeansRequest.setData(dataBean);
        return new Gson().toJson(mBeansRequest);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    public void CallPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Resets the login and session keys, along with the nickname, avatar, password, wxUid,
     * add_price and parentInviteCode. Keys such as verifyPhone, inviteCode and userStatus keep
     * their values.
     */
    private void logout() {
        SpUtils.getInstace(PurchaseApplication.getContext()).save("is_verify_invite", false);
        SpUtils.getInstace(getActivity()).save("is_login", false);
        SpUtils.getInstace(getActivity()).save("wxUid", "");
        SpUtils.getInstace(getActivity()).save("password", "");
        SpUtils.getInstace(getActivity()).save("nickName", "");
        SpUtils.getInstace(getActivity()).save("store_logo", "");
        SpUtils.getInstace(getActivity()).save("sessionId", "");
        SpUtils.getInstace(getActivity()).save("add_price", 0);
        SpUtils.getInstace(getActivity()).save("parentInviteCode", "");
        // Subscribers tagged USER_LOGOUT are notified before LoginActivity starts.
        EventBus.getDefault().post(0, EventTag.USER_LOGOUT);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }
    /**
     * Sets is_login to true and writes each key that setViewData reads, so the next render shows
     * the server values.
     */
    private void saveUserInfoToLocal(UserInfoParser.DataBean data) {

        SpUtils.getInstace(PurchaseApplication.getContext()).save("is_login", true);
        SpUtils.getInstace(PurchaseApplication.getContext()).save("verifyPhone", data.getVerifyPhone());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("wxUid", data.getWxUid());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("nickName", data.getNickName());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("store_logo", data.getHeadImage());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("userStatus", data.getUserStatus());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("inviteCode", data.getInviteCode());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("parentInviteCode", data.getParentInviteCode());
    }

}
