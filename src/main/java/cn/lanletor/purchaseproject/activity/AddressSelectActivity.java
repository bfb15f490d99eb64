/*
 * Lists the user's saved addresses with the current one marked and lets the user pick one for an
 * order. Tapping a row records it in bean and addressId and marks it in the adapter. With type 1
 * the pick is posted to the order detail at once; otherwise it is first saved to the order on the
 * server and posted only after that succeeds. The list is loaded on create, on pull-to-refresh and
 * on a REFUSH_ADDRESS_LIST event, each time through initData and backListener. The add button
 * opens the screen for a new address.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.AddressSelectListAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AddressBean;
import cn.lanletor.purchaseproject.bean.AddressListResult;
import cn.lanletor.purchaseproject.bean.AddressRequest;
import cn.lanletor.purchaseproject.bean.UpdateOrderAddressRequest;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class AddressSelectActivity extends BaseActivity implements OnRefreshListener {


    private AddressSelectListAdapter mAdapter;
    @BindView(R.id.m_listview)
    ListView mListview;
    @BindView(R.id.top_bar)
    TopBar topBar;
    private List<AddressBean> listBeans = new ArrayList<>();
    private SmartRefreshLayout refreshLayout = null;
    /**
     * Read from the "type" extra, and 0 when absent; only 1 skips the server update on a tap.
     */
    private int type = 0;
    /**
     * Starts as the id of the order's current address and becomes the tapped row's id. The adapter
     * uses it to mark the selected row, and createOrderRequestParams sends it.
     */
    private String addressId;
    /**
     * Last tapped address, kept so updateBackListener can post it after the server answers.
     */
    private AddressBean bean;
    /**
     * Order whose address is changed; it is only used when type is not 1.
     */
    private String orderId;
    private RelativeLayout layout_progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        addressId = getIntent().getStringExtra("addressId");
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 0);
        topBar.setTitle("地址管理");
        topBar.setBackVisiable(View.VISIBLE);
        initView();
        initData();
    }


    private void initView() {
        layout_progress = findViewById(R.id.layout_progress);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        // The adapter gets the progress layout as well as the list and the starting selection.
        mAdapter = new AddressSelectListAdapter(this, listBeans, addressId,layout_progress);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bean = (AddressBean) parent.getItemAtPosition(position);
                addressId = bean.getId();
                mAdapter.updateSelect(addressId);
                // Type 1 only returns the choice. Any other type first updates the order on the
                // server and finishes from updateBackListener.
                if (type == 1) {
                    EventBus.getDefault().post(bean, EventTag.REFUSH_ORDER_DETAIL_ADDRESS);
                    finish();
                } else {
                    updateOrderAddressData();
                }

            }

        });
    }

    /**
     * A code or status failure shows a toast and finishes the pull-to-refresh indicator too.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (!(object instanceof AddressListResult)) return;
            AddressListResult dataBean = (AddressListResult) object;
            if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))) {
                ToastUtils.showToast("数据获取失败，请稍后重试...");
                refreshLayout.finishRefresh();
                return;
            }
            if (!dataBean.isStatus()) {
                ToastUtils.showToast("数据获取失败，请稍后重试...");
                refreshLayout.finishRefresh();
                return;
            }
            // This local list shadows the field; the loaded data reaches the adapter through
            // refresh.
            List<AddressBean> listBeans = dataBean.getData();
            mAdapter.refresh(listBeans);
            refreshLayout.finishRefresh();
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            refreshLayout.finishRefresh();
        }
    };
    /**
     * Hides the progress layout first, so it goes away on every outcome, including a response of
     * the wrong type, which then ends with no message. Success posts the tapped bean to the order
     * detail and finishes.
     */
    private NetWorkUtils.OnRequestListener updateBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if (!(object instanceof AddressListResult)) return;
            AddressListResult dataBean = (AddressListResult) object;
            if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))) {
                ToastUtils.showToast("请求失败，请稍后重试...");
                return;
            }
            if (!dataBean.isStatus()) {
                ToastUtils.showToast("请求失败，请稍后重试...");
                return;
            }
            EventBus.getDefault().post(bean, EventTag.REFUSH_ORDER_DETAIL_ADDRESS);
            finish();

        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败，请稍后重试...");
        }
    };

    private void initData() {
        NetWorkUtils.doPostJsonString(Constants.ADDRESS_LIST_URL(), createRequestParams(), AddressListResult.class, backListener);
    }

    /**
     * Progress is shown before the request and hidden in updateBackListener.
     */
    private void updateOrderAddressData() {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.UPDATE_ORDER_ADDRESS_URL(), createOrderRequestParams(), AddressListResult.class, updateBackListener);
    }

    /**
     * The list is requested by the user id from shared settings under "wxUid", which is empty if
     * absent.
     */
    private String createRequestParams() {
        AddressRequest request = new AddressRequest();
        AddressRequest.DataBean dataBean = new AddressRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * Pairs orderId from the intent with the tapped addressId.
     */
    private String createOrderRequestParams() {
        UpdateOrderAddressRequest request = new UpdateOrderAddressRequest();
        UpdateOrderAddressRequest.DataBean dataBean = new UpdateOrderAddressRequest.DataBean();
        dataBean.setOrderId(orderId);
        dataBean.setUserAddressId(addressId);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posted by the edit screen after a save. num is not used; the list is reloaded on the main
     * thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ADDRESS_LIST)
    void refushFromBus(int num) {
        initData();
    }

    @OnClick(R.id.tv_add_address)
    public void onViewClicked() {
        Intent intent = new Intent(getApplicationContext(), AddressAddActivity.class);
        startActivity(intent);
    }
}
