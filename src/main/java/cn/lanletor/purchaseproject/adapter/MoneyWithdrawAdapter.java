/*
 * Fills one withdraw-record row per item through BaseAppAdapter and its BaseHolderL holders. The
 * adapter makes a WithdrawHolder for each new row, and refreshView writes that holder's current
 * item into three text views.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.bean.WithDrawRecordParser;

import java.util.List;

/**
 * Withdraw records: channel, account and amount of each application.
 */
public class MoneyWithdrawAdapter extends BaseAppAdapter<WithDrawRecordParser.DataBean> {
    /**
     * Used only as the Context for inflating rows.
     */
    private Activity mActivity;

    public MoneyWithdrawAdapter(AbsListView absListView, List<WithDrawRecordParser.DataBean> datas, Activity activity) {
        // The base adapter does not keep the list view, so callers still call setAdapter on it
        // themselves.
        super(absListView, datas);
        mActivity = activity;
    }

    @Override
    protected BaseHolderL<WithDrawRecordParser.DataBean> getHolder() {
        // A new holder is made only for a new row. Recycled rows reuse the holder kept in their
        // tag.
        return new WithdrawHolder();
    }

    class WithdrawHolder extends BaseHolderL<WithDrawRecordParser.DataBean> {
        TextView tvChannel;
        TextView tvAccount;
        TextView tvAmount;

        @Override
        protected View initView() {
            // Inflating with a null root means the layout's own root layout parameters are not
            // applied.
            View view = View.inflate(mActivity, R.layout.item_money_withdraw, null);
            tvChannel = view.findViewById(R.id.tv_channel);
            tvAccount = view.findViewById(R.id.tv_account);
            tvAmount = view.findViewById(R.id.tv_amount);
            return view;
        }

        @Override
        public void refreshView() {
            // This is the item the adapter last gave this holder, which may be a different one
            // each time the row is recycled.
            WithDrawRecordParser.DataBean data = getData();
            // Channel 1 is WeChat, any other value Alipay, as the withdraw screen sends them.
            tvChannel.setText(data.getWithdrawChannel() == 1 ? "微信" : "支付宝");
            tvAccount.setText(data.getWithdrawAccount());
            // The amount is shown after a yuan sign, with no formatting of its own.
            tvAmount.setText("¥" + data.getApplyAmount());
        }
    }
}
