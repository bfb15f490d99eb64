/*
 * Feeds a ListView from a list of SellListBean; each row shows only the first product image,
 * inflated from item_limit_time2. getView reuses convertView and keeps the looked-up views in a
 * ViewHolder stored as the view's tag. refresh replaces the list contents in place and notifies
 * the view. cancelAllTimers cancels each CountDownTimer held in countDownCounters.
 */
package cn.lanletor.purchaseproject.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.ImageListBean;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class HomeLimitTimeAdapter2  extends BaseAdapter {
    /**
     * Kept by reference: refresh clears and refills this same list object, so the list passed to
     * the constructor changes with it.
     */
    private List<SellListBean> mlist;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private SparseArray<CountDownTimer> countDownCounters; //存放各个倒计时
    private int unreadNum;

    public HomeLimitTimeAdapter2(Context context, List<SellListBean> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mlist = list;
        countDownCounters=new SparseArray<>();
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
        // The id is just the position, so a row's id changes whenever the data is refreshed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; otherwise the holder saved
        // in the tag gives the views without another lookup.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_limit_time2, null);
            holder = new ViewHolder();
            holder.tvTimeCount= convertView.findViewById(R.id.tv_time_count);
            holder.iv_goods_show= convertView.findViewById(R.id.iv_goods_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtil.e("xiao","listview");
        SellListBean itemBean=mlist.get(position);
        List<ImageListBean> imageList = itemBean.getImageList();
        // A row with no images shows the default picture.
        if (imageList != null&& imageList.size()>0) {
            ImageListBean imageListBean=imageList.get(0);
            GlideUtils.loadImage(PurchaseApplication.getContext(),imageListBean.getMediaUrl(), holder.iv_goods_show);
        } else {
            Glide.clear(holder.iv_goods_show);
            holder.iv_goods_show.setImageResource(R.drawable.default_image);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_brand_name;
        private TextView tv_goods_num;
        private TextView tv_amount;
        private TextView tv_cancel;
        private TextView tv_payment;
        private ImageView iv_goods_show;
        private TextView tvTimeCount;
    }

    public void refresh(List<SellListBean> list){
        // A null list leaves the data as it is, while an empty list clears every row.
        if(list!=null&&list.size()>=0){
            mlist.clear();
            mlist.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 取消所有倒计时
     */
    public void cancelAllTimers(){
        if (countDownCounters==null){return;
        }
        Log.e("TAG","size :  "+countDownCounters.size());
        int len=countDownCounters.size();
        // keyAt and get walk the sparse array by index. Cancelled timers are not removed, so a
        // later call cancels them again, which is harmless.
        for (int i=0;i<len;i++) {
            Integer key = countDownCounters.keyAt(i);
            CountDownTimer cdt = countDownCounters.get(key);
            if (cdt!=null)
                cdt.cancel();
        }
    }


}
