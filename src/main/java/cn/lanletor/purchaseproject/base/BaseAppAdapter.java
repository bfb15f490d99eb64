package cn.lanletor.purchaseproject.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter whose rows are made and filled by BaseHolderL holders. The list given
 * to the constructor or to setData is kept, not copied.
 */
public abstract class BaseAppAdapter<T> extends BaseAdapter {

    private List<T> mDatas;

    /**
     * absListView is the view the adapter is meant for; callers still set the adapter on it.
     */
    public BaseAppAdapter(AbsListView absListView, List<T> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolderL<T> holder;
        if (convertView == null) {
            holder = getHolder();
            convertView = holder.createView();
        } else {
            holder = (BaseHolderL<T>) convertView.getTag();
        }
        holder.setData(mDatas.get(position), position);
        return convertView;
    }

    /**
     * Replaces the items with datas and redraws.
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Adds datas after the current items and redraws.
     */
    public void appendAll(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * A new holder for a new row.
     */
    protected abstract BaseHolderL<T> getHolder();
}
