/*
 * Shows goods detail pictures as a vertical list, one image URL string per row. refreshView loads
 * the URL as a full-size bitmap through Glide. When the bitmap is ready, it sizes the ImageView to
 * width PurchaseApplication.W and a height that keeps the image's proportions, then sets the
 * bitmap. Each holder keeps its last Glide target so a refresh can clear the earlier request
 * first.
 */
package cn.lanletor.purchaseproject.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class GoodsDetailImgdAdapter extends BaseAppAdapter {
    public GoodsDetailImgdAdapter(AbsListView absListView, List mList) {
        super(absListView, mList);
    }


    @Override
    protected BaseHolderL getHolder() {
        return new holder();
    }

    class holder extends BaseHolderL {
        private ImageView ivPic;
        /**
         * The pending or finished Glide request for this row; null until the first refresh.
         */
        private Target<Bitmap> target;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_goodsdetail_imgs);
            ivPic = view.findViewById(R.id.iv_pic);
            return view;
        }

        @Override
        public void refreshView() {
            // The list must hold String URLs, or this cast throws.
            final String data = (String) getData();
            if (target != null) {
                Glide.clear(target); // a reused row drops the load of its earlier item
            }
            // SIZE_ORIGINAL asks Glide for the bitmap at its own dimensions, which the
            // aspect-ratio math below needs.
            target = Glide.with(mRootView.getContext()).load(data)
                    .asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int imageWidth = resource.getWidth();
                    int imageHeight = resource.getHeight();
                    int width = PurchaseApplication.W;
                    // Multiplying before dividing keeps integer precision. For example, with W at
                    // 1080 and an 800x1200 bitmap, height is 1080*1200/800 = 1620.
                    int height = width * imageHeight / imageWidth;
                    // The existing layout params are changed in place rather than replaced.
                    ViewGroup.LayoutParams para = ivPic.getLayoutParams();
                    para.height = height;
                    para.width = width;
                    ivPic.setImageBitmap(resource); // 显示图片
                }
            });
        }
    }
}
