/*
 * Shows a list of images in which each data item is an image location string. getHolder supplies a
 * holder whose initView inflates item_pic_detail and finds its ImageView, and whose refreshView
 * loads the item's string into that view through GlideUtils.
 */
package cn.lanletor.purchaseproject.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseAppAdapter;
import cn.lanletor.purchaseproject.base.BaseHolderL;
import cn.lanletor.purchaseproject.utils.UIUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;

import java.util.List;

public class VipGiftPicShowAdapter extends BaseAppAdapter {

    public VipGiftPicShowAdapter(AbsListView absListView, List datas) {
        super(absListView, datas);
    }
    @Override
    protected BaseHolderL getHolder() {
        return new holder();
    }

    class holder extends BaseHolderL {
        private ImageView ivPic;


        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_pic_detail);
            ivPic = view.findViewById(R.id.iv_pic);
            return view;
        }
        @Override
        public void refreshView() {
            // The cast throws ClassCastException unless each data item is a String.
            String data = (String) getData();
            GlideUtils.loadImage(mRootView.getContext(), data, ivPic);
        }
    }
}
