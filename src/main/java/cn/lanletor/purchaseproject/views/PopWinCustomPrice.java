package cn.lanletor.purchaseproject.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.simple.eventbus.EventBus;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.tool.EventTag;

/**
 * Popup for typing a custom markup in whole yuan. On closing it posts the typed amount under the
 * "refresh_price_setting" tag (an empty string when it was not confirmed), so the price panel that
 * opened it shows again with the new custom label; that panel saves the choice. The context must
 * be an Activity for backgroundAlpha.
 */
public class PopWinCustomPrice extends PopupWindow {
    private Context context;
    private View mMenuView;
    /** Amount posted on dismiss; stays empty unless confirmed. */
    private String price = "";

    public PopWinCustomPrice(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_custom_price, null);
        final EditText ed_price = mMenuView.findViewById(R.id.ed_price);
        TextView tv_confirm = mMenuView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = mMenuView.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price = ed_price.getText().toString();
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(mMenuView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText takes keyboard input.
        setFocusable(true);
        setOnDismissListener(new poponDismissListener());
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(0x33FFFFFF));
        // A tap released above pop_layout closes the popup.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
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

    class poponDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            EventBus.getDefault().post(price, EventTag.REFUSH_PRICE_SETTING);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0~1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
