/*
 * Highlights one chosen row in a list of BrandBean items. createView paints the row at
 * selectPosition red and all others light gray, reusing recycled views through a ViewHolder in the
 * tag. setSelectPositon moves the highlight and forces a rebind.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.BrandBean;

public class SelectedFriendsAdapter extends AppBaseAdapter<BrandBean> {
    /**
     * Starts at 0, so the first row is highlighted until setSelectPositon is called.
     */
    private int selectPosition = 0;

    public SelectedFriendsAdapter(Context context) {
        super(context);

    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        BrandBean bean = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_top_brand, parent, false);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position == selectPosition) {
            convertView.setBackgroundColor(Color.RED);
        } else {
            convertView.setBackgroundColor(Color.LTGRAY);
        }

        return convertView;
    }


    /**
     * notifyDataSetChanged rebinds the visible rows, which recolors both the old and the new
     * selection.
     */
    public void setSelectPositon(int positon) {
        selectPosition = positon;
        notifyDataSetChanged();
    }

    public class ViewHolder {

        TextView name;
        LinearLayout layout_top_brand;

        public ViewHolder(View view) {
            layout_top_brand = view.findViewById(R.id.layout_top_brand);
        }
    }
}
