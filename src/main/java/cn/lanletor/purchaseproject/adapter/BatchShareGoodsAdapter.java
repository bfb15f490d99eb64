/*
 * Lists goods with check boxes for batch sharing, keeping the chosen goods in mCheckBeanList. The
 * list is capped at nine, and every change is reported through the refreshCount callback. Each row
 * shows the image, name and description. It shows the member or discount price, chosen by the
 * stored user status. The original price is struck through beside a discount figure.
 */
package cn.lanletor.purchaseproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.iface.refreshCount;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.UIUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import java.util.List;

public class BatchShareGoodsAdapter extends BaseAppAdapter {

    private Activity mActivity;
    /**
     * Receives the whole selection list after every check change and whenever the list is
     * replaced, so it must not be null.
     */
    private refreshCount mRefreshCount;
    /**
     * Selected goods; its size enforces the nine-item cap and each bean's checked flag is kept in
     * step with membership.
     */
    private List<GoodsBean> mCheckBeanList;

    public List<GoodsBean> getmCheckBeanList() {
        return mCheckBeanList;
    }

    /**
     * Replaces the selection and reports it at once so any count shown by the callback matches.
     */
    public void setmCheckBeanList(List<GoodsBean> checkBeanList) {
        this.mCheckBeanList = checkBeanList;
        mRefreshCount.refreshCount(checkBeanList);
    }

    public BatchShareGoodsAdapter(AbsListView absListView, List<GoodsBean> datas, Activity activity, refreshCount refreshCount, List<GoodsBean> checkBeanList) {
        super(absListView, datas);
        this.mActivity = activity;
        this.mRefreshCount = refreshCount;
        this.mCheckBeanList = checkBeanList;
    }

    @Override
    protected BaseHolderL getHolder() {
        return new ShareGoodsHolder();
    }

    class ShareGoodsHolder extends BaseHolderL {
        @BindView(R.id.rbt_check)
        CheckBox rbtCheck;
        @BindView(R.id.iv_good_image)
        ImageView ivGoodImage;
        @BindView(R.id.cv_image)
        CardView cvImage;
        @BindView(R.id.tv_good_name)
        TextView tvGoodName;
        @BindView(R.id.tv_good_desc)
        TextView tvGoodDesc;
        @BindView(R.id.tv_limit_price)
        TextView tvLimitPrice;
        @BindView(R.id.tv_limit_dis_price)
        TextView tvLimitDisPrice;
        @BindView(R.id.tv_price_hint)
        TextView tvPriceHint;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        @Override
        protected View initView() {
            // Views are looked up directly by id from the inflated row.
            View view = UIUtils.inflate(R.layout.item_batch_share_goods);
            ivGoodImage = view.findViewById(R.id.iv_good_image);
            cvImage = view.findViewById(R.id.cv_image);
            tvGoodName = view.findViewById(R.id.tv_good_name);
            tvGoodDesc = view.findViewById(R.id.tv_good_desc);
            tvLimitPrice = view.findViewById(R.id.tv_limit_price);
            tvLimitDisPrice = view.findViewById(R.id.tv_limit_dis_price);
            tvPriceHint = view.findViewById(R.id.tv_price_hint);
            rlItem = view.findViewById(R.id.rl_item);
            rbtCheck = view.findViewById(R.id.rbt_check);
            return view;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void refreshView() {
            final GoodsBean dataBean = (GoodsBean) getData();
            // drop the listener of the previously bound item before restoring the check state
            rbtCheck.setOnCheckedChangeListener(null);
            rbtCheck.setChecked(dataBean.isChecked());
            GlideUtils.loadImage(mActivity, dataBean.getGoods_pic(), ivGoodImage);
            tvGoodName.setText("" + dataBean.getGoods_name());
            tvGoodDesc.setText("" + dataBean.getGoods_desc());
            // A missing status reads as 0, and Utils.isVip then decides between member price and
            // discount price.
            int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
            if(Utils.isVip(userStatus)){
                tvLimitPrice.setText("¥" + dataBean.getMember_price());
            }else{
                tvLimitPrice.setText("¥" + dataBean.getDiscount_price());
            }

            // setFlags replaces all paint flags with the strike-through flag.
            tvPriceHint.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceHint.setText("原价¥" + dataBean.getGoods_price());
            // The member price divided by the original price, times ten, gives the figure before
            // 折; for example 45 / 90 * 10 = 5.0, then formatted by Utils.doubleToStringDiscount.
            tvLimitDisPrice.setText(Utils.doubleToStringDiscount(
                    Double.valueOf(dataBean.getMember_price())
                            / Double.valueOf(dataBean.getGoods_price()) * 10) + "折");
            rbtCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // With nine already selected, a tenth check is undone; that
                        // setChecked(false) re-enters this listener with isChecked false before
                        // the toast.
                        if (mCheckBeanList.size() >= 9) {
                            rbtCheck.setChecked(false);
                            ToastUtils.showToast("最多选中9个商品");
                            return;
                        }
                        mCheckBeanList.add(dataBean);
                    } else {
                        mCheckBeanList.remove(dataBean);
                    }
                    // Keeping the bean's flag in sync lets a rebind restore the right check state.
                    dataBean.setChecked(isChecked);
                    mRefreshCount.refreshCount(mCheckBeanList);
                }
            });
        }
    }
}
