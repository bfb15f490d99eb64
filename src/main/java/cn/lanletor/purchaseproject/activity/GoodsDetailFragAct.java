/*
 * Hosts the goods detail screen in a ViewPager under three radio-button tabs. onCreate registers
 * with EventBus and reads "isStart", "startTime", "goodsId" and the starting tab "type" from the
 * intent. The first three are passed to a single GoodsDetailFragment through its arguments bundle.
 * Tab clicks move the pager and page changes check the matching tab, so the two stay in step. The
 * EventBus registration made in onCreate is removed in onDestroy.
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

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.MainFragmentPagerAdapter;
import cn.lanletor.purchaseproject.fragment.GoodsDetailFragment;
import cn.lanletor.purchaseproject.views.TopBar;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class GoodsDetailFragAct extends FragmentActivity {
    private boolean isStart;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ArrayList<Fragment> fragmentsList ;
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.rbt_for_pay)
    RadioButton rbtForPay;

    @BindView(R.id.rbt_for_ship)
    RadioButton rbtForShip;
    @BindView(R.id.rbt_all_orders)
    RadioButton rbtAllOrders;

    /**
     * Index i holds the tab for page i, so tabs and pages must keep the same order.
     */
    private RadioButton[] titles = new RadioButton[3];

    private int type;
    long startTime;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_frag_goods_detail);

        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        topBar.setBackVisiable(View.VISIBLE);
        // Turns off Umeng analytics' automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        isStart = getIntent().getBooleanExtra("isStart", false);
        startTime = getIntent().getLongExtra("startTime", 0);
        String goodsId = getIntent().getStringExtra("goodsId");
         titles[0] = rbtForPay;
         titles[1] = rbtForShip;
         titles[2] = rbtAllOrders;

        rbtForPay.setOnClickListener(new TextViewOnClickListener(0));
        rbtForShip.setOnClickListener(new TextViewOnClickListener(1));
        rbtAllOrders.setOnClickListener(new TextViewOnClickListener(2));

        // Must be 0, 1 or 2 because it indexes titles, and it defaults to 0; for example, type 1
        // checks rbtForShip.
        type = getIntent().getIntExtra("type",0);
        titles[type].setChecked(true);
        initViewPager(goodsId);

    }


    /**
     * init viewpager info
     */
    private void initViewPager(String goodsId) {
        // Holds a single fragment, whose arguments carry goodsId, isStart and startTime.
        fragmentsList = new ArrayList<>();

        GoodsDetailFragment  goodsDetailFragment = new GoodsDetailFragment();
        Bundle goodsBundle = new Bundle();
        goodsBundle.putString("goodsId",goodsId);
        goodsBundle.putBoolean("isStart",isStart);
        goodsBundle.putLong("startTime",startTime);
        goodsDetailFragment.setArguments(goodsBundle);
        fragmentsList.add(goodsDetailFragment);
        MainFragmentPagerAdapter mainFragmentPagerAdapter =
                new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        viewPager.setAdapter(mainFragmentPagerAdapter);
        viewPager.setCurrentItem(type);
        viewPager.setOnPageChangeListener(new mOnPageChangeListener());

    }


    public class mOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {

            // The page index selects the tab to check, which keeps the tabs in step when the user
            // swipes.
            titles[index].setChecked(true);
        }

    }

    public class TextViewOnClickListener implements View.OnClickListener {
        // 对应的页面索引
        private int index = 0;

        /**
         * i is the page index the pager jumps to when this tab is clicked.
         */
        public TextViewOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
