/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list. The list is fetched by
 * posting a JSON body that holds the stored wxUid. The same request runs again on pull-down and
 * whenever an event tagged REFUSH_ADDRESS_LIST arrives on the main thread, which the add screen
 * posts after a successful save. A good reply replaces listBeans and is pushed into the adapter.
 * The add button tells AddressAddActivity whether the list is empty, which decides how the
 * default-address choice is handled there.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.AddressListAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AddressBean;
import cn.lanletor.purchaseproject.bean.AddressListResult;
import cn.lanletor.purchaseproject.bean.AddressRequest;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AddressActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.m_listview)
    ListView mListview;

    private AddressListAdapter mAdapter;
    /**
     * Starts empty so the adapter and onViewClicked have a list before the first reply arrives; a
     * good reply replaces this reference rather than filling the existing list.
     */
    private List<AddressBean> listBeans = new ArrayList<>();
    private SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.top_bar)
    TopBar topBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        topBar.setTitle("地址管理");
        topBar.setBackVisiable(View.VISIBLE);

        initView();
        initData();
    }

    private void initData() {
        //发送请求
        NetWorkUtils.doPostJsonString(Constants.ADDRESS_LIST_URL(), createRequestParams(),
                AddressListResult.class, backListener);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(true);//开启自动加载功能（非必须）
        refreshLayout.setEnableRefresh(true);//开启下拉刷新功能
        refreshLayout.setOnRefreshListener(this);
        mAdapter = new AddressListAdapter(this, listBeans);
        mListview.setAdapter(mAdapter);
    }


    /**
     * Wraps the stored wxUid in an AddressRequest and serialises it with Gson; when nothing is
     * stored, an empty string is sent as the uid.
     */
    private String createRequestParams() {
        AddressRequest request = new AddressRequest();
        AddressRequest.DataBean dataBean = new AddressRequest.DataBean();

        String wxUid = SpUtils.getInstace(PurchaseApplication.getContext())
                .getString("wxUid", "");
        dataBean.setWxUid(wxUid);
        request.setData(dataBean);

        return new Gson().toJson(request);
    }

    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof AddressListResult) {
                AddressListResult dataBean = (AddressListResult) object;
                // A reply counts as good only when its code is "0" or "200" and its status flag is
                // true, so code "200" with status false is still shown as a failure.
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                    // The refresh spinner is stopped on both branches here and in onError, so a
                    // pull-down does not keep spinning after a reply or error.
                    refreshLayout.finishRefresh();
                } else {
                    listBeans = dataBean.getData();
                    mAdapter.refresh(listBeans);
                    refreshLayout.finishRefresh();
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            refreshLayout.finishRefresh();
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    @OnClick(R.id.bt_add_address)
    public void onViewClicked() {
        Intent intent = new Intent(getApplicationContext(), AddressAddActivity.class);
        // type 0 tells the add screen that no address exists yet, so it hides the default option
        // and saves the new address as default; 1 lets the user choose.
        if (listBeans.size() == 0) {
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("type", 1);
        }
        startActivity(intent);
    }

    /**
     * Receives the 0 posted by AddressAddActivity after a save; the value is ignored and the list
     * is simply requested again.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ADDRESS_LIST)
    void refushFromBus(int num) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
