package cn.lanletor.purchaseproject.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list. Subclasses give the item layout and the holder for each view
 * type; a tap on an item goes to the OnRecyclerViewItemClickListener, if one is set.
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

    private List<T> mInfos;
    private OnRecyclerViewItemClickListener<T> mOnItemClickListener;

    /**
     * The list is kept, not copied.
     */
    public DefaultAdapter(List<T> infos) {
        mInfos = infos;
    }

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return getHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, final int position) {
        final T data = mInfos.get(position);
        holder.setData(data, position);
        final int viewType = holder.getItemViewType();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, viewType, data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    /**
     * Adds infos after the current items and shows them.
     */
    public void appendAll(List<T> infos) {
        int start = mInfos.size();
        mInfos.addAll(infos);
        notifyItemRangeInserted(start, infos.size());
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A holder for the item view v of the given view type.
     */
    public abstract BaseHolder<T> getHolder(View v, int viewType);

    /**
     * The layout of the items of the given view type.
     */
    public abstract int getLayoutId(int viewType);

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }
}
