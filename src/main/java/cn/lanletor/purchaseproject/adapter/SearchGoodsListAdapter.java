/*
 * Binds a list of GoodsBean items into search-result rows. Each row shows a picture, a name, the
 * color with its size names joined, a price chosen by the stored user status, and the list price
 * struck through. getView reuses recycled rows through a ViewHolder kept in each row's tag, and
 * getSizeString flattens a product's size list into one string. The list given to the constructor
 * is held by reference, so the caller's changes show after notifyDataSetChanged.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsSizeBean;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import java.util.List;

/**
 * 标题：商品列表
 */
public class SearchGoodsListAdapter extends BaseAdapter {
    private List<GoodsBean> mlist;
    private LayoutInflater mLayoutInflater;
    /**
     * Holder of the row bound last; getView reassigns it on every call.
     */
    private ViewHolder viewHolder = null;
    private Context mContext;
    private int unreadNum;

    public SearchGoodsListAdapter(Context context, List<GoodsBean> list) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mlist = list;
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewRoot = convertView;
        if (viewRoot == null) {
            viewRoot = mLayoutInflater.inflate(R.layout.item_search_goods_list, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods_pic = viewRoot.findViewById(R.id.iv_goods_pic);
            viewHolder.tv_goods_name = viewRoot.findViewById(R.id.tv_goods_name);
            viewHolder.tv_goods_size = viewRoot.findViewById(R.id.tv_goods_size);
            viewHolder.tv_discount_price = viewRoot.findViewById(R.id.tv_discount_price);
            viewHolder.tv_goods_price = viewRoot.findViewById(R.id.tv_goods_price);
            viewHolder.tv_add_to_chart = viewRoot.findViewById(R.id.tv_add_to_chart);
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }
        viewHolder.tv_goods_name.setText(mlist.get(position).getGoods_name());
        // The subtitle is the color, then "、", then all the sizes; color "Red" with sizes S and M
        // reads "Red、S/M".
        viewHolder.tv_goods_size.setText(mlist.get(position).getGoods_color() + "、" + getSizeString(mlist.get(position).getGoodsSize()));
        // Status is read for every row, with 0 when nothing is stored; Utils.isVip on it picks the
        // member price over the discount price.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus",
                0);
        if (Utils.isVip(userStatus)) {
            viewHolder.tv_discount_price.setText("代购价¥" + mlist.get(position).getMember_price());
        } else {
            viewHolder.tv_discount_price.setText("折扣价¥" + mlist.get(position).getDiscount_price());
        }
        viewHolder.tv_goods_price.setText(mlist.get(position).getGoods_price());
        viewHolder.tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        GlideUtils.loadImageWithError(mContext, mlist.get(position).getGoods_pic(),
                viewHolder.iv_goods_pic);
        return viewRoot;
    }

    /**
     * Joins the specs names with "/" and no trailing separator: S, M, L append "S/", "M/", then
     * "L", giving "S/M/L". A null or empty list gives "".
     */
    private String getSizeString(List<GoodsSizeBean> goodsSize) {
        StringBuffer buffer = new StringBuffer();
        if (goodsSize != null) {
            for (int i = 0; i < goodsSize.size(); i++) {
                if (i != goodsSize.size() - 1) {
                    buffer.append(goodsSize.get(i).getSpecsName() + "/");
                } else {
                    buffer.append(goodsSize.get(i).getSpecsName());
                }
            }
        }
        return buffer.toString();
    }

    private class ViewHolder {
        private ImageView iv_goods_pic;
        private TextView tv_goods_name, tv_goods_size, tv_discount_price, tv_goods_price, tv_add_to_chart;
    }

}
