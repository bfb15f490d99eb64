package cn.lanletor.purchaseproject.views.shapeLoading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import cn.lanletor.purchaseproject.R;

public class ShapeLoadingDialog {
 
    /**
     * Static, so only one dialog is tracked at a time; each showDialogForLoading call dismisses the
     * dialog shown before and replaces these, so dismiss reaches the one on screen.
     */
    private static Dialog mDialog;
    private static LoadingView mLoadingView;
    private static View mDialogContentView;
    /**
     * 创建并显示loading弹框
     */
    public static Dialog showDialogForLoading(Activity context) {
        cancelDialogForLoading();
 
        // 1.加载自定义样式style
        mDialog = new Dialog(context, R.style.custom_dialog);
        // 2.得到要显示的加载内容的view
        mDialogContentView =
                LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        mLoadingView = mDialogContentView.findViewById(R.id.loadView);
 
        // 3.设置布局
        mDialog.setContentView(mDialogContentView);
        // 点击外部不可取消
        mDialog.setCanceledOnTouchOutside(false);
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }
 
    /**
     * 设置背景色
     * @param colorInt 背景颜色值
     */
    public void setBackground(int colorInt) {
        // Requires a prior showDialogForLoading call, and the layout root's background must be a
        // GradientDrawable for this cast to succeed.
        GradientDrawable drawable = (GradientDrawable) mDialogContentView.getBackground();
        drawable.setColor(colorInt);
    }
 
    /**
     * 设置加载提示文本内容
     * @param source 提示文本
     */
    public void setLoadingText(CharSequence source) {
        // Also requires a prior showDialogForLoading call.
        mLoadingView.setLoadingText(source);
    }
 
    /**
     * Same effect as cancelDialogForLoading.
     */
    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
 
    /**
     * 取消加载弹出层
     */
    public static void cancelDialogForLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
 
    public Dialog getDialog() {
        return mDialog;
    }
}
