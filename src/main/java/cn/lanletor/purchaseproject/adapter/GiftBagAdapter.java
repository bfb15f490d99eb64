/*
 * Shows gift bags as cards, one row per VipGiftParser.DataBean. The holder's initView inflates
 * item_gift_bag and finds the picture, name, price, buy button and card. refreshView loads the
 * picture through GlideUtils and fills the name and price. It then attaches two click listeners:
 * the button opens VipGiftPayActivity and the card opens VipGiftDetailsActivity. Both listeners
 * serialize the row's item to JSON with Gson under the extra "itemBean", so the receiving screens
 * get a copy of the item rather than a shared object.
 */
package cn.lanletor.purchaseproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.VipGiftDetailsActivity;
import cn.lanletor.purchaseproject.activity.VipGiftPayActivity;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.bean.VipGiftParser;
import cn.lanletor.purchaseproject.utils.UIUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import com.google.gson.Gson;

import java.util.List;

public class GiftBagAdapter extends BaseAppAdapter {
    /**
     * Used as image-load context, as Intent source and to start the next screens.
     */
    private Activity mActivity;

    public GiftBagAdapter(AbsListView absListView, List<VipGiftParser.DataBean> mList, Activity activity) {
        super(absListView, mList);
        mActivity = activity;
    }

    @Override
    protected BaseHolderL getHolder() {
        return new GiftHolder();
    }

    class GiftHolder extends BaseHolderL {
        /**
         * Unlike the coupon holders, these fields are not ButterKnife-annotated; initView alone
         * fills them.
         */
        ImageView ivGiftPic;
        TextView tvGiftName;
        TextView tvGiftPrice;
        Button btnBuyGift;
        CardView cvLayout;

        @SuppressLint("CutPasteId")
        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_gift_bag);
            ivGiftPic = view.findViewById(R.id.iv_gift_pic);
            tvGiftName = view.findViewById(R.id.tv_gift_name);
            tvGiftPrice = view.findViewById(R.id.tv_gift_price);
            btnBuyGift = view.findViewById(R.id.btn_buy_gift);
            cvLayout = view.findViewById(R.id.cv_layout);
            return view;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void refreshView() {
            // Declared final so both anonymous listeners can capture the row's item.
            final VipGiftParser.DataBean data = (VipGiftParser.DataBean) getData();
            GlideUtils.loadImage(mActivity, data.getGoodsPic(), ivGiftPic);
            // A null goods name falls back to the fixed label 代购礼包.
            tvGiftName.setText(data.getGoodsName() != null ? data.getGoodsName() : "代购礼包");
            // Prefixes the price with ￥; a null price would show as the text "null".
            tvGiftPrice.setText("￥" + data.getGoodsPrice());
            // Listeners are reattached on each refresh, so a clicked row always sends the item it
            // currently shows.
            btnBuyGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, VipGiftPayActivity.class);
                    // The JSON is a snapshot taken at click time, under the key the pay screen
                    // must read.
                    intent.putExtra("itemBean", new Gson().toJson(data));
                    mActivity.startActivity(intent);
                }
            });
            cvLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, VipGiftDetailsActivity.class);
                    // Same extra key as the buy path, so both screens can parse the item the same
                    // way.
                    intent.putExtra("itemBean", new Gson().toJson(data));
                    mActivity.startActivity(intent);
                }
            });
        }
    }
}
