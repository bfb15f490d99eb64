/*
 * Shows the activity_vip_rule_detail layout, with the top bar's back button made visible.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.views.TopBar;

/**
 * Shows the VIP rules, a fixed text.
 */
public class VipRuleDetailActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.top_bar)
    TopBar topBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_rule_detail);
        // Binding needs the layout already set, so it follows setContentView.
        ButterKnife.bind(this);
        topBar.setBackVisiable(View.VISIBLE);
    }
}
