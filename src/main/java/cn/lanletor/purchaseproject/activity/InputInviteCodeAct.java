/*
 * Collects an invite code and opens VerifyInvitePersonAct with it. A text watcher switches the
 * next button between a red and a grey style depending on whether exactly six characters are
 * entered. The click handler only refuses codes shorter than six. On success the code is passed as
 * the "inviteCode" extra and this page finishes.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;

/**
 * 输入邀请码界面
 */
public class InputInviteCodeAct extends BaseActivity {
    private static final String TAG = "InputInviteCodeAct";
    @BindView(R.id.mTopBar)
    TopBar mTopBar;
    @BindView(R.id.mEt_invite_code)
    EditText mEtInviteCode;
    @BindView(R.id.mTv_bus_phone)
    TextView mTvBusPhone;
    @BindView(R.id.mBtn_next)
    Button mBtnNext;
    @BindView(R.id.top_line)
    TextView topLine;

    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code);
        ButterKnife.bind(this);
        gson = new Gson();
        initView();
        initEvent();

    }

    private void initView() {
        mTopBar.setBackVisiable(View.VISIBLE);
    }

    /**
     * Both ids are bound, but only mBtn_next has a case, so tapping mTv_bus_phone does nothing.
     */
    @OnClick({R.id.mTv_bus_phone, R.id.mBtn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.mBtn_next:
                // Only the length is checked, so a longer code passes; for example, 7 characters
                // keep the grey style yet still proceed.
                if (mEtInviteCode.getText().length() < 6) {
                    ToastUtils.showToast("请输入6位邀请码");
                } else {
                    Intent intent = new Intent();
                    // Appending "" turns the Editable into a plain String for the extra.
                    intent.putExtra("inviteCode", mEtInviteCode.getText() + "" );
                    intent.setClass(getApplicationContext(), VerifyInvitePersonAct.class);
                    startActivity(intent);
                    // Finishing removes this page from the back stack, so pressing back on the
                    // next page skips it.
                    finish();
                }
                break;
        }
    }

    private void initEvent() {

        mEtInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Exactly 6 characters give the red style; 5 or 7 give the grey one.
                if (s.length() == 6) {
                    mBtnNext.setTextColor(Color.parseColor("#ffffff"));
                    mBtnNext.setBackgroundResource(R.drawable.selector_red_corners_button);
                } else {
                    mBtnNext.setTextColor(Color.parseColor("#b2b2b2"));
                    mBtnNext.setBackgroundResource(R.drawable.shape_grey_corners_button);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
