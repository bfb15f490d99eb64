/*
 * Binds rows of a video feed. Each VideoParser.DataBean fills a VideoHolder with text, a lazily
 * set-up player, and buttons for the activity list, goods detail, download, share and buy. Share
 * and buy both fetch goods details through initDataBean. The single backListener then opens a
 * share or buy popup, chosen by the adapter-wide type field and anchored at popView. Because type,
 * relation and popView are single fields, the latest click and the latest bound row decide what a
 * response uses. VideoIncr reports view, save and detail actions with the item's relation and the
 * stored wxUid.
 */
package cn.lanletor.purchaseproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.GoodsDetailFragAct;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.base.BaseHolder;
import cn.lanletor.purchaseproject.base.DefaultAdapter;
import cn.lanletor.purchaseproject.bean.CommonParser;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailRequest;
import cn.lanletor.purchaseproject.bean.GoodsDetailResult;
import cn.lanletor.purchaseproject.bean.VideoParser;
import cn.lanletor.purchaseproject.bean.VideoRequest;
import cn.lanletor.purchaseproject.utils.AlbumNotifyHelper;
import cn.lanletor.purchaseproject.utils.HttpDownloader;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.PopWinShareVideoBuy;
import cn.lanletor.purchaseproject.views.PopWinShareVideoGoods;
import cn.lanletor.purchaseproject.views.SampleCoverVideo;
import cn.lanletor.purchaseproject.views.TextViewDrawable;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends DefaultAdapter {

    private Activity mActivity;
    /**
     * 1 means share and 2 means buy. The click listeners set it just before the request, and
     * backListener reads it when the response arrives.
     */
    private int type;
    private GoodsDetailBean goodsDetailBean;
    private PopWinShareVideoGoods shareWindow;
    private PopWinShareVideoBuy buyWindow;
    /**
     * Anchor for both popups. Each setData overwrites it with that row's tvBatchName, so the most
     * recently bound row is used.
     */
    private View popView;
    /**
     * Relation from the latest buy click, passed into PopWinShareVideoBuy.
     */
    private String relation = "";
    /**
     * Pull-load-more layout per position. Binding a position again replaces its entry, so the map
     * holds the layout last bound there.
     */
    public Map<Integer, RelativeLayout> rlPullLoadMores;

    /**
     * Silences the lint hint to use a SparseArray for the Integer-keyed map.
     */
    @SuppressLint("UseSparseArrays")
    public VideoListAdapter(List datas, Activity activity) {
        super(datas);
        this.mActivity = activity;
        rlPullLoadMores = new HashMap<>();
    }

    @Override
    public BaseHolder getHolder(View v, int viewType) {
        return new VideoHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_video_list;
    }

    public class VideoHolder extends BaseHolder {
        @BindView(R.id.tv_batch_name)
        TextView tvBatchName;
        @BindView(R.id.tv_good_style)
        TextView tvGoodStyle;
        @BindView(R.id.tv_good_desc)
        TextView tvGoodDesc;
        @BindView(R.id.tv_detail)
        TextViewDrawable tvDetail;
        @BindView(R.id.tv_buy)
        TextViewDrawable tvBuy;
        @BindView(R.id.tv_share)
        TextViewDrawable tvShare;
        @BindView(R.id.tv_download)
        TextViewDrawable tvDownload;
        @BindView(R.id.video_item_player)
        SampleCoverVideo detailPlayer;
        @BindView(R.id.tv_pull_load_more)
        TextView tvPullLoadMore;
        @BindView(R.id.rl_pull_load_more)
        RelativeLayout rlPullLoadMore;
        @BindView(R.id.iv_pull_load_more)
        ImageView ivPullLoadMore;

        public VideoHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(Object data, int position) {
            // The cast throws ClassCastException if the list holds anything other than
            // VideoParser.DataBean.
            final VideoParser.DataBean dataBean = (VideoParser.DataBean) data;
            rlPullLoadMores.put(position, rlPullLoadMore);
            final String url = dataBean.getVideoUrl();
            String names = dataBean.getActivityName();
            popView = tvBatchName;
            // String concatenation renders a null activity name as "null". The fields below fall
            // back to "" instead.
            tvBatchName.setText("" + names);

            String gStyle = "";
            if (dataBean.getGoodsName() != null) {
                gStyle = dataBean.getGoodsName();
            }
            tvGoodStyle.setText("" + gStyle);
            String gDesc = "";
            final String videoDesc;
            if (dataBean.getVideoDesc() != null) {
                gDesc = dataBean.getVideoDesc();
            }
            // Copied into a final variable so the click listener and the download thread can use
            // it as both title and the start of the file name.
            videoDesc = gDesc;

            String descs = "";
            if (dataBean.getUsp() != null) {
                descs = dataBean.getUsp();
            }

            tvGoodDesc.setText("" + descs);
            String bgImageUrl = "";
            if (dataBean.getBgimgUrl() != null) {
                bgImageUrl = dataBean.getBgimgUrl();
            }

            // The lazy setup stores the url and the title; the row starts playing when
            // startPlayLogic runs.
            detailPlayer.setUpLazy(url, true, null, null, videoDesc);
            detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            detailPlayer.getBackButton().setVisibility(View.VISIBLE);
            detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens fullscreen in mActivity; the two flags tell the player whether to
                    // account for the action bar and the status bar.
                    detailPlayer.startWindowFullscreen(mActivity, false, true);
                }
            });
            // The tag and position mark this player as the row at this position in this list's
            // playback.
            detailPlayer.setPlayTag("VideoListAdapter");
            detailPlayer.setPlayPosition(position);
            detailPlayer.setAutoFullWithSize(true);
            detailPlayer.setReleaseWhenLossAudio(false);
            detailPlayer.setShowFullAnimation(true);
            detailPlayer.setIsTouchWiget(false);
            detailPlayer.loadCoverImage(bgImageUrl, R.drawable.bg_video_defaut);
            // The back button finishes the whole activity.
            detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            // Only the first row starts playback by itself when bound.
            if (position == 0) {
                detailPlayer.startPlayLogic();
            }
            // Restarting on completion makes each video loop. Quitting fullscreen needs no extra
            // handling.
            detailPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    detailPlayer.startPlayLogic();
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {

                }
            });

            tvBatchName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(mActivity, GoodsListActivity.class);
                    mIntent.putExtra("activityName", dataBean.getActivityName());
                    mIntent.putExtra("activityId", dataBean.getActivityId());
                    // isStart is true for any status other than 0.
                    mIntent.putExtra("isStart", dataBean.getStatus() != 0);
                    mActivity.startActivity(mIntent);
                }
            });

            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The save action is reported before the download starts, so it is counted
                    // whether or not saving succeeds.
                    VideoIncr("save", dataBean.getRelation());
                    // Network and file work run on a new thread, and the result returns to the
                    // main thread through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String pathUrl;
                            // Devices whose brand matches get the file in DCIM/Camera; all others
                            // get it directly in DCIM.
                            if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                                pathUrl = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
                            } else {
                                pathUrl = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
                            }
                            // Slashes, backslashes and NUL are replaced so the name cannot leave
                            // pathUrl. The relation keeps videos of the same description apart.
                            final String fileNamess = toFileName(videoDesc + "_" + dataBean.getRelation()) + ".mp4";
                            HttpDownloader httpDownloader = new HttpDownloader();
                            // The code is compared with RESULT_SAVED and RESULT_EXISTS; any other
                            // value is treated as a failure.
                            final int code = httpDownloader.downloadFiles(mActivity, url, pathUrl, fileNamess);
                            final String savePath = pathUrl;
                            NetWorkUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == HttpDownloader.RESULT_SAVED) {
                                        // After a save, the file is added to MediaStore and scan
                                        // broadcasts are sent for the folder and the file, so
                                        // gallery apps can list the video.
                                        AlbumNotifyHelper.insertVideoToMediaStore(mActivity, savePath + fileNamess, System.currentTimeMillis(), 500L);
                                        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                                        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(savePath)));
                                        Uri localUri = Uri.fromFile(new File(savePath + fileNamess));
                                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                                        mActivity.sendBroadcast(localIntent);
                                        ToastUtils.showToast("视频保存在：" + savePath);
                                    } else if (HttpDownloader.RESULT_EXISTS == code) {
                                        ToastUtils.showToast("视频已经存储在本地了");
                                    } else {
                                        ToastUtils.showToast("视频保存失败");
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
            // Runs on every bind, so scrolling back to a row reports another view.
            VideoIncr("view", dataBean.getRelation());
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoIncr("detail", dataBean.getRelation());
                    Intent mIntent = new Intent(mActivity, GoodsDetailFragAct.class);
                    // The detail screen always opens with startTime 0 and isStart true. The
                    // activity list, by contrast, derives isStart from the status.
                    mIntent.putExtra("startTime", 0L);
                    mIntent.putExtra("activityId", dataBean.getActivityId());
                    mIntent.putExtra("goodsId", "" + dataBean.getGoodsId());
                    mIntent.putExtra("isStart", true);
                    mActivity.startActivity(mIntent);
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type and relation are set before the request because backListener reads them
                    // only when the response arrives.
                    type = 1;
                    initDataBean("" + dataBean.getGoodsId());
                }
            });
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type = 2;
                    relation = dataBean.getRelation();
                    initDataBean("" + dataBean.getGoodsId());
                }
            });
        }
    }

    /**
     * Accepts a goods detail response only when the code is "0" or "200" and status is true. It
     * then stores the bean and opens the popup for the current type. Other result classes are
     * ignored.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    goodsDetailBean = dataBean.getData();
                    if (type == 1) {
                        shareWindow = new PopWinShareVideoGoods(mActivity, goodsDetailBean);
                        showshareWindow(popView);
                    } else if (type == 2) {
                        buyWindow = new PopWinShareVideoBuy(mActivity, goodsDetailBean, relation);
                        showBuyWindow(popView);
                    }
                } else {
                    ToastUtils.showToast("数据获取失败,请稍后再试");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // Any request failure shows a generic toast and opens no popup.
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };

    /**
     * For example, "sale 1/2" becomes "sale 1_2"; every other character is kept.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Shows the share popup at the bottom edge, horizontally centered, in the window that holds
     * view.
     */
    private void showshareWindow(View view) {
        shareWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        shareWindow.getContentView();
    }

    private void showBuyWindow(View view) {
        buyWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        buyWindow.getContentView();
    }

    /**
     * Posts the goods-detail JSON; backListener handles the reply.
     */
    private void initDataBean(String goodsId) {
        NetWorkUtils.doPostJsonString(Constants.GOODS_DETAIL_URL(), createGoodsDetailParams(goodsId), GoodsDetailResult.class, backListener);
    }

    /**
     * Builds the request body with a fixed store number, the given goodsId and the stored
     * userStatus, which is 0 if none was saved.
     */
    private String createGoodsDetailParams(String goodsId) {
        int userStatus = SpUtils.getInstace(mActivity).getInt("userStatus", 0);
        GoodsDetailRequest goodsDetailRequest = new GoodsDetailRequest();
        GoodsDetailRequest.DataBean dataBean = new GoodsDetailRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setGoodsId(goodsId);
        dataBean.setUserStatus(userStatus);
        goodsDetailRequest.setData(dataBean);
        return new Gson().toJson(goodsDetailRequest);
    }

    /**
     * Reports one action for a video relation with the stored wxUid, which is "" if none was
     * saved. No listener is passed, so the reply is not handled here.
     */
    private void VideoIncr(String type, String relation) {
        String wxId = SpUtils.getInstace(mActivity).getString("wxUid", "");
        VideoRequest videoRequest = new VideoRequest();
        VideoRequest.DataBean dataBean = new VideoRequest.DataBean();
        dataBean.setRelation(relation);
        dataBean.setWxUid(wxId);
        dataBean.setActionType(type);
        videoRequest.setData(dataBean);
        NetWorkUtils.doPostJson(Constants.VIDEO_INCR(), videoRequest, CommonParser.class, null);
    }
}
