/*
 * Shows a full-screen popup for buying the goods from a shared video. It fills the price, picture,
 * colour and size choices from a GoodsDetailBean, lets the user pick a quantity, and posts an
 * add-to-cart request. Picking a colour fetches goods detail for that colour's goods id through
 * backListener, which rebuilds the views with setPopViewData and enables or greys the confirm
 * button. Confirming sends a video "buy" action and then the cart request. On success,
 * cartBackListener posts the chosen count on the event bus and dismisses the popup. The fields
 * specsName and selectNum hold the current size and quantity, which the listeners and request
 * builders share.
 */
package cn.lanletor.purchaseproject.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.AddCartRequest;
import cn.lanletor.purchaseproject.bean.CommonParser;
import cn.lanletor.purchaseproject.bean.GoodsColorBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailRequest;
import cn.lanletor.purchaseproject.bean.GoodsDetailResult;
import cn.lanletor.purchaseproject.bean.GoodsSizeBean;
import cn.lanletor.purchaseproject.bean.VideoRequest;
import cn.lanletor.purchaseproject.tool.EventTag;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PopWinShareVideoBuy extends PopupWindow {

    @BindView(R.id.tv_view)
    TextView tv_view;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_discount_price)
    TextView tv_discount_price;
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.iv_goods_pic)
    ImageView iv_goods_pic;


    @BindView(R.id.customRadioGroup)
    CustomRadioGroup customRadioGroup1;
    @BindView(R.id.customRadioGroup1)
    CustomRadioGroup customRadioGroup2;
    @BindView(R.id.tv_max_num)
    TextView tv_max_num;
    @BindView(R.id.amount_view)
    AmountView mAmountView;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.tv_tr)
    TextView tvTr;

    @BindView(R.id.pop_layout)
    LinearLayout popLayout;
    /**
     * Root of the inflated popwindow_shopping layout; the views are bound from it, and its touch
     * handler decides which taps count as outside the panel.
     */
    private View mMenuView;

    /**
     * Chosen size text, where empty means no size is chosen and confirm is blocked; a colour pick
     * resets it to empty, and a size click or a single available size sets it.
     */
    private String specsName = "";
    private Context context;
    /**
     * Quantity to add, updated from the amount view and from size clicks; zero blocks confirm,
     * otherwise it is sent as goodsNum and posted on the event bus.
     */
    private int selectNum;
    /**
     * Current goods data, replaced by the detail fetched after a colour pick; the colour click
     * handler reads its colour list.
     */
    GoodsDetailBean goodsDetailBean;
    /**
     * Passed unchanged into the video action request as its relation.
     */
    private String relation="";

    /**
     * Receives the goods-detail response requested after a colour pick; objects that are not a
     * GoodsDetailResult are ignored.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                // Success needs code "0" or "200" together with a true status; then the views are
                // rebuilt from the new data and confirm becomes red and clickable, otherwise
                // confirm turns grey and unclickable.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    goodsDetailBean = dataBean.getData();
                    setPopViewData(goodsDetailBean);
                    tv_confirm.setClickable(true);
                    tv_confirm.setBackgroundColor(context.getResources().getColor(R.color.red));
                }else {
                    ToastUtils.showToast("数据获取失败,请稍后再试");
                    tv_confirm.setClickable(false);
                    tv_confirm.setBackgroundColor(context.getResources().getColor(R.color.grey_9));
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // A failed request also disables and greys confirm; only a later successful detail
            // response enables it again.
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            tv_confirm.setClickable(false);
            tv_confirm.setBackgroundColor(context.getResources().getColor(R.color.grey_9));

        }
    };


    /**
     * Receives the add-to-cart response, reading only the code and status from the
     * GoodsDetailResult.
     */
    private NetWorkUtils.OnRequestListener cartBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    ToastUtils.showToast("加入购物车成功");
                    // Posts selectNum under REFUSH_SHOPPING_CART to event bus subscribers before
                    // the popup closes.
                    EventBus.getDefault().post(selectNum, EventTag.REFUSH_SHOPPING_CART);
                    dismiss();
                }else {
                    ToastUtils.showToast("加入购物车失败，请稍后重试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("加入购物车失败，请稍后重试...");
        }
    };


    /**
     * Inflates the layout, binds the views, fills them from bean, then makes the window full
     * screen and focusable; relation is kept for the video action request.
     */
    public PopWinShareVideoBuy(final Context context, final GoodsDetailBean bean, String relation) {
        super(context);
        this.context = context;
        goodsDetailBean =bean;
        this.relation=relation;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_shopping, null);
        // Binding has to happen before setPopViewData, which uses every bound view.
        ButterKnife.bind(this, mMenuView);

        setPopViewData(bean);

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // A touch above the top of pop_layout counts as outside the panel: with the panel
                // top at 600px, lifting a finger at y=400 dismisses the popup; every event is
                // consumed either way.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Fills all views from bean and installs the click listeners; it runs in the constructor and
     * again after each successful colour fetch.
     */
    private void setPopViewData(final GoodsDetailBean bean) {
        final List<GoodsSizeBean> sizeBeans = bean.getGoodsStock();

        GlideUtils.loadImage(context,bean.getGoodsPic(),iv_goods_pic);
        tv_discount_price.setText("\u00A5" +bean.getDiscountPrice());
        // The price label depends on membership: Utils.isVip on the stored userStatus (default 0)
        // selects the member price, otherwise the discount price is shown.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            tv_discount_price.setText("代购价\u00A5"+bean.getMemberPrice());
        }else {
            tv_discount_price.setText("折扣价\u00A5"+bean.getDiscountPrice());
        }
        tv_goods_price.setText("\u00A5" +bean.getGoodsPrice());

        // Strikes through the original price.
        tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        GlideUtils.loadImage(context, bean.getGoodsPic(), iv_goods_pic);

        tv_goods_name.setText(bean.getGoodsName());

        // 输入框当值变化的监听
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                selectNum = amount;
            }
        });

        //点击空方，关闭
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm checks for a chosen size first and a non-zero quantity second, and only then
        // sends the cart request.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(specsName)) {//没选择属性，不可提交
                    ToastUtils.showToast("请选择商品属性");
                    return;
                }
                if (selectNum == 0) {//没有库存，不可提交
                    ToastUtils.showToast("该商品已售空");
                    return;
                }
                addCartData(bean);

            }
        });

        // Both groups are emptied first because this method runs again for each fetched colour,
        // and the buttons would otherwise pile up.
        customRadioGroup2.removeAllViews();
        customRadioGroup1.removeAllViews();


        setSpacing(customRadioGroup1, 12, 8);
        customRadioGroup1.setListener(new CustomRadioGroup.OnclickListener() {
            @Override
            public void OnText(String text) {
                // Picking a colour clears the size, then fetches detail for each colour entry
                // whose name equals the clicked text, using that entry's goods id.
                specsName = "";
                for (int i = 0; i < goodsDetailBean.getGoodsColour().size(); i++) {
                    LogUtil.d("xiao", "text----" + goodsDetailBean.getGoodsColour().get(i).getGoods_color());
                    if (text.equals(goodsDetailBean.getGoodsColour().get(i).getGoods_color())) {
                        initData(bean.getGoodsColour().get(i).getGoods_id());
                    }

                }
            }
        });
        // Adds one radio button per colour; the button matching the current goods colour is
        // pre-checked and shows the count of the first stock entry.
        for (int i = 0; i < goodsDetailBean.getGoodsColour().size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(goodsDetailBean.getGoodsColour().get(i).getGoods_color());
            customRadioGroup1.addView(radioButton);
            if (goodsDetailBean.getGoodsColor().equals(goodsDetailBean.getGoodsColour().get(i).getGoods_color())) {
                LogUtil.e("xiao",goodsDetailBean.getGoodsColor()+"=========="+goodsDetailBean.getGoodsColour().get(i).getGoods_color());
                radioButton.setChecked(true);
                String stockNum = goodsDetailBean.getGoodsStock().get(0).getStockNum();
                tv_max_num.setText("（共" + stockNum + "件）");
            }
        }
        // The amount view's cap starts at the first stock entry's count, so the stock list must
        // not be empty and the count must be numeric for Integer.valueOf.
        mAmountView.setGoods_storage(Integer.valueOf(goodsDetailBean.getGoodsStock().get(0).getStockNum()));

        // Clears the count label, which is refilled only by a size click or when there is exactly
        // one size.
        tv_max_num.setText("");
        setSpacing(customRadioGroup2, 12, 8);
        customRadioGroup2.setListener(new CustomRadioGroup.OnclickListener() {
            @Override
            public void OnText(String text) {
                // For the matching stock entry, a size click shows its count and caps the amount
                // view; if the stock is positive and no quantity is set, the quantity becomes 1.
                // Example: stockNum "5" with selectNum 0 gives the label (共5件), a cap of 5 and a
                // quantity of 1.
                specsName = text;
                for (int i = 0; i < sizeBeans.size(); i++) {
                    if (text.equals(sizeBeans.get(i).getSpecsName())) {
                        tv_max_num.setText("（共" + sizeBeans.get(i).getStockNum()  + "件）");
                        mAmountView.setGoods_storage(Integer.valueOf(sizeBeans.get(i).getStockNum()));
                        if (Integer.valueOf(sizeBeans.get(i).getStockNum()) > 0&&selectNum==0) {
                            selectNum=1;
                            mAmountView.setGoods_Num(1);
                        }
                    }
                }
            }
        });
        for (int i = 0; i < sizeBeans.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(sizeBeans.get(i).getSpecsName());
            customRadioGroup2.addView(radioButton);
            // When there is exactly one size it is selected automatically, so confirm needs no
            // size click.
            if (sizeBeans.size() == 1 && i == 0) {
                specsName=sizeBeans.get(0).getSpecsName();
                tv_max_num.setText("（共" +sizeBeans.get(0).getStockNum()+ "件）");
                radioButton.setChecked(true);
            }
        }

        // The display starts at 1; selectNum is changed only by the amount view's change callback
        // or by a size click.
        mAmountView.setGoods_Num(1);
    }


    /**
     * Joins the size names with "/" between them, so S, M, L gives "S/M/L"; a null or empty list
     * gives an empty string.
     */
    private String getSizeString(List<GoodsSizeBean> goodsSize) {
        StringBuffer buffer = new StringBuffer();
        if (goodsSize != null) {
            for (int i = 0; i < goodsSize.size(); i++) {
                if (i != goodsSize.size() - 1) {
                    buffer.append(goodsSize.get(i).getSpecsName()+ "/");
                } else {
                    buffer.append(goodsSize.get(i).getSpecsName());
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Sets the group's horizontal and vertical spacing from the two values.
     */
    private void setSpacing(CustomRadioGroup cg, int widthdp, int heightdp) {
        cg.setHorizontalSpacing(widthdp);
        cg.setVerticalSpacing(heightdp);
    }

    /**
     * Posts a goods-detail request for goodsId; backListener handles the answer.
     */
    private void initData(String goodsId) {
        NetWorkUtils.doPostJsonString(Constants.GOODS_DETAIL_URL(), createGoodsDetailParams(goodsId),
                GoodsDetailResult.class, backListener);
    }

    /**
     * 加入购物车
     *
     * @param bean
     */
    private void addCartData(final GoodsDetailBean bean) {
        // The video buy action is posted first with no listener, and the cart request does not
        // wait for it.
        VideoIncr("buy",relation);
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_ADD_URL(), createAddCartParams(bean),
                GoodsDetailResult.class, cartBackListener);
    }


    //发送视频行为
    private void VideoIncr(String type,String relation){
        // Builds the action request from the stored wxUid (empty if absent), the action type and
        // relation, then posts it without handling the result.
        String wxId = SpUtils.getInstace(context).getString("wxUid", "");
        VideoRequest commonRequest=new VideoRequest();
        VideoRequest.DataBean dataBean=new VideoRequest.DataBean();
        dataBean.setRelation(relation);
        dataBean.setWxUid(wxId);
        dataBean.setActionType(type);
        commonRequest.setData(dataBean);
        NetWorkUtils.doPostJson(Constants.VIDEO_INCR(), commonRequest, CommonParser.class, null);
    }

    /**
     * Serialises the cart request to JSON from bean plus the current selectNum and specsName. The
     * goods price is the member price for VIP users and the discount price otherwise, and the
     * discount, member and original prices are all sent as well.
     */
    private String createAddCartParams(GoodsDetailBean bean) {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        AddCartRequest request = new AddCartRequest();
        AddCartRequest.DataBean dataBean = new AddCartRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");

        // The same fixed store number is also sent by createGoodsDetailParams.
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoodsId());
        dataBean.setGoodsName(bean.getGoodsName());
        dataBean.setGoodsNum(selectNum + "");
        if (Utils.isVip(userStatus)) {
            dataBean.setGoodsPrice(bean.getMemberPrice());
        } else {
            dataBean.setGoodsPrice(bean.getDiscountPrice());
        }
        dataBean.setDiscountPrice(bean.getDiscountPrice() + "");
        dataBean.setMemberPrice(bean.getMemberPrice() + "");
        dataBean.setOriginalPrice(bean.getGoodsPrice());
        dataBean.setGoodsColor(bean.getGoodsColor());
        dataBean.setSpecsName(specsName);
        dataBean.setGoodsPic(bean.getGoodsPic());
        dataBean.setActivityId(bean.getActivityId() + "");
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);

        return new Gson().toJson(request);
    }


    /**
     * Serialises a goods-detail request holding the goods id, the fixed store number and the
     * stored userStatus.
     */
    private String createGoodsDetailParams(String goodsId) {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        GoodsDetailRequest request = new GoodsDetailRequest();
        GoodsDetailRequest.DataBean dataBean = new GoodsDetailRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setGoodsId(goodsId);
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }
}
