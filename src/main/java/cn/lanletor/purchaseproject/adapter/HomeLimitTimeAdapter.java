/*
 * Backs a list of time-limited brand sales. getHolder supplies a LimitHolder, whose initView
 * inflates item_limit_time and looks up its child views, and whose refreshView fills them from the
 * row's SellListBean. refreshView sets the first product image, brand name, story, icon and
 * comma-separated tags, and hands the sale's end time to a CountDownView. It also wires three
 * taps: buy opens GoodsListActivity with the bean, share opens a PopWinShareBrand popup, and
 * consultation opens a Unicorn customer-service screen. The Activity supplies resources, intents
 * and popups; the RefreshHomeList is passed to every row's countdown view; shareWindow is shared
 * by all rows.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.GoodsListActivity;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.bean.ImageListBean;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.iface.RefreshHomeList;
import cn.lanletor.purchaseproject.utils.UIUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.views.CountDownView;
import cn.lanletor.purchaseproject.views.PopWinShareBrand;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.List;

public class HomeLimitTimeAdapter extends BaseAppAdapter {

	/**
	 * Used for colors, for starting GoodsListActivity, for the share popup and for the service
	 * screen.
	 */
	private Activity mActivity;

	public HomeLimitTimeAdapter(AbsListView lv, List datas, Activity activity,RefreshHomeList refreshHomeList) {
		super(lv,datas);
		mActivity=activity;
		mRefreshHomeList=refreshHomeList;
	}
	/**
	 * Handed to each row's CountDownView on every refreshView.
	 */
	private RefreshHomeList mRefreshHomeList;
	/**
	 * Holds only the popup from the latest share tap; showshareWindow shows whatever is stored
	 * here, so it must be assigned first.
	 */
	private PopWinShareBrand shareWindow;
	@Override
	protected BaseHolderL getHolder() {
		return new LimitHolder();
	}

	class LimitHolder extends BaseHolderL {

		@BindView(R.id.cv_time_count) CountDownView cvTimeCount;
		@BindView(R.id.top_title)
		LinearLayout topTitle;
		@BindView(R.id.iv_goods_show) ImageView ivGoodsShow;
		@BindView(R.id.btn_buy) TextView btnBuy;
		@BindView(R.id.tv_down_time_hint) TextView tvDownTimeHint;
		@BindView(R.id.iv_batch_icon) ImageView ivBatchIcon;
		@BindView(R.id.cv_batch_icon) CardView cvBatchIcon;
		@BindView(R.id.tv_batch_name) TextView tvBatchName;
		@BindView(R.id.tv_batch_desc) TextView tvBatchDesc;
		@BindView(R.id.ll_batch_tag) LinearLayout llBatchTag;
		@BindView(R.id.tv_pre_consultation) TextView tvPreConsultation;
		@BindView(R.id.tv_share) TextView tvShare;
		@BindView(R.id.btn_share) TextView btnShare;
		@Override
		protected View initView() {

			View root = UIUtils.inflate(R.layout.item_limit_time);
			cvTimeCount= root.findViewById(R.id.cv_time_count);
			topTitle = root.findViewById(R.id.top_title);
			ivGoodsShow= root.findViewById(R.id.iv_goods_show);
			btnBuy= root.findViewById(R.id.btn_buy);
			tvPreConsultation= root.findViewById(R.id.tv_pre_consultation);
			tvShare= root.findViewById(R.id.tv_share);
			llBatchTag= root.findViewById(R.id.ll_batch_tag);
			tvBatchDesc= root.findViewById(R.id.tv_batch_desc);
			tvBatchName= root.findViewById(R.id.tv_batch_name);
			ivBatchIcon= root.findViewById(R.id.iv_batch_icon);
			btnShare= root.findViewById(R.id.btn_share);

			return root;
		}


		@Override
		public void refreshView() {
			// The cast requires every item in the adapter's data to be a SellListBean; any other
			// type throws ClassCastException.
			final SellListBean itemBean=(SellListBean) getData();
			List<ImageListBean> imageList = itemBean.getImageList();
			// Only the first image is shown. With a null or empty list, ivGoodsShow shows the
			// default picture.
			if (imageList != null&& imageList.size()>0) {
				ImageListBean imageListBean=imageList.get(0);
				GlideUtils.loadImage(PurchaseApplication.getContext(),imageListBean.getMediaUrl(), ivGoodsShow);
			} else {
				// Clearing cancels a pending Glide load on this recycled view, so an earlier row's
				// image cannot land over the default picture.
				Glide.clear(ivGoodsShow);
				ivGoodsShow.setImageResource(R.drawable.default_image);
			}
			long endTime = itemBean.getEndTime();
			// The end time is set on every refresh because a recycled holder still carries the
			// previous row's stop time.
			cvTimeCount.setStopTime(endTime);
			cvTimeCount.setRefreshHome(mRefreshHomeList);
			tvBatchName.setText(itemBean.getBrandTitle());
			tvBatchDesc.setText(itemBean.getBrandStory());
			GlideUtils.loadImage(PurchaseApplication.getContext(),itemBean.getImgUrl(), ivBatchIcon);
			// A reused holder still has the previous row's tag views, so they are removed before
			// the new ones are added.
			llBatchTag.removeAllViews();
			String brandTag = itemBean.getBrandTag();

			if (brandTag!=null){
				// Example: "new,hot,,sale" splits into four parts; the empty third part is
				// skipped, so three tag views are added.
				String[] split = brandTag.split(",");
				for (int i=0;i<split.length;i++){
					if ( null!=split[i]&&!"".equals(split[i])){
						View view = UIUtils.inflate(R.layout.item_batch_tag);
						TextView tvBatch= view.findViewById(R.id.tv_batch_tag_name);
						tvBatch.setText(split[i]);
						llBatchTag.addView(view);
					}
				}
			}
			int position = getPosition();
			// Only the row at position 0 gets the black_ff background. Both branches set a color,
			// so a recycled view never keeps the wrong one.
			if (position!=0){
				topTitle.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			}else{
				topTitle.setBackgroundColor(mActivity.getResources().getColor(R.color.black_ff));
			}
			// Listeners are set again on each refresh so they capture this row's final itemBean,
			// not the bean of an earlier row.
			btnBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(mActivity,GoodsListActivity.class);
					intent.putExtra("bean",itemBean);
					intent.putExtra("activityName",itemBean.getName());
					intent.putExtra("activityId",itemBean.getId());
					// isStart is always true from this adapter.
					intent.putExtra("isStart",true);
					mActivity.startActivity(intent);
				}
			});
			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A new popup is built on every tap. It is shown using btnBuy as the anchor
					// view, not the share button itself.
					shareWindow=new PopWinShareBrand(mActivity,itemBean);
					showshareWindow(btnBuy);
				}
			});

			/*在线客服*/
			tvPreConsultation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String title = "官方客服";
					// The whole bean is serialized to JSON and passed as the custom data of the
					// consult source, whose first argument is this adapter's class name.
					String custom =  new Gson().toJson(itemBean);
					ConsultSource source = new ConsultSource(HomeLimitTimeAdapter.class.getName(), "官方客服", custom);
					Unicorn.openServiceActivity(mActivity, title, source);
				}
			});
		}
	}
	private void showshareWindow(View view) {
		// showAtLocation uses the anchor only for its window; the popup sits at the bottom centre
		// with zero offsets.
		shareWindow.showAtLocation(view,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		shareWindow.getContentView();
	}
}
