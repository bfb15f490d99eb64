/*
 * A grid adapter that shows a list of Bitmaps in tiles. It reuses recycled tiles through a tag
 * that holds their ImageView.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lanletor.purchaseproject.R;

import java.util.List;

/**
 * Image grid of a share poster: one tile per downloaded goods picture.
 */
public class ShareImgsAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Kept as given, not copied, so the grid shows whatever the caller's list holds at draw time.
     */
    private List<Bitmap> mBitmaps;

    public ShareImgsAdapter(Context context, List<Bitmap> bitmaps) {
        mLayoutInflater = LayoutInflater.from(context);
        mBitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return mBitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return mBitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ivImg;
        // A new tile keeps its ImageView in the tag, so reuse needs no lookup.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_share_img, parent, false);
            ivImg = convertView.findViewById(R.id.iv_img);
            convertView.setTag(ivImg);
        } else {
            // For a recycled tile, the tag set on creation holds the ImageView.
            ivImg = (ImageView) convertView.getTag();
        }
        // A picture that failed to download is null and leaves the tile empty.
        ivImg.setImageBitmap(mBitmaps.get(position));
        // The same view is returned whether it was new or recycled, and it now shows this
        // position's bitmap.
        return convertView;
    }
}
