/*
 * Shows a three-column grid of identical icon cells, 100 at the start. The adapter reports the
 * activity's itemCount as its size. The floating button lowers that count, announces removal at a
 * random position, and then rebinds the cells from the last row's start to the end. The adapter
 * and holder are inner classes, so they read itemCount and the resources directly.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.utils.RecycleViewItemDecoration;

import java.util.Random;

public class textssActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecycleAdapter mAdapter;
    private final String TAG = "MainActivity";
    /**
     * The only data source the adapter has; each fab click lowers it by one.
     */
    private int itemCount = 100;    //recycleview item 个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_textss);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //设置回调按钮
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // before.
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_launcher); //图标
        initView();
    }

    private void initView() {
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager)mRecyclerView.getLayoutManager();
                // The layout manager takes this count from the adapter, so it reads itemCount.
                int count = gridLayoutManager.getItemCount();   //当前条目数
                if(count==0)
                    return;
                Random random = new Random();
                // Gives an index from 0 to count-1; since every cell looks the same, the choice
                // only affects which cell animates out.
                int index = random.nextInt(count);  //随便找一个位置删除
                // Decremented before notifyItemRemoved, so the adapter already reports the new
                // size when the removal is announced.
                itemCount--;
                mAdapter.notifyItemRemoved(index);
                // Now one less than before, for example 100 becomes 99.
                count = gridLayoutManager.getItemCount();  //再次更新
                int size = gridLayoutManager.getSpanCount();
                // Rebinds from the start of the last row to the end. With span 3: count 10 gives
                // mod 1, start 9, range length 1; count 9 gives mod 0, start 6, length 3.
                int mod = count%size;
                int startPostion = 0;
                if(mod==0)
                {
                    // If the last item was just removed, count is 0 and this gives start 0 and an
                    // empty range.
                    startPostion = Math.max(0, count - size);    //某行某一列被删除后，下面行按顺序往上移动
                }else{
                    startPostion = (count/size)*size;   //最后一行被删除
                }
                mAdapter.notifyItemRangeChanged(startPostion,count-startPostion);
            }
        });

        mRecyclerView = findViewById(R.id.recyclerview);
        // Span count 3 here is what getSpanCount returns in the click handler.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecycleAdapter();
        mRecyclerView.setAdapter(mAdapter);
        int space = (int) getResources().getDimension(R.dimen.recycle_view_space);
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(space, space, true));
    }

    class RecycleAdapter extends RecyclerView.Adapter<RecycleHolderView>
    {

        @Override
        public RecycleHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview, null, false);
            return new RecycleHolderView(view);
        }

        @Override
        public void onBindViewHolder(RecycleHolderView holder, int position) {
            // Every position binds the same colour and icon, so after a removal, rebinding only
            // refreshes layout.
            holder.image.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            holder.image.setImageResource(R.mipmap.ic_launcher);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    class RecycleHolderView extends RecyclerView.ViewHolder
    {

        ImageView image;

        public RecycleHolderView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageview_recycle);
        }
    }
}
