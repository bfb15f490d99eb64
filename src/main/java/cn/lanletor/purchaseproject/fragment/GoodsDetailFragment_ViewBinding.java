/*
 * ButterKnife binding for the goods detail fragment. The constructor finds each view in the
 * fragment's root by id, checks its type and writes it into the matching fragment field. The
 * constructor also hooks the video-play image to the fragment's onViewClicked. unbind reverses
 * this: it nulls every field and removes that click listener. It may run only once per binding.
 */
package cn.lanletor.purchaseproject.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.views.AmountView;
import cn.lanletor.purchaseproject.views.CustomRadioGroup;
import cn.lanletor.purchaseproject.views.ListViewForScrollView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.stx.xhb.xbanner.XBanner;

public class GoodsDetailFragment_ViewBinding implements Unbinder {
  private GoodsDetailFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own ivVideoPlay field has
   * been nulled.
   */
  private View ivVideoPlayView;

  /**
   * Every lookup here is required: a missing id or wrong view type throws IllegalStateException,
   * and the message names the field.
   */
  @UiThread
  public GoodsDetailFragment_ViewBinding(final GoodsDetailFragment target, View source) {
    this.target = target;

    View view;
    // The fragment fields must not be private, because this class assigns them directly.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_share_price = Utils.findRequiredViewAsType(source, R.id.tv_share_price, "field 'tv_share_price'", TextView.class);
    target.layout_share = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layout_share'", LinearLayout.class);
    target.tv_member_price = Utils.findRequiredViewAsType(source, R.id.tv_member_price, "field 'tv_member_price'", TextView.class);
    target.tv_discount_price = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tv_discount_price'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    // The field names and ids are offset: customRadioGroup1 takes R.id.customRadioGroup and
    // customRadioGroup2 takes R.id.customRadioGroup1.
    target.customRadioGroup1 = Utils.findRequiredViewAsType(source, R.id.customRadioGroup, "field 'customRadioGroup1'", CustomRadioGroup.class);
    target.customRadioGroup2 = Utils.findRequiredViewAsType(source, R.id.customRadioGroup1, "field 'customRadioGroup2'", CustomRadioGroup.class);
    target.tv_max_num = Utils.findRequiredViewAsType(source, R.id.tv_max_num, "field 'tv_max_num'", TextView.class);
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'mAmountView'", AmountView.class);
    target.btn_buy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btn_buy'", Button.class);
    target.btn_add_cart = Utils.findRequiredViewAsType(source, R.id.btn_add_cart, "field 'btn_add_cart'", Button.class);
    target.tv_goods_code = Utils.findRequiredViewAsType(source, R.id.tv_goods_code, "field 'tv_goods_code'", TextView.class);
    target.tv_goods_des = Utils.findRequiredViewAsType(source, R.id.tv_goods_des, "field 'tv_goods_des'", TextView.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'llCountDown'", LinearLayout.class);
    target.layoutMember = Utils.findRequiredViewAsType(source, R.id.layout_member, "field 'layoutMember'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.listviewFootProgress = Utils.findRequiredViewAsType(source, R.id.listview_foot_progress, "field 'listviewFootProgress'", ProgressBar.class);
    target.tt = Utils.findRequiredViewAsType(source, R.id.tt, "field 'tt'", TextView.class);
    target.mlistview = Utils.findRequiredViewAsType(source, R.id.mlistview, "field 'mlistview'", ListViewForScrollView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
    // The view is found once as a plain View, so it can be both cast into the field and kept for
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_video_play, "field 'ivVideoPlay' and method 'onViewClicked'");
    target.ivVideoPlay = Utils.castView(view, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    ivVideoPlayView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one's
    // re-enable has run on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked; the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tv_goods_name = null;
    target.tv_share_price = null;
    target.layout_share = null;
    target.tv_member_price = null;
    target.tv_discount_price = null;
    target.tv_goods_price = null;
    target.customRadioGroup1 = null;
    target.customRadioGroup2 = null;
    target.tv_max_num = null;
    target.mAmountView = null;
    target.btn_buy = null;
    target.btn_add_cart = null;
    target.tv_goods_code = null;
    target.tv_goods_des = null;
    target.llCountDown = null;
    target.layoutMember = null;
    target.llBottom = null;
    target.listviewFootProgress = null;
    target.tt = null;
    target.mlistview = null;
    target.scrollView = null;
    target.videoPlayer = null;
    target.ivVideoPlay = null;

    // Uses the saved view rather than target.ivVideoPlay, which is already null at this point.
    ivVideoPlayView.setOnClickListener(null);
    ivVideoPlayView = null;
  }
}
