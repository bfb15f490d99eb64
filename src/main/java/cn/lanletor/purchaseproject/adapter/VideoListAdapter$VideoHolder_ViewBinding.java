/*
 * Connects the fields of VideoListAdapter.VideoHolder to the views of one inflated item_video_list
 * row, and later releases them. The constructor looks up each view by its id in source and stores
 * it on the holder. unbind sets those same fields back to null so the holder stops referencing the
 * views. The constructor runs first, and unbind may be called at most once.
 */
package cn.lanletor.purchaseproject.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.SampleCoverVideo;
import cn.lanletor.purchaseproject.views.TextViewDrawable;

public class VideoListAdapter$VideoHolder_ViewBinding implements Unbinder {
  private VideoListAdapter.VideoHolder target;

  @UiThread
  public VideoListAdapter$VideoHolder_ViewBinding(VideoListAdapter.VideoHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class. The quoted field name appears in that message.
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextViewDrawable.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextViewDrawable.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextViewDrawable.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextViewDrawable.class);
    target.tvBatchName = Utils.findRequiredViewAsType(source, R.id.tv_batch_name, "field 'tvBatchName'", TextView.class);
    target.tvGoodStyle = Utils.findRequiredViewAsType(source, R.id.tv_good_style, "field 'tvGoodStyle'", TextView.class);
    target.tvGoodDesc = Utils.findRequiredViewAsType(source, R.id.tv_good_desc, "field 'tvGoodDesc'", TextView.class);
    target.tvPullLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_pull_load_more, "field 'tvPullLoadMore'", TextView.class);
    target.rlPullLoadMore = Utils.findRequiredViewAsType(source, R.id.rl_pull_load_more, "field 'rlPullLoadMore'", RelativeLayout.class);
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'detailPlayer'", SampleCoverVideo.class);
    target.ivPullLoadMore = Utils.findRequiredViewAsType(source, R.id.iv_pull_load_more, "field 'ivPullLoadMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListAdapter.VideoHolder target = this.target;
    // A null target means unbind already ran, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding also drops its reference to the holder.
    this.target = null;

    target.tvBuy = null;
    target.tvShare = null;
    target.tvDetail = null;
    target.tvDownload = null;
    target.tvBatchName = null;
    target.tvGoodStyle = null;
    target.tvGoodDesc = null;
    target.tvPullLoadMore = null;
    target.rlPullLoadMore = null;
    target.detailPlayer = null;
    target.ivPullLoadMore = null;
  }
}
