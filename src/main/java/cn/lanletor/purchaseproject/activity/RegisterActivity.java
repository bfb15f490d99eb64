package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.views.TopBar;

/**
 * Registration screen opened from the login screen. New users register by logging in with
 * WeChat, so its button hands over to LoginWxActivity.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        TopBar topBar = findViewById(R.id.top_bar);
        topBar.setBackVisiable(View.VISIBLE);
        findViewById(R.id.btn_wx_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginWxActivity.actionStart(RegisterActivity.this);
                finish();
            }
        });
    }
}
