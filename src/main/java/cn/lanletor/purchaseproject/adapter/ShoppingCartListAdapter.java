/*
 * Shows the cart grouped by activity. Each ShoppingCartBean row shows its name, its end time as a
 * cut-off, a group check mark and a nested list bound to a new ShoppingCartGoodsListAdapter over
 * that group's items. The group check mark shows selected only when every item in the group is
 * checked. Tapping it sets or clears all items at once, rebinds and posts REFUSH_CART_AMOUNT.
 * refresh replaces the data set in place.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.ShoppingCartBean;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.tool.EventTag;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * 标题：购物车
 */
public class ShoppingCartListAdapter extends BaseAdapter {
    /**
     * Shared by all instances; formats the end time as month, day, hour and minute in the device
     * locale.
     */
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private List<ShoppingCartBean> mBeans;
    private LayoutInflater mLayoutInflater;
    private ViewHolder viewHolder = null;
    private Context mContext;
    private RelativeLayout layout_progress;

    public ShoppingCartListAdapter(Context context, List<ShoppingCartBean> beanList, RelativeLayout layout_progress) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mBeans = beanList;
        this.layout_progress = layout_progress;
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
            viewRoot = mLayoutInflater.inflate(R.layout.item_shopping_cart, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = viewRoot.findViewById(R.id.tv_name);
            viewHolder.mListView = viewRoot.findViewById(R.id.m_listview);
            viewHolder.tv_time = viewRoot.findViewById(R.id.tv_time);
            viewHolder.rbt_check = viewRoot.findViewById(R.id.rbt_check);
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }
        viewHolder.tv_name.setText(mBeans.get(position).getActivityName());
        viewHolder.tv_time.setText(TimeUtils.millis2String(mBeans.get(position).getActivityEndTime(), DEFAULT_FORMAT) + " 截单");
        // A new nested adapter is built on every bind, so child rows follow the group's current
        // list and check flags; the shared progress overlay is passed down for their network
        // calls.
        ShoppingCartGoodsListAdapter mAdapter = new ShoppingCartGoodsListAdapter(mContext, mBeans.get(position).getList(), layout_progress);
        viewHolder.mListView.setAdapter(mAdapter);
        // The nested list is made non-clickable, unpressed and disabled; the controls inside each
        // item row carry their own click listeners.
        viewHolder.mListView.setClickable(false);
        viewHolder.mListView.setPressed(false);
        viewHolder.mListView.setEnabled(false);
        // Selection is derived from the items, not from the group's own checked flag.
        viewHolder.rbt_check.setSelected(isCheck(position));

        viewHolder.rbt_check.setOnClickListener(new lvButtonListener(position, viewHolder.rbt_check));
        return viewRoot;
    }

    /**
     * A null list is ignored. Otherwise the held list is emptied and refilled, which also changes
     * the list given to the constructor.
     */
    public void refresh(List<ShoppingCartBean> list) {
        if (list != null && list.size() >= 0) {
            mBeans.clear();
            mBeans.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * True only when the group has at least one item and all of them are checked; the loop stops
     * at the first unchecked item. Example: [checked, unchecked] gives false, [checked, checked]
     * gives true, and an empty group gives false.
     */
    private boolean isCheck(int pos) {
        boolean isCheck = false;
        for (int i = 0; i < mBeans.get(pos).getList().size(); i++) {
            if (!mBeans.get(pos).getList().get(i).isChecked()) {
                LogUtil.e("xiao", "------" + mBeans.get(pos).getList().get(i).getGoodsName());
                isCheck = false;
                break;
            } else {
                isCheck = true;
            }
        }
        return isCheck;
    }

    class lvButtonListener implements View.OnClickListener {
        private int position;
        private TextView tvCheck;

        lvButtonListener(int pos, TextView tvCheck) {
            position = pos;
            this.tvCheck = tvCheck;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();

            // Selected means all items were checked, so the tap clears them all; otherwise it
            // checks them all, which also covers a partly checked group.
            if (!tvCheck.isSelected()) {
                LogUtil.e("xiao", "ischeck----------true");
                for (int i = 0; i < mBeans.get(position).getList().size(); i++) {
                    mBeans.get(position).getList().get(i).setChecked(true);
                }
                mBeans.get(position).setChecked(true);
            } else {
                LogUtil.e("xiao", "ischeck----------false");
                for (int i = 0; i < mBeans.get(position).getList().size(); i++) {
                    mBeans.get(position).getList().get(i).setChecked(false);
                }
                mBeans.get(position).setChecked(false);
            }

            // Rebinding redraws the check marks and nested lists, and the event lets the cart
            // total be recomputed.
            notifyDataSetChanged();
            EventBus.getDefault().post(0, EventTag.REFUSH_CART_AMOUNT);
        }
    }

    private class ViewHolder {
        private TextView tv_name, tv_time, rbt_check;
        private ListViewToScrollView mListView;
    }

}
