/*
 * Shows at most max_count (10) income detail rows in a RecyclerView, and turns the last slot into
 * a footer once the data fills it. getItemCount caps the size at max_count, getItemViewType marks
 * position max_count - 1 as FOOT_TYPE, and onCreateViewHolder and ViewHolder pick the layout and
 * views by that type. Each normal row shows the nickname with the converted buyer status, the
 * income type, "+amount" and the account date formatted from epoch milliseconds.
 */
package cn.lanletor.purchaseproject.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.AmountDetailPaser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private List<AmountDetailPaser.DataBean> mData;

    //如果你有多种类型的布局，需要把每种最前面加个常量。定义两个布局,这里面我用最大条数来判断,最后一条显示footview
    private int max_count = 10;
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;
    private Boolean isFootView = false;
    private String footViewText = "";

    public RecyclerAdapter(List<AmountDetailPaser.DataBean> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View normal_views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_detail, parent, false);
        View foot_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rev_foot_view, parent, false);

        if (viewType == FOOT_TYPE)
            return new ViewHolder(foot_view, FOOT_TYPE);
        return new ViewHolder(normal_views, NORMAL_TYPE);
    }

    @Override
    public int getItemViewType(int position) {
        //到最后一位直接返回footview布局
        if (position == max_count - 1) {
            // With 25 items getItemCount is 10, so positions 0-8 are normal and 9 is the footer;
            // with 5 items the count is 5, no position reaches 9, and no footer appears.
            return FOOT_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d("xjj", getItemViewType(position) + "");
        // The item is fetched for the footer position too; at position 9 it is read but not shown,
        // since the footer takes its slot.
        AmountDetailPaser.DataBean dataBean = mData.get(position);
        if (getItemViewType(position) == FOOT_TYPE) {
            // The footer text changes only after setFootViewText has been called; until then the
            // layout's own text stays.
            if (isFootView == true) holder.tvLoading.setText(footViewText);
        } else {
            // Any exception while binding, such as an account date that Long.valueOf cannot parse,
            // is logged, and the row keeps whatever texts were already set.
            try {
                String buyerStatus = dataBean.getBuyerStatus();
                String nikcName = "";
                if (null != dataBean.getNickName()) {
                    nikcName = dataBean.getNickName();
                } else {
                    nikcName = "-";
                }

                String name = nikcName + "\n" + StringUtils.convertUserStatus(buyerStatus);
                holder.tvName.setText(name);
                holder.tvDesc.setText(dataBean.getIncomeType());
                holder.tvPrice.setText("+" + dataBean.getIncomeAmount());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The account date is read as epoch milliseconds and formatted in the device's
                // default time zone.
                String sd = sdf.format(Long.valueOf(dataBean.getAccountDate()));
                holder.tvTime.setText(sd);
            } catch (Exception e) {
                LogUtil.e("onBindViewHolder:", e.getMessage());
            }
        }


    }

    @Override
    public int getItemCount() {
        if (mData.size() < max_count) {
            return mData.size();
        }
        return max_count;
    }

    /**
     * Appending beyond 10 items shows no more rows, because getItemCount stays at max_count.
     */
    public void appendAll(List<AmountDetailPaser.DataBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * No notify call is made, so the new text appears only when the footer is next bound.
     */
    public void setFootViewText(String str) {
        isFootView = true;
        footViewText = str;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvDesc, tvPrice, tvLoading;

        public ViewHolder(View itemView, int viewtype) {
            super(itemView);
            // Only the views of the given type are looked up and the others stay null, so binding
            // must follow the same type.
            if (viewtype == NORMAL_TYPE) {
                tvName = itemView.findViewById(R.id.tv_name);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvDesc = itemView.findViewById(R.id.tv_desc);
                tvPrice = itemView.findViewById(R.id.tv_price);
            } else if (viewtype == FOOT_TYPE) {
                tvLoading = itemView.findViewById(R.id.tv_loading);
            }
        }
    }
}
