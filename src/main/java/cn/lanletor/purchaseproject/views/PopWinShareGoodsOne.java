/*
 * Shows a popup for one goods item with its picture, name, code, sizes, color and a resale price,
 * then hands the item's image URLs and an optional caption to ShareManager. The price is the
 * item's discount price plus a fixed 15 plus the markup stored under "add_price" in SpUtils, which
 * PopWinShareSetting saves. The constructor inflates the layout, fills the views and wires the
 * listeners. Confirming copies the image URLs into stringList, picks a share type from the radio
 * buttons and shares through share(). Every dismiss ends in poponDismissListener, which restores
 * the host window's alpha.
 */
package cn.lanletor.purchaseproject.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.GoodsBean;
import cn.lanletor.purchaseproject.bean.GoodsSizeBean;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.xu.my_library.ShareManager;

import java.util.ArrayList;
import java.util.List;

public class PopWinShareGoodsOne extends PopupWindow {
    /**
     * backgroundAlpha casts this to Activity, so the popup must be created with an Activity
     * context.
     */
    private Context context;
    private View mMenuView;
    RadioButton rbtCheck1;
    RadioButton rbtCheck2;
    RadioButton rbtCheck3;
    private RelativeLayout layout_progress;
    /**
     * A new instance is built on each share call, and only the latest one is held.
     */
    private ShareManager shareManager;
    /**
     * Image URLs are gathered here on confirm and passed to ShareManager; the list is never
     * cleared, so each confirm appends to it.
     */
    private List<String> stringList = new ArrayList<String>();
    /**
     * Set once in the constructor and reused both in the displayed name and in the share caption.
     */
    private double finalPrice = 0 ;

    @SuppressWarnings("deprecation")
    public PopWinShareGoodsOne(Context context, GoodsBean bean, RelativeLayout layout_progress) {
        super(context);
        this.context = context;
        this.layout_progress = layout_progress;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_share_goods, null);

        ImageView btn_cancel = mMenuView.findViewById(R.id.iv_cancel);
        ImageView imgPic = mMenuView.findViewById(R.id.iv_goods_pic);
        TextView tv_goods_name = mMenuView.findViewById(R.id.tv_goods_name);
        TextView tv_goods_code = mMenuView.findViewById(R.id.tv_goods_code);
        tv_goods_code.setText("货号：" + bean.getGoods_code());
        TextView tv_add_price = mMenuView.findViewById(R.id.tv_add_price);
        // The markup in whole units comes from preferences and is 0 when nothing was saved.
        int addPrice = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("add_price", 0);
        // Example: a discount price of 100 with a saved markup of 10 gives 100 + 15 + 10 = 125.0,
        // which string concatenation of the double prints as ¥125.0.
        finalPrice = Double.valueOf(bean.getDiscount_price())+ Double.valueOf(15) + Double.valueOf(addPrice);
        tv_goods_name.setText(bean.getGoods_name() + "-" + "¥" + finalPrice);
        String htmlStr = "<font color='#e2211c' >【已加价"+ addPrice +"元】</font>";
        // With no markup the red note is dropped, so only the price line is rendered.
        htmlStr = addPrice == 0 ? "" : htmlStr;
        String htmlPriceStr = "<font color='#453d3b' >代购价：¥ "+ finalPrice+"</font>";
        tv_add_price.setText(Html.fromHtml(htmlPriceStr+htmlStr));
        TextView tv_color_size = mMenuView.findViewById(R.id.tv_color_size);
        TextView btn_confirm = mMenuView.findViewById(R.id.btn_confirm);
        rbtCheck1 = mMenuView.findViewById(R.id.rbt_check1);
        rbtCheck2 = mMenuView.findViewById(R.id.rbt_check2);
        rbtCheck3 = mMenuView.findViewById(R.id.rbt_check3);
        // Sizes are joined by getSizeString, then the color follows after a comma.
        tv_color_size.setText("颜色/尺码：" + getSizeString(bean.getGoodsSize()) + "," + bean.getGoods_color());
        GlideUtils.loadImage(context,bean.getGoods_pic(),imgPic);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress overlay is shown before sharing, and the same layout is passed to
                // ShareManager in share().
                layout_progress.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.getGoodsImages().size(); i++) {
                    stringList.add(bean.getGoodsImages().get(i).getUrl());
                }
                // The first and second options both share with type 1 and the name-price caption;
                // any other state, including the third option or nothing checked, shares with type
                // 0 and no text.
                if (rbtCheck1.isChecked()){
                    share(1, bean.getGoods_name() + "-" + "¥" + finalPrice);
                }else if (rbtCheck2.isChecked()){
                    share(1, bean.getGoods_name() + "-" + "¥" + finalPrice);
                }else {
                    share(0, "");
                }
                // The popup closes right after the share call, and the dismiss listener then
                // restores the window alpha.
                dismiss();
            }
        });

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOnDismissListener(new poponDismissListener());
        setAnimationStyle(R.style.timepopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0x33FFFFFF);
        setBackgroundDrawable(dw);
        // A finger lift on the root view above pop_layout's top edge closes the popup; the
        // listener returns true, so the root view consumes every touch it receives.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 添加pop窗口关闭事件
    class poponDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Writes the alpha to the host Activity window's attributes; the dismiss listener passes 1f to
     * undo any dimming.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0~1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Builds a new ShareManager around the progress layout and gives it the collected URLs, the
     * type chosen on confirm and the caption.
     */
    private void share(int shareType, String text) {
        shareManager = new ShareManager(context, layout_progress);
        shareManager.setShareImage(shareType, stringList, text);
    }
    /**
     * Joins spec names with "/" and no trailing slash, so S, M, L gives "S/M/L"; a null or empty
     * list gives an empty string.
     */
    private  String getSizeString(List<GoodsSizeBean> goodsSize){
        StringBuffer buffer = new StringBuffer();
        if (goodsSize != null){
            for (int i = 0; i<goodsSize.size(); i++){
                if (i != goodsSize.size()-1){
                    buffer.append(goodsSize.get(i).getSpecsName() + "/");
                }else {
                    buffer.append(goodsSize.get(i).getSpecsName());
                }
            }
        }
        return  buffer.toString();
    }
}
