/*
 * Shows one product's detail page. It requests the goods record by id, then fills the prices,
 * description, image banner, colour and size choices and a quantity picker from the reply, and
 * lets the user add the item to the cart or buy it at once. Three request listeners receive the
 * replies: backListener builds the page, while cartBackListener and creatBackListener report the
 * cart and order results. The fields specsName, selectNum and activityId hold the current choices
 * and are copied into every cart or order request. Picking another colour fetches that colour's
 * goods id and rebuilds the whole panel through the same path.
 */
package cn.lanletor.purchaseproject.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.OrderToFillActivity;
import cn.lanletor.purchaseproject.activity.VideoPlayActivity;
import cn.lanletor.purchaseproject.activity.ViewImageActivity;
import cn.lanletor.purchaseproject.adapter.GoodsDetailImgdAdapter;
import cn.lanletor.purchaseproject.base.BaseFragment;
import cn.lanletor.purchaseproject.bean.AddCartRequest;
import cn.lanletor.purchaseproject.bean.CreatOrderNowRequest;
import cn.lanletor.purchaseproject.bean.CreatOrderResult;
import cn.lanletor.purchaseproject.bean.GoodsColorBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailRequest;
import cn.lanletor.purchaseproject.bean.GoodsDetailResult;
import cn.lanletor.purchaseproject.bean.GoodsImgsBean;
import cn.lanletor.purchaseproject.bean.GoodsSizeBean;
import cn.lanletor.purchaseproject.bean.OrderDataBean;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.AmountView;
import cn.lanletor.purchaseproject.views.CountDownView;
import cn.lanletor.purchaseproject.views.CustomRadioGroup;
import cn.lanletor.purchaseproject.views.ListViewForScrollView;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The fragment takes its goods id, start flag and countdown end time from its arguments bundle,
 * which onCreateView reads without a null check, so it must always be created with arguments set.
 */
@SuppressLint("ValidFragment")
public class GoodsDetailFragment extends BaseFragment {

    @BindView(R.id.banner)
    XBanner banner;
    Unbinder unbinder;
    @BindView(R.id.iv_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.layout_member)
    LinearLayout layoutMember;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.tv_share_price)
    TextView tv_share_price;
    @BindView(R.id.layout_share)
    LinearLayout layout_share;
    @BindView(R.id.tv_member_price)
    TextView tv_member_price;
    @BindView(R.id.tv_discount_price)
    TextView tv_discount_price;
    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_goods_code)
    TextView tv_goods_code;
    @BindView(R.id.tv_goods_des)
    TextView tv_goods_des;
    @BindView(R.id.tv_max_num)
    TextView tv_max_num;
    @BindView(R.id.customRadioGroup)
    CustomRadioGroup customRadioGroup1;
    @BindView(R.id.customRadioGroup1)
    CustomRadioGroup customRadioGroup2;
    @BindView(R.id.btn_add_cart)
    Button btn_add_cart;
    @BindView(R.id.btn_buy)
    Button btn_buy;
    @BindView(R.id.amount_view)
    AmountView mAmountView;
    @BindView(R.id.mlistview)
    ListViewForScrollView mlistview;
    @BindView(R.id.listview_foot_progress)
    ProgressBar listviewFootProgress;
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.tt)
    TextView tt;
    /**
     * True once the sale has opened. It comes from the arguments and is set later by
     * refushFromBus; the buy and cart buttons only act while it is true.
     */
    private boolean isStart;
    private String goodsId;
    @BindView(R.id.ll_count_down)
    LinearLayout llCountDown;
    /**
     * Found by hand in onCreateView rather than bound, and given the start time as its stop time.
     */
    CountDownView cvTimeCount;
    private long startTime;
    private GoodsDetailBean goodsDetailBean;
    /**
     * Quantity the user wants, kept in step with the AmountView listener; zero is treated as sold
     * out by both buttons.
     */
    private int selectNum = 1;
    /**
     * Chosen size name; an empty string means no size is chosen yet, which blocks both buttons.
     */
    private String specsName = "";
    private boolean isGoodsBean = true;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Copied from each loaded goods record and sent as text in cart and order requests.
     */
    private int activityId;
    /**
     * Set from whether the loaded record has a non-empty video URL; it decides whether the banner
     * shows the play icon.
     */
    private boolean hasVideo = false;
    private RelativeLayout layout_progress;
    OrientationUtils orientationUtils;
    /**
     * Handles the goods-detail reply. On success it stores the record, sets hasVideo, fills the
     * panel and then the banner, in that order, because initBanner reads hasVideo and
     * goodsDetailBean.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {

            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                // Since && binds tighter than ||, this fails when the code is neither "0" nor
                // "200", or when status is false. For example, code "200" with status true goes
                // on, while code "500" or status false disables both buttons.
                if (!"0".equals(dataBean.getCode()) && !"200".equals(dataBean.getCode()) || !dataBean.isStatus()) {
                    ToastUtils.showToast("数据获取失败,请稍后再试");
                    btn_add_cart.setClickable(false);
                    btn_add_cart.setBackgroundColor(getResources().getColor(R.color.grey_9));
                    btn_buy.setClickable(false);
                    btn_buy.setBackgroundColor(getResources().getColor(R.color.grey_9));
                    return;
                }
                // The panel code below reads this field directly as well as its parameter, so it
                // must be stored before setPopViewData runs.
                goodsDetailBean = dataBean.getData();
                if (goodsDetailBean.getVideoUrl() != null && !"".equals(goodsDetailBean.getVideoUrl())) {
                    hasVideo = true;
                } else {
                    hasVideo = false;
                }

                setPopViewData(goodsDetailBean);
                activityId = goodsDetailBean.getActivityId();
                initBanner();
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            // A failure that comes after onDestroyView finds the buttons unbound.
            if (getView() == null) return;
            btn_add_cart.setClickable(false);
            btn_add_cart.setBackgroundColor(getResources().getColor(R.color.grey_9));
            btn_buy.setClickable(false);
            btn_buy.setBackgroundColor(getResources().getColor(R.color.grey_9));

        }
    };
    /**
     * Handles the add-to-cart reply. It reuses GoodsDetailResult only for its code and status
     * fields.
     */
    private NetWorkUtils.OnRequestListener cartBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {

            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                if (!"0".equals(dataBean.getCode()) && !"200".equals(dataBean.getCode()) || !dataBean.isStatus()) {
                    ToastUtils.showToast("加入购物车失败，请稍后重试...");
                    return;
                }
                // Posts the chosen quantity under the cart refresh tag so subscribers elsewhere
                // can update the cart.
                EventBus.getDefault().post(selectNum, EventTag.REFUSH_SHOPPING_CART);
                ToastUtils.showToast("加入购物车成功");


            }
        }

        @Override
        public void onError(String errorMsg) {

            ToastUtils.showToast("加入购物车失败，请稍后重试...");

        }
    };


    /**
     * Handles the buy-now reply. The progress overlay shown by creatOrderData is hidden first on
     * both the success and the error path.
     */
    private NetWorkUtils.OnRequestListener creatBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (object instanceof CreatOrderResult) {
                CreatOrderResult dataBean = (CreatOrderResult) object;
                if (!"0".equals(dataBean.getCode()) && !"200".equals(dataBean.getCode()) || !dataBean.isStatus()) {
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                    return;
                }
                OrderDataBean orderData = dataBean.getData();

                // Opens the order form for the new order id, then posts 0 under the cart refresh
                // tag.
                Intent intent = new Intent(getActivity(), OrderToFillActivity.class);
                intent.putExtra("orderId", orderData.getOrderId());
                startActivity(intent);
                EventBus.getDefault().post(0, EventTag.REFUSH_SHOPPING_CART);

            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("数据获取失败，请稍后重试...");

        }
    };


    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_goods_detail, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view, through initView here, before ButterKnife binds the
        // annotated fields to it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        isStart = bundle.getBoolean("isStart");
        goodsId = bundle.getString("goodsId");
        startTime = bundle.getLong("startTime");
        // layout_progress and cvTimeCount are looked up by id rather than bound by annotation.
        layout_progress = rootView.findViewById(R.id.layout_progress);
        cvTimeCount = rootView.findViewById(R.id.cv_time_count);
        // The countdown runs to startTime in the "day" mode of CountDownView.
        cvTimeCount.setType("day");
        cvTimeCount.setStopTime(startTime);

        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Concatenating with "" passes the id as a String to the detail request.
        initDataBean(goodsId + "");
    }

    /**
     * Rebuilds the whole purchase panel from one goods record, and is called again after every
     * colour change. It relies on goodsDetailBean already being set, on a non-null goodsColor, and
     * on at least one stock entry with a numeric stockNum.
     */
    private void setPopViewData(GoodsDetailBean bean) {

        final List<GoodsSizeBean> sizeBeans = bean.getGoodsStock();
        // Before the sale starts, the countdown row is shown and both buttons are greyed out and
        // made unclickable.
        if (isStart) {
            btn_add_cart.setClickable(true);
            btn_add_cart.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_yellow_corners_button));
            btn_buy.setClickable(true);
            btn_buy.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_red_corners_button));
        } else {
            llCountDown.setVisibility(View.VISIBLE);
            btn_add_cart.setClickable(false);
            btn_add_cart.setBackgroundColor(getResources().getColor(R.color.grey_9));
            btn_buy.setClickable(false);
            btn_buy.setBackgroundColor(getResources().getColor(R.color.grey_9));
        }
        // The large price shows the member price when there is one and otherwise falls back to the
        // discount price.
        if (bean.getMemberPrice() != null && !"".equals(bean.getMemberPrice())) {
            tv_member_price.setText("¥" + bean.getMemberPrice());

        } else {
            tv_member_price.setText("¥" + bean.getDiscountPrice());
        }
        // userStatus is read from shared preferences, with 0 as the default; Utils.isVip decides
        // from it whether the share row appears.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            layout_share.setVisibility(View.VISIBLE);

            if (bean.getMemberPrice() == null || "".equals(bean.getMemberPrice())) {
                tv_share_price.setText("¥" + bean.getDiscountPrice());
            } else {
                // The share amount is the discount price minus the member price, e.g. "99.00" and
                // "89.00" give 10.0, formatted by Utils.doubleToString. Both strings must parse as
                // doubles.
                double sharePrice = Double.valueOf(bean.getDiscountPrice()) - Double.valueOf(bean.getMemberPrice());
                tv_share_price.setText("¥" + Utils.doubleToString(sharePrice));
            }

        } else {
            layout_share.setVisibility(View.GONE);
        }

        tv_discount_price.setText("折扣价 ¥" + bean.getDiscountPrice());
        tv_goods_price.setText("原价¥" + bean.getGoodsPrice());
        // Strikes through the original price so it reads as the crossed-out list price.
        tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goods_name.setText(bean.getGoodsName());
        tv_goods_code.setText("商品编号：" + bean.getGoodsCode());
        if (bean.getGoodsDesc() != null && !"".equals(bean.getGoodsDesc())) {
            tv_goods_des.setVisibility(View.VISIBLE);
            tv_goods_des.setText(bean.getGoodsDesc());
        } else {
            tv_goods_des.setVisibility(View.GONE);
        }

        // Both radio groups are emptied first so that reloading after a colour change does not
        // duplicate the buttons.
        customRadioGroup2.removeAllViews();
        customRadioGroup1.removeAllViews();
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                selectNum = amount;
            }
        });
        btn_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons scroll the page to y=500 before any check, so the scroll happens
                // even when the click is then rejected.
                scrollView.scrollTo(0, 500);
                if (!isStart) {
                    return;
                }
                if ("".equals(specsName)) {
                    ToastUtils.showToast("请选择商品属性");
                    return;
                }
                if (selectNum == 0) {
                    ToastUtils.showToast("该商品已售空");
                    return;
                }
                addCartData(bean);
            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 500);
                if (!isStart) {
                    return;
                }
                if ("".equals(specsName)) {
                    ToastUtils.showToast("请选择商品属性");
                    return;
                }
                if (selectNum == 0) {
                    ToastUtils.showToast("该商品已售空");
                    return;
                }
                creatOrderData(goodsDetailBean);
            }
        });
        setSpacing(customRadioGroup1, 12, 8);
        // Choosing a colour clears the chosen size and reloads the detail for the goods id of the
        // matching colour entry. The reply then rebuilds this panel through backListener.
        customRadioGroup1.setListener(new CustomRadioGroup.OnclickListener() {
            @Override
            public void OnText(String name) {
                isGoodsBean = false;
                specsName = "";
                for (int i = 0; i < goodsDetailBean.getGoodsColour().size(); i++) {
                    LogUtil.d("xiao", "text----" + goodsDetailBean.getGoodsColour().get(i).getGoods_color());
                    if (name.equals(goodsDetailBean.getGoodsColour().get(i).getGoods_color())) {
                        initDataBean(goodsDetailBean.getGoodsColour().get(i).getGoods_id());
                    }
                }
            }
        });
        // One radio button is added per colour entry, and the one matching the record's own colour
        // is checked.
        for (int i = 0; i < goodsDetailBean.getGoodsColour().size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(goodsDetailBean.getGoodsColour().get(i).getGoods_color());
            customRadioGroup1.addView(radioButton);

            if (goodsDetailBean.getGoodsColor().equals(goodsDetailBean.getGoodsColour().get(i).getGoods_color())) {
                radioButton.setChecked(true);

                // The count shown here always comes from the first stock entry, not from a size.
                String stockNum = goodsDetailBean.getGoodsStock().get(0).getStockNum();
                tv_max_num.setText("（共" + stockNum + "件）");

            }
        }
        // The quantity limit starts at the first stock entry's count. The line after it clears the
        // count text, so the count visible after this method comes only from the single-size case
        // in the size loop below.
        mAmountView.setGoods_storage(Integer.valueOf(goodsDetailBean.getGoodsStock().get(0).getStockNum()));
        tv_max_num.setText("");

        setSpacing(customRadioGroup2, 12, 8);
        // Choosing a size stores its name, shows its stock and caps the quantity at it. If the
        // stock is above 0 and the quantity had dropped to 0, the quantity goes back to 1.
        customRadioGroup2.setListener(new CustomRadioGroup.OnclickListener() {
            @Override
            public void OnText(String name) {
                specsName = name;
                for (int i = 0; i < sizeBeans.size(); i++) {
                    if (name.equals(sizeBeans.get(i).getSpecsName())) {
                        tv_max_num.setText("（共" + sizeBeans.get(i).getStockNum() + "件）");
                        mAmountView.setGoods_storage(Integer.valueOf(sizeBeans.get(i).getStockNum()));
                        if (Integer.valueOf(sizeBeans.get(i).getStockNum()) > 0) {
                            if (selectNum == 0) {
                                selectNum = 1;
                                mAmountView.setGoods_Num(selectNum);
                            }
                        }
                    }
                }


            }
        });
        for (int i = 0; i < sizeBeans.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(sizeBeans.get(i).getSpecsName());
            customRadioGroup2.addView(radioButton);
            // Only a list with exactly one size is picked for the user. With two or more sizes,
            // specsName stays as it was, so after a colour change it is "" until a size is tapped.
            if (sizeBeans.size() == 1 && i == 0) {
                specsName = sizeBeans.get(0).getSpecsName();
                tv_max_num.setText("（共" + sizeBeans.get(0).getStockNum() + "件）");

                radioButton.setChecked(true);


            }
        }
        // The displayed quantity is reset to 1 after each rebuild. The quantity sent in requests
        // comes from selectNum, which changes through the amount listener.
        mAmountView.setGoods_Num(1);
    }

    private void initBanner() {
        // The same URL list feeds the long-image list, the banner and the full-screen viewer, in
        // the order of the record's images.
        final List<String> imgList = new ArrayList<>();

        List<GoodsImgsBean> goodsImages = goodsDetailBean.getGoodsImages();
        for (int i = 0; i < goodsImages.size(); i++) {

            GoodsImgsBean goodsImagesBean = goodsImages.get(i);
            imgList.add(goodsImagesBean.getUrl());
        }
        GoodsDetailImgdAdapter adapter = new GoodsDetailImgdAdapter(mlistview, imgList);

        mlistview.setAdapter(adapter);
        banner.setAutoPlayAble(true);
        banner.setData(imgList, null);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(GoodsDetailFragment.this).load(model).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(imageView);
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, int position) {
                Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                // The cast holds because imgList was created as an ArrayList above.
                intent.putStringArrayListExtra("extra_str", (ArrayList<String>) imgList);
                intent.putExtra("extra_image", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        if (hasVideo) {
            ivVideoPlay.setVisibility(View.VISIBLE);
            // The play icon shows only on the first banner page, so moving to any other page hides
            // it.
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {
                    if (hasVideo && position == 0) {
                        ivVideoPlay.setVisibility(View.VISIBLE);
                    } else {
                        ivVideoPlay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            ivVideoPlay.setVisibility(View.GONE);
        }


    }

    /**
     * Applies the horizontal and vertical gaps between the radio buttons of a group.
     */
    private void setSpacing(CustomRadioGroup cg, int widthdp, int heightdp) {
        cg.setHorizontalSpacing(widthdp);
        cg.setVerticalSpacing(heightdp);
    }

    /**
     * Sends the cart request built from the current choices; the reply goes to cartBackListener.
     */
    private void addCartData(GoodsDetailBean bean) {
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_ADD_URL(), createAddCartParams(bean), GoodsDetailResult.class, cartBackListener);
    }

    /**
     * Used both for the first load and for each colour change; the reply always goes to
     * backListener, which rebuilds the panel.
     */
    private void initDataBean(String goodsId) {
        NetWorkUtils.doPostJsonString(Constants.GOODS_DETAIL_URL(), createGoodsDetailParams(goodsId), GoodsDetailResult.class, backListener);

    }

    /**
     * Shows the progress overlay until creatBackListener hides it.
     */
    private void creatOrderData(GoodsDetailBean bean) {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.CREAT_ORDER_RIGHT_NOW(), createOrderDataParams(bean), CreatOrderResult.class, creatBackListener);

    }

    /**
     * Builds the buy-now JSON. The unit price is the member price only for a VIP user when a
     * member price exists, and otherwise the discount price. The quantity, size and activity id
     * are taken from the fields.
     */
    private String createOrderDataParams(GoodsDetailBean goodsBean) {
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        CreatOrderNowRequest mBeansRequest = new CreatOrderNowRequest();
        CreatOrderNowRequest.DataBean dataBean = new CreatOrderNowRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        // The store number is fixed in all three request builders.
        dataBean.setStoreNo("S00000001");
        dataBean.setGoodsId(goodsBean.getGoodsId());
        dataBean.setGoodsName(goodsBean.getGoodsName());
        dataBean.setGoodsNum(selectNum + "");
        if (Utils.isVip(userStatus) && goodsBean.getMemberPrice() != null && !"".equals(goodsBean.getMemberPrice())) {
            dataBean.setGoodsPrice(goodsBean.getMemberPrice());
        } else {
            dataBean.setGoodsPrice(goodsBean.getDiscountPrice());
        }

        dataBean.setGoodsColor(goodsBean.getGoodsColor());
        dataBean.setSpecsName(specsName);
        dataBean.setGoodsPic(goodsBean.getGoodsPic());
        dataBean.setActivityId(activityId + "");
        dataBean.setUserStatus(userStatus);
        mBeansRequest.setData(dataBean);
        return new Gson().toJson(mBeansRequest);
    }

    /**
     * Builds the detail request from the store number, the goods id and userStatus, so that the
     * reply can match the user's tier.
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
     * Builds the add-to-cart JSON. It uses the same price rule as the order request and also sends
     * the member, discount and original prices.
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
        dataBean.setGoodsNum(selectNum + "");

        if (Utils.isVip(userStatus) && bean.getMemberPrice() != null && !"".equals(bean.getMemberPrice())) {
            dataBean.setGoodsPrice(bean.getMemberPrice());
        } else {
            dataBean.setGoodsPrice(bean.getDiscountPrice());
        }
        // String concatenation turns a null member price into the text "null" rather than leaving
        // the field out.
        dataBean.setMemberPrice(bean.getMemberPrice() + "");
        dataBean.setDiscountPrice(bean.getDiscountPrice() + "");
        dataBean.setOriginalPrice(bean.getGoodsPrice());
        dataBean.setGoodsColor(bean.getGoodsColor());
        dataBean.setSpecsName(specsName);
        dataBean.setGoodsPic(bean.getGoodsPic());
        dataBean.setActivityId(activityId + "");
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. After this, the bound view fields no longer point at
        // live views.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread for the REFUSH_GOODS_DETAIL tag. It marks the sale as started and
     * turns both buttons back on, but does not hide the countdown row.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_GOODS_DETAIL)
    void refushFromBus(int code) {
        isStart = true;
        btn_add_cart.setClickable(true);
        btn_add_cart.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_yellow_corners_button));
        btn_buy.setClickable(true);
        btn_buy.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_red_corners_button));
    }


    /**
     * Opens the player for the current record's video URL; the icon is only visible when hasVideo
     * is true.
     */
    @OnClick(R.id.iv_video_play)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("videoUrl", goodsDetailBean.getVideoUrl());
        startActivity(intent);
    }
}
