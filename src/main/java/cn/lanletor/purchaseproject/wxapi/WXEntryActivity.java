/*
 * Handles the result the WeChat SDK delivers after a login or share request, and for a successful
 * login trades the returned code with the server for the account data. onCreate passes the
 * launching intent to the application's shared API object, which then calls onReq or onResp on
 * this activity. onResp branches on the error code and the request type, and a successful login
 * goes on to getWXUserInfo. That method posts the code as JSON, stores the reply through
 * saveUserInfoToLocal, and picks the next screen from the invite codes.
 */
package cn.lanletor.purchaseproject.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.activity.LoginWxActivity;
import cn.lanletor.purchaseproject.activity.MainActivity;
import cn.lanletor.purchaseproject.activity.VerifyInvitePersonAct;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.WXUserInfoParser;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 微信登陆及分享之后回调的Activity
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Compared with baseResp.getType(), so these must equal the SDK's type codes for an auth
     * response and a send-message response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    /**
     * Created in getWXUserInfo and read again inside its callback to parse the reply; it stays
     * null until a login code arrives.
     */
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //接收到分享以及登录的intent传递handleIntent方法，处理结果
        PurchaseApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.e(TAG, "微信发送请求到第三方应用");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        // On a login's ERR_OK the activity stays open until the server response in getWXUserInfo
        // starts the next screen. A share's answer and every other code finish it here.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only a login response is a SendAuth.Resp, so the cast below is reached only when
                // the type is 1.
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    //拿到了微信返回的code,去服务器获取用户信息
                    String code = ((SendAuth.Resp) baseResp).code;
                    getWXUserInfo(code);
                }
                else if (type == RETURN_MSG_TYPE_SHARE) {
                    //分享成功
                    ToastUtils.showToast("微信分享成功");
                    finish();
                }
                break;
            // A denied authorisation and a cancelled request both reopen the login screen before
            // closing this one, so the user is not left on an empty activity.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast("拒绝授权微信登录");
                LoginWxActivity.actionStart(this);
                finish();
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                String text = "";
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    text = "取消了微信登录";
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    text = "取消了微信分享";
                }
                ToastUtils.showToast(text);
                LoginWxActivity.actionStart(this);
                finish();
                return;
            default:
                finish();
                return;
        }

    }


    /**
     * 用微信返回的code向服务器获取用户信息
     *
     * @param code 微信返回的code
     */

    private void getWXUserInfo(String code) {
        Log.i("TAG","=========code==========");
        //准备请求参数
        Map<String, Map<String, String>> mainHashmap = new HashMap<>();

        // The body is nested under a "data" key, e.g. code "abc" is sent as
        // {"data":{"code":"abc"}}.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        mainHashmap.put("data", params);
        gson = new Gson();
        OkHttpUtils
                .postString()
                .url(Constants.GET_WX_USER_INFO())
                .content(gson.toJson(mainHashmap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Only a toast is shown here; the activity is not finished, so it stays on
                        // screen after a network failure.
                        ToastUtils.showToast("服务器异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG","=========obj==========");
                        if (null == response) {
                            ToastUtils.showToast("获取UserInfo失败");
                            return;
                        }
                        try {
                            Intent intent = new Intent();

                            WXUserInfoParser mWXUserInfoBean = gson.fromJson(response, WXUserInfoParser.class);
                            // The server's message is shown whatever the outcome, before the
                            // status check decides whether to go on.
                            ToastUtils.showToast(mWXUserInfoBean.getMessage());
                            // Success needs status true and a code of "0" or "200". For example,
                            // status true with code "500" shows the message and does nothing else,
                            // leaving the activity open.
                            if (mWXUserInfoBean.isStatus() && ("0".equals(mWXUserInfoBean.getCode()) || "200".equals(mWXUserInfoBean.getCode()))) {
                                WXUserInfoParser.DataBean data = mWXUserInfoBean.getData();
                                //保存用户信息到本地
                                saveUserInfoToLocal(data);
                                WXUserInfoParser.DataBean.UserInfoBean userInfo = data.getUserInfo();
                                String parentInviteCode = userInfo.getParentInviteCode();
                                // The routing order is as follows. A non-empty parent invite code
                                // goes to the main screen and records the invite as verified.
                                // Otherwise a non-empty WeChat invite code is passed as the
                                // "inviteCode" extra to the verify screen. Otherwise the user goes
                                // to the main screen without the verified flag.
                                if (parentInviteCode != null && !"".equals(parentInviteCode)) {//有邀请码跳到首页
                                    intent.setClass(getApplicationContext(), MainActivity.class);
                                    SpUtils.getInstace(PurchaseApplication.getContext()).save("is_verify_invite", true);
                                } else if (data.getWxUserInviteCode() != null && !"".equals(data.getWxUserInviteCode())) {//有微信用户邀请码
                                    //跳到验证邀请码界面
                                    intent.putExtra("inviteCode", data.getWxUserInviteCode());
                                    intent.setClass(getApplicationContext(), VerifyInvitePersonAct.class);
                                } else {//没有邀请码就跳到首页
                                    intent.setClass(getApplicationContext(), MainActivity.class);
                                }

                                // The activity finishes only on this path, after the next screen
                                // has been started.
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            // Catches failures such as a reply missing data or userInfo, which
                            // throw when their getters are called. The user sees a toast and the
                            // activity stays open.
                            ToastUtils.showToast("微信登陆异常");
                            Logger.e(TAG, e.getMessage());
                        }

                    }
                });
    }


    /**
     * Requires data and its userInfo to be non-null; otherwise a getter call throws before any
     * later keys are written. Each field goes to shared preferences under a fixed key, and
     * "is_login" is set to true first. It is public and static, so other screens can store a login
     * reply the same way.
     */
    public static void saveUserInfoToLocal(WXUserInfoParser.DataBean data) {
        WXUserInfoParser.DataBean.UserInfoBean userInfo = data.getUserInfo();
        SpUtils.getInstace(PurchaseApplication.getContext()).save("is_login", true);
        SpUtils.getInstace(PurchaseApplication.getContext()).save("verifyPhone", data.getVerifyPhone());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("sessionId", data.getSessionId());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("wxUid", data.getWxUid());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("userStatus", data.getUserStatus());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("nickName", userInfo.getNickName());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("store_logo", userInfo.getHeadImage());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("userStatus", data.getUserStatus());
        // 邀请码相关
        SpUtils.getInstace(PurchaseApplication.getContext()).save("inviteCode", userInfo.getInviteCode());
        SpUtils.getInstace(PurchaseApplication.getContext()).save("parentInviteCode", userInfo.getParentInviteCode());


    }
}
