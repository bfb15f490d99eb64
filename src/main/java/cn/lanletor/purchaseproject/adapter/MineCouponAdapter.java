/*
 * Shows a user's coupons in a list, with one mode, set when the adapter is built, deciding how
 * every row looks and behaves. The adapter supplies the item_coupon layout and one Holder per row.
 * Holder.setData fills in the amount, name and validity period and picks the label for the use
 * button. For usable coupons, tapping that button opens GoodsListActivity for the coupon's first
 * related activity. The mode is read both while binding and later, inside the click listener.
 */
package cn.lanletor.purchaseproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.base.BaseHolder;
import cn.lanletor.purchaseproject.base.DefaultAdapter;
import cn.lanletor.purchaseproject.bean.MineCouponListParser;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 我的优惠券列表适配器
 */

public class MineCouponAdapter extends DefaultAdapter<MineCouponListParser.DataBean> {


    private Context context;

    /**
     * 状态类型（1-可使用 2-已使用 其他-已过期）
     */
    private int mType;

    /**
     * type is not validated; any value other than 1 or 2 behaves as expired.
     */
    public MineCouponAdapter(Context context, List<MineCouponListParser.DataBean> datas, int type) {
        super(datas);
        mType = type;
        this.context = context;
    }

    @Override
    public BaseHolder getHolder(View v, int viewType) {
        return new Holder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_coupon;
    }

    class Holder extends BaseHolder<MineCouponListParser.DataBean> {
        @BindView(R.id.tv_y)
        TextView tvY;
        @BindView(R.id.tv_coupon_amount)
        TextView tvCouponAmount;
        @BindView(R.id.tv_coupon_type)
        TextView tvCouponType;
        @BindView(R.id.tv_coupon_deadline)
        TextView tvCouponDeadline;
        @BindView(R.id.rl_layout)
        LinearLayout rlLayout;
        @BindView(R.id.tv_use)
        TextView tvUse;
        /**
         * One formatter per holder, shared by both ends of the validity range, so each date
         * renders as yyyy-MM-dd.
         */
        private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        public Holder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(final MineCouponListParser.DataBean dataBean, int position) {
            // Mode 2 and every other non-1 mode get the expired background; mode 1 keeps the
            // background defined in item_coupon.
            if (1 != mType) {
                rlLayout.setBackgroundResource(R.drawable.bg_coupon_expired);
            }
            //金额
            tvCouponAmount.setText(dataBean.getCouponAmount() + "");
            //类型
            tvCouponType.setText(dataBean.getName());
            //有效期
            if (dataBean.getPcuStartTime() == null ||
                    dataBean.getPcuEndTime() == null ||
                    "".equals(dataBean.getPcuStartTime()) ||
                    "".equals(dataBean.getPcuEndTime())
                    ) {
                // Reached when either per-user time is null or empty: the coupon's own start and
                // end times are shown instead, joined as yyyy-MM-dd至yyyy-MM-dd.
                tvCouponDeadline.setText(TimeUtils.millis2String(dataBean.getStartTime(), DEFAULT_FORMAT) + "至" +
                        TimeUtils.millis2String(dataBean.getEndTime(), DEFAULT_FORMAT));
            } else {
                // Both per-user times are strings parsed with Long.valueOf, which throws
                // NumberFormatException if either one is not a whole number.
                tvCouponDeadline.setText(TimeUtils.millis2String(Long.valueOf(dataBean.getPcuStartTime()), DEFAULT_FORMAT) + "至" +
                        TimeUtils.millis2String(Long.valueOf(dataBean.getPcuEndTime()), DEFAULT_FORMAT));
            }
            //使用
            if (mType == 1) {
                // Newlines between the characters stack the label vertically, one character per
                // line.
                tvUse.setText("去\n使\n用");
            } else if (mType == 2) {
                tvUse.setText("已\n使\n用");
            } else {
                tvUse.setText("已\n过\n期");
            }
            //使用
            tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time: in any mode but 1, the button does nothing.
                    if (1 != mType) return;
                    // A null or empty related-activity list also makes the click do nothing, which
                    // guarantees that get(0) below has an element.
                    if (dataBean.getRelatedActivity() == null || dataBean.getRelatedActivity().size() <= 0)
                        return;

                    Intent intent = new Intent(context, GoodsListActivity.class);
                    // Only the first related activity is used.
                    intent.putExtra("bean", dataBean.getRelatedActivity().get(0));
                    intent.putExtra("activityName", dataBean.getRelatedActivity().get(0).getName());
                    intent.putExtra("activityId", dataBean.getRelatedActivity().get(0).getId());
                    // isStart is true only when the first activity's status equals 1.
                    intent.putExtra("isStart", dataBean.getRelatedActivity().get(0).getStatus() == 1);
                    // NEW_TASK lets startActivity succeed even when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }


    }
}
