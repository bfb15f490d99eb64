/*
 * Supplies the thumbnail cells for an order with several goods, loading each goods picture into an
 * item_order_list_imgs cell through Glide with an error image; it shows at most four items.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.OrderDetailBean;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import java.util.List;

public class OrderListAllImgsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderDetailBean> mlist;
    int unreadNum;
    private ViewHolder viewHolder = null;

    public OrderListAllImgsAdapter(Context context, List<OrderDetailBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mlist = list;
    }

    @Override
    public int getCount() {
        // Caps the cell count at four: six details give 4 cells, three details give 3.
        return mlist.size() < 4 ? mlist.size() : 4;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New cells are inflated and tagged with their holder; recycled cells reuse it, and the
        // image is reloaded for each position.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_order_list_imgs, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods_img = convertView.findViewById(R.id.iv_goods_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.loadImageWithError(mContext, mlist.get(position).getGoods_pic(), viewHolder.iv_goods_img);
        return convertView;
    }


    private class ViewHolder {
        private ImageView iv_goods_img;

    }
}
