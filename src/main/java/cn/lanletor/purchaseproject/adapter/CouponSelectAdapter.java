/*
 * Lists coupons a buyer can pick for an order, one row per CouponOrderBean. getHolder returns a
 * new holder. Its initView inflates item_coupon_select and finds the row views. refreshView writes
 * the amount, the name and the validity range, then chooses the style from getOrderAble: 0 gives
 * the expired background and an unusable label, and any other value gives the unused background
 * and a use label. The Activity is kept only to load those drawables.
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
import cn.lanletor.purchaseproject.bean.CouponOrderBean;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.UIUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CouponSelectAdapter extends BaseAppAdapter {
    /**
     * Source of the resources for the two row backgrounds.
     */
    private Activity mActivity;

    public CouponSelectAdapter(AbsListView absListView, List mList, Activity activity) {
        super(absListView, mList);
        mActivity = activity;
    }


    @Override
    protected BaseHolderL getHolder() {
        return new holder();
    }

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
         * The yyyy-MM-dd pattern in the default locale, held per holder so rows never share one
         * SimpleDateFormat.
         */
        private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_coupon_select);
            // Direct lookups fill every field except tvY, which stays null on this path.
            tvCouponAmount = view.findViewById(R.id.tv_coupon_amount);
            tvCouponType = view.findViewById(R.id.tv_coupon_type);
            tvCouponDeadline = view.findViewById(R.id.tv_coupon_deadline);
            rlLayout = view.findViewById(R.id.rl_layout);
            tvUse = view.findViewById(R.id.tv_use);
            return view;
        }

        @Override
        public void refreshView() {
            // Cast throws ClassCastException unless the list holds CouponOrderBean items.
            CouponOrderBean itemBean = (CouponOrderBean) getData();
            // The empty-string prefix turns the amount into text, so setText never takes it as a
            // resource id.
            tvCouponAmount.setText("" + itemBean.getCouponAmount());
            tvCouponType.setText(itemBean.getName());
            // Start and end times are each formatted as yyyy-MM-dd and joined by 至.
            tvCouponDeadline.setText(TimeUtils.millis2String(itemBean.getStartTime(), DEFAULT_FORMAT) + "至" + TimeUtils.millis2String(itemBean.getEndTime(), DEFAULT_FORMAT));
            // Only exactly 0 marks the coupon unusable. Any other value, including negatives,
            // takes the usable branch below.
            if (itemBean.getOrderAble() == 0) {
                // Both branches set the background and the label, so a row shown earlier for
                // another coupon never keeps the wrong style.
                rlLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_coupon_expired));
                // Each character sits on its own line, giving a vertical four-character label.
                tvUse.setText("不\n可\n使\n用");
            } else {
                rlLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_coupon_unused));
                tvUse.setText("使\n用");
            }
        }
    }
}
