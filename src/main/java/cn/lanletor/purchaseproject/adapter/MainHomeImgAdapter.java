/*
 * A grid adapter that shows each ImageListBean's media URL in a tile. It reuses recycled tiles
 * through a tag that holds their ImageView.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.ImageListBean;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import java.util.List;

/**
 * Image grid of a home list row: one tile per image of the activity.
 */
public class MainHomeImgAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The list is stored as given, not copied, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    private List<ImageListBean> mlist;

    public MainHomeImgAdapter(Context context, List<ImageListBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mlist = list;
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
        ImageView ivImg;
        // A new tile is inflated and keeps its ImageView in the tag, so a later reuse skips
        // findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_main_home_img, parent, false);
            ivImg = convertView.findViewById(R.id.iv_img);
            convertView.setTag(ivImg);
        } else {
            // For a recycled tile, the tag set above holds the ImageView.
            ivImg = (ImageView) convertView.getTag();
        }
        // Each call loads this position's URL into the view, which replaces whatever image the
        // recycled tile showed before.
        GlideUtils.loadImageWithError(mContext, mlist.get(position).getMediaUrl(), ivImg);
        return convertView;
    }
}
