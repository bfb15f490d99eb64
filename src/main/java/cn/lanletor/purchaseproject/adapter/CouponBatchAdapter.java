/*
 * Shows a list of claimable coupon batches, one row per AdapterCouponPaser.DataBean. getHolder
 * returns a new holder. Its initView inflates item_coupon_select and looks up the row views by id.
 * refreshView then reads the row's item through getData and writes the amount, the name, a
 * start-to-end date range, the unused-coupon background and a fixed vertical claim label. The
 * Activity passed in is used only to reach resources for that background.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.bean.AdapterCouponPaser;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.UIUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CouponBatchAdapter extends BaseAppAdapter {
    /**
     * Kept so holders can load drawables from its resources.
     */
    private Activity mActivity;

    public CouponBatchAdapter(AbsListView absListView, List mList, Activity activity) {
        super(absListView, mList);
        mActivity = activity;
    }

    @Override
    protected BaseHolderL getHolder() {
        return new holder();
    }

    /**
     * Per-row view holder; its fields are set either by initView or by the ButterKnife binding.
     */
    class holder extends BaseHolderL {
        @BindView(R.id.tv_y)
        TextView tvY;
        @BindView(R.id.tv_coupon_amount)
        TextView tvCouponAmount;
        @BindView(R.id.tv_coupon_type)
        TextView tvCouponType;
        @BindView(R.id.tv_coupon_deadline)
        TextView tvCouponDeadline;
        @BindView(R.id.tv_use)
        TextView tvUse;
        @BindView(R.id.rl_layout)
        LinearLayout rlLayout;
        /**
         * Both ends of the date range use this pattern: a four-digit year, then month and day,
         * separated by hyphens. Each holder owns its own SimpleDateFormat, so no formatter is
         * shared between rows.
         */
        private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_coupon_select);
            // Views are found directly here. tvY is not looked up on this path, so it stays null
            // unless a binding fills it.
            tvCouponAmount = view.findViewById(R.id.tv_coupon_amount);
            tvCouponType = view.findViewById(R.id.tv_coupon_type);
            tvCouponDeadline = view.findViewById(R.id.tv_coupon_deadline);
            rlLayout = view.findViewById(R.id.rl_layout);
            tvUse = view.findViewById(R.id.tv_use);
            return view;
        }

        @Override
        public void refreshView() {
            // The list items must be AdapterCouponPaser.DataBean, or this cast throws
            // ClassCastException.
            AdapterCouponPaser.DataBean itemBean = (AdapterCouponPaser.DataBean) getData();
            // Concatenating with an empty string passes text to setText. A bare int would instead
            // be read as a string resource id.
            tvCouponAmount.setText("" + itemBean.getCouponAmount());
            tvCouponType.setText(itemBean.getName());
            // Formats start and end with DEFAULT_FORMAT and joins them with 至 into one line.
            tvCouponDeadline.setText(TimeUtils.millis2String(itemBean.getStartTime(), DEFAULT_FORMAT) + "至" + TimeUtils.millis2String(itemBean.getEndTime(), DEFAULT_FORMAT));
            // Every batch row gets the unused-coupon background; there is no expired case here.
            rlLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_coupon_unused));
            // The newline stacks the two characters vertically, one per line.
            tvUse.setText("领\n取");
        }
    }
}
