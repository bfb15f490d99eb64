/*
 * Shows the user's orders in a three-page ViewPager with radio-button tabs that stay in step both
 * ways. Tapping a tab moves the pager, and a page change checks its tab. On start the activity
 * fetches the order counts for the stored wxUid and writes them into the tab labels. It fetches
 * them again whenever an EventBus event with the REFUSH_ORDER_LIST tag arrives. It registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.MainFragmentPagerAdapter;
import cn.lanletor.purchaseproject.bean.OrderNumRequest;
import cn.lanletor.purchaseproject.bean.OrderNumResult;
import cn.lanletor.purchaseproject.fragment.OrderAllFragment;
import cn.lanletor.purchaseproject.fragment.OrderForPayFragment;
import cn.lanletor.purchaseproject.fragment.OrderForSendFragment;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我的订单
 */

public class OrderListFragAct extends FragmentActivity{
  @BindView(R.id.top_bar)
  TopBar topBar;
  @BindView(R.id.rbt_for_pay)
  RadioButton rbtForPay;
  @BindView(R.id.rbt_for_ship)
  RadioButton rbtForShip;
  @BindView(R.id.rbt_have_send)
  RadioButton rbtHaveSend;
  @BindView(R.id.rbt_all_orders)
  RadioButton rbtAllOrders;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  /**
   * Index i holds the tab for page i, in the same order as fragmentsList: pay, ship, all.
   * rbtHaveSend has no slot and no click listener; it only gets a count label.
   */
  private RadioButton titles[] = new RadioButton[3];
  private ArrayList<Fragment> fragmentsList;
  private int type;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_list);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    // Turns off the analytics library's automatic per-activity duration tracking.
    MobclickAgent.openActivityDurationTrack(false);
    topBar.setTitle("我的订单");
    topBar.setBackVisiable(View.VISIBLE);
    titles[0] = rbtForPay;
    titles[1] = rbtForShip;
    titles[2] = rbtAllOrders;
    rbtForPay.setOnClickListener(new TextViewOnClickListener(0));
    rbtForShip.setOnClickListener(new TextViewOnClickListener(1));
    rbtAllOrders.setOnClickListener(new TextViewOnClickListener(2));
    // The "type" extra picks the starting tab and page and defaults to 0. It must be 0, 1 or 2 to
    // index titles.
    type = getIntent().getIntExtra("type", 0);
    titles[type].setChecked(true);
    initViewPager();
    initData();
  }
  /// 初始化ViewPager
  private void initViewPager() {
    fragmentsList = new ArrayList<>();
    fragmentsList.add(new OrderForPayFragment());
    fragmentsList.add(new OrderForSendFragment());
    fragmentsList.add(new OrderAllFragment());
    MainFragmentPagerAdapter mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
    viewPager.setAdapter(mainFragmentPagerAdapter);
    // The page listener is attached after this call, so onCreate checks the initial tab rather
    // than onPageSelected.
    viewPager.setCurrentItem(type);
    viewPager.setOnPageChangeListener(new mOnPageChangeListener());
  }
  private void initData() {
    NetWorkUtils.doPostJsonString(Constants.ORDER_COUNT_URL(), createDataParams(),
        OrderNumResult.class, backListener);
  }
  private String createDataParams() {
    OrderNumRequest mBeansRequest = new OrderNumRequest();
    OrderNumRequest.DataBean dataBean = new OrderNumRequest.DataBean();
    String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext())
        .getString("wxUid", "");
    dataBean.setWxUid(WXU_ID);
    mBeansRequest.setData(dataBean);
    return new Gson().toJson(mBeansRequest);
  }
  private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
    @Override
    public void onSuccess(Object object) {
      if (object instanceof OrderNumResult) {
        OrderNumResult dataBean = (OrderNumResult) object;
        // Labels change only for a true status with code "0" or "200". For example, a waitPayCount
        // of 3 gives "待支付(3)".
        if (("0".equals(dataBean.getCode())
            || "200".equals(dataBean.getCode()))
            && dataBean.isStatus()) {
          rbtForPay.setText("待支付("+dataBean.getData().getWaitPayCount()+")");
          rbtForShip.setText("待发货("+dataBean.getData().getLogicWaitCount()+")");
          rbtHaveSend.setText("已发货("+dataBean.getData().getLogicUnderCount()+")");
          rbtAllOrders.setText("全部订单("+dataBean.getData().getAllCount()+")");
        } else {
          return;
        }
      }
    }

    // Errors are ignored, so the labels keep their previous text.
    @Override
    public void onError(String errorMsg) {
    }
  };

  public class mOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
      // The page index maps straight into titles, so this checks the matching tab.
      titles[index].setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

  }

  // 头标点击监听
  public class TextViewOnClickListener implements View.OnClickListener {
    private int index = 0;

    public TextViewOnClickListener(int i) {
      index = i;
    }

    @Override
    public void onClick(View v) {
      // Moving the pager fires onPageSelected, which then checks this tab.
      viewPager.setCurrentItem(index);
    }

  }

  @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_LIST)
  void refushFromBus(int num) {
    initData();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
