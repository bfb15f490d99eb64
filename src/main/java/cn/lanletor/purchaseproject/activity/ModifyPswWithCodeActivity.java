/*
 * Resets a forgotten password using an SMS verification code. Tapping the code button checks the
 * phone number, requests a code, and starts a countdown that disables the button and shows the
 * remaining seconds until it re-enables. Tapping save validates the phone, both new passwords and
 * the code, then posts the hashed password with the code and phone as JSON. The listener hides the
 * progress overlay and closes the screen when the server reports success. The timer is created
 * once in onCreate and reused for every code request.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AddressAreaResult;
import cn.lanletor.purchaseproject.bean.ModifyPswCodeRequest;
import cn.lanletor.purchaseproject.bean.RegisterBean;
import cn.lanletor.purchaseproject.bean.RequestResultBean;
import cn.lanletor.purchaseproject.bean.VerifyCodeRequest;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.MD5Encoder;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.RegexUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Pattern;

import okhttp3.Call;

public class ModifyPswWithCodeActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.btn_sms_code)
    TextView btnSmsCode;
    @BindView(R.id.ed_verifyCode)
    EditText edVerifyCode;
    @BindView(R.id.ed_new_psw1)
    EditText edNewPsw1;
    @BindView(R.id.ed_new_psw2)
    EditText edNewPsw2;

    private MyCountDownTimer mc;
    private RelativeLayout layout_progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw_code);
        ButterKnife.bind(this);
        topBar.setTitle("忘记密码");
        topBar.setBackVisiable(View.VISIBLE);
        layout_progress = findViewById(R.id.layout_progress);
        // Sixty seconds in total with one-second ticks. Because it is built in onCreate, its
        // callbacks arrive on the main thread and may touch views.
        mc = new MyCountDownTimer(60000, 1000);
    }


    @OnClick({R.id.btn_sms_code, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sms_code:
                if (edPhone.getText().toString().isEmpty()) {
                    ToastUtils.showToast("手机号码不能为空");
                    return;
                } else if (RegexUtils.checkCellPhone(edPhone.getText().toString())) {
                    getSMSCode();
                    mc.start();
                    // Blocks repeated requests until onFinish makes the button clickable again. A
                    // failed request does not re-enable it early.
                    btnSmsCode.setClickable( false );
                } else {
                    ToastUtils.showToast(
                            getResources().getString(R.string.register_please_fillphone));
                }
                break;
            case R.id.tv_save:
                // The order of checks decides which single message the user sees: phone format,
                // empty fields, Chinese characters, mismatch, length under six, then an empty
                // code.
                if (!RegexUtils.checkCellPhone(edPhone.getText().toString())){
                    ToastUtils.showToast(
                            getResources().getString(R.string.register_please_fillphone));
                    return;
                }
                //判断两次的新密码
                if (edPhone.getText().toString().isEmpty() || edNewPsw1.getText().toString().isEmpty() || edNewPsw2.getText().toString().isEmpty()){
                    ToastUtils.showToast("请填写密码");
                    return;
                }
                if (isGB2312(edNewPsw1.getText().toString()) || isGB2312(edNewPsw2.getText().toString())){
                    ToastUtils.showToast("密码不能包括中文字符");
                    return;
                }
                if (!edNewPsw2.getText().toString().equals(edNewPsw1.getText().toString())){
                    ToastUtils.showToast("两次输入的密码不一样");
                    return;
                }
                // Length counts UTF-16 chars, so "12345" is rejected and "123456" passes.
                if (edNewPsw1.getText().toString().length()<6){
                    ToastUtils.showToast("密码不能小于6位");
                    return;
                }
                if (edVerifyCode.getText().toString().isEmpty()){
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                initData();
                break;
        }
    }

    /**
     * Shows the overlay before posting; both listener callbacks hide it again.
     */
    private void initData() {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.MODIFY_PSW_CODE_URL(),
                createParams(), AddressAreaResult.class, modifyBackListener);
    }

    private NetWorkUtils.OnRequestListener modifyBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);

            if (object instanceof AddressAreaResult) {
                AddressAreaResult result = (AddressAreaResult) object;
                // This screen accepts code "0" as well as "200", with status true in either case.
                // Other replies show the server's message and keep the screen open.
                if (("0".equals(result.getCode())||"200".equals(result.getCode())) && result.isStatus()) {
                    ToastUtils.showToast("操作成功");
                    finish();
                }else {
                    ToastUtils.showToast(result.getMessage());
                }

            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败，稍后再试...");
        }
    };

    /**
     * Only the new password is hashed. The verification code and the phone are sent as typed.
     */
    private String createParams() {
        ModifyPswCodeRequest codeBean = new ModifyPswCodeRequest();
        ModifyPswCodeRequest.DataBean dataBean = new ModifyPswCodeRequest.DataBean();
        dataBean.setPassword(getMd5Password(edNewPsw1.getText().toString()));
        dataBean.setVerifyCode(edVerifyCode.getText().toString());
        dataBean.setVerifyPhone(edPhone.getText().toString());
        codeBean.setData(dataBean);
        return new Gson().toJson(codeBean);
    }

    /**
     * 获取验证码
     */
    private void getSMSCode() {
        // Sends only the phone number. The request body is logged together with the URL.
        VerifyCodeRequest codeBean = new VerifyCodeRequest();
        VerifyCodeRequest.DataBean dataBean = new VerifyCodeRequest.DataBean();
        dataBean.setVerifyPhone(edPhone.getText().toString());
        codeBean.setData(dataBean);
        LogUtil.e("xiao",
                Constants.SMS_CODE_URL() + "---" + codeBean.toString());
        NetWorkUtils.doPostJson(Constants.SMS_CODE_URL(), codeBean,
                new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        LogUtil.e("xiao", "codeBean" + response);
                        // The reply is parsed as a generic result wrapping RegisterBean through
                        // TypeToken, because a plain class literal cannot carry the type argument.
                        RequestResultBean<RegisterBean> codeBean =
                                new Gson().fromJson(response,
                                        new TypeToken<RequestResultBean<RegisterBean>>() {
                                        }.getType());
                        // Only a false status is reported; a successful send shows nothing.
                        if (!codeBean.isStatus()) {
                            ToastUtils.showToast("验证码获取失败:" + codeBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the toast appears, but the countdown already started
                        // keeps running and the button stays disabled.
                        ToastUtils.showToast("验证码获取失败,请稍后重试");
                    }
                });
    }

    /**
     * Returns the MD5 encoding of psw, or psw unchanged if MD5Encoder throws. It works on a local
     * variable and shares no state with other methods.
     */
    private String getMd5Password(String psw) {
        String md5Password = psw;
        try {
            md5Password = MD5Encoder.encode(psw);
        } catch (Exception e) {
        }
        return md5Password;
    }

    /**
     * Inner class so it can reach btnSmsCode. Each start of the shared instance runs the full
     * sixty seconds again.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    时间（毫秒）
         * @param countDownInterval 时间间隔（毫秒）
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Restores the original label from the string resources and makes the button clickable
            // again.
            btnSmsCode.setText(getString(R.string.get_dentifyingcode));
            btnSmsCode.setClickable( true );
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i("MainActivity", millisUntilFinished + "");
            // Shows whole seconds by integer division. For example, 42500 ms left shows "42(s)".
            btnSmsCode.setText((millisUntilFinished / 1000) + "(s)");
        }
    }

    //密码不包括中文
    public static Boolean isGB2312(String str) {
        for (int i = 0; i < str.length(); i++) {
            String ch = str.substring(i, i + 1);
            boolean isChinese = Pattern.matches("[\u4E00-\u9FA5]", ch);
            if (isChinese) {
                return isChinese;
            }
        }
        return false;
    }
}
