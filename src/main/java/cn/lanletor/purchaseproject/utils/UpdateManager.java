/*
 * Shows a confirm dialog for a newer version and, on consent, opens the download screen with the
 * package address; declining only closes the dialog.
 */
package cn.lanletor.purchaseproject.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.lanletor.purchaseproject.bean.UpdateBean;
import cn.lanletor.purchaseproject.downapk.DownApkActivity;

/**
 * Offers a newer version found by the version check and hands its package to DownApkActivity.
 */
public class UpdateManager {
    /**
     * Needs to be an Activity: AlertDialog needs a window token, and starting DownApkActivity from
     * a non-activity context without FLAG_ACTIVITY_NEW_TASK throws.
     */
    private Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /** Asks whether to update now; yes starts DownApkActivity with the package URL. */
    public void checkUpdateInfo(final UpdateBean bean) {
        new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本 " + bean.getAppVer() + "，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, DownApkActivity.class);
                        // The address travels under the key "url", so the reading side must use
                        // the same key.
                        intent.putExtra("url", bean.getAppUrl());
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
