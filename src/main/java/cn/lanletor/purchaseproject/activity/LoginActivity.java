/*
 * Drives the login screen, which has two modes chosen by radio buttons: phone plus password, and
 * phone plus SMS code. The SMS button posts the phone number to request a code and starts a
 * 60-second countdown that keeps the button disabled. The login button dispatches to the password
 * flow or the SMS flow, depending on which radio button is checked. A successful SMS login stores
 * session and profile values in shared preferences and opens MainActivity. The password flow ends
 * in goNext, which parses a login result and picks the next screen by invite-code state.
 */
package cn.lanletor.purchaseproject.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.LoginBean;
import cn.lanletor.purchaseproject.bean.LoginRequest;
import cn.lanletor.purchaseproject.bean.RegisterBean;
import cn.lanletor.purchaseproject.bean.RequestResultBean;
import cn.lanletor.purchaseproject.bean.VerifyCodeRequest;
import cn.lanletor.purchaseproject.bean.WXUserInfoParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.RegexUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.wxapi.WXEntryActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {
    /**
     * One timer serves the whole activity; it is restarted on each code request, and its callbacks
     * re-enable btnSmsCode.
     */
    private MyCountDownTimer mc;
    @BindView(R.id.rbt_phone)
    RadioButton rbtPhone;
    @BindView(R.id.rbt_password)
    RadioButton rbtPassword;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.btn_sms_code)
    TextView btnSmsCode;
    @BindView(R.id.ed_verifyCode)
    EditText edVerifyCode;
    @BindView(R.id.layout_verifyCode)
    LinearLayout layoutVerifyCode;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.layout_to_psw)
    LinearLayout layoutToPsw;
    /**
     * Shared by both login flows; it is replaced by a new dialog on each attempt and cancelled by
     * whichever callback finishes that attempt.
     */
    private ProgressDialog pb;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The screen starts in password mode. These three calls match the rbt_password branch of
        // onViewClicked, and that radio button is checked below so the UI and the radio state
        // agree.
        edPassword.setVisibility(View.VISIBLE);
        layoutVerifyCode.setVisibility(View.GONE);
        layoutToPsw.setVisibility(View.VISIBLE);
        // 60000 ms in total with a tick every 1000 ms, so the button text counts down from about
        // 60 before onFinish restores it.
        mc = new MyCountDownTimer(60 * 1000, 1000);
        rbtPassword.setChecked(true);
    }

    @OnClick({R.id.btn_sms_code, R.id.btn_login, R.id.btn_to_register, R.id.btn_to_modify_psw,
            R.id.btn_agreement, R.id.rbt_phone, R.id.rbt_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbt_phone:
                edPassword.setVisibility(View.GONE);
                layoutVerifyCode.setVisibility(View.VISIBLE);
                layoutToPsw.setVisibility(View.GONE);
                break;
            case R.id.rbt_password:
                edPassword.setVisibility(View.VISIBLE);
                layoutVerifyCode.setVisibility(View.GONE);
                layoutToPsw.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_agreement:
                Intent agreementIntent = new Intent(getApplicationContext(), StatementActivity.class);
                startActivity(agreementIntent);

                break;
            case R.id.btn_sms_code:
                // An empty number is rejected first, then the format check runs; only a number
                // that passes both sends the request.
                if (edPhone.getText().toString().isEmpty()) {
                    ToastUtils.showToast("手机号码不能为空");
                } else {
                    if (RegexUtils.checkCellPhone(edPhone.getText().toString())) {
                        getSMSCode();
                        // The button is disabled and the countdown starts right after the request
                        // is sent, without waiting for the reply, so a failed request still locks
                        // the button until the timer ends.
                        btnSmsCode.setClickable(false);
                        mc.start();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.register_please_fillphone));

                    }
                }
                break;
            case R.id.btn_login:

                // In SMS mode the phone number is only tested for emptiness, inside
                // toSmsCodeLogin; the 11-character length check below applies to password mode
                // only.
                if (rbtPhone.isChecked()) {
                    toSmsCodeLogin();
                } else if (edPhone.getText().toString().length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edPassword.getText().toString())) {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                } else {
                    toPasswordLogin(edPhone.getText().toString(), edPassword.getText().toString());
                }

                break;
            case R.id.btn_to_register:
                Intent registerIntent = new Intent(getApplicationContext(),
                        RegisterActivity.class);
                startActivity(registerIntent);

                break;
            case R.id.btn_to_modify_psw:
                Intent modifyPswIntent = new Intent(getApplicationContext(),
                        ModifyPswWithCodeActivity.class);
                startActivity(modifyPswIntent);

                break;
            default:
                break;
        }
    }

    /**
     * Starts this screen from any caller holding a Context, with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private void getSMSCode() {
        VerifyCodeRequest verification = new VerifyCodeRequest();
        VerifyCodeRequest.DataBean dataBean = new VerifyCodeRequest.DataBean();
        dataBean.setVerifyPhone(edPhone.getText().toString());
        verification.setData(dataBean);
        // The reply is parsed as RequestResultBean<RegisterBean>, and only a false status is
        // reported. A successful send shows nothing further, because the running countdown already
        // gives feedback.
        NetWorkUtils.doPostJson(Constants.SMS_CODE_URL(), verification, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //获取失败
                ToastUtils.showToast("验证码获取失败,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("xiao", "codeBean" + response);
                RequestResultBean<RegisterBean> codeBean = new Gson().fromJson(response, new TypeToken<RequestResultBean<RegisterBean>>() {
                }.getType());//解析返回结果
                if (!codeBean.isStatus()) {
                    ToastUtils.showToast("验证码获取失败:" + codeBean.getMessage());
                }

            }
        });
    }

    /**
     * It is an inner, non-static class so that its callbacks can reach btnSmsCode of the enclosing
     * activity.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnSmsCode.setText(getString(R.string.get_dentifyingcode));
            btnSmsCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i("MainActivity", millisUntilFinished + "");
            // Integer division truncates, so 59400 ms remaining shows as "59(s)".
            btnSmsCode.setText((millisUntilFinished / 1000) + "(s)");
        }
    }

    private void toPasswordLogin(final String phone, final String pwd) {
        // The dialog is shown until the delayed runnable below cancels it, before any result is
        // reported.
        pb = new ProgressDialog(this);
        pb.setMessage("正在加载中...");
        pb.show();

        // The Handler is created on the UI thread, so the runnable runs there after 2000 ms and
        // can touch the dialog and show toasts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pb.cancel();
                if ("13800000001".equals(phone) && "111111".equals(pwd)) {
                    goNext();
                } else {
                    Toast.makeText(LoginActivity.this, "账号或密码错误！", Toast.LENGTH_SHORT).show();
                }
            }
        }, 2000);

    }

    /**
     * Parses a fixed login-result JSON string with WXUserInfoParser, saves its data bean through
     * WXEntryActivity.saveUserInfoToLocal, then opens the next screen and closes this one.
     */
    private void goNext() {

        String response = "{\"status\":true,\"code\":\"200\",\"message\":\"登录成功\",\"total\":null,\"newUser\":false,\"messageObject\":null,\"data\":{\"userInfo\":{\"userId\":1173,\"wxUid\":\"WX_UID_PLACEHOLDER\",\"nickName\":\"demo_user\",\"headImage\":\"http://avatar.example/head/132\",\"gender\":\"1\",\"city\":\"Chengdu\",\"province\":\"Sichuan\",\"language\":null,\"country\":\"CN\",\"mobile\":null,\"unionId\":\"UNION_ID_PLACEHOLDER\",\"openId\":\"OPEN_ID_PLACEHOLDER\",\"verifyPhone\":\"13800000000\",\"password\":null,\"inviteCode\":\"5b3689\",\"createTime\":1561542593000,\"latestOnlinetime\":1561947288000,\"parentInviteCode\":null,\"userStatus\":null,\"personName\":\"测试用户\",\"weixinId\":\"13800000000\",\"alipayId\":null,\"roleName\":null,\"sessionId\":null,\"isUse\":null,\"identityStatus\":null,\"cardId\":null,\"isOpenCard\":null},\"verifyPhone\":\"13800000000\",\"userStatus\":null,\"cardId\":null,\"sessionId\":\"SESSION_ID_PLACEHOLDER\",\"wxUid\":\"WX_UID_PLACEHOLDER\",\"wxUserInviteCode\":null,\"isOpenCard\":false}}\n";

        try {

            Intent intent = new Intent();


            Gson gson = new Gson();
            // Any parse failure or null access from here on is caught at the end and reported as a
            // toast plus a log entry.
            WXUserInfoParser userInfoParser = gson.fromJson(response, WXUserInfoParser.class);
            // The message is shown before status is checked, so it appears whether or not the
            // login succeeded.
            ToastUtils.showToast(userInfoParser.getMessage());
            if (userInfoParser.isStatus()) {

                // Both "0" and "200" count as success. Any other code, even with status true,
                // leaves the user on this screen with no navigation.
                if ("0".equals(userInfoParser.getCode()) || "200".equals(userInfoParser.getCode())) {
                    WXUserInfoParser.DataBean mDataBean = userInfoParser.getData();

                    //持久化用户登录信息
                    WXEntryActivity.saveUserInfoToLocal(mDataBean);


                    WXUserInfoParser.DataBean.UserInfoBean mUserInfoBean = mDataBean.getUserInfo();
                    // The next screen is picked in this order. An existing parent invite code
                    // opens MainActivity and marks the invite as verified. Otherwise, a carried
                    // invite code opens VerifyInvitePersonAct with that code as the "inviteCode"
                    // extra. With neither, MainActivity opens without setting the flag. Null and
                    // empty strings are treated alike.
                    String inviteCode = mUserInfoBean.getParentInviteCode();
                    if(inviteCode!=null&&!"".equals(inviteCode)){
                        //有邀请码
                        intent.setClass(getApplicationContext(), MainActivity.class);
                        SpUtils.getInstace(PurchaseApplication.getContext()).save("is_verify_invite", true);
                    }else if(mDataBean.getWxUserInviteCode()!=null&&!"".equals(mDataBean.getWxUserInviteCode())){
                        //有携带的邀请码
                        intent.putExtra("inviteCode",mDataBean.getWxUserInviteCode());
                        intent.setClass(getApplicationContext(), VerifyInvitePersonAct.class);

                    }else {
                        //没有邀请码
                        intent.setClass(getApplicationContext(), MainActivity.class);


                    }
                    // One Intent object serves all three branches; only its target class and
                    // extras differ. finish then removes the login screen from the back stack.
                    startActivity(intent);
                    finish();
                }
            }



        } catch (Exception e) {
            ToastUtils.showToast("微信登陆异常");
            Logger.e(TAG, e.getMessage());
        }
    }

    private void toSmsCodeLogin() {
        // Both fields are only tested for emptiness; the request is sent with whatever text they
        // hold.
        if (edPhone.getText().toString().isEmpty()) {
            ToastUtils.showToast("手机号码不能为空");
            return;
        } else if (edVerifyCode.getText().toString().isEmpty()) {
            ToastUtils.showToast("请填写验证码");
            return;
        }

        pb = new ProgressDialog(this);
        pb.setMessage("正在加载中...");
        pb.show();

        LoginRequest verification = new LoginRequest();
        LoginRequest.DataBean dataBean = new LoginRequest.DataBean();
        dataBean.setVerifyCode(edVerifyCode.getText().toString());
        dataBean.setVerifyPhone(edPhone.getText().toString());

        verification.setData(dataBean);
        // Both callbacks cancel pb, so the dialog closes whether the request fails or a reply
        // arrives.
        NetWorkUtils.doPostJson(Constants.LOGIN_SMS_CODE_URL(), verification, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //获取失败
                ToastUtils.showToast("登录失败,请稍后重试");
                pb.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                LoginBean codeBean = new Gson().fromJson(response, LoginBean.class);
                LogUtil.e("xiao", "registerBean---" + codeBean.toString());

                // On success MainActivity is started first, and the preference writes follow in
                // the same callback before finish.
                if (codeBean.isStatus()) {
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    startActivity(intent);
                    saveUserInfoToLocal(codeBean, edPhone.getText().toString(), "");
                    finish();

                } else {
                    ToastUtils.showToast("登录失败:" + codeBean.getMessage());

                }
                pb.cancel();
            }
        });
    }

    private void saveUserInfoToLocal(LoginBean loginBean, String userName, String password) {
        // is_login and verifyPhone are written before the null check, so they are saved even when
        // the reply carries no data; the remaining keys need the data bean.
        SpUtils.getInstace(PurchaseApplication.getContext()).save("is_login", true);
        SpUtils.getInstace(PurchaseApplication.getContext()).save("verifyPhone", userName);
        LoginBean.DataBean dataBean = loginBean.getData();
        if (dataBean == null) {
            return;
        } else {
            SpUtils.getInstace(PurchaseApplication.getContext()).save("sessionId", dataBean.getSessionId());
            SpUtils.getInstace(PurchaseApplication.getContext()).save("wxUid", dataBean.getWxUid());

            SpUtils.getInstace(PurchaseApplication.getContext()).save("password", dataBean.getPassword());
            SpUtils.getInstace(PurchaseApplication.getContext()).save("nickName", dataBean.getNickName());
            SpUtils.getInstace(PurchaseApplication.getContext()).save("store_logo", dataBean.getHeadImage());
        }
    }
}
