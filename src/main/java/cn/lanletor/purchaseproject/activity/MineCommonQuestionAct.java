/*
 * Shows the activity_mine_common_question layout, with the top bar's back button made visible.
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
 * Shows the common questions and their answers, a fixed text.
 */
public class MineCommonQuestionAct extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate and null until that call.
     */
    @BindView(R.id.top_bar)
    TopBar topBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_common_question);
        // Binding looks up views in the current layout, so it must come after setContentView and
        // before topBar is used.
        ButterKnife.bind(this);
        topBar.setBackVisiable(View.VISIBLE);
    }
}
