/*
 * Shows the current user's orders filtered by status "W" and logistic status "LW" in a paged list
 * of ten per page, with pull-to-refresh and automatic load-more. Refresh and load-more adjust the
 * shared page counter and call initData, which posts a JSON request. The shared listener then
 * fills or extends the adapter on success, or restores the page on failure. initView must run in
 * onCreateView before onActivityCreated fires the first load. Every row opens the fill-in screen,
 * and tearing down the view also cancels the adapter's timers.
 */
package cn.lanletor.purchaseproject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.OrderToFillActivity;
import cn.lanletor.purchaseproject.adapter.OrderListForPayAdapter;
import cn.lanletor.purchaseproject.bean.OrderListBean;
import cn.lanletor.purchaseproject.bean.OrderListRequest;
import cn.lanletor.purchaseproject.bean.OrderListResult;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class OrderForPayFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.m_listview)
    ListView mListview;
    Unbinder unbinder;

    private List<OrderListBean> listBeans = new ArrayList<>();
    private SmartRefreshLayout refreshLayout = null;
    /**
     * One-based page the next request asks for; refresh sets it to 1, load-more adds one, and
     * onError undoes either.
     */
    private int page = 1;
    /**
     * Rows requested per page, also used with page to tell whether all rows are loaded.
     */
    private final int size = 10;
    private OrderListForPayAdapter mAdapter;
    /**
     * Sent as the request's status filter and also passed as the orderStatus extra for every
     * tapped row, whatever the row's own status.
     */
    private final String orderStatus = "W";
    /**
     * Logistic status filter sent with every request.
     */
    private final String logisticStatus = "LW";
    /**
     * Page saved by onRefresh so a failed refresh can return to it.
     */
    private int pageInt;
    /**
     * Set by onRefresh and cleared by any reply, success or failure; onError reads it to pick how
     * to roll page back.
     */
    private boolean isRefresh;
    private RelativeLayout layout_progress;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_order_list, null);
        unbinder = ButterKnife.bind(this, view);
        // Unregistered in onDestroyView, matching this registration per created view.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial load runs as a refresh, so it requests page 1 and saves the prior page in
        // pageInt.
        onRefresh(refreshLayout);
    }

    private void initData() {
        NetWorkUtils.doPostJsonString(Constants.ORDER_LIST_URL(), createRequestParams(), OrderListResult.class, orderListListener);
    }

    private void initView(View view) {
        layout_progress = view.findViewById(R.id.layout_progress);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // The adapter also gets the progress overlay; this fragment does not touch it otherwise.
        mAdapter = new OrderListForPayAdapter(getActivity(), listBeans, layout_progress);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListBean bean = (OrderListBean) parent.getItemAtPosition(position);
                // Every row opens the fill-in screen, unlike OrderAllFragment, which chooses the
                // screen by status.
                Intent intent = new Intent(getActivity(), OrderToFillActivity.class);
                intent.putExtra("orderId", bean.getId());
                intent.putExtra("order_type", bean.getOrder_type());
                intent.putExtra("orderStatus", orderStatus);
                startActivity(intent);
            }
        });
    }

    private String createRequestParams() {
        OrderListRequest request = new OrderListRequest();

        OrderListRequest.DataBean dataBean = new OrderListRequest.DataBean();

        // User id read from shared preferences under "wxUid", or an empty string when absent.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        dataBean.setOrderStatus(orderStatus);
        dataBean.setLogisticStatus(logisticStatus);
        dataBean.setPage(page);
        dataBean.setSize(size);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    private NetWorkUtils.OnRequestListener orderListListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof OrderListResult) {
                OrderListResult dataBean = (OrderListResult) object;
                // Success needs code "0" or "200" and a true status; anything else is handled as
                // a failed request by onError.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    // A successful reply ends the refresh state, so later errors step page back by
                    // one.
                    isRefresh = false;
                    listBeans = dataBean.getData();
                    boolean isFinish;
                    //判断是否加载完成
                    if (listBeans == null || dataBean.getTotal() > page * size) {
                        isFinish = false;
                    } else {
                        isFinish = true;
                    }
                    // On page 1 the adapter's rows are replaced; on any later page the new rows
                    // are appended.
                    if (page == 1) {
                        mAdapter.refresh(listBeans);
                        refreshLayout.finishRefresh();
                    } else {
                        mAdapter.loadMore(listBeans);
                        refreshLayout.finishLoadmore();
                    }
                    refreshLayout.setLoadmoreFinished(isFinish);
                } else {
                    // A reply with a bad code or false status takes the same rollback path as a
                    // network failure.
                    onError(dataBean.getCode());
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            // After a failed refresh page returns to pageInt, e.g. 2 if two pages were loaded;
            // after a failed load-more page drops by one so the same page is asked for again.
            if (isRefresh) {
                page = pageInt;
                isRefresh = false;
            } else {
                page--;
            }
            // Both animations are finished since either action could have started this request.
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    };


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Saving page first lets onError undo the reset to 1.
        pageInt = page;
        page = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before initData so the request carries the next page number.
        page++;
        initData();
    }

    /**
     * Reloads the list from page 1, as a refresh does, when an event tagged "refresh_order_list"
     * is posted; num is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_LIST)
    void refushFromBus(int num) {
        onRefresh(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page that onPause ends under the same name.
        MobclickAgent.onPageStart("OrderForPayFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderForPayFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
        // Cancels the adapter's timers along with the view teardown; mAdapter was set in initView
        // during onCreateView.
        mAdapter.cancelAllTimers();
    }
}
