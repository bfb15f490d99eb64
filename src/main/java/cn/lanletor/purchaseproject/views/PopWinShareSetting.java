/*
 * Shows a popup for choosing the markup added to shared goods prices: none, 10, 20 or a custom
 * amount, saved under "add_price" in SpUtils, where PopWinShareGoodsOne reads it. Choosing the
 * custom option registers this popup on EventBus and opens PopWinCustomPrice. The amount it posts
 * arrives in refreshFromBus, which writes it into the custom option's label. Confirm saves the
 * amount of the checked option, parsing the custom one back out of that label. Dismissing restores
 * the host window's alpha and unregisters from EventBus.
 */
package cn.lanletor.purchaseproject.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.tool.EventTag;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

public class PopWinShareSetting extends PopupWindow {
    /**
     * backgroundAlpha casts this to Activity, so an Activity context is required.
     */
    private Context context;
    private View mMenuView;
    /**
     * Kept as a field because refreshFromBus rewrites its text and the confirm handler parses it
     * back.
     */
    private RadioButton rbtAddCustom;
    @SuppressWarnings("deprecation")
    public PopWinShareSetting(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_share_goods_setting, null);

        ImageView btn_cancel = mMenuView.findViewById(R.id.iv_cancel);
        TextView btn_confirm = mMenuView.findViewById(R.id.btn_confirm);
        RadioButton rbtAddNo = mMenuView.findViewById(R.id.rbt_add_no);
        RadioButton rbtAdd10 = mMenuView.findViewById(R.id.rbt_add_10);
        RadioButton rbtAdd20 = mMenuView.findViewById(R.id.rbt_add_20);
        rbtAddCustom = mMenuView.findViewById(R.id.rbt_add_custom);
        // Each click on the custom option opens the amount entry window, anchored on this popup's
        // root view.
        rbtAddCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomPriceWindow(mMenuView);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options are tested in order and the first checked one is saved; if none matches,
                // nothing is written and the earlier value in preferences stays.
                if (rbtAddNo.isChecked()){
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price",0);
                }else if (rbtAdd10.isChecked()){
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price",10);
                }else if (rbtAdd20.isChecked()){
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price",20);
                }
                else if (rbtAddCustom.isChecked() && rbtAddCustom.getText().toString().endsWith("元")){
                    // The custom amount is parsed from the button's own text, "<num>元" as
                    // refreshFromBus writes it. Its own label, left when no amount was typed,
                    // saves nothing.
                    SpUtils.getInstace(PurchaseApplication.getContext()).save("add_price",Integer.valueOf(rbtAddCustom.getText().toString().replace("元", "")));
                }
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // A finger lift above pop_layout's top edge closes the popup; returning true consumes
        // every touch on the root view.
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
            // Pairs with the register call in showCustomPriceWindow, so amounts posted after the
            // popup closes no longer reach it.
            EventBus.getDefault().unregister(PopWinShareSetting.this);
        }
    }
    /**
     * Writes the alpha to the host Activity window; the dismiss listener passes 1f to undo
     * dimming.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0~1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /** Shows the amount confirmed in PopWinCustomPrice on the custom option, e.g. 15 as "15元". */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_PRICE_SETTING)
    void refreshFromBus(String price) {
        // An empty price leaves the label as it was, so confirm only saves a custom amount if an
        // earlier one was already shown.
        if (!"".equals(price))
            rbtAddCustom.setText(price + "元");
    }

    private void showCustomPriceWindow(View view) {
        // Registered until this popup closes, so the amount posted by PopWinCustomPrice reaches it.
        EventBus.getDefault().register(this);
        // The new window is centred over the given view, and backgroundAlpha(0.8f) is called on it
        // once it is shown.
        PopWinCustomPrice priceWindow = new PopWinCustomPrice(context);
        priceWindow.showAtLocation(view,
                Gravity.CENTER, 0, 0);
        priceWindow.backgroundAlpha(0.8f);
        priceWindow.getContentView();

    }

}
