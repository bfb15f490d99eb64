/*
 * Shows a vertical feed of videos, one page per screen, fetched from the server in pages, with
 * pull-to-refresh and automatic loading of more. downLoadList asks for page mCurrentPage of mSize
 * items; when isPullRefresh is true it replaces the adapter, otherwise it appends to it. The
 * layout manager's page listener starts a load of more items as the user moves forward near the
 * end of the loaded items, and it updates each item's footer depending on whether the last of
 * total items is reached. A scroll helper picks the item to play from a band around the screen
 * centre, skipped in landscape, and GSYVideoManager playback follows the activity's pause, resume
 * and destroy.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.VideoListAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.CommonRequest;
import cn.lanletor.purchaseproject.bean.VideoParser;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.StatusBarCompat;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.viewpager.OnViewPagerListener;
import cn.lanletor.purchaseproject.views.viewpager.ScrollCalculatorHelper;
import cn.lanletor.purchaseproject.views.viewpager.ViewPagerLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseActivity implements OnRefreshListener{

    /**
     * One-based page number: raised before a load-more, set back to 1 on refresh, and lowered
     * again if a load-more fails.
     */
    private int mCurrentPage = 1;
    /**
     * Page size; it also fixes where the last loaded item is expected when deciding to load more.
     */
    private int mSize = 10;
    /**
     * Tells downLoadList whether to replace the list (first load and refresh) or append to it
     * (load-more).
     */
    private boolean isPullRefresh = true;

    @BindView(R.id.lv_content)
    RecyclerView lvContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    ScrollCalculatorHelper scrollCalculatorHelper; // 视频滚动监控
    private ViewPagerLayoutManager mLayoutManager; // 视频播放精准定位
    private VideoListAdapter adapter; //视频列表适配器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_list);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(this);
        //初始化下拉刷新
        initSmartRefresh();
        //设置滚动控制器
        setScroll();

        // The first load runs with isPullRefresh still true, so it creates the adapter.
        downLoadList();
    }

    /**
     * 初始化下拉刷新控制
     */
    private void initSmartRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 设置滚动控制器
     */
    private void setScroll() {
        //设置播放定位
        mLayoutManager = new ViewPagerLayoutManager(getApplicationContext(), OrientationHelper.VERTICAL);
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.e(TAG, "onInitComplete");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);

                // For example, on page 2 with size 10 the last loaded position is 19 and
                // pageSizeEnd is 20; moving forward off position 18 (18 + 2 == 20) loads page 3.
                // Because the match must be exact, it fires once per page.
                int pageSizeEnd = mCurrentPage * mSize;//当前最后item
                if (isNext && position + 2 == pageSizeEnd) {//是否回滚到底部
                    isPullRefresh = false;
                    mCurrentPage++;
                    downLoadList();//在底部则加载更多
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "onPageSelected:" + position + " isBottom:" + isBottom);
                if (isBottom) {//到达底部
                    //如果是最后一条，说明已经没有更多数据了
                    if (position + 1 == total) {
                        RelativeLayout relativeLayout = adapter.rlPullLoadMores.get(position);
                        relativeLayout.findViewById(R.id.iv_pull_load_more).setVisibility(View.GONE);
                        ((TextView)relativeLayout.findViewById(R.id.tv_pull_load_more)).setText("已经加载全部数据了");
                        ToastUtils.showToast("没有更多数据了");
                    }
                } else {//未到达底部
                    // Restores the arrow and hint for items that are not at the bottom, since a
                    // footer may have been switched to the all-loaded text earlier.
                    RelativeLayout relativeLayout = adapter.rlPullLoadMores.get(position);
                    relativeLayout.findViewById(R.id.iv_pull_load_more).setVisibility(View.VISIBLE);
                    ((TextView)relativeLayout.findViewById(R.id.tv_pull_load_more)).setText("上滑加载更多视频");
                }
            }
        });

        // The play band is half the screen height plus or minus 180dp; on a 1920px screen at 3x
        // density that is 960 - 540 = 420 to 960 + 540 = 1500 px.
        int playTop = CommonUtil.getScreenHeight(this) / 2 - CommonUtil.dip2px(this, 180);
        int playBottom = CommonUtil.getScreenHeight(this) / 2 + CommonUtil.dip2px(this, 180);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, playTop, playBottom);
        lvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            // Kept on the listener and refreshed on every scroll before being passed to the
            // helper.
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                //非全屏时才计算播放位置
                if (!mFull)
                    scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, 1);
            }
        });

    }

    /**
     * Total item count reported by the server; 0 until the first successful response.
     */
    private int total;
    /**
     * 网络请求加载视频列表
     */
    private void downLoadList() {

        CommonRequest commonRequest = new CommonRequest();
        CommonRequest.DataBean dataBean = new CommonRequest.DataBean();

        // Falls back to an empty wxUid rather than null when none is stored.
        String wxUid = SpUtils.getInstace(getApplicationContext()).getString("wxUid", "");
        dataBean.setWxUid(wxUid);
        dataBean.setPage(mCurrentPage);
        dataBean.setSize(mSize);

        commonRequest.setData(dataBean);

        NetWorkUtils.doPostJson(Constants.GET_VIDEO_LIST(), commonRequest, VideoParser.class, new NetWorkUtils.OnRequestListener() {
            @Override
            public void onSuccess(Object data) {
                // The instanceof test also rules out null, so a null result is dropped without a
                // message.
                if (data != null && data instanceof VideoParser) {
                    VideoParser parser = (VideoParser) data;
                    // Only code "200" counts as success here; "0" is not accepted.
                    if (parser.isStatus() && "200".equals(parser.getCode())) {
                        List<VideoParser.DataBean> dataBeans = parser.getData();
                        total = parser.getTotal();
                        if (isPullRefresh) {
                            adapter = new VideoListAdapter(dataBeans, VideoListActivity.this);
                            lvContent.setAdapter(adapter);

                            //关闭 加载头布局
                            refreshLayout.finishRefresh();

                        } else {
                            // Appending relies on the adapter made by an earlier replace-mode
                            // load.
                            adapter.appendAll(dataBeans);
                        }
                        // The layout manager is set again after every successful load, in both
                        // modes.
                        lvContent.setLayoutManager(mLayoutManager);
                    } else {
                        ToastUtils.showToast(parser.getMessage());
                        // Server-side failures go through onError too, so a refresh still closes
                        // its header and a load-more still takes its page back.
                        onError(parser.getMessage());
                    }
                }
            }

            // Errors show no message of their own. A failed refresh closes the refresh header and a
            // failed load-more takes its page back, so the next swipe asks for it again.
            @Override
            public void onError(String err_msg) {
                if (isPullRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    mCurrentPage--;
                }
            }
        });
    }

    boolean mFull = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏时标记为全屏
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player with the activity, and onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCurrentPage = 1;
        // Releases every player once the screen is gone.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh starts again from page 1 in replace mode, so the adapter is rebuilt from the
        // first page.
        mCurrentPage = 1;
        isPullRefresh = true;
        downLoadList();
    }
}
