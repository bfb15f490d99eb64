/*
 * Shows a small focusable popup where the user types a new nickname and sends it to the server.
 * Confirm reads the EditText and calls initData, which shows the caller's progress layout and
 * posts the JSON built by createParams. modifyBackListener then hides that layout, toasts the
 * outcome and dismisses only on success. Cancel and touches above pop_layout close the popup
 * without a request. Every dismissal passes through poponDismissListener, which resets the host
 * window's alpha to 1.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.AddressAreaResult;
import cn.lanletor.purchaseproject.bean.ModifyPswRequest;
import cn.lanletor.purchaseproject.tool.EventTag;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.google.gson.Gson;

import org.simple.eventbus.EventBus;

public class PopWinChangeNickName extends PopupWindow {
    private Context context;
    private View mMenuView;
    private RelativeLayout layout_progress;
    /**
     * context must be an Activity, because backgroundAlpha casts it on every dismissal.
     * layoutProgress belongs to the caller and is only switched between VISIBLE and GONE here.
     */
    public PopWinChangeNickName(final Context context, RelativeLayout layoutProgress) {
        super(context);
        this.context=context;
        this.layout_progress=layoutProgress;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_nick_name, null);
        final EditText ed_nickname = mMenuView.findViewById(R.id.ed_nickname);

        TextView tv_confirm= mMenuView.findViewById(R.id.tv_confirm);
        TextView tv_cancel= mMenuView.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no trimming or length check, so an empty field
                // still produces a request.
                initData(ed_nickname.getText().toString());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts an empty event under the nickname tag before closing. Confirm and
                // outside taps do not post it.
                EventBus.getDefault().post("",EventTag.REFUSH_CHANGE_NICKNAME);
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focus lets ed_nickname receive keyboard input while the popup is showing.
        this.setFocusable(true);
        this.setOnDismissListener(new poponDismissListener());
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        // 0x33FFFFFF is an ARGB colour: white at alpha 0x33, so the layout under the popup shows
        // through the background.
        ColorDrawable dw = new ColorDrawable(0x33FFFFFF);
        this.setBackgroundDrawable(dw);

        // Closes when a touch is released at a y above pop_layout's top as reported by getTop().
        // For example, with a top of 120, a release at y 80 dismisses and a release at y 200 does
        // not. Returning true consumes every touch on the root view, including down and move
        // events.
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
    /**
     * One listener is shared by every confirm tap. Success needs both code "200" and status true.
     * Any other AddressAreaResult shows the server message and keeps the popup open for another
     * try. A result of any other type only hides the progress layout.
     */
    private NetWorkUtils.OnRequestListener modifyBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (object instanceof AddressAreaResult) {
                AddressAreaResult result = (AddressAreaResult) object;
                if ("200"
                        .equals(result.getCode()) && result.isStatus()) {
                    ToastUtils.showToast("修改成功");
                    // The Mine tab reloads the user info and shows the new name.
                    EventBus.getDefault().post(0, EventTag.REFUSH_ORDER_LIST);
                    dismiss();
                } else {
                    ToastUtils.showToast(result.getMessage());
                }
            }

        }

        @Override
        public void onError(String errorMsg) {
            // A failed request keeps the popup open with the typed text still in the field.
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败，稍后再试...");
        }
    };
    private void initData(String nickname) {
        layout_progress.setVisibility(View.VISIBLE);
            // Progress is shown before the call; only modifyBackListener hides it again.
            NetWorkUtils.doPostJsonString(Constants.MODIFY_PSW_URL(),
                    createParams(nickname),
                    AddressAreaResult.class, modifyBackListener);
    }
    /**
     * Reads wxUid and verifyPhone from SpUtils on each call, and a key that was never stored is
     * sent as an empty string. Gson turns the request into the JSON body, with the nickname inside
     * the data object.
     */
    private String createParams(String nickname) {

        ModifyPswRequest request = new ModifyPswRequest();
        ModifyPswRequest.DataBean dataBean = new ModifyPswRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        String MOBILE = SpUtils.getInstace(PurchaseApplication.getContext()).
                getString("verifyPhone", "");
        dataBean.setVerifyPhone(MOBILE);
        dataBean.setWxUid(WXU_ID);
        dataBean.setNickName(nickname);
        request.setData(dataBean);

        return new Gson().toJson(request);
    }
    /**
     * Sets the alpha of the host Activity's window, a value from 0.0 to 1.0. The cast throws
     * ClassCastException if the popup was built with a context that is not an Activity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }
    /**
     * Runs on each dismissal, whether from cancel, an outside tap or a successful change, so the
     * host window goes back to alpha 1 however the popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
