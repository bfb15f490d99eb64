/*
 * A BaseAdapter over a list that subclasses fill and then redraw themselves, with getView handing
 * each row straight to createView.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the items in list; subclasses make each row in createView with inflater.
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until a subclass adds items and calls notifyDataSetChanged.
     */
    protected List<T> list = new ArrayList<>();
    protected LayoutInflater inflater;

    public AppBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView passed on may be null, or may be a recycled row that still shows an
        // older item.
        return createView(position, convertView, parent);
    }

    public abstract View createView(int position, View convertView, ViewGroup parent);
}
