/*
 * Lets a signed-in user change or set a password. When shared preferences hold no password,
 * onCreate hides the old-password section and shows a tip, so the user only sets a new one.
 * Tapping save runs a chain of checks in a fixed order. If all of them pass, it shows a progress
 * overlay and posts a JSON body built by createParams. The listener hides the overlay and, on
 * success, saves the new hash and closes. The md5Password field is shared state: createParams
 * fills it through getMd5Password and the success callback reads it.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AddressAreaResult;
import cn.lanletor.purchaseproject.bean.ModifyPswRequest;
import cn.lanletor.purchaseproject.utils.MD5Encoder;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;

import java.util.regex.Pattern;

public class ModifyPasswordActivity extends BaseActivity {


    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.ed_old_psw)
    EditText edOldPsw;
    @BindView(R.id.ed_new_psw1)
    EditText edNewPsw1;
    @BindView(R.id.ed_new_psw2)
    EditText edNewPsw2;
    @BindView(R.id.layout_old)
    LinearLayout layoutOld;
    @BindView(R.id.tv_psw_tip)
    TextView tvPswTip;
    private RelativeLayout layout_progress;
    /**
     * Holds whatever getMd5Password last returned. After createParams runs, that is the hashed new
     * password, which onSuccess writes to preferences.
     */
    private String md5Password = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        topBar.setTitle("修改密码");
        topBar.setBackVisiable(View.VISIBLE);
        layout_progress = findViewById(R.id.layout_progress);

        // An empty stored password means no old password is known. The old-password row is hidden
        // and only new-password fields are used.
        String psw = SpUtils.getInstace(PurchaseApplication.getContext()).getString("password", "");
        if ("".equals(psw)){
            layoutOld.setVisibility(View.GONE);
            tvPswTip.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        //判断原密码
        String psw = SpUtils.getInstace(PurchaseApplication.getContext()).getString("password", "");
        // Old-password checks run only when a password is stored. With none stored, the hidden old
        // field is never validated.
        if (!"".equals(psw) && edOldPsw.getText().toString().isEmpty()){
            ToastUtils.showToast("请填写密码");
            return;
        }
        if (!"".equals(psw) && isGB2312(edOldPsw.getText().toString())){
            ToastUtils.showToast("密码不能包括中文字符");
            return;
        }
        //判断两次的新密码
        if (edNewPsw1.getText().toString().isEmpty() || edNewPsw2.getText().toString().isEmpty()){
            ToastUtils.showToast("请填写密码");
            return;
        }
        if (isGB2312(edNewPsw1.getText().toString()) || isGB2312(edNewPsw2.getText().toString())){
            ToastUtils.showToast("密码不能包括中文字符");
            return;
        }
        if (!edNewPsw2.getText().toString().equals(edNewPsw1.getText().toString())){
            ToastUtils.showToast("两次输入的新密码不一样");
            return;
        }
        if (edNewPsw1.getText().toString().length()<6){
            ToastUtils.showToast("密码不能小于6位");
            return;
        }
        // Rejects a new password equal to the typed old one, but only while the old EditText's own
        // visibility flag is VISIBLE.
        if (edOldPsw.getText().toString().equals(edNewPsw1.getText().toString())&&edOldPsw.getVisibility()== View.VISIBLE){
            ToastUtils.showToast("新密码与旧密码不能相同");
            return;
        }
        initData();
    }

    /**
     * Shows the overlay before the request; both listener callbacks hide it again.
     */
    private void initData() {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.MODIFY_PSW_URL(),
                createParams(), AddressAreaResult.class, modifyBackListener);
    }

    private NetWorkUtils.OnRequestListener modifyBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);

            // A reply of any other type hides the overlay and does nothing else.
            if (object instanceof AddressAreaResult) {
                AddressAreaResult result = (AddressAreaResult) object;
                    // Success needs code "200" together with status true. Anything else shows the
                    // server's message and keeps the screen open.
                    if (("200".equals(result.getCode())) && result.isStatus()) {
                        ToastUtils.showToast("密码修改成功");
                        // Saving a non-empty hash means later visits to this screen show the
                        // old-password section.
                        SpUtils.getInstace(PurchaseApplication.getContext()).save("password", md5Password);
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
     * Builds the JSON body. The old password is hashed only while its row is visible. The phone
     * and the wxUid come from preferences, with an empty string when they are missing.
     */
    private String createParams() {
        ModifyPswRequest request = new ModifyPswRequest();
        ModifyPswRequest.DataBean dataBean = new ModifyPswRequest.DataBean();
        if (layoutOld.getVisibility()==View.VISIBLE) {
            dataBean.setOldPassword(getMd5Password(edOldPsw.getText().toString()));
        }
        // set last so md5Password holds the new password for saving on success
        dataBean.setNewPassword(getMd5Password(edNewPsw1.getText().toString()));
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        String MOBILE = SpUtils.getInstace(PurchaseApplication.getContext()).getString("verifyPhone", "");
        dataBean.setVerifyPhone(MOBILE);
        dataBean.setWxUid(WXU_ID);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * Returns the MD5 encoding of psw and also stores it in md5Password. If MD5Encoder throws, the
     * unencoded input is returned and stored instead.
     */
    private String getMd5Password(String psw) {
        md5Password = psw;
        try {
            md5Password = MD5Encoder.encode(psw);
        } catch (Exception e) {
        }
        return md5Password;
    }

    //密码不包括中文
    public static Boolean isGB2312( String str){
        for(int i=0;i < str.length();i++){
            String ch = str.substring(i, i+1);
            boolean isChinese = Pattern.matches("[\u4E00-\u9FA5]", ch);
            if(isChinese){
                return isChinese;
            }
        }
        return false;
    }
}
