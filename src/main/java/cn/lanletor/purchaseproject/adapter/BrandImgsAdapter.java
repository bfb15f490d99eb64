/*
 * Shows a list of image URLs, one image per row. Each holder inflates the row layout and binds
 * ivGoodsImg through ButterKnife. refreshView then loads that row's URL with Glide. ivGoodsImg is
 * set only once initView has run, so the binding must happen before any refresh.
 */
package cn.lanletor.purchaseproject.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.utils.UIUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import java.util.List;

public class BrandImgsAdapter extends BaseAppAdapter {

    public BrandImgsAdapter(AbsListView absListView, List datas) {
        super(absListView, datas);
    }

    @Override
    protected BaseHolderL getHolder() {
        return new holder();
    }

    class holder extends BaseHolderL {
        @BindView(R.id.iv_goods_img)
        ImageView ivGoodsImg;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_brand_imgs);
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void refreshView() {
            // Each data item is expected to be a String URL; any other type fails the cast.
            String imgurl = (String) getData();
            GlideUtils.loadImage(mRootView.getContext(), imgurl, ivGoodsImg);
        }
    }
}
