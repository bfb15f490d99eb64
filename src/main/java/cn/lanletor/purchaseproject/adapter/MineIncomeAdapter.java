/*
 * A RecyclerView adapter that uses DefaultAdapter's getHolder and getLayoutId hooks: one
 * item_mine_income layout and one IncomeHolder type, which writes each DataBean into four text
 * views.
 */
package cn.lanletor.purchaseproject.adapter;

import android.view.View;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseHolder;
import cn.lanletor.purchaseproject.base.DefaultAdapter;
import cn.lanletor.purchaseproject.bean.AmountDetailPaser;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.StringUtils;

import java.util.List;

/**
 * Income lines of the amount detail screen: buyer and buyer status, income type, amount and time.
 */
public class MineIncomeAdapter extends DefaultAdapter<AmountDetailPaser.DataBean> {

    public MineIncomeAdapter(List<AmountDetailPaser.DataBean> datas) {
        super(datas);
    }

    @Override
    public BaseHolder<AmountDetailPaser.DataBean> getHolder(View v, int viewType) {
        // The viewType is ignored, because every row uses this single holder.
        return new IncomeHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        // There is a single layout for every viewType.
        return R.layout.item_mine_income;
    }

    class IncomeHolder extends BaseHolder<AmountDetailPaser.DataBean> {
        TextView tvName;
        TextView tvDesc;
        TextView tvPrice;
        TextView tvTime;

        IncomeHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void setData(AmountDetailPaser.DataBean data, int position) {
            // A null nickname shows as "-", so the name line is never the text "null".
            String nickName = data.getNickName() != null ? data.getNickName() : "-";
            // The name and the buyer status text are shown on two lines of one view.
            tvName.setText(nickName + "\n" + StringUtils.convertUserStatus(data.getBuyerStatus()));
            tvDesc.setText(data.getIncomeType());
            // A plus sign goes before the amount as given, so an amount of 12.50 shows as
            // "+12.50".
            tvPrice.setText("+" + data.getIncomeAmount());
            // accountDate holds epoch millis as text.
            tvTime.setText(TimeUtils.millis2String(Long.valueOf(data.getAccountDate())));
        }
    }
}
