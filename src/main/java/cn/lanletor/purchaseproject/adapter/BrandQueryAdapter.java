/*
 * Shows brands as image-and-name rows through DefaultAdapter. Every view type uses the same
 * item_brand_query layout. A BrandHolder is built for each row view. setData fills the holder's
 * name and logo from a SellListBean, loading the image with Glide in the given activity.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseHolder;
import cn.lanletor.purchaseproject.base.DefaultAdapter;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import java.util.List;

public class BrandQueryAdapter extends DefaultAdapter {

    private Activity mActivity;

    /**
     * The activity is kept to give Glide the context it loads images in.
     */
    public BrandQueryAdapter(List infos, Activity activity) {
        super(infos);
        mActivity = activity;
    }

    @Override
    public BaseHolder getHolder(View v, int viewType) {
        return new BrandHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_brand_query;
    }

    class BrandHolder extends BaseHolder<SellListBean> {

        @BindView(R.id.iv_brand)
        ImageView ivBrand;
        @BindView(R.id.tv_brand_name)
        TextView tvBrandName;

        public BrandHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(SellListBean data, int position) {
            // A null name or URL becomes empty text, so setText never receives null and a recycled
            // row's previous name is cleared.
            String name = data.getName() != null ? data.getName() : "";
            String imgurl = data.getImgUrl() != null ? data.getImgUrl() : "";
            tvBrandName.setText(name);
            GlideUtils.loadImage(mActivity, imgurl, ivBrand);
        }
    }
}
