/*
 * Fills list rows of hot-sale goods and, when a row's buy button is tapped, opens a full-screen
 * popup where the user picks colour, size and quantity and adds the goods to the shopping cart.
 * Each row holder binds one HotGoodsParser.DataBean and sets the button's look from the presale
 * time and the stock. showPopupWindow inflates the popup, stores its views in adapter fields,
 * fills them from the row data and posts a goods-detail request. backListener passes the detail
 * reply to setPopViewData, which rebuilds the colour and size radio groups; tapping a colour posts
 * a new detail request, and confirm posts a cart request whose reply goes to cartBackListener. The
 * popup views, selectNum, specsName and colorName are adapter fields, so these callbacks act on
 * the most recently opened popup.
 */
package cn.lanletor.purchaseproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.bean.AddCartRequest;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsColorBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailRequest;
import cn.lanletor.purchaseproject.bean.GoodsDetailResult;
import cn.lanletor.purchaseproject.bean.GoodsSizeBean;
import cn.lanletor.purchaseproject.bean.HotGoodsParser;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.UIUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.AmountView;
import cn.lanletor.purchaseproject.views.CustomRadioGroup;
import cn.lanletor.purchaseproject.views.PopWinShareGoods;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class HomeHotsGoodsAdapter extends BaseAppAdapter {

    /**
     * Holds the same activity as mActivity; the popup code inflates layouts and reads colours
     * through this one.
     */
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The popup views from here down are reassigned by each showPopupWindow call, and the
     * listeners read them through the fields rather than capturing them.
     */
    private ImageView iv_goods_pic;
    private TextView tv_view;
    private TextView tv_goods_price;
    private TextView tv_max_num;
    private AmountView mAmountView;
    private TextView tv_goods_name;
    private TextView tv_discount_price;
    private TextView tv_confirm;
    /**
     * Quantity sent in the cart request as text and posted on the event bus after a successful
     * add; set by the AmountView listener and by size taps.
     */
    private int selectNum;
    private Activity mActivity;
    private ImageView iv_cancel;
    private CustomRadioGroup customRadioGroup1;
    private CustomRadioGroup customRadioGroup2;
    private int pageNum;
    private List<GoodsBean> mBeans;
    private PopupWindow mPopWindow;
    private String imgurl;
    private boolean isStart;
    private int activityId;//活动标号
    private String goodsColor;
    /**
     * goodsColor split on commas, e.g. "red,blue" gives {"red","blue"}; its first entry is the
     * default colour when colorName is empty.
     */
    private String[] colorStr;
    private String colorName = "";//当前选中颜色
    private PopWinShareGoods shareGoodsWindow;
    /**
     * Size name sent with the cart request; set to the first size on each rebuild and replaced on
     * each size tap.
     */
    private String specsName;

    /**
     * The list view and row data go to the base adapter; both activity fields keep the passed
     * activity.
     */
    public HomeHotsGoodsAdapter(AbsListView listView, List<HotGoodsParser.DataBean> datas, Activity activity) {
        super(listView, datas);
        this.mActivity = activity;
        mContext = activity;

    }

    /**
     * Supplies the holder type that builds and binds the hot-goods rows.
     */
    @Override
    protected BaseHolderL getHolder() {
        return new HotGoodsHolder();
    }


    /**
     * initView inflates the row layout and caches its views; refreshView rebinds those cached
     * views to the row's current data.
     */
    class HotGoodsHolder extends BaseHolderL {

        ImageView ivGoodImage;
        ImageView ivSellOut;
        CardView cvImage;
        TextView tvGoodName;
        TextView tvGoodDesc;
        TextView tvLimitPrice;
        TextView tvVipPrice;
        TextView tvPriceHint;
        TextView tvSellOut;
        RelativeLayout rlItem;
        Button btnBuy;

        @Override
        @SuppressLint("CutPasteId")
        protected View initView() {
            // Each view is looked up once here and reused by every later refreshView on this
            // holder.
            View view = UIUtils.inflate(R.layout.item_hots_goods);
            ivGoodImage = view.findViewById(R.id.iv_good_image);
            ivSellOut = view.findViewById(R.id.iv_sell_out);
            cvImage = view.findViewById(R.id.cv_image);
            tvGoodName = view.findViewById(R.id.tv_good_name);
            tvGoodDesc = view.findViewById(R.id.tv_good_desc);
            tvLimitPrice = view.findViewById(R.id.tv_limit_price);
            tvVipPrice = view.findViewById(R.id.tv_vip_price);
            tvPriceHint = view.findViewById(R.id.tv_price_hint);
            tvSellOut = view.findViewById(R.id.tv_sell_out);
            rlItem = view.findViewById(R.id.rl_item);
            btnBuy = view.findViewById(R.id.btn_buy);
            return view;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void refreshView() {
            // The constructor takes a list of HotGoodsParser.DataBean, so the row data is cast to
            // that type.
            final HotGoodsParser.DataBean dataBean = (HotGoodsParser.DataBean) getData();
            GlideUtils.loadImage(mActivity, dataBean.getGoodsPic(), ivGoodImage);
            // Concatenating with "" turns any value into text for setText.
            tvGoodName.setText("" + dataBean.getGoodsName());
            tvGoodDesc.setText("" + dataBean.getGoodsDesc());
            tvLimitPrice.setText("¥" + dataBean.getDiscountPrice());
            tvVipPrice.setText("¥" + dataBean.getMemberPrice());
            tvPriceHint.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            tvPriceHint.setText("原价¥" + dataBean.getGoodsPrice());
            // Compared with System.currentTimeMillis, so the presale time is read as epoch
            // milliseconds.
            final long presaleTime = dataBean.getPresaleTime();
            final long currentTime = System.currentTimeMillis();
            // A reused row first takes the layout's look of goods on sale.
            ivSellOut.setVisibility(View.GONE);
            btnBuy.setBackgroundResource(R.drawable.selector_red_corners_button);
            btnBuy.setText("马上抢");
            rlItem.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            // Before presale starts the button turns black and reads "即将开始" (coming soon).
            if (currentTime < presaleTime) {
                btnBuy.setBackgroundResource(R.drawable.shape_black_corners_button);
                btnBuy.setText("即将开始");
            }
            final int stockNum = dataBean.getStockNum();
            // Runs after the presale check, so no stock wins: a future presale with stock 0 shows
            // "已抢光" (sold out) and the grey row.
            if (stockNum <= 0) {
                // View.getHeight is 0 until the row has been laid out once.
                tvSellOut.setHeight(rlItem.getHeight());
                ivSellOut.setVisibility(View.VISIBLE);
                btnBuy.setBackgroundResource(R.drawable.shape_black_corners_button);
                btnBuy.setText("已抢光");
                rlItem.setBackgroundColor(mActivity.getResources().getColor(R.color.grey2));
            }
            // The listener captures stockNum and presaleTime from this binding. The time is
            // checked again at the moment of the tap, so a row bound before presale opens once the
            // time passes, without a rebind.
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stockNum > 0 && System.currentTimeMillis() > presaleTime) {
                        showPopupWindow(btnBuy, dataBean);
                    }
                }
            });
        }
    }

    /**
     * Every view must be assigned to its field before the listeners and the detail request below
     * run, because setPopViewData and the reply listeners read those fields.
     */
    public void showPopupWindow(View v, final HotGoodsParser.DataBean bean) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_shopping, null);
        tv_view = contentView.findViewById(R.id.tv_view);
        tv_goods_name = contentView.findViewById(R.id.tv_goods_name);
        tv_goods_name.requestFocus();
        tv_goods_price = contentView.findViewById(R.id.tv_goods_price);
        tv_discount_price = contentView.findViewById(R.id.tv_discount_price);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);
        iv_cancel = contentView.findViewById(R.id.iv_cancel);
        tv_max_num = contentView.findViewById(R.id.tv_max_num);
        iv_goods_pic = contentView.findViewById(R.id.iv_goods_pic);
        mAmountView = contentView.findViewById(R.id.amount_view);
        customRadioGroup1 = contentView.findViewById(R.id.customRadioGroup);
        customRadioGroup2 = contentView.findViewById(R.id.customRadioGroup1);
        // Full-screen and focusable, so the popup takes touches and key events while it is shown.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setContentView(contentView);

        // The popup is shown first and filled below with the row data until the detail reply
        // replaces it.
        mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.getContentView();
        // User status comes from shared preferences under "userStatus", default 0; when
        // Utils.isVip reports true the member price is shown, otherwise the discount price.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            tv_discount_price.setText("¥" + bean.getMemberPrice());
        } else {
            tv_discount_price.setText("¥" + bean.getDiscountPrice());
        }
        tv_goods_price.setText("¥" + bean.getGoodsPrice());
        tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 价格加删除线
        GlideUtils.loadImage(mContext, bean.getGoodsPic(), iv_goods_pic);
        tv_goods_name.setText(bean.getGoodsName());
        // Keeps selectNum in step with the quantity the user sets.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                selectNum = amount;
            }
        });
        // The tv_view area and the cancel icon both just dismiss the popup.
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // Until the detail reply arrives, confirm adds the cart item from the row bean;
        // setPopViewData later replaces this listener with one that uses the detail bean.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCartData(bean);
            }
        });
        setSpacing(customRadioGroup1, 12, 8);
        // The reply is handled by backListener, and the setPopViewData it calls reads colorStr,
        // which is assigned just below this call.
        initData(bean.getGoodsId() + "");
        goodsColor = bean.getGoodsColor();
        // A null colour becomes an empty string, so the split gives one empty entry.
        colorStr = (goodsColor != null ? goodsColor : "").split(",");

        setSpacing(customRadioGroup2, 12, 8);

    }

    /**
     * 加入购物车
     */
    private void addCartData(HotGoodsParser.DataBean bean) {
        // Both overloads post to the same cart URL and report through cartBackListener; only the
        // bean type used to build the JSON differs.
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_ADD_URL(), createAddCartParams(bean), GoodsDetailResult.class, cartBackListener);
    }

    private void addCartData(GoodsDetailBean bean) {
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_ADD_URL(), createAddCartParams(bean), GoodsDetailResult.class, cartBackListener);
    }

    /**
     * Used when the popup opens and again whenever a colour is tapped, each time with that goods
     * id.
     */
    private void initData(String goodsId) {
        NetWorkUtils.doPostJsonString(Constants.GOODS_DETAIL_URL(), createGoodsDetailParams(goodsId), GoodsDetailResult.class, backListener);
    }


    /**
     * 加入到购物车返回
     */
    private NetWorkUtils.OnRequestListener cartBackListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            // Replies of any other type are ignored without a toast.
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                // A reply counts as success only with code "0" or "200" and status true. The popup
                // is then closed and selectNum is posted under REFUSH_SHOPPING_CART.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    mPopWindow.dismiss();
                    EventBus.getDefault().post(selectNum, EventTag.REFUSH_SHOPPING_CART);
                    ToastUtils.showToast("加入购物车成功");
                } else {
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
     * 根据颜色查询商品返回
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                // On success the popup is rebuilt from the detail data and confirm is enabled in
                // red. On failure confirm is greyed and made unclickable, so no cart request can
                // use missing detail data.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    GoodsDetailBean goodsBean = dataBean.getData();
                    setPopViewData(goodsBean);
                    tv_confirm.setClickable(true);
                    tv_confirm.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                } else {
                    ToastUtils.showToast("数据获取失败,请稍后再试");
                    tv_confirm.setClickable(false);
                    tv_confirm.setBackgroundColor(mContext.getResources().getColor(R.color.grey_9));
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            tv_confirm.setClickable(false);
            tv_confirm.setBackgroundColor(mContext.getResources().getColor(R.color.grey_9));
        }
    };


    /**
     * Builds the cart JSON from a row bean. Numeric ids and prices become text through + "", and
     * the goods price is the member price for a VIP and the discount price otherwise.
     */
    private String createAddCartParams(HotGoodsParser.DataBean bean) {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        AddCartRequest request = new AddCartRequest();
        AddCartRequest.DataBean dataBean = new AddCartRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        // The same store number is sent by all three request builders in this adapter.
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoodsId() + "");
        dataBean.setGoodsName(bean.getGoodsName());
        // Sends whatever selectNum holds now: the last amount change or size tap.
        dataBean.setGoodsNum("" + selectNum);
        if (Utils.isVip(userStatus)) {
            dataBean.setGoodsPrice(bean.getMemberPrice() + "");
        } else {
            dataBean.setGoodsPrice(bean.getDiscountPrice() + "");
        }
        dataBean.setDiscountPrice(bean.getDiscountPrice() + "");
        dataBean.setMemberPrice(bean.getMemberPrice() + "");
        dataBean.setOriginalPrice(bean.getGoodsPrice() + "");
        dataBean.setGoodsColor(bean.getGoodsColor());
        // specsName is the last tapped size or, after a rebuild, the first size.
        dataBean.setSpecsName(specsName);
        dataBean.setGoodsPic(bean.getGoodsPic());
        dataBean.setActivityId(activityId + "");
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * Same request as the row-bean overload, but the detail bean already gives the id and the
     * goods and original prices as strings.
     */
    private String createAddCartParams(GoodsDetailBean bean) {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        AddCartRequest request = new AddCartRequest();
        AddCartRequest.DataBean dataBean = new AddCartRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoodsId());
        dataBean.setGoodsName(bean.getGoodsName());
        dataBean.setGoodsNum("" + selectNum);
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
        dataBean.setActivityId(activityId + "");
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * The detail request carries only the store number, the goods id and the user status; the
     * price shown depends on that user status.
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


    /**
     * Sets the gaps between radio buttons in both directions on the given group.
     */
    private void setSpacing(CustomRadioGroup cg, int widthdp, int heightdp) {
        cg.setHorizontalSpacing(widthdp);
        cg.setVerticalSpacing(heightdp);
    }

    /**
     * Rebuilds the popup from a detail reply: prices, image and name, listeners bound to the
     * detail bean, the size buttons, and then the colour buttons with the current colour checked.
     */
    private void setPopViewData(final GoodsDetailBean bean) {
        final List<GoodsSizeBean> sizeBeans = bean.getGoodsStock();
        final List<GoodsColorBean> colorBeans = bean.getGoodsColour();
        // Clears old size buttons so repeated detail replies don't stack duplicates.
        customRadioGroup2.removeAllViews();
        // On first fill colorName is empty, so with goodsColor "red,blue" it becomes "red" and the
        // "red" button is checked below.
        if ("".equals(colorName)) colorName = colorStr[0];
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            tv_discount_price.setText("¥" + bean.getMemberPrice());
        } else {
            tv_discount_price.setText("¥" + bean.getDiscountPrice());
        }
        tv_goods_price.setText("¥" + bean.getGoodsPrice());
        tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 价格加删除线
        GlideUtils.loadImage(mContext, bean.getGoodsPic(), iv_goods_pic);
        tv_goods_name.setText(bean.getGoodsName());
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                selectNum = amount;
            }
        });
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCartData(bean);
            }
        });
        tv_max_num.setText("");
        setSpacing(customRadioGroup2, 12, 8);
        // A size tap finds the matching size, shows its stock and caps the AmountView. Stock "5"
        // shows "（共5件）", sets selectNum and the count to 1 and storage to 5; stock "0" sets them
        // to 0.
        customRadioGroup2.setListener(new CustomRadioGroup.OnclickListener() {
            @Override
            public void OnText(String text) {
                specsName = text;
                for (int i = 0; i < sizeBeans.size(); i++) {
                    if (text.equals(sizeBeans.get(i).getSpecsName())) {
                        tv_max_num.setText("（共" + sizeBeans.get(i).getStockNum() + "件）");
                        Integer stockNum = Integer.valueOf(sizeBeans.get(i).getStockNum());
                        if (stockNum >= 1) {
                            selectNum = 1;
                            mAmountView.setGoods_Num(1);
                        } else {
                            selectNum = 0;
                            mAmountView.setGoods_Num(0);
                        }
                        mAmountView.setGoods_storage(Integer.valueOf(sizeBeans.get(i).getStockNum()));
                    }
                }
            }
        });

        // One button per size; the first is checked and becomes specsName, but selectNum is not
        // changed by this loop.
        for (int i = 0; i < sizeBeans.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(sizeBeans.get(i).getSpecsName());
            customRadioGroup2.addView(radioButton);
            if (i == 0) {
                specsName = sizeBeans.get(0).getSpecsName();
                tv_max_num.setText("（共" + sizeBeans.get(0).getStockNum() + "件）");
                radioButton.setChecked(true);
            }
        }
        // A colour tap stores the colour name and requests detail for that colour's goods id; the
        // reply runs this method again with that colour's sizes.
        customRadioGroup1.setListener(new CustomRadioGroup.OnclickListener() {
            @Override
            public void OnText(String text) {
                colorName = text;
                for (int i = 0; i < colorBeans.size(); i++) {
                    if (text.equals(colorBeans.get(i).getGoods_color())) {
                        initData(bean.getGoodsColour().get(i).getGoods_id());
                    }
                }
            }
        });
        // Clears the old colour buttons before they are added again from this reply.
        if (customRadioGroup1.getParent() != null) {
            customRadioGroup1.removeAllViews();
        }
        for (int i = 0; i < colorBeans.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(bean.getGoodsColour().get(i).getGoods_color());
            customRadioGroup1.addView(radioButton);
            // The checked colour shows the first size's stock and caps the AmountView with it.
            // colorName is then cleared, so a later rebuild with no new colour tap falls back to
            // colorStr[0].
            if (colorName.equals(colorBeans.get(i).getGoods_color())) {
                radioButton.setChecked(true);
                String stockNum = bean.getGoodsStock().get(0).getStockNum();
                tv_max_num.setText("（共" + stockNum + "件）");
                mAmountView.setGoods_storage(Integer.valueOf(stockNum));
                colorName = "";
            }
        }
        // Shows a count of 1 after each rebuild; selectNum itself is not assigned here.
        mAmountView.setGoods_Num(1);
    }
}
