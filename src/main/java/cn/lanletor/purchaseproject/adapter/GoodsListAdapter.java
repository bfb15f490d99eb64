/*
 * Binds GoodsBean rows to list items that show prices, sold-out state, images and buy and share
 * buttons, and runs an add-to-cart popup for one row. Tapping buy goes through lvButtonListener,
 * which resets selectNum and specsName and calls showPopupWindow with the row's bean. Picking a
 * colour posts a detail request, and backListener passes the returned GoodsDetailBean to
 * setPopViewData, which rebuilds the size choices and rewires confirm. Confirm posts an add-cart
 * JSON body, and cartBackListener then closes the popup, posts a cart refresh event and raises the
 * cart count in tvCartNum. The popup view fields, selectNum and specsName are shared by all these
 * steps, so showPopupWindow must run before the detail callback or setPopViewData uses them.
 */
package cn.lanletor.purchaseproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.VideoPlayActivity;
import cn.lanletor.purchaseproject.activity.ViewImageActivity;
import cn.lanletor.purchaseproject.bean.AddCartRequest;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsColorBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailRequest;
import cn.lanletor.purchaseproject.bean.GoodsDetailResult;
import cn.lanletor.purchaseproject.bean.GoodsImgsBean;
import cn.lanletor.purchaseproject.bean.GoodsSizeBean;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.AmountView;
import cn.lanletor.purchaseproject.views.CustomRadioGroup;
import cn.lanletor.purchaseproject.views.GridViewToScrollView;
import cn.lanletor.purchaseproject.views.PopWinShareGoods;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * @Description: 商品列表适配器
 */
public class GoodsListAdapter extends BaseAdapter {

    /**
     * Used both to inflate views and to start activities; every startActivity call here adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * The constructor keeps a reference to the caller's list; refresh and loadMore change that
     * same list in place, then notify.
     */
    private List<GoodsBean> mBeans;
    /**
     * Holds the holder of the row that getView bound most recently, not one per row;
     * lvButtonListener reads view ids from it.
     */
    private GoodsListAdapter.ViewHolder viewHolder = null;
    /**
     * The constructor sets this, but getView assigns it again on every bind: it becomes false for
     * sold-out rows and true for the rest, and each row's listeners capture the value at bind
     * time.
     */
    private boolean isStart;
    /**
     * Sent as the activity id in add-cart requests and, with pageNum, handed to PopWinShareGoods.
     */
    private int activityId;
    private int pageNum;
    /**
     * Views inside the cart popup. showPopupWindow reassigns all of them on each call by inflating
     * a new layout, so setPopViewData and the callbacks always work on the newest popup.
     */
    private TextView tv_view;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private TextView tv_discount_price;
    private TextView tv_confirm;
    private ImageView iv_cancel;
    private TextView tv_max_num;
    private ImageView iv_goods_pic;
    private AmountView mAmountView;
    private CustomRadioGroup customRadioGroup1;
    private CustomRadioGroup customRadioGroup2;
    private PopupWindow mPopWindow;
    /**
     * Quantity to add. lvButtonListener sets it to 1 when the popup opens, the AmountView listener
     * and size picks update it, and 0 blocks confirm.
     */
    private int selectNum;
    /**
     * Chosen size name. The empty string means no size is picked and blocks confirm. A colour pick
     * clears it, and auto-selection fills it when there is only one size.
     */
    private String specsName = "";
    /**
     * Created again on every share tap, so each share popup is built from the current mBeans and
     * position.
     */
    private PopWinShareGoods shareWindow;
    /**
     * Cart badge view owned by the hosting screen; cartBackListener writes the updated count into
     * it.
     */
    private TextView tvCartNum;

    /**
     * Stores the arguments as given. tvCartNum must be non-null, because a successful add-to-cart
     * writes to it.
     */
    public GoodsListAdapter(Context context, List<GoodsBean> goodsBeans, int acId, int page, boolean isStart, TextView tvCartNum) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mBeans = goodsBeans;
        this.activityId = acId;
        this.pageNum = page;
        this.isStart = isStart;
        this.tvCartNum = tvCartNum;
    }

    @Override
    public int getCount() {
        // Row count follows mBeans directly, so any change to that list needs a notify call before
        // the ListView sees it.
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across refresh or loadMore.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewRoot = convertView;
        // Recycling: the item layout is inflated and its views are looked up only when no
        // convertView is given; otherwise the holder comes back from the view's tag.
        if (viewRoot == null) {
            viewRoot = mLayoutInflater.inflate(R.layout.item_goods_list, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods_img = viewRoot.findViewById(R.id.iv_goods_img);
            viewHolder.iv_goods_tr = viewRoot.findViewById(R.id.iv_goods_tr);
            viewHolder.tv_goods_name = viewRoot.findViewById(R.id.tv_goods_name);
            viewHolder.tv_brand_name = viewRoot.findViewById(R.id.tv_brand_name);
            viewHolder.tv_color_size = viewRoot.findViewById(R.id.tv_color_size);
            viewHolder.tv_goods_code = viewRoot.findViewById(R.id.tv_goods_code);
            viewHolder.tv_discount_price = viewRoot.findViewById(R.id.tv_discount_price);
            viewHolder.tv_goods_price = viewRoot.findViewById(R.id.tv_goods_price);
            viewHolder.tv_share_price = viewRoot.findViewById(R.id.tv_share_price);
            viewHolder.tv_sell_point = viewRoot.findViewById(R.id.tv_sell_point);
            viewHolder.tv_member_price = viewRoot.findViewById(R.id.tv_member_price);
            viewHolder.tv_buy = viewRoot.findViewById(R.id.tv_buy);
            viewHolder.tv_share = viewRoot.findViewById(R.id.tv_share);
            viewHolder.tv_isempty = viewRoot.findViewById(R.id.tv_isempty);
            viewHolder.mGridView = viewRoot.findViewById(R.id.m_gridview);
            viewHolder.layout_share = viewRoot.findViewById(R.id.layout_share);
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (GoodsListAdapter.ViewHolder) viewRoot.getTag();
        }

        // userStatus comes from SpUtils with a default of 0, and Utils.isVip on it decides whether
        // VIP earnings and member prices are shown.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            // For VIP users the share label shows the discount price when there is no member
            // price. Otherwise it shows discount minus member price; both strings must parse as
            // doubles. For example "120.5" and "100" give 20.5, which is formatted by
            // Utils.doubleToString.
            if (null == mBeans.get(position).getMember_price() || "".equals(mBeans.get(position).getMember_price())) {
                viewHolder.tv_share.setText("播货赚:¥" + mBeans.get(position).getDiscount_price());//显示折扣价
            } else {
                double sharePrice = Double.valueOf(mBeans.get(position).getDiscount_price()) - Double.valueOf(mBeans.get(position).getMember_price());
                viewHolder.tv_share.setText("播货赚:¥" + Utils.doubleToString(sharePrice));
            }
        } else {
            viewHolder.tv_share.setText("播货");
        }

        // Uses the raw discount string, so a row reads "折扣价 ¥" followed by whatever the bean
        // holds.
        viewHolder.tv_discount_price.setText("折扣价 ¥" + mBeans.get(position).getDiscount_price());
        // A null or empty selling point hides the line completely, so recycled rows do not keep an
        // older row's text.
        if (null == mBeans.get(position).getUsp() || "".equals(mBeans.get(position).getUsp())) {
            viewHolder.tv_sell_point.setVisibility(View.GONE);
        } else {
            viewHolder.tv_sell_point.setVisibility(View.VISIBLE);
            viewHolder.tv_sell_point.setText(mBeans.get(position).getUsp());
        }
        viewHolder.tv_goods_price.setText("原价¥" + mBeans.get(position).getGoods_price());
        //给价格中间加划线
        viewHolder.tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The price column falls back to the discount price when the member price is null or
        // empty.
        if (null == mBeans.get(position).getMember_price() || "".equals(mBeans.get(position).getMember_price())) {
            viewHolder.tv_member_price.setText("¥" + mBeans.get(position).getDiscount_price());
        } else {
            viewHolder.tv_member_price.setText("¥" + mBeans.get(position).getMember_price());//代购价
        }

        // A row counts as sold out only when every size's stock string equals "0"; see issEmpty.
        boolean isEmpty = issEmpty(mBeans.get(position).getGoodsSize());
        // Set to true before the check, so whether buy is enabled depends only on isEmpty for each
        // row.
        isStart = true;
        if (isEmpty) {
            viewHolder.tv_isempty.setVisibility(View.VISIBLE);
            viewHolder.iv_goods_tr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_isempty.setVisibility(View.GONE);
            viewHolder.iv_goods_tr.setVisibility(View.GONE);
        }

        viewHolder.tv_goods_name.setText(mBeans.get(position).getGoods_name());
        viewHolder.tv_brand_name.setText(mBeans.get(position).getActivityName());
        // A video exists when the URL is non-null and non-empty. The flag goes to GoodsImgsAdapter
        // and makes grid cell 0 open the video player.
        boolean hasVideo = mBeans.get(position).getVideoUrl() != null && !"".equals(mBeans.get(position).getVideoUrl());
        // Exactly one image shows as a single rounded picture with radius 20. Any other count,
        // zero included, shows the grid with a new GoodsImgsAdapter for each bind.
        if (mBeans.get(position).getGoodsImages().size() == 1) {
            GlideUtils.loadRoundedRectangle(mContext, mBeans.get(position).getGoodsImages().get(0).getUrl(),
                    viewHolder.iv_goods_img, 20.0F);
            viewHolder.mGridView.setVisibility(View.GONE);
            viewHolder.iv_goods_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_goods_img.setVisibility(View.GONE);
            viewHolder.mGridView.setVisibility(View.VISIBLE);
            GoodsImgsAdapter mAdapter = new GoodsImgsAdapter(mContext, mBeans.get(position).getGoodsImages(), isEmpty, hasVideo);
            viewHolder.mGridView.setAdapter(mAdapter);
        }

        // In-stock rows get the red clickable buy style and sold-out rows the grey unclickable
        // one; isStart records which case applied for the listener below.
        if (isStart && !isEmpty) {
            viewHolder.tv_buy.setClickable(true);
            viewHolder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.red_e2));
            viewHolder.tv_buy.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rangle_red_stroke));

            isStart = true;
        } else {
            viewHolder.tv_buy.setClickable(false);
            viewHolder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.black_34));
            viewHolder.tv_buy.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rangle_grey_stroke));

            isStart = false;
        }

        // Tapping the single image opens ViewImageActivity with every image URL of the row,
        // starting at index 0.
        viewHolder.iv_goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ViewImageActivity.class);
                ArrayList<String> imgList = new ArrayList<String>();
                // The URL list is built when the tap happens, from whatever mBeans holds at that
                // position then.
                for (int i = 0; i < mBeans.get(position).getGoodsImages().size(); i++) {
                    imgList.add(mBeans.get(position).getGoodsImages().get(i).getUrl());
                }
                intent.putStringArrayListExtra("extra_str", imgList);
                intent.putExtra("extra_image", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // setOnClickListener makes a view clickable again, so on sold-out rows it is the captured
        // isStart (false), checked in lvButtonListener, that keeps the popup from opening.
        viewHolder.tv_buy.setOnClickListener(new lvButtonListener(position, mBeans.get(position), isStart));//加入购物车
        // Share and buy use the same listener class, which tells them apart by view id.
        viewHolder.tv_share.setOnClickListener(new lvButtonListener(position, mBeans.get(position), isStart));//分享
        viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent;
                // With a video, grid cell 0 opens VideoPlayActivity with the URL. Every other cell
                // opens the image viewer, and pos is passed unchanged as the start index, so it
                // counts the video cell too.
                if (hasVideo && pos == 0) {
                    intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", mBeans.get(position).getVideoUrl());
                } else {
                    intent = new Intent(mContext, ViewImageActivity.class);
                    ArrayList<String> imgList = new ArrayList<String>();
                    for (int i = 0; i < mBeans.get(position).getGoodsImages().size(); i++) {
                        imgList.add(mBeans.get(position).getGoodsImages().get(i).getUrl());
                    }
                    intent.putStringArrayListExtra("extra_str", imgList);
                    intent.putExtra("extra_image", pos);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return viewRoot;
    }

    //显示popwindow
    private void showshareWindow(View view) {
        // Shows the share popup at the bottom centre of the window that holds the tapped view.
        shareWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        shareWindow.getContentView();
    }

    /**
     * 刷新数据
     *
     * @param list 数据列表
     */
    public void refresh(List<GoodsBean> list) {
        // A null list leaves the data unchanged. Otherwise the held list is cleared and refilled
        // in place, and the rows are redrawn.
        if (list != null && list.size() >= 0) {
            mBeans.clear();
            mBeans.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Redraws from the current mBeans; because getView reads userStatus on every bind, a changed
     * user status shows after this call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param taskList 数据列表
     */
    public void loadMore(List<GoodsBean> taskList) {
        // Appends to the held list and redraws; null is ignored.
        if (taskList != null && taskList.size() >= 0) {
            mBeans.addAll(taskList);
            notifyDataSetChanged();
        }


    }

    //尺码
    private String getSizeString(List<GoodsSizeBean> goodsSize) {
        // Joins the size names with "/", for example S, M, L gives "S/M/L". A null or empty list
        // gives "".
        StringBuffer sb = new StringBuffer();
        if (goodsSize != null) {
            for (int i = 0; i < goodsSize.size(); i++) {
                if (i != goodsSize.size() - 1) {
                    sb.append(goodsSize.get(i).getSpecsName() + "/");
                } else {
                    sb.append(goodsSize.get(i).getSpecsName());
                }
            }
        }
        return sb.toString();
    }

    //判断是否全部售空
    private boolean issEmpty(List<GoodsSizeBean> beanlist) {
        // Returns false at the first size whose stock is not the string "0". An empty list returns
        // true, so goods without sizes count as sold out.
        for (int i = 0; i < beanlist.size(); i++) {
            if (!"0".equals(beanlist.get(i).getStockNum())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 购物车的PopWindow
     */
    public void showPopupWindow(View view, final GoodsBean bean) {
        // Inflates a new popup on every call and points all shared popup view fields at it.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_shopping, null);
        tv_view = contentView.findViewById(R.id.tv_view);
        tv_goods_name = contentView.findViewById(R.id.tv_goods_name);
        tv_goods_name.requestFocus();//获取焦点

        tv_goods_price = contentView.findViewById(R.id.tv_goods_price);
        tv_discount_price = contentView.findViewById(R.id.tv_discount_price);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);
        iv_cancel = contentView.findViewById(R.id.iv_cancel);
        tv_max_num = contentView.findViewById(R.id.tv_max_num);
        iv_goods_pic = contentView.findViewById(R.id.iv_goods_pic);
        mAmountView = contentView.findViewById(R.id.amount_view);
        customRadioGroup1 = contentView.findViewById(R.id.customRadioGroup);
        customRadioGroup2 = contentView.findViewById(R.id.customRadioGroup1);

        // Full-screen and focusable; taps on tv_view or iv_cancel are the paths below that dismiss
        // it.
        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // ADJUST_RESIZE lets the window resize when the soft keyboard opens, so the popup content
        // is not hidden behind it.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//防止被软件盘挡住
        mPopWindow.setContentView(contentView);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.getContentView();

        // The popup label shows the member price for VIP users and the discount price for others,
        // matching the price that createAddCartParams sends.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            tv_discount_price.setText("代购价¥" + bean.getMember_price());
        } else {
            tv_discount_price.setText("折扣价¥" + bean.getDiscount_price());
        }
        tv_goods_price.setText("¥" + bean.getGoods_price());
        //给价格中间加划线
        tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        GlideUtils.loadImage(mContext, bean.getGoods_pic(), iv_goods_pic);
        tv_goods_name.setText(bean.getGoods_name());

        // Keeps selectNum equal to the AmountView count so that confirm and the request use it.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, int amount) {
                selectNum = amount;
            }
        });


        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs a size picked first; a selectNum of 0 is reported as sold out.
                if ("".equals(specsName)) {
                    ToastUtils.showToast("请选择商品属性");
                    return;
                }
                if (selectNum == 0) {
                    ToastUtils.showToast("该商品已售空");
                    return;
                }

                // Sends the list bean. Once a colour is picked and its detail arrives,
                // setPopViewData replaces this listener with one that sends the GoodsDetailBean.
                addCartData(bean);//请求添加购物车

            }
        });

        setSpacing(customRadioGroup1, 12, 8);
        // A colour pick clears specsName, so a size must be chosen again, and requests the detail
        // of each colour entry whose name matches the tapped text.
        customRadioGroup1.setListener(new CustomRadioGroup.OnclickListener() {

            @Override
            public void OnText(String text) {
                specsName = "";
                for (int i = 0; i < bean.getGoodsColour().size(); i++) {
                    LogUtil.d("xiao", "text----" + bean.getGoodsColour().get(i).getGoods_color());
                    if (text.equals(bean.getGoodsColour().get(i).getGoods_color())) {
                        initData(bean.getGoodsColour().get(i).getGoods_id());
                    }
                }

            }
        });
        // Adds one button per colour and checks the one that equals the bean's own colour;
        // getGoods_color must be non-null.
        for (int i = 0; i < bean.getGoodsColour().size(); i++) {
            @SuppressLint("WrongViewCast") RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(bean.getGoodsColour().get(i).getGoods_color());
            customRadioGroup1.addView(radioButton);
            if (bean.getGoods_color().equals(bean.getGoodsColour().get(i).getGoods_color())) {
                radioButton.setChecked(true);
                // The stock shown comes from the first size only until a size is picked.
                String stockNum = bean.getGoodsSize().get(0).getStockNum();
                tv_max_num.setText("（共" + stockNum + "件）");
            }
        }

        // Caps AmountView at the first size's stock; getGoodsSize must be non-empty and its
        // stockNum numeric, or this throws.
        mAmountView.setGoods_storage(Integer.valueOf(bean.getGoodsSize().get(0).getStockNum()));

        setSpacing(customRadioGroup2, 12, 8);
        // A size pick stores its name, shows its stock and caps the quantity. If that stock is
        // above 0 and selectNum is 0, the quantity becomes 1: for example stock "3" with selectNum
        // 0 gives 1.
        customRadioGroup2.setListener(new CustomRadioGroup.OnclickListener() {

            @Override
            public void OnText(String text) {
                specsName = text;
                for (int i = 0; i < bean.getGoodsSize().size(); i++) {
                    if (text.equals(bean.getGoodsSize().get(i).getSpecsName())) {
                        tv_max_num.setText("（共" + bean.getGoodsSize().get(i).getStockNum() + "件）");
                        mAmountView.setGoods_storage(Integer.valueOf(bean.getGoodsSize().get(i).getStockNum()));
                        if (Integer.valueOf(bean.getGoodsSize().get(i).getStockNum()) > 0 && selectNum == 0) {
                            selectNum = 1;
                            mAmountView.setGoods_Num(1);
                        }
                    }
                }
            }
        });
        for (int i = 0; i < bean.getGoodsSize().size(); i++) {
            @SuppressLint("WrongViewCast") RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(bean.getGoodsSize().get(i).getSpecsName());
            customRadioGroup2.addView(radioButton);
            // With only one size it is checked and its name stored, so confirm works without a
            // tap.
            if (bean.getGoodsSize().size() == 1 && i == 0) {
                specsName = bean.getGoodsSize().get(0).getSpecsName();
                radioButton.setChecked(true);
            }
        }


    }

    //设置popwindow数据
    private void setPopViewData(final GoodsDetailBean bean) {
        // Rebuilds only the size group from the detail data; the colour group and its selection
        // stay as they were.
        final List<GoodsSizeBean> sizeBeans = bean.getGoodsStock();
        customRadioGroup2.removeAllViews();

        // The VIP branch below replaces this text at once.
        tv_discount_price.setText("¥" + bean.getDiscountPrice());
        final int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        if (Utils.isVip(userStatus)) {
            tv_discount_price.setText("代购价¥" + bean.getMemberPrice());
        } else {
            tv_discount_price.setText("折扣价¥" + bean.getDiscountPrice());
        }
        tv_goods_price.setText("¥" + bean.getGoodsPrice());
        //给价格中间加划线
        tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        GlideUtils.loadImage(mContext, bean.getGoodsPic(), iv_goods_pic);
        tv_goods_name.setText(bean.getGoodsName());

        // The listeners are installed again so confirm now captures the GoodsDetailBean, and the
        // dismiss handlers are reset on the same views.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, int amount) {
                selectNum = amount;
            }
        });

        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        // Same checks as in showPopupWindow, but the add-cart body is built from the detail bean
        // of the picked colour.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(specsName)) {
                    ToastUtils.showToast("请选择商品属性");
                    return;
                }
                if (selectNum == 0) {
                    ToastUtils.showToast("该商品已售空");
                    return;
                }

                addCartData(bean);//请求添加购物车

            }
        });

        // The stock label stays blank until a size is picked, unless the loop below finds exactly
        // one size.
        tv_max_num.setText("");

        setSpacing(customRadioGroup2, 12, 8);
        customRadioGroup2.setListener(new CustomRadioGroup.OnclickListener() {

            @Override
            public void OnText(String text) {
                specsName = text;
                for (int i = 0; i < sizeBeans.size(); i++) {
                    if (text.equals(sizeBeans.get(i).getSpecsName())) {
                        tv_max_num.setText("（共" + sizeBeans.get(i).getStockNum() + "件）");
                        mAmountView.setGoods_storage(Integer.valueOf(sizeBeans.get(i).getStockNum()));
                        if (Integer.valueOf(sizeBeans.get(i).getStockNum()) > 0 && selectNum == 0) {
                            selectNum = 1;
                            mAmountView.setGoods_Num(1);
                        }
                    }
                }
            }
        });
        // Each size from the detail data becomes a button; a single size is checked and its name
        // and stock are filled in.
        for (int i = 0; i < sizeBeans.size(); i++) {
            @SuppressLint("WrongViewCast") RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_radiobutton_addcart, null);
            radioButton.setText(sizeBeans.get(i).getSpecsName());
            customRadioGroup2.addView(radioButton);
            if (sizeBeans.size() == 1 && i == 0) {
                specsName = sizeBeans.get(0).getSpecsName();
                tv_max_num.setText("（共" + sizeBeans.get(0).getStockNum() + "件）");
                radioButton.setChecked(true);
            }
        }
        // Sets the AmountView count to 1; selectNum is not assigned here.
        mAmountView.setGoods_Num(1);
    }

    //添加购物车请求（列表）
    private void addCartData(GoodsBean bean) {
        // Both overloads post to the same URL, parse the reply as GoodsDetailResult and hand it to
        // cartBackListener.
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_ADD_URL(), createAddCartParams(bean), GoodsDetailResult.class, cartBackListener);
    }

    //添加购物车请求（详情）
    private void addCartData(GoodsDetailBean bean) {
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_ADD_URL(), createAddCartParams(bean), GoodsDetailResult.class, cartBackListener);
    }


    //获取商品详情数据
    private void initData(String goodsId) {
        // The detail reply goes to backListener, which fills the popup through setPopViewData.
        NetWorkUtils.doPostJsonString(Constants.GOODS_DETAIL_URL(), createGoodsDetailParams(goodsId), GoodsDetailResult.class, backListener);
    }


    //拼接添加购物车请求参数（列表）
    private String createAddCartParams(GoodsBean bean) {
        // Builds the JSON body from the list bean. goodsPrice is the member price for VIP users
        // and the discount price otherwise, and the quantity and size come from selectNum and
        // specsName. Joining a null with "" gives the text "null".
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);

        AddCartRequest request = new AddCartRequest();
        AddCartRequest.DataBean dataBean = new AddCartRequest.DataBean();
        // wxUid comes from SpUtils and is the empty string when it is not stored.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoods_id());
        dataBean.setGoodsName(bean.getGoods_name());
        dataBean.setGoodsNum(selectNum + "");
        if (Utils.isVip(userStatus)) {
            dataBean.setGoodsPrice(bean.getMember_price());//代购价
        } else {
            dataBean.setGoodsPrice(bean.getDiscount_price());//折扣价
        }
        dataBean.setDiscountPrice(bean.getDiscount_price() + "");
        dataBean.setMemberPrice(bean.getMember_price() + "");
        dataBean.setOriginalPrice(bean.getGoods_price());//原价
        dataBean.setGoodsColor(bean.getGoods_color());
        dataBean.setSpecsName(specsName);
        dataBean.setGoodsPic(bean.getGoods_pic());
        dataBean.setActivityId(activityId + "");
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    //拼接添加购物车请求参数（详情）
    private String createAddCartParams(GoodsDetailBean bean) {
        // Same body as the list version, taking its values from the GoodsDetailBean getters
        // instead.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);

        AddCartRequest request = new AddCartRequest();
        AddCartRequest.DataBean dataBean = new AddCartRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoodsId());
        dataBean.setGoodsName(bean.getGoodsName());
        dataBean.setGoodsNum(selectNum + "");
        if (Utils.isVip(userStatus)) {
            dataBean.setGoodsPrice(bean.getMemberPrice());//代购价
        } else {
            dataBean.setGoodsPrice(bean.getDiscountPrice());//折扣价
        }
        dataBean.setDiscountPrice(bean.getDiscountPrice() + "");
        dataBean.setMemberPrice(bean.getMemberPrice() + "");
        dataBean.setOriginalPrice(bean.getGoodsPrice());//原价
        dataBean.setGoodsColor(bean.getGoodsColor());
        dataBean.setSpecsName(specsName);
        dataBean.setGoodsPic(bean.getGoodsPic());
        dataBean.setActivityId(activityId + "");
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    //拼接获取商品详情请求参数
    private String createGoodsDetailParams(String goodsId) {
        // Carries the picked colour's goods id and the current userStatus.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);

        GoodsDetailRequest request = new GoodsDetailRequest();
        GoodsDetailRequest.DataBean dataBean = new GoodsDetailRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setGoodsId(goodsId);
        dataBean.setUserStatus(userStatus);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    //请求获取商品详情接口回调
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                // A reply counts as success only when its code is "0" or "200" and status is true.
                // Success fills the popup and makes confirm red and clickable; any other reply or
                // an error makes it grey and unclickable.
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

    //添加购物车接口回调
    private NetWorkUtils.OnRequestListener cartBackListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if(object instanceof GoodsDetailResult){
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                // On success the popup closes and selectNum is posted under REFUSH_SHOPPING_CART.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    mPopWindow.dismiss();
                    EventBus.getDefault().post(selectNum, EventTag.REFUSH_SHOPPING_CART);
                    // While CART_NUM is the literal "99+" it stays unchanged. Otherwise it is
                    // parsed and increased, for example "5" with selectNum 2 becomes "7".
                    if (!"99+".equals(Constants.CART_NUM)){
                        Constants.CART_NUM = (Integer.valueOf(Constants.CART_NUM) + selectNum) + "";
                    }
                    tvCartNum.setText(Constants.CART_NUM);
                    tvCartNum.setVisibility(View.VISIBLE);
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


    //设置横向和竖向间距
    private void setSpacing(CustomRadioGroup cg, int widthdp, int heightdp) {
        // Passes the numbers to CustomRadioGroup unchanged; both popup groups use 12 horizontally
        // and 8 vertically.
        cg.setHorizontalSpacing(widthdp);
        cg.setVerticalSpacing(heightdp);
    }


    /**
     * Captures the position, bean and isStart of one row at bind time, so a later bind of another
     * row does not change what this listener opens.
     */
    class lvButtonListener implements View.OnClickListener {
        private GoodsBean bean;
        private int position;
        private boolean isStarts;

        lvButtonListener(int pos, GoodsBean bean, boolean isStart) {
            position = pos;
            this.bean = bean;
            isStarts = isStart;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // Compares ids with those from viewHolder, the most recently bound holder. Every row
            // inflates item_goods_list, so the ids are the same for any row.
            if (vid == viewHolder.tv_share.getId()) {
                shareWindow = new PopWinShareGoods(mContext, mBeans, position, activityId, pageNum);
                showshareWindow(v);
            } else if (vid == viewHolder.tv_buy.getId()) {
                if (!isStarts) {
                    return;
                }
                // Resets the quantity to 1 and clears the size before each popup, so values from
                // an earlier popup are not carried over.
                selectNum = 1;
                specsName = "";
                showPopupWindow(v, bean);
            }
        }
    }

    /**
     * Caches each row's views so findViewById runs only when the row layout is inflated; getView
     * stores it in the view's tag.
     */
    private class ViewHolder {
        private ImageView iv_goods_img;
        private ImageView iv_goods_tr;
        private TextView tv_goods_name;
        private TextView tv_brand_name;
        private TextView tv_color_size;
        private TextView tv_goods_code;
        private TextView tv_discount_price;
        private TextView tv_goods_price;
        private TextView tv_share_price;
        private TextView tv_sell_point;
        private TextView tv_member_price;
        private TextView tv_buy;
        private TextView tv_share;
        private TextView tv_isempty;
        private TextView tv_raise_price;
        private ImageView iv_goods_pic;
        private GridViewToScrollView mGridView;
        private LinearLayout layout_share;

    }

}
