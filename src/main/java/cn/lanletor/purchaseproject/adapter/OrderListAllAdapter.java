/*
 * Binds each order in a list to an item_order_all row, showing the creation time, goods count,
 * amount after coupon, order number, a status label and an action label. Orders with several goods
 * get a thumbnail grid; other orders get a single-goods block with name, colour and specs, prices
 * and picture. The status code also decides whether the row's delete icon shows. Tapping that icon
 * opens a confirm dialog; confirming posts a JSON delete request, shows the caller's progress view
 * until a reply arrives, then shows a toast and, on success, posts a refresh event on the default
 * EventBus.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.AddressAreaResult;
import cn.lanletor.purchaseproject.bean.OrderDeleteRequest;
import cn.lanletor.purchaseproject.bean.OrderListBean;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.views.GridViewToScrollView;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderListAllAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderListBean> mlist;
    /**
     * Holder of the row most recently created or reused in getView; getStatusText and the delete
     * listener read it rather than receiving a holder.
     */
    private ViewHolder viewHolder = null;
    /**
     * Progress overlay owned by the caller; made visible when a delete is confirmed and hidden
     * again in both request callbacks.
     */
    private RelativeLayout layout_progress;

    /**
     * The caller's list is kept by reference, not copied, so refresh and loadMore change that same
     * list object.
     */
    public OrderListAllAdapter(Context context, List<OrderListBean> list, RelativeLayout layout_progress) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mlist = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches child views only for a new row; a recycled row gets its holder back
        // from the tag, so every field below must be set again for each position.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_order_all, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_goods_num = convertView.findViewById(R.id.tv_goods_num);
            viewHolder.tv_amount = convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_payment = convertView.findViewById(R.id.tv_payment);
            viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            viewHolder.tv_brand = convertView.findViewById(R.id.tv_brand);
            viewHolder.m_gridview = convertView.findViewById(R.id.m_gridview);
            viewHolder.ll_single_view = convertView.findViewById(R.id.ll_single_view);
            viewHolder.tv_goods_name = convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tv_goods_size = convertView.findViewById(R.id.tv_goods_size);
            viewHolder.tv_discount_price = convertView.findViewById(R.id.tv_discount_price);
            viewHolder.tv_goods_price = convertView.findViewById(R.id.tv_goods_price);
            viewHolder.iv_goods_img = convertView.findViewById(R.id.iv_goods_img);
            viewHolder.tv_order_code = convertView.findViewById(R.id.tv_order_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // create_time is passed to TimeUtils as epoch milliseconds.
        viewHolder.tv_time.setText(TimeUtils.millis2String(mlist.get(position).getCreate_time()));
        viewHolder.tv_goods_num.setText("共" + mlist.get(position).getGoods_num() + "件商品");
        // With a coupon, the shown amount is price minus coupon, clamped at zero: price "100" with
        // coupon 120 gives -20, shown as ¥ plus the formatted 0; without a coupon the raw price
        // text is shown as is.
        if (mlist.get(position).getCouponAmount() != 0) {
            double amount = Double.valueOf(mlist.get(position).getPrice()) - Double.valueOf(mlist.get(position).getCouponAmount());
            if (amount < 0)
                amount = 0;
            viewHolder.tv_amount.setText("¥" + Utils.doubleToString(amount));
        } else {
            viewHolder.tv_amount.setText("¥" + mlist.get(position).getPrice());
        }
        viewHolder.tv_brand.setText(mlist.get(position).getName());
        // More than one detail switches the row to the thumbnail grid and hides the single-goods
        // block; the two are toggled together because recycled rows keep the previous row's
        // visibility.
        if (mlist.get(position).getDetails().size() > 1) {
            viewHolder.m_gridview.setVisibility(View.VISIBLE);
            viewHolder.ll_single_view.setVisibility(View.GONE);
            OrderListAllImgsAdapter adapter = new OrderListAllImgsAdapter(mContext, mlist.get(position).getDetails());
            viewHolder.m_gridview.setAdapter(adapter);
            // The grid is made non-clickable, unpressed and disabled, so its cells do not react to
            // taps.
            viewHolder.m_gridview.setClickable(false);
            viewHolder.m_gridview.setPressed(false);
            viewHolder.m_gridview.setEnabled(false);
        } else {
            viewHolder.ll_single_view.setVisibility(View.VISIBLE);
            viewHolder.m_gridview.setVisibility(View.GONE);
            // Single-goods block: every value comes from the first detail.
            viewHolder.tv_goods_name.setText(mlist.get(position).getDetails().get(0).getGoods_name());
            // The size line is hidden when either colour or specs is null or empty; colour "red"
            // with specs "" hides it, while both set shows "red、" followed by the specs.
            if (mlist.get(position).getDetails().get(0).getGoods_color() == null || "".equals(mlist.get(position).getDetails().get(0).getGoods_color()) || mlist.get(position).getDetails().get(0).getSpecs_name() == null || "".equals(mlist.get(position).getDetails().get(0).getSpecs_name())) {
                viewHolder.tv_goods_size.setVisibility(View.GONE);
            } else {
                viewHolder.tv_goods_size.setText(mlist.get(position).getDetails().get(0).getGoods_color() + "、" + mlist.get(position).getDetails().get(0).getSpecs_name());
                viewHolder.tv_goods_size.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_discount_price.setText("¥" + mlist.get(position).getDetails().get(0).getGoods_price());
            viewHolder.tv_goods_price.setText("¥" + mlist.get(position).getDetails().get(0).getOriginal_price());
            // Draws the original price with a strike-through, next to the discounted price.
            viewHolder.tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            GlideUtils.loadImageWithError(mContext, mlist.get(position).getDetails().get(0).getGoods_pic(), viewHolder.iv_goods_img);
        }
        // A new listener per bind captures this position's bean, so a recycled row deletes the
        // order it currently shows.
        viewHolder.iv_delete.setOnClickListener(new lvButtonListener(position, mlist.get(position)));
        viewHolder.tv_order_code.setText("订单编号：" + mlist.get(position).getId());
        // getStatusText also sets the delete icon's visibility on the current holder, so it has to
        // run after viewHolder is set for this row.
        viewHolder.tv_status.setText(getStatusText(mlist.get(position).getOrder_status()));
        viewHolder.tv_payment.setText(getPayText(mlist.get(position).getLogistic_status(), mlist.get(position).getOrder_status()));
        // Only the "立即支付" label, which getPayText returns only for order status W, draws the
        // button in its selected state.
        if ("立即支付".equals(viewHolder.tv_payment.getText().toString())) {
            viewHolder.tv_payment.setSelected(true);
        } else {
            viewHolder.tv_payment.setSelected(false);
        }
        return convertView;
    }


    private class ViewHolder {
        private ImageView iv_delete;
        private TextView tv_time;
        private TextView tv_goods_num;
        private TextView tv_amount;
        private TextView tv_payment;
        private TextView tv_status;
        private TextView tv_brand;
        TextView tv_goods_name;
        TextView tv_goods_size;
        TextView tv_discount_price;
        TextView tv_goods_price;
        private ImageView iv_goods_img;
        private GridViewToScrollView m_gridview;
        private TextView tv_order_code;
        private LinearLayout ll_single_view;
    }

    /**
     * Hides the delete icon first, then shows it again for F, W, C, RS and Q, so deletable
     * statuses are exactly those five; an unknown code gives an empty label and a hidden icon.
     */
    private String getStatusText(String order_status) {
        viewHolder.iv_delete.setVisibility(View.GONE);
        // 订单状态: S-支付成功, F-支付失败, W-待付款, C-已取消, RW-申请退款, RU-退款中, RS-已退款, RF-退款失败, AU-退款审核, Q-已取消
        String status = "";
        switch (order_status) {
            case "S":
                status = "支付成功";
                break;
            case "F":
                status = "支付失败";
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
                break;
            case "W":
                status = "待付款";
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
                break;
            case "C":
                status = "已取消";
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
                break;
            case "RW":
                status = "申请退款";
                break;
            case "RU":
                status = "退款中";
                break;
            case "RS":
                status = "已退款";
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
                break;
            case "RF":
                status = "退款失败";
                break;
            case "AU":
                status = "退款审核";
                break;
            case "Q":
                status = "已取消";
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Builds the action label: paid orders (S) show the logistics stage, other orders a text based
     * on their order status; any unmatched code keeps the default "立即购买".
     */
    private String getPayText(String logistic_status, String order_status) {
        // 物流状态: LW-待发货 LS-已收货 LU-已发货
        String status = "立即购买";
        // For S an unknown logistics code, such as "XX", falls through to the default and shows
        // "立即购买".
        if ("S".equals(order_status)) {
            switch (logistic_status) {
                case "LW":
                    status = "待发货";
                    break;
                case "LS":
                    status = "已收货";
                    break;
                case "LU":
                    status = "已发货";
                    break;
                default:
                    break;
            }
        } else {
            // C and Q both lead to "立即购买", and AU reads "退款审核中" here, unlike the shorter status
            // label.
            switch (order_status) {
                case "F":
                    status = "支付失败";
                    break;
                case "W":
                    status = "立即支付";
                    break;
                case "C":
                    status = "立即购买";
                    break;
                case "RW":
                    status = "申请退款";
                    break;
                case "RU":
                    status = "退款中";
                    break;
                case "RS":
                    status = "已退款";
                    break;
                case "RF":
                    status = "退款失败";
                    break;
                case "AU":
                    status = "退款审核中";
                    break;
                case "Q":
                    status = "立即购买";
                    break;
                default:
                    break;
            }
        }
        return status;
    }


    /**
     * Click handler for a row's delete icon; it keeps the order bean captured at bind time.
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
            // All rows inflate the same layout, so the icon's id matches whichever holder was
            // bound last.
            if (vid == viewHolder.iv_delete.getId()) {
                // Uses the order id from the captured bean, not from the list, so later list
                // changes do not alter which order is deleted.
                showDialog(bean.getId());
            }
        }
    }

    /**
     * Confirm dialog: the positive button shows the progress view and starts the delete request;
     * the negative button has no listener and only closes the dialog.
     */
    private void showDialog(final String orderId) {
        new AlertDialog.Builder(mContext).setTitle("确认删除订单吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout_progress.setVisibility(View.VISIBLE);
                        deleteOrderData(orderId);
                    }
                }).setNegativeButton("取消", null).show();

    }

    private void deleteOrderData(String orderId) {
        layout_progress.setVisibility(View.VISIBLE);
        // Posts the JSON body to the delete endpoint and expects the reply parsed as
        // AddressAreaResult; deleteBackListener receives the outcome.
        NetWorkUtils.doPostJsonString(Constants.ORDER_DELETE_URL(), createParams(orderId),
                AddressAreaResult.class, deleteBackListener);
    }

    /**
     * Wraps the order id in an OrderDeleteRequest.DataBean inside the request and serialises the
     * whole object with Gson.
     */
    private String createParams(String orderId) {
        OrderDeleteRequest param = new OrderDeleteRequest();
        OrderDeleteRequest.DataBean dataBean = new OrderDeleteRequest.DataBean();
        dataBean.setOrderId(orderId);
        param.setData(dataBean);
        return new Gson().toJson(param);
    }

    /**
     * Shared by all delete requests; both callbacks hide the progress view before anything else.
     */
    private NetWorkUtils.OnRequestListener deleteBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (object instanceof AddressAreaResult) {
                AddressAreaResult dataBean = (AddressAreaResult) object;
                // Success needs code "0" or "200" together with a true status flag; code "200"
                // with a false flag still counts as failure.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    ToastUtils.showToast("删除成功");
                    // The adapter does not remove the row itself; the list changes only when new
                    // data arrives through refresh or loadMore.
                    EventBus.getDefault().post(0, EventTag.REFUSH_ORDER_LIST);
                } else {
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
     * Replaces the whole contents: the kept list is cleared, refilled from the argument and the
     * view told to redraw; a null argument leaves everything unchanged.
     */
    public void refresh(List<OrderListBean> list) {
        if (list != null && list.size() >= 0) {
            mlist.clear();
            mlist.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page of orders to the end of the kept list and redraws; a null argument is
     * ignored.
     */
    public void loadMore(List<OrderListBean> taskList) {
        if (taskList != null && taskList.size() >= 0) {
            mlist.addAll(taskList);
            notifyDataSetChanged();
        }
    }
}
