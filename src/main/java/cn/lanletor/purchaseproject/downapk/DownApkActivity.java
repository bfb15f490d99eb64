/*
 * Activity that reads a "url" string extra from its launching intent and passes it, with itself as
 * context, to InstallUtils.updateApk.
 */
package cn.lanletor.purchaseproject.downapk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.lanletor.purchaseproject.R;

public class DownApkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_apk);

        // Null when the intent carries no "url" extra; it is passed on unchecked.
        String url = getIntent().getStringExtra("url");
        InstallUtils.updateApk(this,url);
    }
}
