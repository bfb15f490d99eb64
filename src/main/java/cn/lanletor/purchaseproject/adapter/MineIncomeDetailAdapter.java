/*
 * Backs an AbsListView whose rows each show the item_income_detail layout exactly as inflated,
 * with no data bound.
 */
package cn.lanletor.purchaseproject.adapter;

import android.view.View;
import android.widget.AbsListView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.utils.UIUtils;

import java.util.List;

public class MineIncomeDetailAdapter extends BaseAppAdapter {

    public MineIncomeDetailAdapter(AbsListView listView, List datas) {
        super(listView, datas);
    }

    @Override
    protected BaseHolderL getHolder() {
        return new IncomeHolder();
    }

    class IncomeHolder extends BaseHolderL {

        @Override
        protected View initView() {
            return UIUtils.inflate(R.layout.item_income_detail);
        }

        /**
         * Empty: nothing in this holder writes item data into the inflated view.
         */
        @Override
        public void refreshView() {
        }
    }
}
