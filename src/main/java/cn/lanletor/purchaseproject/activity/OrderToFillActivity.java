/*
 * Shows an order that is still being filled in and lets the user pay for it. onCreate reads the
 * order id, type and status from the Intent, then initData posts a detail request, and
 * backListener fills in the address, goods list, logistics, coupon and payment label. getPayText
 * also sets payAble, and the address, coupon and pay clicks are all gated by it. Paying goes
 * through payOrderData and payDataBackListener. Event-bus subscribers update the chosen address,
 * the chosen coupon and the payment result, and they share orderId, addressId, couponId,
 * orderPrice and payAble with the network callbacks.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.OrderDetailAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AddressBean;
import cn.lanletor.purchaseproject.bean.CouponBackBean;
import cn.lanletor.purchaseproject.bean.OrderAddressRequest;
import cn.lanletor.purchaseproject.bean.OrderAddressResult;
import cn.lanletor.purchaseproject.bean.OrderDetailBean;
import cn.lanletor.purchaseproject.bean.OrderDetailRequest;
import cn.lanletor.purchaseproject.bean.OrderDetailResult;
import cn.lanletor.purchaseproject.bean.OrderPayRequest;
import cn.lanletor.purchaseproject.bean.OrderPayResult;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xu.my_library.Tools;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Also implements OnRefreshListener, so a pull-to-refresh simply re-posts the detail request
 * through onRefresh.
 */
public class OrderToFillActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.layout_address)
    RelativeLayout layoutAddress;
    @BindView(R.id.tv_express_type)
    TextView tvExpressType;
    @BindView(R.id.tv_express_id)
    TextView tvExpressId;
    @BindView(R.id.ll_express)
    LinearLayout llExpress;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_creat_time)
    TextView tvCreatTime;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.tv_coupon)
    Button tvCoupon;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.m_listview)
    ListViewToScrollView mListview;
    /**
     * Wraps listBeans, and backListener replaces its content by calling refresh with the goods
     * list from each detail response.
     */
    private OrderDetailAdapter mAdapter;
    private List<OrderDetailBean> listBeans = new ArrayList<>();
    /**
     * Replaced in onCreate by getStringExtra, which returns null when the extra is absent, so the
     * "" defaults do not survive onCreate.
     */
    private String orderId = "";
    private String orderType = "";
    private String orderStatus = "";
    /**
     * Holds the address id from the detail response's userAddressId or from an address event, and
     * is passed to AddressSelectActivity.
     */
    private String addressId = "";
    /**
     * True only after getPayText has seen order status "W", and cleared after a successful
     * payment; it gates the address, coupon and pay clicks.
     */
    private boolean payAble = false;
    private boolean couponclickAble = false;
    /**
     * Taken from the detail response and overwritten by each coupon event, then handed to
     * CouponSelectActivity.
     */
    private int couponId;
    /**
     * Keeps the undiscounted price string from the last detail load, so refushCouponBus can
     * recompute the total for a newly chosen coupon.
     */
    private String orderPrice = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_to_fill);
        ButterKnife.bind(this);
        topBar.setTitle("填写订单");
        topBar.setBackVisiable(View.VISIBLE);
        // These extras drive payOrderData: orderType "2" together with orderStatus "W" selects the
        // VIP payment endpoint.
        orderId = getIntent().getStringExtra("orderId");
        orderType = getIntent().getStringExtra("order_type");
        orderStatus = getIntent().getStringExtra("orderStatus");

        // The adapter must be set before initData, because backListener calls mAdapter.refresh
        // when the response arrives.
        initView();
        initData();
    }

    private void initData() {
        NetWorkUtils.doPostJsonString(Constants.ORDER_DETAIL_URL(), createRequestParams(), OrderDetailResult.class, backListener);
    }

    /**
     * 扣减商品库存
     */
    private void reduceGoodsStock() {
        // Passes a null listener, so the response is ignored and a failure to reduce stock is
        // never shown to the user.
        NetWorkUtils.doPostJsonString(Constants.reduceGoodsStock(), reduceGoodsStockParams(), OrderDetailResult.class, null);
    }

    private void getAddressData(String id) {
        NetWorkUtils.doPostJsonString(Constants.GET_USER_ADDRESS_URL(), createAddressRequestParams(id), OrderAddressResult.class, addressBackListener);
    }

    /**
     * Picks the endpoint from the Intent extras, not from the loaded detail. For example, type "2"
     * with status "W" posts the VIP request and returns; any other combination, including null
     * extras, falls through to the normal pay request.
     */
    private void payOrderData() {
        //如果是VIP订单，接口不一样
        if (orderType != null && "2".equals(orderType)) {
            if (orderStatus != null && "W".equals(orderStatus)) {
                Log.i("TAG", "============00==========");
                NetWorkUtils.doPostJsonString(Constants.PAY_VIP_ORDER_URL(), createPayVipRequestParams(), OrderPayResult.class, payDataBackListener);
                return;
            }

        }
        //其他情况走普通支付接口
        NetWorkUtils.doPostJsonString(Constants.PAY_FOR_ORDER_URL(), createPayRequestParams(), OrderPayResult.class, payDataBackListener);
        Log.i("TAG", "============11==========");
    }

    /**
     * Builds the VIP payment body from only the order id, trade type "APP" and the stored wxUid;
     * unlike createPayRequestParams it sends no contact or address fields.
     */
    private String createPayVipRequestParams() {
        String wxUid = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        OrderPayRequest request = new OrderPayRequest();
        OrderPayRequest.DataBean data = new OrderPayRequest.DataBean();
        data.setOrderId(orderId);
        data.setTradeType("APP");
        data.setWxuid(wxUid);
        request.setData(data);
        return new Gson().toJson(request);
    }

    private void initView() {
        mAdapter = new OrderDetailAdapter(this, listBeans);
        mListview.setAdapter(mAdapter);
    }

    private String createRequestParams() {
        // userStatus is read from shared preferences and defaults to 0 when it was never stored.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        OrderDetailRequest request = new OrderDetailRequest();
        OrderDetailRequest.DataBean data = new OrderDetailRequest.DataBean();
        data.setStoreNo("S00000001");
        data.setOrderId(orderId);
        data.setUserStatus(userStatus);
        request.setData(data);
        return new Gson().toJson(request);
    }

    private String reduceGoodsStockParams() {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        OrderDetailRequest request = new OrderDetailRequest();
        OrderDetailRequest.DataBean data = new OrderDetailRequest.DataBean();
        data.setOrderId(orderId);
        data.setUserStatus(userStatus);
        request.setData(data);
        return new Gson().toJson(request);
    }

    private String createAddressRequestParams(String id) {
        OrderAddressRequest request = new OrderAddressRequest();
        OrderAddressRequest.DataBean data = new OrderAddressRequest.DataBean();
        data.setId(id);
        request.setData(data);
        return new Gson().toJson(request);
    }

    private String createPayRequestParams() {
        String wxUid = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        OrderPayRequest request = new OrderPayRequest();
        OrderPayRequest.DataBean data = new OrderPayRequest.DataBean();
        // The contact, phone and address are read back from the on-screen TextViews, so the
        // request sends whatever address is currently displayed, whether it came from the detail,
        // the address lookup or an address event.
        data.setContacts(tvName.getText().toString());
        data.setMobilePhone(tvPhone.getText().toString());
        data.setDetailedAddress(tvAddress.getText().toString());
        data.setOrderId(orderId);
        data.setTradeType("APP");
        data.setWxuid(wxUid);
        request.setData(data);
        return new Gson().toJson(request);
    }

    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof OrderDetailResult) {
                OrderDetailResult orderDetailResult = (OrderDetailResult) object;
                // A response counts as a success only if its code is "0" or "200" and isStatus is
                // true; otherwise a retry toast is shown and no views change.
                if (!"0".equals(orderDetailResult.getCode()) && !"200".equals(orderDetailResult.getCode())) {
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                    return;
                }
                if (!orderDetailResult.isStatus()) {
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                    return;
                }
                OrderDetailResult.DataBean dataBean = orderDetailResult.getData();
                // Treats the address as missing when any of contact, phone or address is empty or
                // the literal text "null", and shows the tvText placeholder instead of the address
                // block.
                if ("".equals(dataBean.getContacts())
                        || "null".equals(dataBean.getContacts())
                        || "".equals(dataBean.getMobilePhone())
                        || "null".equals(dataBean.getMobilePhone())
                        || "".equals(dataBean.getDetailedAddress())
                        || "null".equals(dataBean.getDetailedAddress())) {
                    tvText.setVisibility(View.VISIBLE);
                    layoutAddress.setVisibility(View.GONE);

                    //返回的数据没有地址，但是userAddressId不为空，通过userAddressId再请求一次数据获取地址
                    if (dataBean.getUserAddressId() != null && !"".equals(dataBean.getUserAddressId())) {
                        addressId = dataBean.getUserAddressId();
                        LogUtil.e("xiao", "addressId===" + addressId);
                        getAddressData(addressId);
                    }
                } else {
                    layoutAddress.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.GONE);
                    tvName.setText(dataBean.getContacts());
                    tvPhone.setText(dataBean.getMobilePhone());
                    tvAddress.setText(dataBean.getDetailedAddress());
                }
                // Saved unformatted so that refushCouponBus can subtract a coupon from the
                // original price later.
                orderPrice = dataBean.getOrderPrice();
                tvAmount.setText("¥" + dataBean.getOrderPrice());
                tvGoodsNum.setText("共" + dataBean.getOrderGoodsNum() + "件");
                tvOrderId.setText(dataBean.getOrderId() + "");
                tvCreatTime.setText(dataBean.getCreateTime());
                // getPayText has side effects here: for status "W" it restyles tvPayment and sets
                // payAble to true.
                tvPayment.setText(getPayText(dataBean.getLogisticStatus(), dataBean.getOrderStatus()));

                mAdapter.refresh(dataBean.getList());

                //重置优惠券显示的颜色
                tvCoupon.setTextColor(getResources().getColor(R.color.grey_8d));
                couponId = dataBean.getCouponId();

                //物流信息显示
                if (dataBean.getLogisticsName() != null && !"".equals(dataBean.getLogisticsName())
                        && !"null".equals(dataBean.getLogisticsName())
                        && dataBean.getLogisticsNo() != null
                        && !"".equals(dataBean.getLogisticsNo())
                        && !"null".equals(dataBean.getLogisticsNo())) {
                    llExpress.setVisibility(View.VISIBLE);
                    tvExpressType.setText(dataBean.getLogisticsName());
                    tvExpressId.setText(dataBean.getLogisticsNo());
                } else {
                    llExpress.setVisibility(View.GONE);
                }
                //couponFlag: 是否可使用优惠券（1：是）
                //couponAmount:订单已优惠金额
                if (dataBean.getCouponFlag() == 1) {
                    // A couponFlag of 1 with couponAmount 0 means coupons are available but none
                    // is applied, so the price shown stays unchanged.
                    if (dataBean.getCouponAmount() == 0) {
                        //没有优惠券的情况，价格不需要改变
                        tvCoupon.setText("选择优惠券");
                        couponclickAble = true;
                    } else {
                        //有优惠券的情况，需要改变价格和优惠券
                        tvCoupon.setTextColor(getResources().getColor(R.color.red));
                        tvCoupon.setText("- ￥" + dataBean.getCouponAmount());
                        // Subtracts the applied coupon from the price and clamps the result at
                        // zero. For example, price "59.9" with couponAmount 10 gives 49.9, and
                        // price "5" with 10 gives -5, which becomes 0.
                        double orderAmount = Double.valueOf(dataBean.getOrderPrice()) - Double.valueOf(dataBean.getCouponAmount());
                        if (orderAmount < 0) {
                            orderAmount = 0;
                        }
                        tvAmount.setText("¥" + Utils.doubleToString(orderAmount));
                        couponclickAble = true;
                    }
                } else {
                    tvCoupon.setText("无可使用优惠券");
                    couponclickAble = false;
                }
            }
        }

        @Override
        public void onError(String msg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };

    /**
     * Maps the status codes to the button label, defaulting to "立即购买". With orderStatus "S" the
     * label comes from logisticStatus: "LU" gives shipped, "LS" received and "LW" awaiting
     * shipment. Any other orderStatus is matched against refund, failure, cancel and "W" codes.
     * Both switches are on Strings, so the value being switched on must be non-null or the switch
     * throws.
     */
    private String getPayText(String logisticStatus, String orderStatus) {
        String s = "立即购买";
        if ("S".equals(orderStatus)) {
            //订单出库
            switch (logisticStatus) {
                case "LU":
                    s = "已发货";
                    break;
                case "LS":
                    s = "已收货";
                    break;
                case "LW":
                    s = "待发货";
                    break;
            }
        } else {
            //订单未出库
            switch (orderStatus) {
                case "AU":
                    s = "退款审核中";
                    break;
                case "RW":
                    s = "申请退款";
                    break;
                case "F":
                    s = "支付失败";
                    break;
                case "RS":
                    s = "已退款";
                    break;
                case "W":
                    s = "立即支付";
                    // Only the "W" case restyles the button and enables payment, so every other
                    // status leaves the page read-only.
                    tvPayment.setTextColor(getResources().getColor(R.color.white));
                    tvPayment.setBackgroundResource(R.drawable.shape_rectangle_red);
                    payAble = true;
                    break;
                case "RU":
                    s = "退款中";
                    break;
                case "RF":
                    s = "退款失败";
                    break;
                case "Q":
                    s = "已取消";
                    break;
                case "C":
                    s = "已取消";
                    break;
            }
        }
        return s;
    }

    private NetWorkUtils.OnRequestListener payDataBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof OrderPayResult) {
                OrderPayResult orderDetailResult = (OrderPayResult) object;
                // Uses the same success rule as the detail callback: the code must be "0" or "200"
                // and isStatus must be true.
                if (!"0".equals(orderDetailResult.getCode()) && !"200".equals(orderDetailResult.getCode())) {
                    ToastUtils.showToast("订单支付失败，请稍后重试");
                    return;
                }
                if (!orderDetailResult.isStatus()) {
                    ToastUtils.showToast("订单支付失败，请稍后重试");
                    return;
                }
                OrderPayResult.DataBean dataBean = ((OrderPayResult) object).getData();
                // A non-empty couponDirectPay is treated as a completed payment. The code clears
                // payAble, requests the stock reduction, opens OrderDetailActivity for the same
                // orderId and finishes this screen.
                if (dataBean.getCouponDirectPay() != null && !"".equals(dataBean.getCouponDirectPay())) {
                    ToastUtils.showToast("支付成功");
                    payAble = false;
                    reduceGoodsStock();
                    Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                    return;
                }

                // When appid and partnerid are both present, only a long toast is shown and no
                // payment is launched; when either is missing, the stock-shortage message is shown
                // instead.
                if (dataBean.getAppid() != null && !"".equals(dataBean.getAppid()) && dataBean.getPartnerid() != null && !"".equals(dataBean.getPartnerid())) {
                    Toast.makeText(OrderToFillActivity.this, "服务升级中，请耐心等待！", Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils.showToast("库存不足，无法支付订单");
                }
            }
        }

        @Override
        public void onError(String msg) {
            ToastUtils.showToast("订单支付失败，请稍后重试");
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.layout_address, R.id.tv_order_copy, R.id.tv_express_copy, R.id.tv_coupon, R.id.tv_payment,
            R.id.tv_text
    })
    public void onViewClicked(View view) {
        // The address block, the placeholder text and the coupon button all do nothing unless
        // payAble is true.
        switch (view.getId()) {
            case R.id.layout_address:

                if (!payAble) {
                    return;
                }

                Intent addressIntent = new Intent(getApplicationContext(), AddressSelectActivity.class);
                addressIntent.putExtra("orderId", orderId);
                addressIntent.putExtra("addressId", addressId);
                startActivity(addressIntent);
                break;
            case R.id.tv_order_copy://复制订单号

                // Copies whatever text tvOrderId currently shows, which is empty until the detail
                // has loaded.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(tvOrderId.getText());

                ToastUtils.showToast("订单号复制成功：" + tvOrderId.getText());

                break;
            case R.id.tv_express_copy://复制快递号

                ClipboardManager cma = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cma.setText(tvExpressId.getText());

                ToastUtils.showToast("快递单号复制成功：" + tvExpressId.getText());

                break;
            // Requires payAble first and then couponclickAble; with coupons unavailable it shows a
            // toast instead of opening the selector.
            case R.id.tv_coupon:

                if (!payAble) {
                    return;
                }

                if (couponclickAble) {
                    Intent couponIntent = new Intent(getApplicationContext(), CouponSelectActivity.class);
                    couponIntent.putExtra("orderId", orderId);
                    couponIntent.putExtra("couponId", couponId);
                    startActivity(couponIntent);
                } else {
                    ToastUtils.showToast("暂无可使用优惠券");
                }
                break;
            case R.id.tv_payment:

                // The checks run in a fixed order: a complete on-screen address, then WeChat
                // installed, then payAble. So a missing address is reported before a missing
                // WeChat app, and a non-payable order fails silently.
                if (tvAddress.getText().toString().isEmpty() || tvPhone.getText().toString().isEmpty() || tvName.getText().toString().isEmpty()) {
                    ToastUtils.showToast("请先选择地址");
                    return;
                }
                boolean weixinAvilible = Tools.isWeixinAvilible(getApplicationContext());
                if (!weixinAvilible) {
                    ToastUtils.showToast("您还没有安装微信");
                    return;
                }

                if (!payAble) {
                    return;
                }
                payOrderData();
                break;
            // The placeholder shown when no address exists opens the same selector as the address
            // block, with the same orderId and addressId.
            case R.id.tv_text:

                if (!payAble) {
                    return;
                }

                Intent placeholderIntent = new Intent(getApplicationContext(), AddressSelectActivity.class);
                placeholderIntent.putExtra("orderId", orderId);
                placeholderIntent.putExtra("addressId", addressId);
                startActivity(placeholderIntent);
                break;
        }
    }

    /**
     * Runs on the main thread when an event tagged REFUSH_ORDER_DETAIL_ADDRESS is delivered. It
     * stores the new address id and shows the address directly, without reloading the order.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_DETAIL_ADDRESS)
    void refushFromBus(AddressBean addressBean) {
        addressId = addressBean.getId();
        layoutAddress.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.GONE);
        tvName.setText(addressBean.getContacts());
        tvPhone.setText(addressBean.getMobilePhone());
        tvAddress.setText(addressBean.getDetailedAddress());
    }

    /**
     * 地址返回
     */
    private NetWorkUtils.OnRequestListener addressBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof OrderAddressResult) {
                OrderAddressResult addressResult = (OrderAddressResult) object;
                // Failures are ignored silently here, which leaves the tvText placeholder visible
                // that backListener already showed.
                if (!"0".equals(addressResult.getCode()) && !"200".equals(addressResult.getCode())) {
                    return;
                }
                if (!addressResult.isStatus()) {
                    return;
                }
                AddressBean dataBean = addressResult.getData();
                // Fills the address block only when data is present; a null payload keeps the
                // placeholder.
                if (dataBean != null) {
                    layoutAddress.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.GONE);
                    tvName.setText(dataBean.getContacts());
                    tvPhone.setText(dataBean.getMobilePhone());
                    tvAddress.setText(dataBean.getDetailedAddress());
                }
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    /**
     * Runs on the main thread for REFUSH_ORDER_COUPON. A couponSum of -1 means no coupon and
     * restores the price saved in orderPrice; any other value is subtracted from it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_COUPON)
    void refushCouponBus(CouponBackBean couponBackBean) {

        int couponSum = couponBackBean.getCouponSum();

        this.couponId = couponBackBean.getCouponId();

        if (couponSum == -1) {
            //不使用优惠券
            tvCoupon.setText("不使用优惠券");
            tvCoupon.setTextColor(getResources().getColor(R.color.grey_8d));

            tvAmount.setText("¥" + orderPrice);
        } else {
            //使用优惠券(计算优惠后的价格)
            double orderAmount = Double.valueOf(orderPrice) - Double.valueOf(couponSum);
            if (orderAmount < 0) {
                orderAmount = 0;
            }
            tvAmount.setText("¥" + Utils.doubleToString(orderAmount));

            tvCoupon.setText("- ￥" + couponSum);
            tvCoupon.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Receives the payment result code for REFUSH_ORDER_DETAIL, where 0 means success and any
     * other value shows a retry toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_DETAIL)
    void refushFromBus(int T) {

        if (T==0){
            ToastUtils.showToast("支付成功");
            // On success, payAble is cleared, the stock reduction is requested and the detail is
            // reloaded; if the reloaded status is still "W", getPayText sets payAble back to true.
            payAble = false;
            reduceGoodsStock();
            initData();
        } else {
            ToastUtils.showToast("支付失败，请重试");
        }

    }
}
