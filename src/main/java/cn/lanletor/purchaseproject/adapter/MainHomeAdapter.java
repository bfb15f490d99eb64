/*
 * Plain list adapter over SellListBean items. Each row shows the item's name, brand story,
 * start–end time, an optional brand tag, a brand picture and a grid of the item's images. getView
 * reuses recycled rows through a ViewHolder stored in the view's tag. Tapping a grid image opens
 * ViewImageActivity with every image URL and the tapped index. refresh replaces the list's
 * contents in place and redraws, and the last row gets a bottom background and no divider.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.ViewImageActivity;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.utils.Date.TimeUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.views.GridViewToScrollView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainHomeAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list directly, and refresh clears and refills that same
     * instance, so the caller sees the change too.
     */
    private List<SellListBean> mBeans;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the holder of the row bound most recently; each getView call reassigns it.
     */
    private ViewHolder viewHolder = null;
    private Context mContext;
    /**
     * Formats both ends of the activity time range.
     */
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());


    public MainHomeAdapter(Context context, List<SellListBean> mBeans) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mBeans = mBeans;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay tied to an item across refresh.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row: inflate one, cache its children in a new
        // holder and store it as the tag; otherwise take the holder from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_main_home, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_des = view.findViewById(R.id.tv_des);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_tag = view.findViewById(R.id.tv_tag);
            viewHolder.view_line = view.findViewById(R.id.view_line);
            viewHolder.iv_goods_pic = view.findViewById(R.id.iv_goods_pic);
            viewHolder.mGridView = view.findViewById(R.id.m_gridview);
            viewHolder.layout_view = view.findViewById(R.id.layout_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(mBeans.get(i).getName());
        viewHolder.tv_des.setText(mBeans.get(i).getBrandStory());
        // Text reads "活动时间：", then the start time, "—", and the end time, both in DEFAULT_FORMAT.
        viewHolder.tv_time.setText("活动时间：" + TimeUtils.millis2String(mBeans.get(i).getStartTime(), DEFAULT_FORMAT) + "—" + TimeUtils.millis2String(mBeans.get(i).getEndTime(), DEFAULT_FORMAT));
        // A null or empty tag hides the tag view with GONE so it takes no space; the else branch
        // is needed because a recycled row may still show an earlier tag.
        if (mBeans.get(i).getBrandTag() != null && !"".equals(mBeans.get(i).getBrandTag())) {
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            viewHolder.tv_tag.setText(mBeans.get(i).getBrandTag());
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }
        GlideUtils.loadImageWithError(mContext, mBeans.get(i).getImgUrl(), viewHolder.iv_goods_pic);
        // A new image adapter is built on every bind from this item's image list.
        MainHomeImgAdapter mAdapter = new MainHomeImgAdapter(mContext, mBeans.get(i).getImageList());
        viewHolder.mGridView.setAdapter(mAdapter);
        viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ViewImageActivity.class);
                // The URL list is built at click time from item i, in the same order as the grid,
                // so position points at the tapped image's URL.
                ArrayList<String> imgList=new ArrayList<>();
                for (int j = 0; j < mBeans.get(i).getImageList().size(); j++) {
                    imgList.add(mBeans.get(i).getImageList().get(j).getMediaUrl());
                }
                intent.putStringArrayListExtra("extra_str",imgList);
                intent.putExtra("extra_image", position);
                // NEW_TASK lets the start work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Example with 3 items: rows 0 and 1 show the divider with main_home_list, and row 2 hides
        // it and uses main_home_list_bottom; both branches set both values because rows are
        // recycled.
        if (i != mBeans.size() - 1) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.layout_view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_home_list));
        } else {
            viewHolder.view_line.setVisibility(View.GONE);
            viewHolder.layout_view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_home_list_bottom));
        }
        return view;
    }

    private class ViewHolder {
        private TextView tv_name, tv_des, tv_time, tv_tag;
        private ImageView iv_goods_pic;
        private GridViewToScrollView mGridView;
        private LinearLayout layout_view;
        private View view_line;
    }

    //按钮监听事件
    class lvButtonListener implements View.OnClickListener {
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
        }
    }

    /**
     * A null list leaves the data untouched; otherwise the contents are replaced and the list view
     * redraws.
     */
    public void refresh(List<SellListBean> list) {
        if (list != null && list.size() >= 0) {
            mBeans.clear();
            mBeans.addAll(list);
            notifyDataSetChanged();
        }
    }
}
