/*
 * Backs a ListView of area beans, showing each bean's name in one row. The list given to the
 * constructor is kept and mutated in place by refresh, so the caller and the adapter share it.
 * Rows are recycled through a ViewHolder stored in each view's tag.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.AddressAreaBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAreaAdapter extends BaseAdapter {
    private List<AddressAreaBean> mBeans;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Reassigned on every getView, so it only refers to the row bound most recently.
     */
    private ViewHolder viewHolder=null;

    public AddressAreaAdapter(Context context, List<AddressAreaBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mBeans = list;
    }


    @Override
    public int getCount() {
        // Reads the list given to the constructor, which is stored without a null check.
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the bean.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewRoot = null;
        if (convertView == null) { // 若 view 未被初始化，则初始化 rowView
            viewRoot = mLayoutInflater.inflate(R.layout.item_address_area, null);    //菜单项的布局
            viewHolder=new ViewHolder();
            viewHolder.tv_area_name= viewRoot.findViewById(R.id.tv_area_name);

            // Storing the holder in the tag lets recycled views skip findViewById in the else
            // branch.
            viewRoot.setTag(viewHolder);
        }else{
            viewRoot=convertView;
            viewHolder= (ViewHolder) viewRoot.getTag();
        }
        viewHolder.tv_area_name.setText(mBeans.get(position).getName());

        return viewRoot;
    }

    public void refresh(List<AddressAreaBean> list){
        // A null list is ignored; an empty list clears the rows.
        if(list!=null && list.size()>=0){
            // Copied first, since list may be mBeans itself.
            List<AddressAreaBean> beans = new ArrayList<>(list);
            mBeans.clear();
            mBeans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    //自建一ViewHolder类
    private class ViewHolder{
        private TextView tv_area_name;
    }

}
