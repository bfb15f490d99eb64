/*
 * Runs the main screen: four tab fragments share one container, and a radio group switches between
 * them. On creation it asks for storage permissions, posts a cart-list request whose reply sets
 * the cart badge, and posts a version check whose reply may start an update. Fragments are created
 * on first selection and then only hidden or shown, except the VIP fragment, which is rebuilt
 * after a REFUSH_TO_HOME_VIP event. Tagged bus events from elsewhere can close this screen, reload
 * the badge or switch tabs. The radio buttons must be looked up before any tab switch, because
 * each switch recolours all four.
 */
package cn.lanletor.purchaseproject.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.ShoppingCartBean;
import cn.lanletor.purchaseproject.bean.ShoppingCartListRequest;
import cn.lanletor.purchaseproject.bean.ShoppingCartListResult;
import cn.lanletor.purchaseproject.bean.UpdateBean;
import cn.lanletor.purchaseproject.bean.UpdateResult;
import cn.lanletor.purchaseproject.fragment.FragmentFactory;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.PermissionUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.UpdateManager;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "MainActivity";
    private RadioGroup radioGroup;
    private RadioButton main_home, main_vip, personalCenterRadioButton, main_shopping_cart;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Context mContext;
    public OkHttpUtils okHttpUtils;
    private Intent intent, serviceIntent;
    private Fragment mainHomeFragment;
    private Fragment shoppingCartFragment;
    private Fragment personalCenterFragment;
    private Fragment vipFragment;
    private UpdateManager mUpdateManager;
    private Gson gson = new Gson();
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always counts as more than 2000 ms ago.
     */
    private Long mExitTime = 0L;

    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;
    @BindView(R.id.tv_video_player)
    TextView tvVideoPlayer;
    private int playIndex;
    private boolean hasReadNotyfication = false;
    private TextView mMusicTime, mMusicTotleTime, mTvTitle;
    private View mMusicPopupView;
    private PopupWindow mPopupWindow;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayout;
    private LocalBroadcastManager localBroadcastManager;
    private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

    private SeekBar musicSeekBar;
    private DatabaseUtils dbUtils;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowManagerParams = null;
    private boolean isMainbt;
    private AnimationDrawable animationDrawable;
    private boolean isChange = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so tvCartNum resolves before backListener writes the
        // count into it.
        ButterKnife.bind(this);
        //   友盟统计
        MobclickAgent.openActivityDurationTrack(false);
        intent = getIntent();
        mContext = this;
        try {
            // If either storage permission is missing, both are requested, the write request
            // first.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                writeExternalStorage();
                readExternalStorage();
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
        initView();
        initDataList();
        // Posts an empty JSON object to the version endpoint; updateListener parses the reply as
        // UpdateResult.
        NetWorkUtils.doPostJsonString(Constants.APP_VERSION_URL(), "{}", UpdateResult.class, updateListener);
    }

    private void initDataList() {
        // Also runs on every REFUSH_SHOPPING_CART event, so each reply replaces the badge value.
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_LIST_URL(), createDataParams(), ShoppingCartListResult.class, backListener);
    }

    private String createDataParams() {
        ShoppingCartListRequest mBeansRequest = new ShoppingCartListRequest();
        ShoppingCartListRequest.DataBean dataBean = new ShoppingCartListRequest.DataBean();
        // The stored wxUid, or an empty string if none was saved, is sent as it stands.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        // The store number is fixed; only the user id comes from preferences.
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        mBeansRequest.setData(dataBean);
        return new Gson().toJson(mBeansRequest);
    }

    //购车车专用
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            // Replies of any other type, with a code other than "0" or "200", or with status
            // false, leave the badge and Constants.CART_NUM as they were.
            if (object instanceof ShoppingCartListResult) {
                ShoppingCartListResult dataBean = (ShoppingCartListResult) object;
                if ("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) {
                    if (dataBean.isStatus()) {
                        List<ShoppingCartBean> mBeans = dataBean.getData();
                        // The same string goes into the static Constants.CART_NUM, so other code
                        // can read it, and onto the badge. An empty list stores "0" and hides the
                        // badge.
                        if (mBeans.size() > 0) {
                            Constants.CART_NUM = getGoodsNum(mBeans);
                            tvCartNum.setText(getGoodsNum(mBeans));
                            tvCartNum.setVisibility(View.VISIBLE);
                        } else {
                            Constants.CART_NUM = "0";
                            tvCartNum.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    /**
     * Adds up goodsNum over every item of every cart group, so it counts units, not distinct
     * items. Example: groups holding quantities [2, 3] and [1] give "6".
     */
    private String getGoodsNum(List<ShoppingCartBean> mlist) {
        int num = 0;
        for (int i = 0; i < mlist.size(); i++) {
            for (int j = 0; j < mlist.get(i).getList().size(); j++) {
                num = num + mlist.get(i).getList().get(j).getGoodsNum();
            }
        }
        // Totals above 99 collapse to "99+". For example, 120 gives "99+", while 99 stays "99".
        return (num > 99) ? "99+" : String.valueOf(num);
    }

    private void setDefaultFragment() {
        // The home button's view id doubles as the index for FragmentFactory.
        setTabSelection(R.id.main_home);
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        radioGroup = findViewById(R.id.rg_tab);
        // The check happens before the listener is attached, so it fires no callback.
        // setDefaultFragment then shows home directly.
        radioGroup.check(R.id.main_home);
        main_home = findViewById(R.id.main_home);
        main_vip = findViewById(R.id.main_vip);
        main_shopping_cart = findViewById(R.id.main_shopping_cart);
        // These buttons must be set before setDefaultFragment, because resetRadioBtn and
        // setTabSelection change their text colours.
        personalCenterRadioButton = findViewById(R.id.main_personal_center);
        setDefaultFragment();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_home:
                        setTabSelection(R.id.main_home);
                        break;
                    case R.id.main_vip:
                        // Selecting VIP posts REFUSH_VIP_DATA with payload 0 before the fragment
                        // is shown, so any subscriber on that tag can reload.
                        EventBus.getDefault().post(0, EventTag.REFUSH_VIP_DATA);
                        setTabSelection(R.id.main_vip);
                        break;
                    case R.id.main_personal_center:
                        // Selecting the personal centre posts REFUSH_ORDER_LIST the same way; the
                        // home and cart tabs post nothing.
                        EventBus.getDefault().post(0, EventTag.REFUSH_ORDER_LIST);
                        setTabSelection(R.id.main_personal_center);
                        break;
                    case R.id.main_shopping_cart:
                        setTabSelection(R.id.main_shopping_cart);
                        break;
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /*
 * 根据选中的Tab改变相应的Fragment
 *
 * @param index
 */
    private void setTabSelection(int index) {
        // 重置按钮
        resetRadioBtn();
        // Each switch is one transaction: hide every existing fragment, add the chosen one if it
        // has not been created yet, show it, and commit.
        transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case R.id.main_home:
                // 设置选中文字颜色
                main_home.setTextColor(getResources().getColor(
                        R.color.red));
                if (mainHomeFragment == null) {
                    // FragmentFactory is keyed by the radio button id. The instance is kept in its
                    // field, so later selections reuse it.
                    mainHomeFragment = FragmentFactory.getInstanceByIndex(index);
                    transaction.add(R.id.content, mainHomeFragment);
                }
                transaction.show(mainHomeFragment);
                break;
            case R.id.main_vip:
                // 设置选中文字颜色
                main_vip.setTextColor(getResources().getColor(
                        R.color.red));
                // The isChange flag is set by refushToHomeOrVip. The old VIP instance is removed in
                // this transaction and the reference dropped, so a fresh one gets added. The flag
                // stays set after a switch to home and is used up on the next VIP selection.
                if (isChange) {
                    if (vipFragment != null) {
                        transaction.remove(vipFragment);
                    }
                    vipFragment = null;
                    isChange = false;
                }
                if (vipFragment == null) {
                    vipFragment = FragmentFactory.getInstanceByIndex(index);
                    transaction.add(R.id.content, vipFragment);
                }
                transaction.show(vipFragment);
                break;
            case R.id.main_shopping_cart:
                // 设置选中文字颜色
                main_shopping_cart.setTextColor(getResources().getColor(
                        R.color.red));
                if (shoppingCartFragment == null) {
                    shoppingCartFragment = FragmentFactory.getInstanceByIndex(index);
                    transaction.add(R.id.content, shoppingCartFragment);
                }
                transaction.show(shoppingCartFragment);
                break;
            case R.id.main_personal_center:
                // 设置选中文字颜色
                personalCenterRadioButton.setTextColor(getResources().getColor(
                        R.color.red));
                if (personalCenterFragment == null) {
                    personalCenterFragment = FragmentFactory.getInstanceByIndex(index);
                    transaction.add(R.id.content, personalCenterFragment);
                }
                transaction.show(personalCenterFragment);
                break;
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state has been
        // saved, for example when a bus event arrives in the background. The transaction may then
        // be lost if the state is restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each field is null until its tab is first selected, so only created fragments are
        // hidden.
        if (mainHomeFragment != null) {
            transaction.hide(mainHomeFragment);
        }
        if (vipFragment != null) {
            transaction.hide(vipFragment);
        }
        if (shoppingCartFragment != null) {
            transaction.hide(shoppingCartFragment);
        }
        if (personalCenterFragment != null) {
            transaction.hide(personalCenterFragment);
        }
    }

    /**
     * 重置文字颜色
     */
    protected void resetRadioBtn() {
        // All four labels go grey; setTabSelection then paints only the chosen one red.
        main_home.setTextColor(getResources().getColor(R.color.grey_45));
        main_vip.setTextColor(getResources().getColor(R.color.grey_45));
        main_shopping_cart.setTextColor(getResources().getColor(R.color.grey_45));
        personalCenterRadioButton.setTextColor(getResources().getColor(R.color.grey_45));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. For example, a press at 10000 ms with mExitTime 0
        // shows the hint and stores 10000. A press at 11500 then exits, because the gap is 1500,
        // but a press at 12500 would only show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
                finish();
            }
            // Returning true consumes the back key, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.USER_LOGOUT)
    void refushFromBus(int num) {
        // A USER_LOGOUT event closes this screen; the int payload is ignored.
        finish();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_SHOPPING_CART)
    void refushCart(int num) {
        initDataList();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_TO_CART)
    void refushToCart(int num) {
        // If the cart tab was not already checked, check() fires the radio listener, which
        // switches tabs itself. The direct call that follows then only hides and shows the same
        // fragment again. If it was already checked, the direct call is what shows the cart.
        radioGroup.check(R.id.main_shopping_cart);
        setTabSelection(R.id.main_shopping_cart);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_TO_HOME_VIP)
    void refushToHomeOrVip(int num) {
        // The flag is set before any switch. A payload of 0 goes to home and any other value goes
        // to VIP. For VIP, whichever setTabSelection call runs first uses the flag up and rebuilds
        // the fragment, and the second call reuses the new one. For home, the flag waits for the
        // next VIP selection.
        isChange = true;
        if (num == 0) {
            radioGroup.check(R.id.main_home);
            setTabSelection(R.id.main_home);
        } else {
            radioGroup.check(R.id.main_vip);
            setTabSelection(R.id.main_vip);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * 升级返回数据
     */
    private NetWorkUtils.OnRequestListener updateListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof UpdateResult) {
                UpdateResult updateResult = (UpdateResult) object;
                // This reply is accepted only with code "200" and status true, unlike the cart
                // reply, which also takes "0".
                if ("200".equals(updateResult.getCode())) {
                    if (updateResult.isStatus()) {
                        UpdateBean bean = updateResult.getData();
                        // The versions are compared as plain strings, so any difference between
                        // the server's appVer and the value from Utils.getVersion hands the bean
                        // to UpdateManager.
                        if (bean.getAppVer().equals(Utils.getVersion(getApplicationContext()))) {
                            //已经是最新版本。

                        } else {
                            // Each qualifying reply creates a new UpdateManager bound to this
                            // activity.
                            mUpdateManager = new UpdateManager(MainActivity.this);
                            mUpdateManager.checkUpdateInfo(bean);
                        }

                    }
                }
            }
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired with the activity's own onResume and
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.tv_video_player)
    public void onViewClicked() {
        // Opens the video list from the application context when the video label is tapped.
        startActivity(new Intent(getApplicationContext(), VideoListActivity.class));
    }

    //动态获取权限
    public void readExternalStorage() {
        // Both requests go through PermissionUtils with their own request code and share the one
        // mPermissionGrant callback.
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_READ_EXTERNAL_STORAGE, mPermissionGrant);
    }

    public void writeExternalStorage() {
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE, mPermissionGrant);
    }

    /**
     * Receives the request code of each granted permission from PermissionUtils.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
            }
        }
    };


}
