/*
 * Lists shipped orders. Each row shows the creation time, item count, total price, an embedded
 * display-only list of the order's items and a refund button. Pressing the button opens a
 * confirmation dialog; confirming shows the shared progress overlay and posts a JSON refund
 * request. The response listener hides the overlay, shows a toast and, on success, broadcasts an
 * event so the order list can reload. refresh replaces, and loadMore appends to, the list passed
 * in at construction.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.BeanResult;
import cn.lanletor.purchaseproject.bean.OrderListBean;
import cn.lanletor.purchaseproject.bean.OrderRefundRequest;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderHaveSendAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderListBean> mlist;
    /**
     * Set by every getView call, so afterwards it refers to the last row bound, not to any
     * particular row.
     */
    private ViewHolder viewHolder = null;
    /**
     * Progress overlay supplied by the caller; this adapter only toggles its visibility around the
     * refund request.
     */
    private RelativeLayout layout_progress;
    private int unreadNum;

    public OrderHaveSendAdapter(Context context, List<OrderListBean> data, RelativeLayout rl_progress) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mlist = data;
        layout_progress = rl_progress;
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
            viewRoot = mLayoutInflater.inflate(R.layout.item_order_have_send, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_time = viewRoot.findViewById(R.id.tv_time);
            viewHolder.tv_goods_num = viewRoot.findViewById(R.id.tv_goods_num);
            viewHolder.tv_amount = viewRoot.findViewById(R.id.tv_amount);
            viewHolder.tv_refund = viewRoot.findViewById(R.id.tv_refund);
            viewHolder.m_listview = viewRoot.findViewById(R.id.m_listview);
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }
        viewHolder.tv_time.setText(TimeUtils.millis2String(mlist.get(position).getCreate_time()));
        // The count text reads 共N件商品, so 2 items give 共2件商品.
        viewHolder.tv_goods_num.setText("共" + mlist.get(position).getGoods_num() + "件商品");
        viewHolder.tv_amount.setText("¥" + mlist.get(position).getPrice());

        // A new OrderDetailAdapter is built on every bind, wrapping the order's own details list
        // directly.
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(mContext, mlist.get(position).getDetails());
        viewHolder.m_listview.setAdapter(orderDetailAdapter);
        // The inner list is made unclickable, unpressed and disabled, marking it as display-only.
        viewHolder.m_listview.setClickable(false);
        viewHolder.m_listview.setPressed(false);
        viewHolder.m_listview.setEnabled(false);
        // A fresh listener on each bind holds this row's position and order, so a recycled button
        // always refers to the order it currently shows.
        viewHolder.tv_refund.setOnClickListener(new lvButtonListener(position, mlist.get(position)));

        return viewRoot;
    }

    class lvButtonListener implements View.OnClickListener {
        private int position;
        private OrderListBean bean;

        lvButtonListener(int pos, OrderListBean bean) {
            position = pos;
            this.bean = bean;
        }

        public void onClick(View v) {
            int vid = v.getId();

            // Every row's refund button shares one id, so this matches whichever refund button was
            // tapped, regardless of which row viewHolder last pointed at.
            if (vid == viewHolder.tv_refund.getId()) {
                showDialog(bean.getId());
            }
        }
    }

    /**
     * Nothing is sent unless the user confirms; the cancel button just closes the dialog.
     */
    private void showDialog(final String orderId) {
        new AlertDialog.Builder(mContext).setTitle("确认取消订单，申请退款吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout_progress.setVisibility(View.VISIBLE);
                        refundOrderData(orderId);
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    private void refundOrderData(String orderId) {
        // The overlay is made visible before the request starts, and only addbackListener hides it
        // again once the outcome arrives.
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.REFUND_ORDER_URL(),
                createParams(orderId), BeanResult.class, addbackListener);
    }

    private String createParams(String orderId) {
        OrderRefundRequest request = new OrderRefundRequest();
        OrderRefundRequest.DataBean data = new OrderRefundRequest.DataBean();

        // The body carries only the order id and the status value AU, wrapped under data and
        // serialised by Gson.
        data.setOrderId(orderId);
        data.setOrderStatus("AU");
        request.setData(data);
        return new Gson().toJson(request);
    }

    private class ViewHolder {
        private ListViewToScrollView m_listview;
        private TextView tv_time;
        private TextView tv_goods_num;
        private TextView tv_amount;
        private TextView tv_refund;

    }

    public void refresh(List<OrderListBean> list) {

        // Only null returns early; an empty list empties the adapter.
        if (list == null || list.size() < 0)
            return;
        mlist.clear();
        mlist.addAll(list);
        this.notifyDataSetChanged();
    }

    public void loadMore(List<OrderListBean> taskList) {
        if (taskList == null || taskList.size() < 0)
            return;
        // Appends after the existing rows, leaving their positions unchanged.
        mlist.addAll(taskList);
        this.notifyDataSetChanged();
    }


    private NetWorkUtils.OnRequestListener addbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            // The overlay is hidden before the result is checked, so it closes whether or not the
            // refund succeeds.
            layout_progress.setVisibility(View.GONE);
            // A success object of any other type hides the overlay but shows no toast.
            if (object instanceof BeanResult) {
                BeanResult bean = (BeanResult) object;
                // Success needs code 0 or 200 together with status true; for example, code 200
                // with status false shows the failure toast.
                if (("0".equals(bean.getCode()) || "200".equals(bean.getCode())) && bean.isStatus()) {
                    ToastUtils.showToast("退款申请已提交");
                    // Subscribers registered for REFUSH_ORDER_LIST receive the value 0; this
                    // adapter does not reload itself.
                    EventBus.getDefault().post(0, EventTag.REFUSH_ORDER_LIST);
                } else {
                    ToastUtils.showToast("请求失败，稍后再试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // Network errors get the same toast as a rejected request.
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败，稍后再试...");
        }
    };
}
