/*
 * Renders each unpaid order as a list row with its creation time, item count, price, brand name, a
 * nested list of its details, and a live countdown to the order's expiry. getView binds each row,
 * reusing row views through a ViewHolder kept in the view's tag, and starts one CountDownTimer per
 * row view. Timers are kept in countDownCounters so that a recycled view's old timer is cancelled
 * first. Delete and cancel taps go through lvButtonListener to a confirmation dialog, then to a
 * JSON POST built by createParams. addbackListener hides the progress layer, shows a toast with
 * the result and, on success, posts REFUSH_ORDER_LIST on EventBus. Timers keep running until they
 * finish or cancelAllTimers is called.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.AddressAreaResult;
import cn.lanletor.purchaseproject.bean.OrderDeleteRequest;
import cn.lanletor.purchaseproject.bean.OrderListBean;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.TimeTools;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.views.ListViewToScrollView;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderListForPayAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderListBean> mlist;
    private LayoutInflater mLayoutInflater;
    /**
     * Progress overlay owned by the host screen, shown while a delete or cancel request is in
     * flight and hidden again in both request callbacks.
     */
    private RelativeLayout layout_progress;
    /**
     * 未读消息数量
     */
    private int unreadNum;

    /**
     * Running countdowns, keyed by the hashCode of a row's tv_ctime view rather than by position,
     * so each reusable row view holds at most one timer whichever order it currently shows.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * The list is stored by reference and not copied, so refresh and loadMore also change the
     * caller's list.
     */
    public OrderListForPayAdapter(final Context context, List<OrderListBean> list, RelativeLayout layou_progress) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mlist = list;
        this.layout_progress = layou_progress;
        countDownCounters = new SparseArray<>();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // 本地缓存不存在，则创建View
            convertView = mLayoutInflater.inflate(R.layout.item_order_for_pay, null);
            // 创建ViewHoler并初始化其成员
            viewHolder = new ViewHolder();
            // 设置缓存的View内容
            viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_goods_num = convertView.findViewById(R.id.tv_goods_num);
            viewHolder.tv_amount = convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_cancel = convertView.findViewById(R.id.tv_cancel);
            viewHolder.tv_payment = convertView.findViewById(R.id.tv_payment);
            viewHolder.tv_ctime = convertView.findViewById(R.id.tv_ctime);
            viewHolder.tv_brand_name = convertView.findViewById(R.id.tv_brand_name);
            viewHolder.m_listview = convertView.findViewById(R.id.m_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        OrderListBean bean = mlist.get(position);
        viewHolder.tv_time.setText(TimeUtils.millis2String(mlist.get(position).getCreate_time()));
        viewHolder.tv_goods_num.setText("共" + mlist.get(position).getGoods_num() + "件商品");
        viewHolder.tv_amount.setText("¥" + mlist.get(position).getPrice());

        viewHolder.tv_brand_name.setText(mlist.get(position).getName());

        // A fresh OrderDetailAdapter is built on every bind, so the nested list shows the current
        // order's details even in a recycled row.
        OrderDetailAdapter adapter = new OrderDetailAdapter(mContext, mlist.get(position).getDetails());
        viewHolder.m_listview.setAdapter(adapter);

        // Clickable, pressed and enabled are all switched off so that the nested detail list does
        // not respond to presses of its own.
        viewHolder.m_listview.setClickable(false);
        viewHolder.m_listview.setPressed(false);
        viewHolder.m_listview.setEnabled(false);

        // Listeners are recreated on each bind so they capture this row's order, not the one a
        // recycled view showed before.
        viewHolder.iv_delete.setOnClickListener(new lvButtonListener(position, mlist.get(position)));
        viewHolder.tv_cancel.setOnClickListener(new lvButtonListener(position, mlist.get(position)));


        // Both buttons are reset to visible first, because a recycled view may still have them
        // hidden by an earlier row whose countdown had expired.
        viewHolder.tv_payment.setVisibility(View.VISIBLE);
        viewHolder.tv_cancel.setVisibility(View.VISIBLE);

        // Whatever timer this view was running for its previous order is cancelled before a new
        // one starts; otherwise two timers would write to the same tv_ctime.
        CountDownTimer countDownTimer = countDownCounters.get(viewHolder.tv_ctime.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long timer = mlist.get(position).getExpire_time();
        // Remaining time in milliseconds. For example, an expire_time 90,000 ms after now gives
        // timer1 = 90000, which ticks once per second through TimeTools.getCountTimeByLong until
        // it reaches zero.
        long timer1 = timer - System.currentTimeMillis();
        if (timer1 > 0) {
            // The final copy lets the anonymous timer reach the holder; the timer writes to views,
            // not to a position, so it follows the row view.
            final ViewHolder holder = viewHolder;
            countDownTimer = new CountDownTimer(timer1, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.tv_ctime.setText(TimeTools.getCountTimeByLong(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // On expiry the row switches to the cancelled label and hides both the pay and
                    // cancel buttons.
                    holder.tv_ctime.setText("订单取消");
                    holder.tv_payment.setVisibility(View.GONE);
                    holder.tv_cancel.setVisibility(View.GONE);
                }
            }.start();
            // The timer is stored under the same key so that the next bind of this view, or
            // cancelAllTimers, can stop it.
            countDownCounters.put(viewHolder.tv_ctime.hashCode(), countDownTimer);
        } else {
            // Already expired (timer1 <= 0): the cancelled state is shown at once and no timer is
            // started.
            viewHolder.tv_ctime.setText("订单取消");
            viewHolder.tv_payment.setVisibility(View.GONE);
            viewHolder.tv_cancel.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_delete;
        private TextView tv_time;
        private TextView tv_goods_num;
        private TextView tv_amount;
        private TextView tv_cancel;
        private TextView tv_payment;
        private TextView tv_ctime;
        private TextView tv_brand_name;

        private ListViewToScrollView m_listview;

    }


    //设置删除或取消dialog
    private void showDialog(final String orderId, int type) {
        // Type 0 means delete and any other value means cancel; both the title and the request
        // sent on confirm follow it. The negative button has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(mContext).setTitle(type == 0 ? "确认删除订单吗?" : "确认取消订单吗?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                layout_progress.setVisibility(View.VISIBLE);
                                if (type == 0) {
                                    deleteOrderData(orderId);
                                } else {
                                    cancelOrderData(orderId);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
    }

    //删除订单
    private void deleteOrderData(String orderId) {
        layout_progress.setVisibility(View.VISIBLE);
        // Delete and cancel share the same request body, response type and callback; only the URL
        // differs.
        NetWorkUtils.doPostJsonString(Constants.ORDER_DELETE_URL(), createParams(orderId), AddressAreaResult.class, addbackListener);
    }

    //取消订单
    private void cancelOrderData(String orderId) {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.CANCEL_ORDER_URL(), createParams(orderId), AddressAreaResult.class, addbackListener);
    }


    //删除订单，取消订单，请求成功之后的回调处理
    private NetWorkUtils.OnRequestListener addbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            // Progress is hidden before the result is checked, so it goes away on every outcome,
            // including a response that is not an AddressAreaResult, which gets no toast at all.
            layout_progress.setVisibility(View.GONE);
            if (object instanceof AddressAreaResult) {
                AddressAreaResult dataBean = (AddressAreaResult) object;
                //code为0或者200
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))) {
                    // Success needs both a code of "0" or "200" and status true; only then is
                    // REFUSH_ORDER_LIST posted with value 0 for subscribers to that tag.
                    if (dataBean.isStatus()) {  //status为true
                        ToastUtils.showToast("请求成功");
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
            // On a request failure the progress layer is hidden and the same generic failure toast
            // is shown; errorMsg itself is not displayed.
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败，稍后再试...");
        }
    };


    ///////////生成请求参数///////////////////////////////////

    private String createParams(String orderId) {

        // The body is the Gson JSON of an OrderDeleteRequest whose data holds only the order id;
        // it is used for both delete and cancel.
        OrderDeleteRequest request = new OrderDeleteRequest();
        OrderDeleteRequest.DataBean dataBean = new OrderDeleteRequest.DataBean();
        dataBean.setOrderId(orderId);
        request.setData(dataBean);

        return new Gson().toJson(request);
    }


    /**
     * Per-row click handler that carries the order captured at bind time and picks the action from
     * the clicked view's id. iv_delete opens the delete dialog, tv_cancel opens the cancel dialog,
     * and any other id does nothing.
     */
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
            if (vid == R.id.iv_delete) {
                showDialog(bean.getId(), 0);
            } else if (vid == R.id.tv_cancel) {
                showDialog(bean.getId(), 1);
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

        // Clears and refills the same list object in place, so the caller's reference stays in
        // step; an empty list clears all rows.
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

    /**
     * Cancels every stored countdown. Entries stay in the array afterwards.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }

        Log.e("TAG", "size :  " + countDownCounters.size());
        // The size is read once, and the loop visits each stored key by index.
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }

    }
}
