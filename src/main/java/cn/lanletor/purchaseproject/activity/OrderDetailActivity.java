/*
 * Shows one order's details and drives its payment. onCreate reads orderId, order_type and
 * orderStatus from the starting Intent and posts a detail request. Its callback, backListener,
 * fills the address, price, item list, coupon and logistics views, and fetches a saved address by
 * id when the order has no contact data. getPayText sets payAble when the order status is "W", and
 * that flag gates the pay, address and coupon clicks. Address and coupon choices made in other
 * screens come back as event-bus messages, and a successful payment clears payAble, asks the
 * server to reduce stock and reloads the details.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
 * Implements OnRefreshListener so a pull-to-refresh simply reissues the detail request through
 * initData.
 */
public class OrderDetailActivity extends BaseActivity implements OnRefreshListener {
    @BindView(R.id.top_bar)
    TopBar topBar;

    @BindView(R.id.m_listview)
    ListViewToScrollView mListview;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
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
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_creat_time)
    TextView tvCreatTime;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.tv_save_price)
    TextView tvSavePrice;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_save_price)
    LinearLayout llSavePrice;
    private OrderDetailAdapter mAdapter;
    /**
     * This list is the one handed to OrderDetailAdapter in initView, and it is the list
     * setAmountNum iterates when totalling prices.
     */
    private List<OrderDetailBean> listBeans = new ArrayList<>();
    /**
     * orderId, order_type and orderStatus are overwritten in onCreate by getStringExtra, which
     * returns null when the extra is absent, so the empty-string initializers do not survive a
     * missing extra.
     */
    private String orderId = "";
    private String order_type = "";
    private String orderStatus = "";
    private String addressId = "";
    /**
     * couponId is first taken from the loaded order and then replaced by each coupon bus event;
     * its current value is what CouponSelectActivity receives.
     */
    private int couponId;
    /**
     * payAble stays false until getPayText sees order status "W". It is reset to false after a
     * successful payment, before the reload.
     */
    private boolean payAble = false;
    /**
     * couponclickAble is set to true by both branches of the coupon-amount check on every
     * successful detail load.
     */
    private boolean couponclickAble = false;
    /**
     * orderPrice keeps the server's price string so refushCouponBus can recompute the payable
     * amount when the user picks another coupon.
     */
    private String orderPrice = "";
    @BindView(R.id.tv_express_type)
    TextView tvExpressType;
    @BindView(R.id.tv_express_id)
    TextView tvExpressId;
    @BindView(R.id.ll_express)
    LinearLayout llExpress;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        topBar.setTitle("订单详情");
        topBar.setBackVisiable(View.VISIBLE);

        orderId = getIntent().getStringExtra("orderId");
        order_type = getIntent().getStringExtra("order_type");
        orderStatus = getIntent().getStringExtra("orderStatus");

        // initView must run before initData, because backListener calls mAdapter.refresh and the
        // adapter is created only in initView.
        initView();
        initData();
    }

    /**
     * backListener treats a response as usable only when the code is "0" or "200" and isStatus()
     * is true. Any other response, or a transport error, only shows a retry toast.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof OrderDetailResult) {
                OrderDetailResult dataBean = (OrderDetailResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))
                        && dataBean.isStatus()) {
                    OrderDetailResult.DataBean detail = dataBean.getData();
                    // An empty or literal "null" value in any of the three contact fields counts
                    // as missing. In that case the placeholder text is shown instead of the
                    // address block.
                    if ("".equals(detail.getContacts()) || "null".equals(detail.getContacts())
                            || "".equals(detail.getMobilePhone()) || "null".equals(detail.getMobilePhone())
                            || "".equals(detail.getDetailedAddress()) || "null".equals(detail.getDetailedAddress())) {
                        tvText.setVisibility(View.VISIBLE);
                        layoutAddress.setVisibility(View.GONE);

                        // The saved address is fetched only when a non-empty address id is
                        // present. If that fetch fails, the placeholder stays visible, because
                        // addressBackListener ignores errors.
                        if (detail.getUserAddressId() != null && !"".equals(detail.getUserAddressId())) {
                            addressId = detail.getUserAddressId();
                            LogUtil.e("xiao","addressId==="+addressId);
                            getAddressData(addressId);
                        }

                    }else{
                        layoutAddress.setVisibility(View.VISIBLE);
                        tvText.setVisibility(View.GONE);
                        tvName.setText(detail.getContacts());
                        tvPhone.setText(detail.getMobilePhone());
                        tvAddress.setText(detail.getDetailedAddress());
                    }

                    // The remark view is made visible only for a real remark. Otherwise its
                    // visibility is left as the layout defines it.
                    if (null != detail.getRemark() && !"".equals(detail.getRemark())
                            && !"null".equals(detail.getRemark())) {
                        tvRemark.setText("备注：" + detail.getRemark());
                        tvRemark.setVisibility(View.VISIBLE);
                    }

                    orderPrice = detail.getOrderPrice();
                    tvAmount.setText("实付款：¥" + detail.getOrderPrice());
                    tvGoodsNum.setText("共" + detail.getOrderGoodsNum() + "件");
                    tvOrderId.setText("" + detail.getOrderId());
                    tvCreatTime.setText(detail.getCreateTime());
                    // replaceAll removes every literal "null" substring, so a name of "null"
                    // becomes empty and "Shopnull" becomes "Shop".
                    tvBrand.setText(detail.getActivityName().replaceAll("null",""));
                    // getPayText is called for its side effects as well: for status "W" it sets
                    // payAble and restyles the payment button.
                    tvPayment.setText(getPayText(detail.getLogisticStatus(),detail.getOrderStatus()));
                    mAdapter.refresh(detail.getList());
                    couponId = detail.getCouponId();
                    // setAmountNum runs after the adapter refresh, so it works from the newly
                    // loaded items.
                    setAmountNum();


                    // The logistics row appears only when both the carrier name and the tracking
                    // number are present and not the string "null".
                    if(detail.getLogisticsName() != null && !"".equals(detail.getLogisticsName())
                            && !"null".equals(detail.getLogisticsName()) && detail.getLogisticsNo() != null
                            && !"".equals(detail.getLogisticsNo()) && !"null".equals(detail.getLogisticsNo())){
                        llExpress.setVisibility(View.VISIBLE);
                        tvExpressType.setText(detail.getLogisticsName());
                        tvExpressId.setText(detail.getLogisticsNo());
                    }else{
                        llExpress.setVisibility(View.GONE);
                    }
                    // With a zero coupon, tvAmount keeps its labelled price. Otherwise it is
                    // replaced by the price minus the coupon, clamped at zero: a price of "50"
                    // with a coupon of 20 gives 30, and with a coupon of 60 gives 0.00.
                    if (detail.getCouponAmount() == 0) {
                        tvCoupon.setText("￥-0.00");
                        couponclickAble = true;
                    } else {
                        tvCoupon.setText("- ￥" + detail.getCouponAmount());
                        double orderAmount = Double.valueOf(detail.getOrderPrice()) - Double.valueOf(detail.getCouponAmount());
                        tvAmount.setText("¥" + Utils.doubleToString(orderAmount < 0 ? 0.00 : orderAmount));
                        couponclickAble = true;
                    }
                }else{
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };
    /**
     * addressBackListener fills the address block only for a successful response with non-null
     * data. Errors are ignored, so the placeholder remains.
     */
    private NetWorkUtils.OnRequestListener addressBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof OrderAddressResult) {
                OrderAddressResult dataBean = (OrderAddressResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))
                        && dataBean.isStatus()) {
                    AddressBean addressBean = dataBean.getData();
                    if(addressBean != null){
                        layoutAddress.setVisibility(View.VISIBLE);
                        tvText.setVisibility(View.GONE);
                        tvName.setText(addressBean.getContacts());
                        tvPhone.setText(addressBean.getMobilePhone());
                        tvAddress.setText(addressBean.getDetailedAddress());
                    }
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
        }
    };
    /**
     * A successful pay response has three outcomes. A non-empty couponDirectPay means the order
     * was settled without external payment, so payAble is cleared, stock is reduced and the
     * details reload. A non-empty appid and partnerid only show a long toast. Anything else shows
     * a stock toast.
     */
    private NetWorkUtils.OnRequestListener payDataBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof OrderPayResult) {
                OrderPayResult dataBean = (OrderPayResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))
                        && dataBean.isStatus()) {
                    OrderPayResult.DataBean bean = dataBean.getData();
                    if (bean.getCouponDirectPay() != null && !"".equals(bean.getCouponDirectPay())){
                        ToastUtils.showToast("支付成功");
                        payAble = false;
                        reduceGoodsStock();
                        initData();

                    }else if (bean.getAppid() != null && !"".equals(bean.getAppid())
                            && bean.getPartnerid() != null && !"".equals(bean.getPartnerid()))
                    {
                        Toast.makeText(OrderDetailActivity.this, "服务升级中，请耐心等待！", Toast.LENGTH_LONG).show();
                    }else {
                        ToastUtils.showToast("库存不足，无法支付订单");
                    }
                }else{
                    ToastUtils.showToast("订单支付失败，请稍后重试");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("订单支付失败，请稍后重试");
        }
    };

    /**
     * initData is the single reload path, shared by onCreate, onRefresh and both payment-success
     * handlers.
     */
    private void initData() {
        NetWorkUtils.doPostJsonString(Constants.ORDER_DETAIL_URL(), createRequestParams(),
                OrderDetailResult.class, backListener);
    }

    /**
     * The stock-reduction post passes a null listener, so its result is not handled in this class.
     */
    private void reduceGoodsStock(){
        NetWorkUtils.doPostJsonString(Constants.reduceGoodsStock(), reduceGoodsStockParams(),
                OrderDetailResult.class, null);
    }

    private void getAddressData(String addressId){
        NetWorkUtils.doPostJsonString(Constants.GET_USER_ADDRESS_URL(), createAddressRequestParams(addressId),
                OrderAddressResult.class, addressBackListener);
    }

    /**
     * The VIP pay URL is used only when order_type is "2" and the orderStatus from the Intent is
     * "W". The status in the Intent is not refreshed by later reloads. Every other combination
     * posts to the general pay URL with the shown address.
     */
    private void payOrderData(){
        if(order_type != null && "2".equals(order_type)){
            if(orderStatus != null && "W".equals(orderStatus)){
                Log.i("TAG", "==============000==============");
                NetWorkUtils.doPostJsonString(Constants.PAY_VIP_ORDER_URL(), createPayVipRequestParams(),
                        OrderPayResult.class, payDataBackListener);
            }else{
                Log.i("TAG", "==============111==============");
                NetWorkUtils.doPostJsonString(Constants.PAY_FOR_ORDER_URL(), createPayRequestParams(),
                        OrderPayResult.class, payDataBackListener);
            }
        }else{
            Log.i("TAG", "==============111==============");
            NetWorkUtils.doPostJsonString(Constants.PAY_FOR_ORDER_URL(), createPayRequestParams(),
                    OrderPayResult.class, payDataBackListener);
        }
    }

    /**
     * The VIP pay request sends only the order id, trade type "APP" and the stored wxUid, which
     * defaults to an empty string. It sends no address fields.
     */
    private String createPayVipRequestParams() {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext())
                .getString("wxUid", "");
        OrderPayRequest request = new OrderPayRequest();
        OrderPayRequest.DataBean dataBean = new OrderPayRequest.DataBean();
        dataBean.setOrderId(orderId);
        dataBean.setTradeType("APP");
        dataBean.setWxuid(WXU_ID);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    private void initView() {
        mAdapter = new OrderDetailAdapter(this, listBeans);
        mListview.setAdapter(mAdapter);
    }

    /**
     * userStatus defaults to 0 when it was never stored. The same value is read again in
     * setAmountNum to decide whether the savings row is shown.
     */
    private String createRequestParams() {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext())
                .getInt("userStatus", 0);
        OrderDetailRequest request = new OrderDetailRequest();
        OrderDetailRequest.DataBean dataBean = new OrderDetailRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setOrderId(orderId);
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * This builds the same request shape as the detail request, but without a store number.
     */
    private String reduceGoodsStockParams() {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext())
                .getInt("userStatus", 0);
        OrderDetailRequest request = new OrderDetailRequest();
        OrderDetailRequest.DataBean dataBean = new OrderDetailRequest.DataBean();
        dataBean.setOrderId(orderId);
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    private String createAddressRequestParams(String addressId) {
        OrderAddressRequest request = new OrderAddressRequest();
        OrderAddressRequest.DataBean dataBean = new OrderAddressRequest.DataBean();
        dataBean.setId(addressId);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * The address fields are read from the TextViews, so the request carries whatever is
     * displayed. That may come from the loaded order, the address fetch or an address bus event.
     * The payment click checks that all three are non-empty before calling this.
     */
    private String createPayRequestParams() {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext())
                .getString("wxUid", "");
        OrderPayRequest request = new OrderPayRequest();
        OrderPayRequest.DataBean dataBean = new OrderPayRequest.DataBean();
        dataBean.setContacts(tvName.getText().toString());
        dataBean.setMobilePhone(tvPhone.getText().toString());
        dataBean.setDetailedAddress(tvAddress.getText().toString());
        dataBean.setOrderId(orderId);
        dataBean.setTradeType("APP");
        dataBean.setWxuid(WXU_ID);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    /**
     * Shows how much a VIP saves: the sum of original_price × goods_num minus the sum of
     * goods_price × goods_num. For example, two items at original 30 and member 25 give "¥-10.00".
     * It reads the field list handed to the adapter in initView.
     */
    private void setAmountNum() {
        double memberTotalPrice = 0;
        double goodsTotalPrice = 0;
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        for (int i = 0; i < listBeans.size(); i++) {
            // Each item's price and quantity strings must parse as numbers, because Double.valueOf
            // and Integer.valueOf throw on anything else.
            double goodsPrice = Double.valueOf(listBeans.get(i).getGoods_price()).doubleValue();//会员价
            int goodsNum =  Integer.valueOf(listBeans.get(i).getGoods_num()).intValue();
            memberTotalPrice = memberTotalPrice + goodsPrice * goodsNum;
            double originalPrice = Double.valueOf(listBeans.get(i).getOriginal_price()).doubleValue();//原价
            goodsTotalPrice = goodsTotalPrice + originalPrice * goodsNum;
        }
        // The savings row is shown only when Utils.isVip accepts the stored userStatus. Otherwise
        // it is hidden, even though the totals were computed.
        if (Utils.isVip(userStatus)) {
            llSavePrice.setVisibility(View.VISIBLE);
            tvSavePrice.setText("¥-" + Utils.doubleToString(goodsTotalPrice - memberTotalPrice));
        } else {
            llSavePrice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both address targets open AddressSelectActivity with the current orderId and addressId, but
     * only while payAble is true. The chosen address returns through the AddressBean overload of
     * refushFromBus.
     */
    @OnClick({R.id.tv_payment, R.id.tv_text, R.id.tv_coupon, R.id.layout_address, R.id.tv_order_copy, R.id.tv_express_copy})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.layout_address:
                if(!payAble)
                    return;
                intent = new Intent(getApplicationContext(), AddressSelectActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("addressId",addressId);
                startActivity(intent);
                break;
            case R.id.tv_text:
                if(!payAble)
                    return;
                intent = new Intent(getApplicationContext(), AddressSelectActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("addressId",addressId);
                startActivity(intent);
                break;
            case R.id.tv_order_copy:
                // The copy actions put the text as currently displayed on the clipboard, so before
                // the details load they copy whatever the layout holds.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tvOrderId.getText());
                ToastUtils.showToast("订单号复制成功："+ tvOrderId.getText());
                break;
            case R.id.tv_express_copy:
                ClipboardManager cma = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cma.setText(tvExpressId.getText());
                ToastUtils.showToast("快递单号复制成功："+tvExpressId.getText());
                break;
            case R.id.tv_payment:
                // The payment checks run in a fixed order: address first, then the app check from
                // Tools, then payAble. A non-payable order with an empty address therefore still
                // shows the address toast.
                if(tvAddress.getText().toString().isEmpty() || tvPhone.getText().toString().isEmpty()
                        || tvName.getText().toString().isEmpty()){
                    ToastUtils.showToast("请先选择地址");
                    return;
                }
                if(!Tools.isWeixinAvilible(getApplicationContext())){
                    ToastUtils.showToast("您还没有安装微信");
                    return;
                }
                if(!payAble)
                    return;
                payOrderData();
                break;
            case R.id.tv_coupon:
                if(!payAble)
                    return;
                // The coupon screen receives the current couponId. The coupon the user picks comes
                // back through refushCouponBus.
                if(couponclickAble){
                    intent = new Intent(getApplicationContext(), CouponSelectActivity.class);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("couponId",couponId);
                    startActivity(intent);
                }else{
                    ToastUtils.showToast("暂无可使用优惠券");
                }
                break;
        }
    }

    /**
     * Runs on the main thread. It stores the new addressId for the next address-screen launch and
     * fills the fields that createPayRequestParams reads.
     */
    @Subscriber(mode = ThreadMode.MAIN,
            tag = EventTag.REFUSH_ORDER_DETAIL_ADDRESS)
    void refushFromBus(AddressBean bean) {
        addressId = bean.getId();
        layoutAddress.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.GONE);
        tvName.setText(bean.getContacts());
        tvPhone.setText(bean.getMobilePhone());
        tvAddress.setText(bean.getDetailedAddress());
    }

    /**
     * A sum of -1 means no coupon, and the full orderPrice is shown. Any other sum is subtracted
     * and the result clamped at zero: an orderPrice of "50" with a sum of 20 gives 30. orderPrice
     * must already hold a numeric string, so this relies on the details having loaded.
     */
    @Subscriber(mode = ThreadMode.MAIN,
            tag = EventTag.REFUSH_ORDER_COUPON)
    void refushCouponBus(CouponBackBean bean) {
        int sum = bean.getCouponSum();
        couponId = bean.getCouponId();
        if(sum == -1){
            tvCoupon.setText("不使用优惠券");
            tvAmount.setText("¥"+orderPrice);
        }else{
            double orderAmount = Double.valueOf(orderPrice) - Double.valueOf(sum);
            tvAmount.setText("¥" + Utils.doubleToString(orderAmount < 0 ? 0.00 : orderAmount));
            tvCoupon.setText("- ￥" + sum);
        }
    }

    /**
     * This handler is told apart from the AddressBean overload by its parameter type and tag. A
     * code of 0 follows the same success sequence as the direct-pay branch; any other code only
     * shows a failure toast.
     */
    @Subscriber(mode = ThreadMode.MAIN,
            tag = EventTag.REFUSH_ORDER_DETAIL)
    void refushFromBus(int code) {
        if(code == 0){
            ToastUtils.showToast("支付成功");
            payAble = false;
            reduceGoodsStock();
            initData();
        }else{
            ToastUtils.showToast("支付失败，请重试");
        }
    }

    /**
     * When order_status is "S", the label comes from logistic_status; otherwise it comes from
     * order_status. An unmatched value keeps the default "buy now" label. A switch on a null
     * String throws NullPointerException, so order_status must be non-null, and logistic_status
     * must be non-null whenever order_status is "S".
     */
    private String getPayText (String logistic_status, String order_status) {
        String payStatus = "立即购买";
        if("S".equals(order_status)){
            switch (logistic_status){
                case "LU":
                    payStatus = "已发货";
                    break;
                case "LW":
                    payStatus = "待发货";
                    break;
                case "LS":
                    payStatus = "已收货";
                    break;
            }

        }else{
            switch (order_status){
                case "W":
                    payStatus = "立即支付";
                    // This is the only place payAble becomes true. The payment button is restyled
                    // here only, so other statuses keep the layout's styling.
                    payAble = true;
                    tvPayment.setTextColor(getResources().getColor(R.color.white));
                    tvPayment.setBackgroundResource(R.drawable.shape_rectangle_red);
                    break;
                case "F":
                    payStatus = "支付失败";
                    break;
                case "RW":
                    payStatus = "申请退款";
                    break;
                case "RU":
                    payStatus = "退款中";
                    break;
                case "RS":
                    payStatus = "已退款";
                    break;
                case "AU":
                    payStatus = "退款审核中";
                    break;
                case "Q":
                    payStatus = "已取消";
                    break;
                case "C":
                    payStatus = "已取消";
                    break;
                case "RF":
                    payStatus = "退款失败";
                    break;
                default:
                    break;
            }
        }

        return payStatus;
    }
}
