/*
 * Turns a list of OrderDetailBean into item_order_detail rows, one per ordered item. getView
 * reuses a recycled row when one is passed in, recovering its ViewHolder from the row's tag. It
 * then writes the name, optional size and code, discounted price, struck-through original price,
 * quantity and picture. refresh replaces the contents of the list the adapter was built with and
 * redraws.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.OrderDetailBean;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderDetailBean> mlist;
    /**
     * Holds the holder of whichever row getView handled last; it is reassigned on every call, so
     * it is only meaningful during a single getView call.
     */
    private ViewHolder viewHolder = null;

    public OrderDetailAdapter(Context context, List<OrderDetailBean> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is stored by reference, so refresh clears and refills that same list
        // object.
        mlist = data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View viewRoot = convertView;
        if (viewRoot == null) {
            // Inflated without a parent, so the root layout params declared in item_order_detail
            // are not applied.
            viewRoot = mLayoutInflater.inflate(R.layout.item_order_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods_pic = viewRoot.findViewById(R.id.iv_goods_pic);
            viewHolder.tv_goods_name = viewRoot.findViewById(R.id.tv_goods_name);
            viewHolder.tv_goods_size = viewRoot.findViewById(R.id.tv_goods_size);
            viewHolder.tv_discount_price = viewRoot.findViewById(R.id.tv_discount_price);
            viewHolder.tv_goods_price = viewRoot.findViewById(R.id.tv_goods_price);
            viewHolder.tv_goods_code = viewRoot.findViewById(R.id.tv_goods_code);
            viewHolder.tv_count = viewRoot.findViewById(R.id.tv_count);
            // The tag carries the holder so a recycled row can skip the findViewById lookups.
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }

        viewHolder.tv_goods_name.setText(mlist.get(position).getGoods_name());

        // The size line needs both colour and spec; if either is null or empty the line is hidden,
        // otherwise colour 红 and spec XL, for example, show as 红、XL.
        if (mlist.get(position).getGoods_color() == null || "".equals(mlist.get(position).getGoods_color()) || mlist.get(position).getSpecs_name() == null || "".equals(mlist.get(position).getSpecs_name())) {
            viewHolder.tv_goods_size.setVisibility(View.GONE);
        } else {
            viewHolder.tv_goods_size.setText(mlist.get(position).getGoods_color() + "、" + mlist.get(position).getSpecs_name());
            viewHolder.tv_goods_size.setVisibility(View.VISIBLE);
        }

        // Visibility of the item code follows the colour field, not the code: a missing colour
        // hides the code line.
        if (mlist.get(position).getGoods_color() == null || "".equals(mlist.get(position).getGoods_color())) {
            viewHolder.tv_goods_code.setVisibility(View.GONE);
        } else {
            viewHolder.tv_goods_code.setText("货号：" + mlist.get(position).getGoods_code());
            viewHolder.tv_goods_code.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_discount_price.setText("¥" + mlist.get(position).getGoods_price());
        // The code text is written every time, while its visibility stays as decided above.
        viewHolder.tv_goods_code.setText("货号：" + mlist.get(position).getGoods_code());
        viewHolder.tv_goods_price.setText("¥" + mlist.get(position).getOriginal_price());
        // OR-ing the strike-through flag keeps the paint's other flags, and setting it again on a
        // recycled row changes nothing.
        viewHolder.tv_goods_price.getPaint().setFlags(viewHolder.tv_goods_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        // The quantity gets the 件 suffix, so 3 becomes 3件.
        viewHolder.tv_count.setText(mlist.get(position).getGoods_num() + "件");
        GlideUtils.loadImageWithError(mContext, mlist.get(position).getGoods_pic(), viewHolder.iv_goods_pic);


        return viewRoot;
    }

    public void refresh(List<OrderDetailBean> list) {

        // Only a null list returns early; an empty list clears every row.
        if (list == null || list.size() < 0)
            return;
        mlist.clear();
        mlist.addAll(list);
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView iv_goods_pic;
        private TextView tv_goods_name;
        private TextView tv_goods_size;
        private TextView tv_discount_price;
        private TextView tv_goods_price;
        private TextView tv_goods_code;
        private TextView tv_count;
        private ImageView iv_delete;

        private EditText etAmount;

        private Button btnIncrease, btnDecrease;

    }
}
