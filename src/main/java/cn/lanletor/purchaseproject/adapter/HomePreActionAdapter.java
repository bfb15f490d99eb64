/*
 * Fills list rows for items whose sale has not started yet. Each row shows a goods image, a
 * countdown to the start time, the brand name, story, icon and tags, and buttons that open the
 * goods list, a share popup or a customer-service chat. The base adapter gets a LimitHolder per
 * row from getHolder. The holder inflates its layout in initView, and on refreshView it reads the
 * SellListBean from getData and the row index from getPosition. The Activity passed in supplies
 * colors, starts the other screens and anchors the share popup, and the refresh callback is handed
 * to every countdown view.
 */
package cn.lanletor.purchaseproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.bean.ImageListBean;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.iface.RefreshHomeList;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.UIUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.views.CountDownView;
import cn.lanletor.purchaseproject.views.PopWinShareBrand;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 预热
 */
public class HomePreActionAdapter extends BaseAppAdapter {

    /**
     * Month, day and 24-hour time, used for the start-time hint under the countdown; it is static,
     * so every row shares one formatter instance.
     */
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    private Activity mActivity;
    /**
     * Handed to each row's countdown view through setRefreshHome.
     */
    private RefreshHomeList mRefreshHomeList;
    /**
     * One popup field shared by all rows; each share click replaces it with a new popup for that
     * row's item before showing it.
     */
    private PopWinShareBrand shareWindow;

    /**
     * datas goes to the base adapter, which gives each row its item through getData; activity must
     * be non-null because refreshView reads its resources and starts screens with it.
     */
    public HomePreActionAdapter(AbsListView absListView, List datas, Activity activity, RefreshHomeList refreshHomeList) {
        super(absListView, datas);
        this.mActivity = activity;
        this.mRefreshHomeList = refreshHomeList;
    }

    @Override
    protected BaseHolderL getHolder() {
        // Returns a new holder on every call; when holders get reused is up to the base adapter.
        return new LimitHolder();
    }

    class LimitHolder extends BaseHolderL {
        @BindView(R.id.cv_time_count)
        CountDownView cvTimeCount;
        @BindView(R.id.top_title)
        LinearLayout topTitle;
        @BindView(R.id.iv_goods_show)
        ImageView ivGoodsShow;
        @BindView(R.id.btn_buy)
        TextView btnBuy;
        @BindView(R.id.tv_down_time_hint)
        TextView tvDownTimeHint;
        @BindView(R.id.iv_batch_icon)
        ImageView ivBatchIcon;
        @BindView(R.id.cv_batch_icon)
        CardView cvBatchIcon;
        @BindView(R.id.tv_batch_name)
        TextView tvBatchName;
        @BindView(R.id.tv_batch_desc)
        TextView tvBatchDesc;
        @BindView(R.id.ll_batch_tag)
        LinearLayout llBatchTag;
        @BindView(R.id.tv_pre_consultation)
        TextView tvPreConsultation;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.btn_share)
        TextView btnShare;

        @Override
        protected View initView() {
            // Inflates item_pre_action and caches its child views in the fields; the returned view
            // becomes the row.
            View view = UIUtils.inflate(R.layout.item_pre_action);
            cvTimeCount = view.findViewById(R.id.cv_time_count);
            topTitle = view.findViewById(R.id.top_title);
            ivGoodsShow = view.findViewById(R.id.iv_goods_show);
            btnBuy = view.findViewById(R.id.btn_buy);
            tvPreConsultation = view.findViewById(R.id.tv_pre_consultation);
            tvShare = view.findViewById(R.id.tv_share);
            llBatchTag = view.findViewById(R.id.ll_batch_tag);
            tvBatchDesc = view.findViewById(R.id.tv_batch_desc);
            tvBatchName = view.findViewById(R.id.tv_batch_name);
            ivBatchIcon = view.findViewById(R.id.iv_batch_icon);
            tvDownTimeHint = view.findViewById(R.id.tv_down_time_hint);
            btnShare = view.findViewById(R.id.btn_share);
            return view;
        }


        @Override
        @SuppressLint("SetTextI18n")
        public void refreshView() {
            // The cast assumes every entry in the adapter's data is a SellListBean; any other type
            // throws ClassCastException here.
            final SellListBean itemBean = (SellListBean) getData();
            List<ImageListBean> imageList = itemBean.getImageList();
            // Only the first image is shown. With a null or empty list the goods image shows the
            // default picture.
            if (imageList != null && !imageList.isEmpty()) {
                ImageListBean imageListBean = imageList.get(0);
                GlideUtils.loadImage(PurchaseApplication.getContext(), imageListBean.getMediaUrl(), ivGoodsShow);
            } else {
                // Clearing cancels any load still pending from an earlier bind of this reused
                // view, so a late image from another item cannot land over the default picture.
                Glide.clear(ivGoodsShow);
                ivGoodsShow.setImageResource(R.drawable.default_image);
            }
            // The countdown runs toward the item's start time, not its end, and uses the "day"
            // display type.
            cvTimeCount.setType("day");
            cvTimeCount.setStopTime(itemBean.getStartTime());
            cvTimeCount.setRefreshHome(mRefreshHomeList);
            long startTime = itemBean.getStartTime();
            // The hint is the formatted start time followed by "开抢".
            tvDownTimeHint.setText(TimeUtils.millis2String(startTime, DEFAULT_FORMAT) + "开抢");
            int position = getPosition();
            // Rows after the first get a white title background. Row 0 gets the background from
            // the layout.
            if (position != 0) {
                topTitle.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            } else {
                topTitle.setBackgroundColor(mActivity.getResources().getColor(R.color.black_ff));
            }
            // Listeners are set again on every refresh so they capture this bind's itemBean and
            // not the item first shown in a reused view.
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, GoodsListActivity.class);
                    intent.putExtra("bean", itemBean);
                    // isStart false marks the sale as not begun for GoodsListActivity; the whole
                    // bean travels as an extra, so SellListBean has to be Serializable or
                    // Parcelable.
                    intent.putExtra("isStart", false);
                    intent.putExtra("activityName", itemBean.getName());
                    intent.putExtra("activityId", itemBean.getId());
                    mActivity.startActivity(intent);
                }
            });
            tvBatchName.setText(itemBean.getBrandTitle());
            tvBatchDesc.setText(itemBean.getBrandStory());
            GlideUtils.loadImage(PurchaseApplication.getContext(), itemBean.getImgUrl(), ivBatchIcon);
            // Old tag views are removed first because the row view may be reused; without this
            // step, tags from earlier items would pile up.
            llBatchTag.removeAllViews();
            String brandTag = itemBean.getBrandTag();
            if (brandTag != null) {
                // Example: "a,,b" splits into "a", "" and "b"; the empty piece is skipped, so two
                // tag views are added.
                String[] split = brandTag.split(",");
                for (int i = 0; i < split.length; i++) {
                    if (split[i] != null && !"".equals(split[i])) {
                        View inflate = UIUtils.inflate(R.layout.item_batch_tag);
                        TextView tvBatch = inflate.findViewById(R.id.tv_batch_tag_name);
                        tvBatch.setText(split[i]);
                        llBatchTag.addView(inflate);
                    }
                }
            }
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each click for this row's bean and stored in the
                    // shared field before it is shown.
                    shareWindow = new PopWinShareBrand(mActivity, itemBean);
                    // PopupWindow uses the anchor view only for its window, and the gravity places
                    // the popup at the bottom center of the screen.
                    showshareWindow(btnBuy);
                }
            });
            tvPreConsultation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "官方客服";
                    // The whole bean is serialized to JSON as the consult source's custom data, so
                    // the service chat receives the item's details.
                    String custom = new Gson().toJson(itemBean);
                    ConsultSource source = new ConsultSource("cn.lanletor.purchaseproject.adapter.HomeLimitTimeAdapter", "官方客服", custom);
                    Unicorn.openServiceActivity(mActivity, title, source);
                }
            });
        }
    }

    private void showshareWindow(View view) {
        // Bottom and horizontally centered with no offset; shareWindow must already have been
        // assigned by the click handler.
        shareWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        shareWindow.getContentView();
    }
}
