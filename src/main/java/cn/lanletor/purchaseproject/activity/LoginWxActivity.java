/*
 * Offers WeChat sign-in. Tapping the layout checks that the WeChat client is installed, sends an
 * authorization request through the application-wide API object and closes this screen. The reply
 * to that request is not handled in this class.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.utils.ToastUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginWxActivity extends BaseActivity {

    @BindView(R.id.mRl_login)
    RelativeLayout mRlLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wx);
        ButterKnife.bind(this);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @OnClick(R.id.mRl_login)
    public void onViewClicked() {
        if (!PurchaseApplication.mWxApi.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信客户端");
            return;
        }
        //调用微信登录,获取登录相关信息
        //发送授权登录信息
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile. The state string comes back
        // unchanged in the authorization reply, so the receiver can match the reply to this
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        PurchaseApplication.mWxApi.sendReq(req);
        // The activity finishes right after sending the request, so it does not stay on the back
        // stack while authorization happens in WeChat.
        finish();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginWxActivity.class);
        context.startActivity(intent);
    }


}
