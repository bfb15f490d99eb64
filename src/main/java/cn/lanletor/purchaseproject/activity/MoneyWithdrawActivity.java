/*
 * Shows the user's withdrawable balance and withdrawal history, and submits new withdrawal
 * requests. onCreate fetches the balance through NetWorkUtils into tvWithdrawalAmount, and fetches
 * the history through a JSON POST into the list adapter. Pull-to-refresh repeats both loads. The
 * submit handler checks the entered account and amount against the displayed balance before
 * posting, and a successful submission reloads the history. Every request identifies the user by
 * the wxUid stored in SpUtils, and the two OkHttp calls also send the stored sessionId header.
 */
package cn.lanletor.purchaseproject.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.MoneyWithdrawAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.InComeParser;
import cn.lanletor.purchaseproject.bean.OrderNumRequest;
import cn.lanletor.purchaseproject.bean.UserInfoParser;
import cn.lanletor.purchaseproject.bean.WithDrawRecordParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 提现页面
 */

public class MoneyWithdrawActivity extends BaseActivity implements OnRefreshListener {
  @BindView(R.id.top_bar)
  TopBar topBar;
  @BindView(R.id.rbt_wechat)
  RadioButton rbtWechat;
  @BindView(R.id.rbt_alipay)
  RadioButton rbtAlipay;
  @BindView(R.id.ed_accounts)
  EditText edAccounts;
  @BindView(R.id.ed_money)
  EditText edMoney;
  @BindView(R.id.btn_submit)
  Button btnSubmit;
  @BindView(R.id.tv_withdrawal_amount)
  TextView tvWithdrawalAmount;
  @BindView(R.id.m_listview)
  ListView mListview;
  private Gson gson;
  /**
   * Replaced wholesale by each history response, then handed to the adapter again through setData.
   */
  List<WithDrawRecordParser.DataBean> mDataList = new ArrayList<>();
  private MoneyWithdrawAdapter mAdapter;
  //类型 1：微信，2：支付宝
  private int type = 1;
  /**
   * Only the balance listener ends the refresh animation; the history callback never touches it.
   */
  private SmartRefreshLayout refreshLayout = null;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_money_withdraw);
    ButterKnife.bind(this);
    // initView must run first because the request callbacks use refreshLayout and mAdapter.
    initView();
    downLoadInCome();
    initData();
  }

  private void initView() {
    refreshLayout = findViewById(R.id.refreshLayout);
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setOnRefreshListener(this);
    mAdapter = new MoneyWithdrawAdapter(mListview, mDataList, this);
    mListview.setAdapter(mAdapter);
  }

  @OnClick(R.id.btn_submit)
  public void onViewClicked() {
    // The checks run in order and stop at the first failure, each with its own toast.
    if (edAccounts.getText().toString().isEmpty()) {
      ToastUtils.showToast("请填写提现帐号");
      return;
    }
    // A lone decimal point is no amount either.
    if (edMoney.getText().toString().replace(".", "").isEmpty()) {
      ToastUtils.showToast("请填写提现金额");
      return;
    }
    // The minimum amount is 100: "150" passes, while "99.5" stops here.
    if (Double.valueOf(edMoney.getText().toString()) < 100) {
      ToastUtils.showToast("提现金额不能小于100元");
      return;
    }
    // The balance is read back from the text view that the balance request filled in.
    if (Double.valueOf(tvWithdrawalAmount.getText().toString()) < 100) {
      ToastUtils.showToast("可提现金额少于100元，暂不可提现");
      return;
    }
    // For example, a balance of 300 and a request of 250 give 50, so submission goes ahead. A
    // request of 350 gives -50 and is refused.
    if (Double.valueOf(tvWithdrawalAmount.getText().toString())
        - Double.valueOf(edMoney.getText().toString()) < 0) {
      ToastUtils.showToast("可提现金额不足");
      return;
    }
    // Any state other than WeChat checked is sent as channel 2.
    if (rbtWechat.isChecked()) {
      type = 1;
    } else {
      type = 2;
    }
    addWithdrawData();
  }

  /**
   * 历史提现记录
   */
  private void initData() {
    // Empty string when no wxUid has been stored.
    String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext())
        .getString("wxUid", "");
    Map<String, Map<String, String>> paramsResult = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    params.put("wxUid", WXU_ID);
    params.put("tradeType", "APP");
    // The request body has the shape {"data":{"wxUid":…,"tradeType":"APP"}}.
    paramsResult.put("data", params);
    // The callback parses with this gson field, which addWithdrawData also reassigns.
    gson = new Gson();
    // Falls back to the literal "sessionId" when none has been stored.
    String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).getString("sessionId", "sessionId");
    OkHttpUtils
        .postString()//
        .url(Constants.WITHDRAW_RECORD_LIST())//
        .content(gson.toJson(paramsResult))//
        .mediaType(MediaType.parse("application/json; charset=utf-8"))//
        .addHeader("sessionId", sessionId)
        .build()//
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
          }

          @Override
          public void onResponse(String response, int id) {
            LogUtil.e(TAG, response);
            if (response == null) return;
            try {
              WithDrawRecordParser infoParser = gson.fromJson(response, WithDrawRecordParser.class);
              // Only a true status with code "0" or "200" updates the list; any other reply leaves
              // it unchanged.
              if (infoParser.isStatus()) {
                if ("0".equals(infoParser.getCode()) || "200".equals(infoParser.getCode())) {
                  mDataList = infoParser.getData();
                  mAdapter.setData(mDataList);
                }
              }
            } catch (Exception e) {
              // Parse failures, such as a body that is not the expected JSON, are logged and the
              // list stays as it was.
              Logger.e(TAG, e.getMessage());
            }
          }
        });
  }

  private void addWithdrawData() {
    String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext())
        .getString("wxUid", "");
    Map<String, Map<String, Object>> paramsResult = new HashMap<>();
    // The values are typed Object because withdrawChannel is the int type while the rest are
    // strings. applyAmount is sent as the typed text, not as the parsed double.
    Map<String, Object> params = new HashMap<>();
    params.put("wxUid", WXU_ID);
    params.put("applyAmount", edMoney.getText().toString());
    params.put("withdrawAccount", edAccounts.getText().toString());
    params.put("withdrawChannel", type);
    params.put("tradeType", "APP");
    paramsResult.put("data", params);
    gson = new Gson();
    String sessionId = SpUtils.getInstace(PurchaseApplication.getContext()).getString("sessionId", "sessionId");
    OkHttpUtils
        .postString()//
        .url(Constants.ADD_WITHDRAW())//
        .content(gson.toJson(paramsResult))//
        .mediaType(MediaType.parse("application/json; charset=utf-8"))//
        .addHeader("sessionId", sessionId)
        .build()//
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            ToastUtils.showToast("提现失败，请检查网络后重试");
            e.printStackTrace();
          }

          @Override
          public void onResponse(String response, int id) {
            LogUtil.e(TAG, response);
            if (response == null) {
              ToastUtils.showToast("提现失败，请检查网络后重试");
              return;
            }
            UserInfoParser infoParser = gson.fromJson(response, UserInfoParser.class);
            // Success needs both a true status and code "0" or "200".
            if (infoParser.isStatus()) {
              if ("0".equals(infoParser.getCode()) || "200".equals(infoParser.getCode())) {
                ToastUtils.showToast("提现申请已提交成功。");
                // Reloads the history so the new application appears in the list.
                initData();
                return;
              }
            }
            // Any other reply shows the server's own message.
            ToastUtils.showToast(infoParser.getMessage());
          }
        });
  }

  /**
   * 可提现金额
   */
  private void downLoadInCome() {
    // The body is an OrderNumRequest holding only wxUid. The reply is parsed as InComeParser and
    // delivered to inComeListener.
    NetWorkUtils.doPostJsonString(Constants.GET_INCOME(), createInComeParams(),
        InComeParser.class, inComeListener);
  }

  private String createInComeParams() {
    OrderNumRequest mBeansRequest = new OrderNumRequest();
    OrderNumRequest.DataBean dataBean = new OrderNumRequest.DataBean();
    String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext())
        .getString("wxUid", "");
    dataBean.setWxUid(WXU_ID);
    mBeansRequest.setData(dataBean);
    return new Gson().toJson(mBeansRequest);
  }

  /**
   * Every path ends with finishRefresh, so a pull-to-refresh always stops. This holds whether the
   * reply is good, has no data, carries an error code, is of another type, or fails.
   */
  private NetWorkUtils.OnRequestListener inComeListener = new NetWorkUtils.OnRequestListener() {
    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(Object object) {
      if (object instanceof InComeParser) {
        InComeParser dataBean = (InComeParser) object;
        if (("0".equals(dataBean.getCode())
            || "200".equals(dataBean.getCode()))
            && dataBean.isStatus()) {
          InComeParser.DataBean data = dataBean.getData();
          if (data == null) {
            ToastUtils.showToast("数据为空 ");
            refreshLayout.finishRefresh();
            return;
          }
          // Appending "" turns the amount into text; submit later parses this text back with
          // Double.valueOf.
          tvWithdrawalAmount.setText(data.getCanCashoutAmount() + "");

        } else {
          ToastUtils.showToast("接口错误 ");
          refreshLayout.finishRefresh();
          return;
        }
      }
      refreshLayout.finishRefresh();
    }

    @Override
    public void onError(String errorMsg) {
      refreshLayout.finishRefresh();

      Logger.e(errorMsg);
    }
  };

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    // Both loads run again, but only the balance reply stops the refresh indicator.
    downLoadInCome();
    initData();
  }
}
