/*
 * Shows the person who invited the user, looked up by the invite code passed in the launching
 * Intent, and lets the user confirm that inviter or go change the code. initView reads the extras
 * and, when a non-empty code is present, downLoadInviteInfo fetches the inviter's avatar and
 * nickname. Pressing confirm runs verifyInviteCode, which posts the same code to a verification
 * endpoint; on success it records a local flag, opens MainActivity and closes this screen. Both
 * requests send the same JSON body with the stored session id as a header, and each stops with a
 * toast if the code is shorter than six characters or no session id is stored. Opening with the
 * "MineInto" extra set to true hides both buttons and retitles the bar, so the screen only
 * displays the inviter.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.CommonParser;
import cn.lanletor.purchaseproject.bean.InviteCodeParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.CustomPopWindow;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class VerifyInvitePersonAct extends BaseActivity {

    /**
     * Used as the log tag in both network callbacks.
     */
    private static final String TAG = "VerifyInvitePersonAct";
    @BindView(R.id.mTopBar)
    TopBar mTopBar;
    @BindView(R.id.mTv_invite_person)
    TextView mTvInvitePerson;
    @BindView(R.id.mIv_invite_icon)
    ImageView mIvInviteIcon;
    @BindView(R.id.mTv_invite_name)
    TextView mTvInviteName;
    @BindView(R.id.mBtn_verify_yes)
    Button mBtnVerifyYes;
    @BindView(R.id.mBtn_modify_invite_person)
    Button mBtnModifyInvitePerson;
    /**
     * Read from the "inviteCode" Intent extra; null when the extra is absent.
     */
    private String inviteCode;
    /**
     * True when the screen is opened with the "MineInto" extra; it switches the screen to display
     * only.
     */
    private boolean isMineInto = false;
    /**
     * Set to true once the inviter's avatar and name have been filled in.
     */
    private boolean isHaveInvite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_invite_person);
        // Binding must happen before initView, because initView uses mTopBar and the buttons,
        // which stay null until bound.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTopBar.setBackVisiable(View.VISIBLE);
        inviteCode = getIntent().getStringExtra("inviteCode");
        isMineInto = getIntent().getBooleanExtra("MineInto", false);
        if (isMineInto) {
            mTopBar.setTitle("我的推荐人");
            mBtnVerifyYes.setVisibility(View.GONE);
            mBtnModifyInvitePerson.setVisibility(View.GONE);
        }

        // downLoadInviteInfo calls inviteCode.length() without its own null check, so this guard
        // is what keeps a null code away from it.
        if (inviteCode != null && !"".equals(inviteCode)) {
            downLoadInviteInfo();
        }
    }


    @OnClick({R.id.mBtn_verify_yes, R.id.mBtn_modify_invite_person})
    public void onViewClicked(View view) {
        // Created for every click but only used by the modify branch.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.mBtn_verify_yes:
                //验证输入的邀请码
                verifyInviteCode();

                break;
            case R.id.mBtn_modify_invite_person:
                //直接跳转修改邀请码界面
                intent.setClass(getApplicationContext(), InputInviteCodeAct.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void verifyInviteCode() {
        final Gson gson = new Gson();

        // Only codes shorter than six characters are rejected, so "12345" shows the toast while a
        // seven-character code is sent as is.
        if (inviteCode == null || inviteCode.length() < 6) {
            ToastUtils.showToast("请输入6位邀请码");
            return;
        }

        // wxUid is not checked and may go into the request as null; only a missing sessionId stops
        // the call.
        String wxUid = SpUtils.getInstace(getApplicationContext()).getString("wxUid", null);
        String sessionId = SpUtils.getInstace(getApplicationContext()).getString("sessionId", null);

        if (sessionId == null) {
            ToastUtils.showToast("sessionId为null");
            return;
        }

        // Builds the body {"data":{"parentInviteCode":..., "wxUid":..., "tradeType":"APP"}};
        // downLoadInviteInfo sends the same shape to a different URL.
        Map<String, Map<String,String>> paramsResult = new HashMap<String, Map<String,String>>();

        Map<String,String> params = new HashMap<String,String>();

        params.put("parentInviteCode", "" + inviteCode);
        params.put("wxUid", wxUid);
        params.put("tradeType", "APP");

        paramsResult.put("data",params);

        OkHttpUtils
                .postString()
                .url(Constants.VERIFY_INVITE_CODE())
                .content(gson.toJson(paramsResult))
                .addHeader("sessionId", sessionId)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network failures are only logged, so the user sees no message and stays
                        // on this screen.
                        Logger.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, response);
                        if (response == null) {
                            ToastUtils.showToast("获取UserInfo失败");
                            return;
                        }
                        try {
                            //使用String解析Json
                            CommonParser parser = gson.fromJson(response, CommonParser.class);
                            if (parser == null) {
                                ToastUtils.showToast("获取UserInfo失败");
                                return;
                            }

                            //保存信息
                            if (parser.isStatus() && ("0".equals(parser.getCode()) || "200".equals(parser.getCode()))) {
                                // Stores the flag before leaving so it is in place when
                                // MainActivity starts.
                                saveInviteInfoToLocal();
                                ToastUtils.showToast(parser.getMessage());
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                // Finishing here keeps back from MainActivity from returning to
                                // this screen.
                                finish();
                            } else {
                                //弹框提示信息
                                showInviteErrorWindow(parser.getMessage());
                            }

                        } catch (Exception e) {
                            ToastUtils.showToast("验证失败");
                            Logger.e(TAG, e.getMessage());
                        }


                    }
                });
    }

    /**
     * Inflates the error layout, shows it centred over the window with the top bar as anchor and
     * the background dimmed, then fills in the message; the OK button closes it.
     */
    private void showInviteErrorWindow(String err_info) {
        View vCustom = LayoutInflater.from(this).inflate(R.layout.ppw_input_invite_code_error, null);
        //得到CusstomPopWindow
        CustomPopWindow window = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(vCustom)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAtLocation(mTopBar, Gravity.CENTER, 0, 0);

        TextView tv_invite_code_error = vCustom.findViewById(R.id.tv_invite_code_error);
        // The text is set after the window is shown; the view is already attached, so the change
        // still appears.
        tv_invite_code_error.setText(err_info);

        View btn_yes = vCustom.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener((view -> {
                window.dissmiss();
        }));
    }


    /**
     * 记录邀请码已验证
     */
    private void saveInviteInfoToLocal() {
        // Saved through the application context under "is_verify_invite".
        SpUtils.getInstace(PurchaseApplication.getContext()).save("is_verify_invite",true);
    }

    /**
     * 下载邀请人基本信息
     */
    private void downLoadInviteInfo() {
        // Reached only through initView, which has already ruled out a null or empty code.
        if (inviteCode.length() < 6) {
            ToastUtils.showToast("请输入6位邀请码");
            return;
        }

        final Gson gson = new Gson();

        String wxUid = SpUtils.getInstace(getApplicationContext()).getString("wxUid", null);
        String sessionId = SpUtils.getInstace(getApplicationContext()).getString("sessionId", null);

        if (sessionId == null) {
            ToastUtils.showToast("sessionId为null");
            return;
        }

        Map<String, Map<String,String>> paramsResult = new HashMap<String, Map<String,String>>();

        Map<String,String> params = new HashMap<String,String>();

        params.put("parentInviteCode", "" + inviteCode);
        params.put("wxUid", wxUid);
        params.put("tradeType", "APP");

        paramsResult.put("data",params);

        // Same body and header as verifyInviteCode; only the endpoint differs.
        OkHttpUtils
                .postString()
                .url(Constants.GET_INVITE_INFO())
                .content(gson.toJson(paramsResult))
                .addHeader("sessionId", sessionId)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, response);
                        if (response == null) {
                            ToastUtils.showToast("获取UserInfo失败");
                            return;
                        }
                        try {
                            //使用String解析Json
                            InviteCodeParser parser = gson.fromJson(response, InviteCodeParser.class);
                            //保存信息
                            if (parser.isStatus() && ("0".equals(parser.getCode()) || "200".equals(parser.getCode()))) {
                                InviteCodeParser.DataBean dataBean = parser.getData();
                                // A successful reply without data means the user has no inviter on
                                // record.
                                if (dataBean == null) {
                                    ToastUtils.showToast("未查询到该用户推荐人信息");
                                    return;
                                }
                                String headImage = dataBean.getHeadImage();
                                String nickName = dataBean.getNickName();

                                // The avatar is loaded as a circle into the icon view; the
                                // nickname goes into the name view.
                                GlideUtils.loadCircleImage(getApplicationContext(), headImage, mIvInviteIcon);
                                mTvInviteName.setText(nickName);
                                isHaveInvite = true;
                            } else {
                                ToastUtils.showToast(parser.getMessage());
                            }

                        } catch (Exception e) {
                            ToastUtils.showToast("验证失败");
                            Logger.e(TAG, e.getMessage());
                        }


                    }
                });
    }
}
