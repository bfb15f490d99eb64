/*
 * Adapts a list of GoodsImgsBean into up to four image cells. getView reuses a recycled cell's
 * ViewHolder from its tag, or inflates item_goods_img and stores a new one. It then loads the
 * image URL with an error fallback, shows the empty overlay on every cell when isEmpty is set, and
 * shows the play icon only on the first cell when hasVideo is set.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.GoodsImgsBean;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import java.util.List;

public class GoodsImgsAdapter extends BaseAdapter {
    int unreadNum;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared with the caller; getCount and getView read it on each call.
     */
    private List<GoodsImgsBean> mlist;
    /**
     * When true, every visible cell shows iv_empty.
     */
    private boolean isEmpty;
    private boolean hasVideo; // 是否有视频
    /**
     * Scratch reference reassigned in each getView call; the holder of record for each cell is the
     * one in the view's tag.
     */
    private ViewHolder viewHolder = null;

    public GoodsImgsAdapter(Context mContext, List<GoodsImgsBean> mlist, boolean isEmpty, boolean hasVideo) {
        super();
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        this.mlist = mlist;
        this.isEmpty = isEmpty;
        this.hasVideo = hasVideo;
    }

    @Override
    public int getCount() {
        // Caps the cell count at four. For example, 6 images give 4 cells, 2 give 2 and an empty
        // list gives 0.
        return mlist.size() < 4 ? mlist.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the cap are never requested by the view, though the list may hold them.
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewRoot = convertView;
        if (viewRoot == null) {
            // Inflated without a parent, so the root's layout params come from the view that hosts
            // it.
            viewRoot = mLayoutInflater.inflate(R.layout.item_goods_img, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods_img = viewRoot.findViewById(R.id.iv_goods_img);
            viewHolder.iv_video_play = viewRoot.findViewById(R.id.iv_video_play);
            viewHolder.iv_empty = viewRoot.findViewById(R.id.iv_empty);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups.
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }
        // Set on every call, because a recycled cell keeps whatever visibility it had before.
        if (isEmpty) {
            viewHolder.iv_empty.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_empty.setVisibility(View.GONE);
        }
        GlideUtils.loadImageWithError(mContext, mlist.get(position).getUrl(), viewHolder.iv_goods_img);
        // The first position stands for the video; every other cell hides the icon.
        if (hasVideo && position == 0) {
            viewHolder.iv_video_play.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_video_play.setVisibility(View.GONE);
        }
        return viewRoot;
    }

    private class ViewHolder {
        private ImageView iv_goods_img;
        private ImageView iv_video_play;
        private ImageView iv_empty;
    }
}
