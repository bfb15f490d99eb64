/*
 * Shows the activity_statement layout, with the top bar's back button made visible.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.views.TopBar;

/**
 * Shows the user agreement, a fixed text; opened from the login screen.
 */
public class StatementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        // It looks up the bar only after setContentView, since before that findViewById returns
        // null.
        TopBar topBar = findViewById(R.id.top_bar);
        topBar.setBackVisiable(View.VISIBLE);
    }
}
