/*
 * Runs the checkout for a VIP gift item: the user fills in name, phone, SMS code and WeChat ID,
 * picks an address in AddressSelectActivity, then taps pay. Pay validates the form and then chains
 * three JSON posts, each started from the previous one's success callback: user info, then order
 * creation, then payment parameters. The created orderId is kept, so later taps go straight to the
 * payment step. The chosen address and the payment outcome arrive as EventBus events tagged
 * REFUSH_ORDER_DETAIL_ADDRESS and REFUSH_ORDER_DETAIL. A successful outcome marks the user as VIP,
 * requests a stock reduction and shows a full-screen popup that closes this screen. A shared
 * progress overlay is shown before each step of the pay chain and hidden in that step's callbacks.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AddressBean;
import cn.lanletor.purchaseproject.bean.CreatOrderResult;
import cn.lanletor.purchaseproject.bean.OrderDataBean;
import cn.lanletor.purchaseproject.bean.OrderDetailRequest;
import cn.lanletor.purchaseproject.bean.OrderDetailResult;
import cn.lanletor.purchaseproject.bean.OrderPayRequest;
import cn.lanletor.purchaseproject.bean.OrderPayResult;
import cn.lanletor.purchaseproject.bean.PostUserResult;
import cn.lanletor.purchaseproject.bean.RegisterBean;
import cn.lanletor.purchaseproject.bean.RequestResultBean;
import cn.lanletor.purchaseproject.bean.UserInfoRequest;
import cn.lanletor.purchaseproject.bean.VerifyCodeRequest;
import cn.lanletor.purchaseproject.bean.VipGiftAddOrderRequest;
import cn.lanletor.purchaseproject.bean.VipGiftParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xu.my_library.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description：VIP商品支付
 */
public class VipGiftPayActivity extends BaseActivity {


    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.layout_address)
    RelativeLayout layoutAddress;
    @BindView(R.id.ed_basic_name)
    EditText edBasicName;
    @BindView(R.id.ed_basic_phone)
    EditText edBasicPhone;
    @BindView(R.id.ed_verifyCode)
    EditText edVerifyCode;
    @BindView(R.id.ed_wx_no)
    EditText edWxNo;
    @BindView(R.id.ed_basic_alipay)
    EditText edBasicAlipay;
    @BindView(R.id.btn_sms_code)
    TextView btnSmsCode;
    /**
     * Sixty-second countdown that keeps the SMS button disabled and shows the seconds left. It is
     * started on each accepted code request and cancelled in onDestroy.
     */
    private MyCountDownTimer mc;

    private PopupWindow mPopWindow;
    /**
     * The item passed in as JSON through the intent. Only its goods ID is used, and it is copied
     * into goodsId for the order request.
     */
    private VipGiftParser.DataBean dataBean;
    /**
     * Set only by the address event subscriber. createOrderDataParams parses it with
     * Integer.valueOf, so it must hold a number by the time an order is created.
     */
    private String addressId = "";
    private int goodsId = 0;
    /**
     * Progress overlay shared by the three pay-chain requests. It is made visible before each post
     * and hidden in both the success and error callbacks.
     */
    private RelativeLayout layout_progress;
    /**
     * Stays empty until order creation succeeds. Once set, checkData skips straight to
     * payOrderData, and the same ID is sent for payment and for the stock reduction.
     */
    private String orderId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_gift_pay);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the address and payment-result events
        // reach the two refushFromBus subscribers while this screen exists.
        EventBus.getDefault().register(this);
        topBar.setBackVisiable(View.VISIBLE);
        initData();
    }

    private void initData() {
        // 60000 ms total with a 1000 ms tick gives one label update per second for one minute.
        mc = new MyCountDownTimer(60000, 1000);
        String itemBeans = getIntent().getStringExtra("itemBean");
        Gson gson = new Gson();
        // Needs a valid itemBean extra. A missing extra makes fromJson return null, and the next
        // line then throws.
        dataBean = gson.fromJson(itemBeans, VipGiftParser.DataBean.class);
        goodsId = dataBean.getGoodsId();
        layout_progress = findViewById(R.id.layout_progress);
        LogUtil.e("xiao",dataBean.getGoodsId()+"====");
    }

    @OnClick({R.id.layout_bt_address, R.id.btn_sms_code, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sms_code:
                // A code is requested only for an 11-character phone. The button is disabled and
                // the countdown started at once, without waiting for the server reply, and only
                // the timer's onFinish makes it clickable again.
                if (edBasicPhone.getText().toString().isEmpty()) {
                    ToastUtils.showToast("手机号码不能为空");
                    return;
                } else if (edBasicPhone.getText().length() == 11) {
                    getSMSCode();
                    mc.start();
                    btnSmsCode.setClickable(false);
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.register_please_fillphone));
                }
                break;
            case R.id.layout_bt_address:
                // No result is read back from this activity. The picked address arrives through
                // the REFUSH_ORDER_DETAIL_ADDRESS subscriber below.
                Intent intent = new Intent(getApplicationContext(), AddressSelectActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_pay:
                checkData();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The order is: empty name,
     * phone, code or WeChat ID; a phone length other than 11; a missing address; then WeChat not
     * installed. The Alipay field is never checked, so it may stay empty.
     */
    private void checkData() {
        if (edBasicName.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        if (edBasicPhone.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }

        if (edVerifyCode.getText().toString().isEmpty()) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }

        if (edWxNo.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入微信号码");
            return;
        }
        if (edBasicPhone.getText().length() != 11) {
            ToastUtils.showToast(getResources().getString(R.string.register_please_fillphone));
            return;
        }


        // The single | evaluates all three tests. Any one empty field counts as no address chosen.
        if (tvAddress.getText().toString().isEmpty() | tvPhone.getText().toString().isEmpty() | tvName.getText().toString().isEmpty()) {

            ToastUtils.showToast("请先选择地址");
            return;
        }
        if (!Tools.isWeixinAvilible(getApplicationContext())) { // 判断手机是否安装微信
            ToastUtils.showToast("您还没有安装微信");
            return;
        }
        // After an order was created but payment failed, a new tap reuses that order instead of
        // posting user info and creating a second order.
        if (orderId != null && !"".equals(orderId)) {
            payOrderData();
        } else {
            postUserData();
        }

    }


    /**
     * First step of the chain. On a successful reply, userInfoBackListener calls creatOrderData.
     */
    private void postUserData() {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.COMPLETE_USER_INFO(), createInfoRequestParams(),
                PostUserResult.class, userInfoBackListener);
    }

    private String createInfoRequestParams() {
        // The WeChat uid comes from shared preferences and defaults to an empty string when it was
        // never saved.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        UserInfoRequest request = new UserInfoRequest();
        UserInfoRequest.DataBean dataBean = new UserInfoRequest.DataBean();
        dataBean.setPersonName(edBasicName.getText().toString());
        dataBean.setVerifyPhone(edBasicPhone.getText().toString());
        dataBean.setVerifyCode(edVerifyCode.getText().toString());
        dataBean.setWeixinId(edWxNo.getText().toString());
        dataBean.setAlipayId(edBasicAlipay.getText().toString());
        dataBean.setWxUid(WXU_ID);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }


    private NetWorkUtils.OnRequestListener userInfoBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);

            if (object instanceof PostUserResult) {
                PostUserResult dataBean = (PostUserResult) object;
                // A reply counts as success only when code is "0" or "200" and status is true. The
                // other pay-chain listeners use the same test. Otherwise the server message is
                // shown and the chain stops here.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    creatOrderData();
                } else {
                    ToastUtils.showToast(dataBean.getMessage());
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("支付失败，请稍后重试");
            layout_progress.setVisibility(View.GONE);
        }

    };

    private void creatOrderData() {
        layout_progress.setVisibility(View.VISIBLE);
        // Second step of the chain. creatBackListener stores the returned order ID and then starts
        // payment.
        NetWorkUtils.doPostJsonString(Constants.CREAT_VIP_ORDER_URL(), createOrderDataParams(),
                CreatOrderResult.class, creatBackListener);
    }

    private String createOrderDataParams() {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        VipGiftAddOrderRequest request = new VipGiftAddOrderRequest();
        VipGiftAddOrderRequest.DataBean dataBean = new VipGiftAddOrderRequest.DataBean();
        dataBean.setWxUid(WXU_ID);
        dataBean.setStoreNo("S00000001");
        dataBean.setGoodsId(goodsId);
        dataBean.setUserAddressId(Integer.valueOf(addressId));
        dataBean.setDetailedAddress(tvAddress.getText().toString());
        dataBean.setContacts(tvName.getText().toString());
        // Contact, phone and address are read back from the views filled by the address event, not
        // from the form's own name and phone fields.
        dataBean.setMobilePhone(tvPhone.getText().toString());

        request.setData(dataBean);

        return new Gson().toJson(request);
    }


    private NetWorkUtils.OnRequestListener creatBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (object instanceof CreatOrderResult) {
                CreatOrderResult dataBean = (CreatOrderResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    OrderDataBean mBeans = ((CreatOrderResult) object).getData();
                    // The ID is stored before paying, so a failed payment can be retried with the
                    // same order.
                    orderId = mBeans.getOrderId();
                    payOrderData();
                } else {
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };

    private void payOrderData() {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.PAY_VIP_ORDER_URL(), createPayRequestParams(),
                OrderPayResult.class, payDataBackListener);
    }

    private String createPayRequestParams() {
        // Carries only the order ID, the trade type and the WeChat uid; the amount is not sent
        // from here.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        OrderPayRequest request = new OrderPayRequest();
        OrderPayRequest.DataBean dataBean = new OrderPayRequest.DataBean();
        dataBean.setOrderId(orderId);
        dataBean.setTradeType("APP");
        dataBean.setWxuid(WXU_ID);
        request.setData(dataBean);

        return new Gson().toJson(request);
    }

    private NetWorkUtils.OnRequestListener payDataBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (object instanceof OrderPayResult) {
                OrderPayResult dataBean = (OrderPayResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    OrderPayResult.DataBean bean = dataBean.getData();
                    // On a successful reply, a non-empty appid together with a non-empty partnerid
                    // leads to the long toast. If either is null or empty, the reply is reported
                    // as out of stock.
                    if (bean.getAppid() != null && !"".equals(bean.getAppid())
                            && bean.getPartnerid() != null && !"".equals(bean.getPartnerid())) {
                        Toast.makeText(VipGiftPayActivity.this, "服务升级中，请耐心等待！", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.showToast("库存不足，无法支付订单");
                    }
                } else {
                    ToastUtils.showToast(dataBean.getMessage());
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // On a network error only the overlay is hidden. No message is shown, and orderId
            // stays set for a retry.
            layout_progress.setVisibility(View.GONE);

        }
    };

    // 获取验证码
    private void getSMSCode() {
        VerifyCodeRequest request = new VerifyCodeRequest();
        VerifyCodeRequest.DataBean dataBean = new VerifyCodeRequest.DataBean();
        dataBean.setVerifyPhone(edBasicPhone.getText().toString());
        request.setData(dataBean);
        LogUtil.e("xiao", Constants.SMS_CODE_URL() + "---" + request.toString());
        // Unlike the pay chain, this uses doPostJson with the request object and a raw
        // StringCallback, so the reply is parsed here with Gson.
        NetWorkUtils.doPostJson(Constants.SMS_CODE_URL(), request, new StringCallback() {
            @Override
            public void onResponse(String json, int id) {
                LogUtil.e("xiao", "codeBean" + json);
                RequestResultBean<RegisterBean> dataBean = new Gson().fromJson(json, new TypeToken<RequestResultBean<RegisterBean>>() {
                }.getType());
                // On success the server message is appended to the confirmation toast. On failure
                // the message is shown alone.
                if (dataBean.isStatus()) {
                    ToastUtils.showToast("验证码获取成功:" + dataBean.getMessage());
                } else {
                    ToastUtils.showToast(dataBean.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast("验证码获取失败,请稍后重试");
            }
        });
    }

    /**
     * Stores the chosen address ID and fills the name, phone and address views that checkData and
     * createOrderDataParams read. It also swaps the placeholder text for the address block, and
     * strips line breaks from the address text.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_DETAIL_ADDRESS)
    void refushFromBus(AddressBean bean) {
        addressId = bean.getId();
        layoutAddress.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.GONE);
        tvName.setText(bean.getContacts());
        tvPhone.setText(bean.getMobilePhone());
        tvAddress.setText(bean.getDetailedAddress().replaceAll("\n", ""));
    }

    /**
     * Code 0 counts as paid. userStatus is saved as 2 before reduceGoodsStock reads it, and then
     * the success popup is shown. Any other code only shows a failure toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_DETAIL)
    void refushFromBus(int code) {
        if (code == 0) {
            SpUtils.getInstace(PurchaseApplication.getContext()).save("userStatus", 2);//标识用户VIP
            ToastUtils.showToast("支付成功");
            reduceGoodsStock();
            initPopWindow(layoutAddress);
        } else {
            ToastUtils.showToast("支付失败，请重试");
        }
    }


    /**
     * Inner class, so its callbacks reach btnSmsCode of the enclosing activity directly.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {

            btnSmsCode.setText(getString(R.string.get_dentifyingcode));
            // Re-enables the button that was disabled when the code was requested.
            btnSmsCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            LogUtil.i("MainActivity", millisUntilFinished + "");
            // Integer division drops the fraction: 59800 ms left is shown as 59(s).
            btnSmsCode.setText((millisUntilFinished / 1000) + "(s)");

        }
    }

    /**
     * 商品库存扣减
     */
    private void reduceGoodsStock() {
        // The listener is null, so the reply is ignored and the popup appears whether or not the
        // reduction succeeds.
        NetWorkUtils.doPostJsonString(Constants.reduceGoodsStock(), reduceGoodsStockParams(),
                OrderDetailResult.class, null);
    }

    private String reduceGoodsStockParams() {
        // Because refushFromBus saves 2 just before calling reduceGoodsStock, this normally sends
        // 2. The default of 0 applies only if the value was never stored.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        OrderDetailRequest request = new OrderDetailRequest();
        OrderDetailRequest.DataBean dataBean = new OrderDetailRequest.DataBean();
        dataBean.setOrderId(orderId);
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * 初始化弹框
     */
    private void initPopWindow(View view) {
        // The popup is built from scratch on each call and assigned to mPopWindow, which the key
        // and click listeners below read.
        View contentView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.popwindow_vip_pay_success, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        SpUtils.getInstace(PurchaseApplication.getContext()).save("userStatus", 2);//标识用户VIP
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed while the popup is showing, so the user must leave through one
                // of its two buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return mPopWindow != null && mPopWindow.isShowing();
                }
                return false;
            }
        });
        TextView tv_to_back = contentView.findViewById(R.id.tv_to_back);
        TextView tv_to_home = contentView.findViewById(R.id.tv_to_home);
        tv_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("返回首页");
                // The home button posts 0 and the back button below posts 1 on REFUSH_TO_HOME_VIP.
                // Both then dismiss the popup and finish this screen.
                EventBus.getDefault().post(0, EventTag.REFUSH_TO_HOME_VIP);
                mPopWindow.dismiss();
                finish();
            }
        });
        tv_to_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("返回专区");
                EventBus.getDefault().post(1, EventTag.REFUSH_TO_HOME_VIP);
                mPopWindow.dismiss();
                finish();
            }
        });
        // The popup fills the screen. It is constructed as focusable, then set non-focusable with
        // outside touches ignored, so it can only be closed through its buttons.
        mPopWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setContentView(contentView);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.getContentView();
        // Centered over the window that holds the given anchor view.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops onTick and onFinish from touching btnSmsCode after the activity is
        // destroyed.
        mc.cancel();

    }
}
