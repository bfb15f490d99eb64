/*
 * Shows each ShoppingCartBean as one summary row of an order: its activity name, the summed item
 * count and a total price. getView inflates item_to_order for new rows and keeps its three
 * TextViews in a ViewHolder on the view's tag, so recycled rows skip the lookups. The price is the
 * member total for VIP users and the discount total otherwise, chosen from the stored "userStatus"
 * preference. refresh replaces the contents of the list handed to the constructor and redraws.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.ShoppingCartBean;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import java.util.List;

public class ToOrderAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<ShoppingCartBean> mBeans;

    public ToOrderAdapter(Context context, List<ShoppingCartBean> beans) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewRoot = convertView;
        if (viewRoot == null) {
            viewRoot = mLayoutInflater.inflate(R.layout.item_to_order, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_activity_name = viewRoot.findViewById(R.id.tv_activity_name);
            viewHolder.tv_goods_num = viewRoot.findViewById(R.id.tv_goods_num);
            viewHolder.tv_goods_price = viewRoot.findViewById(R.id.tv_goods_price);

            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }

        viewHolder.tv_activity_name.setText(mBeans.get(position).getActivityName());
        // The count text comes from getGoodsNum; for example, quantities 2 and 3 show "共5件".
        viewHolder.tv_goods_num.setText("共" + getGoodsNum(mBeans.get(position).getList()) + "件");
        double pri = 0;
        double memberPri = 0;
        // Read again on every bind, with 0 when nothing was stored; Utils.isVip then picks which
        // total is shown.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus", 0);
        // Both totals are summed in one pass. For example, member prices "8.5"×2 and "10"×1 give
        // memberPri 27.0. Double.valueOf throws for a price string that is not a number.
        for (int i = 0; i < mBeans.get(position).getList().size(); i++) {
            double memberPrice = Double.valueOf(mBeans.get(position).getList().get(i).getMemberPrice());
            int goodsCount = mBeans.get(position).getList().get(i).getGoodsNum();
            memberPri = memberPri + memberPrice * goodsCount;

            double price = Double.valueOf(mBeans.get(position).getList().get(i).getDiscountPrice());
            int goodsNum = mBeans.get(position).getList().get(i).getGoodsNum();
            pri = pri + price * goodsNum;
        }
        if (Utils.isVip(userStatus)) {
            viewHolder.tv_goods_price.setText("¥" + Utils.doubleToString(memberPri));
        } else {
            viewHolder.tv_goods_price.setText("¥" + Utils.doubleToString(pri));
        }

        return viewRoot;
    }

    /**
     * Sums getGoodsNum over the items, so an empty list gives 0.
     */
    private int getGoodsNum(List<GoodsDetailBean> mlist) {
        int total = 0;
        for (int i = 0; i < mlist.size(); i++) {
            total = total + mlist.get(i).getGoodsNum();
        }
        return total;
    }

    private class ViewHolder {
        private TextView tv_activity_name;
        private TextView tv_goods_num;
        private TextView tv_goods_price;
    }

    private ViewHolder viewHolder = null;


    /**
     * Clears and refills the same list object the constructor received, then notifyDataSetChanged
     * makes visible rows bind again. A null argument leaves the data unchanged.
     */
    public void refresh(List<ShoppingCartBean> beans) {
        if (beans != null && beans.size() >= 0) {
            mBeans.clear();
            mBeans.addAll(beans);
            notifyDataSetChanged();
        }
    }

}
