/*
 * Renders each order awaiting shipment as a row with its creation time, item count, brand name, a
 * nested detail list, the amount after any coupon, and a refund button. getView works out the
 * amount and decides whether a refund is offered. Tapping refund opens a confirmation dialog,
 * which posts a JSON refund request built by createParams. refundBackListener then hides the
 * progress layer, shows a toast with the result and, on success, posts REFUSH_ORDER_LIST on
 * EventBus. The holder bound last is kept in the field viewHolder, which getView sets on each bind
 * and lvButtonListener reads.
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
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderListForSendAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderListBean> mlist;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout layout_progress;
    /**
     * 未读消息数量
     */
    private int unreadNum;

    public OrderListForSendAdapter(final Context context, List<OrderListBean> list, RelativeLayout layout_progress) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mlist = list;
        this.layout_progress = layout_progress;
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
        // On first use item_order_for_send is inflated and tagged with a new holder; recycled
        // views get their holder back from the tag. Either way the shared viewHolder field ends up
        // pointing at it.
        if (convertView == null) {
            // 本地缓存不存在，则创建View
            convertView = mLayoutInflater.inflate(R.layout.item_order_for_send, null);
            // 创建ViewHoler并初始化其成员
            viewHolder = new ViewHolder();
            // 设置缓存的View内容
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_goods_num = convertView.findViewById(R.id.tv_goods_num);
            viewHolder.tv_brand_name = convertView.findViewById(R.id.tv_brand_name);
            viewHolder.tv_amount = convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_refund = convertView.findViewById(R.id.tv_refund);
            viewHolder.m_listview = convertView.findViewById(R.id.m_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.tv_time.setText(TimeUtils.millis2String(mlist.get(position).getCreate_time()));
        viewHolder.tv_goods_num.setText("共" + mlist.get(position).getGoods_num() + "件商品");
        viewHolder.tv_brand_name.setText(mlist.get(position).getName());
        OrderDetailAdapter adapter = new OrderDetailAdapter(mContext, mlist.get(position).getDetails());
        viewHolder.m_listview.setAdapter(adapter);

        viewHolder.m_listview.setClickable(false);
        viewHolder.m_listview.setPressed(false);
        viewHolder.m_listview.setEnabled(false);

        // Order type "2" never offers a refund; for other types the listener is attached with this
        // row's order.
        if (mlist.get(position).getOrder_type() != null && "2".equals(mlist.get(position).getOrder_type())) {
            //不展示申请退款的按钮
            viewHolder.tv_refund.setVisibility(View.GONE);
        } else {
            //显示申请退款按钮
            viewHolder.tv_refund.setOnClickListener(new lvButtonListener(position, mlist.get(position)));
            viewHolder.tv_refund.setVisibility(View.VISIBLE);
        }

        // With a coupon, the shown amount is price minus coupon, clamped at 0. Price 100 with
        // coupon 30 shows ¥70 via Utils.doubleToString, while price 20 with coupon 30 gives 0,
        // which also hides refund. Without a coupon the raw price is shown unchanged.
        if (mlist.get(position).getCouponAmount() != 0) {
            double orderAmount = Double.valueOf(mlist.get(position).getPrice()) - Double.valueOf(mlist.get(position).getCouponAmount());
            orderAmount = orderAmount < 0 ? 0 : orderAmount;
            viewHolder.tv_amount.setText("¥" + Utils.doubleToString(orderAmount));
            // A zero total overrides the earlier visibility choice; the else-if applies the type
            // "2" rule again so those orders stay hidden.
            if (orderAmount == 0) {
                viewHolder.tv_refund.setVisibility(View.GONE);
            } else if (!"2".equals(mlist.get(position).getOrder_type())) {
                viewHolder.tv_refund.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tv_amount.setText("¥" + mlist.get(position).getPrice());
        }

        return convertView;
    }

    /**
     * Holder of the row bound most recently. lvButtonListener compares click ids against its
     * tv_refund, which matches because every row is inflated from the same layout and so shares
     * that id.
     */
    private ViewHolder viewHolder = null;

    private class ViewHolder {
        private TextView tv_time;
        private TextView tv_goods_num;
        private TextView tv_amount;
        private TextView tv_refund;
        private TextView tv_brand_name;

        private ListViewToScrollView m_listview;

    }


    //设置申请退款dialog
    private void showDialog(final String orderId) {
        // The positive button shows progress and sends the refund request; the negative button
        // only closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("确认取消订单，申请退款吗?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                layout_progress.setVisibility(View.VISIBLE);
                                refundOrderData(orderId);
                            }
                        }).setNegativeButton("取消", null).show();
    }


    //申请退款
    private void refundOrderData(String orderId) {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.REFUND_ORDER_URL(), createParams(orderId), BeanResult.class, refundBackListener);
    }


    //申请退款，请求成功之后的回调处理
    private NetWorkUtils.OnRequestListener refundBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            // Progress is hidden on every response. Success needs code "0" or "200" and status
            // true, after which the refund toast appears and REFUSH_ORDER_LIST is posted; a
            // response of another type gets no toast.
            layout_progress.setVisibility(View.GONE);
            if (object instanceof BeanResult) {
                BeanResult dataBean = (BeanResult) object;
                //code为0或者200
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))) {
                    if (dataBean.isStatus()) {  //status为true
                        ToastUtils.showToast("退款申请已提交");
                        EventBus.getDefault().post(0, EventTag.REFUSH_ORDER_LIST);
                    } else {       //status为false
                        ToastUtils.showToast("请求失败，稍后再试...");
                    }
                } else {   //code判断其他情况
                    ToastUtils.showToast("请求失败，稍后再试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败，稍后再试...");
        }
    };


    /**
     * 生成请求参数
     */

    private String createParams(String orderId) {

        // The body is the Gson JSON of an OrderRefundRequest carrying the order id and a fixed
        // order status of "AU".
        OrderRefundRequest request = new OrderRefundRequest();
        OrderRefundRequest.DataBean dataBean = new OrderRefundRequest.DataBean();
        dataBean.setOrderId(orderId);
        dataBean.setOrderStatus("AU");
        request.setData(dataBean);

        return new Gson().toJson(request);
    }

    class lvButtonListener implements View.OnClickListener {
        private int position;
        private OrderListBean bean;

        lvButtonListener(int pos, OrderListBean bean) {
            position = pos;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // A click on any view other than the refund button does nothing.
            if (vid == viewHolder.tv_refund.getId()) {
                showDialog(bean.getId());
            }
        }

    }


    /**
     * 添加数据，刷新界面
     */
    public void refresh(List<OrderListBean> list) {
        if (null == list || list.size() < 0) {
            return;
        }

        // Refills the caller's list in place; an empty list clears all rows.
        mlist.clear();
        this.mlist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加数据，加载更多
     */
    public void loadMore(List<OrderListBean> taskList) {
        if (null == taskList || taskList.size() < 0) {
            return;
        }
        // Appends after the existing rows, so earlier positions are kept.
        this.mlist.addAll(taskList);
        notifyDataSetChanged();
    }
}
