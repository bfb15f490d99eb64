/*
 * Shows the current user's orders in a paged list, ten per page, with pull-to-refresh and
 * automatic load-more. onRefresh and onLoadmore only change the shared page counter and then call
 * initData. initData posts a JSON request built from that counter, and the shared listener either
 * fills or extends the adapter, or on failure rolls the page back. The view must be built in
 * onCreateView before onActivityCreated starts the first load, because both use refreshLayout. An
 * event-bus tag also triggers a reload, and tapping a row opens a screen chosen by that order's
 * status.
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
import cn.lanletor.purchaseproject.activity.OrderDetailActivity;
import cn.lanletor.purchaseproject.activity.OrderToFillActivity;
import cn.lanletor.purchaseproject.adapter.OrderListAllAdapter;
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

public class OrderAllFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.m_listview)
    ListView mListview;
    Unbinder unbinder;
    /**
     * Starts as the empty list handed to the adapter; each successful reply reassigns it to that
     * reply's page of data, which is then passed to the adapter's refresh or loadMore.
     */
    private List<OrderListBean> listBeans = new ArrayList<>();
    private SmartRefreshLayout refreshLayout = null;
    /**
     * One-based page the next request asks for: refresh resets it to 1, load-more increments it,
     * and onError rolls it back.
     */
    private int page = 1;
    /**
     * Page size sent with every request and multiplied by page to decide whether more pages
     * remain.
     */
    private final int size = 10;
    private OrderListAllAdapter mAdapter;
    /**
     * Page held just before the last refresh, restored by onError if that refresh fails.
     */
    private int pageInt;
    /**
     * True from a refresh until its reply arrives; tells onError whether to restore pageInt or
     * step page back by one.
     */
    private boolean isRefresh;
    private RelativeLayout layout_progress;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_order_list, null);
        // Binding must happen before initView, which uses mListview.
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so bus reloads only arrive while a
        // view exists.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load goes through onRefresh so page starts at 1 and a failure is handled as a
        // failed refresh.
        onRefresh(refreshLayout);
    }


    private void initData() {
        // The reply comes back through orderListListener, so page must already hold the wanted
        // page when this runs.
        NetWorkUtils.doPostJsonString(Constants.ORDER_LIST_URL(), createRequestParams(), OrderListResult.class, orderListListener);
    }

    private void initView(View view) {
        layout_progress = view.findViewById(R.id.layout_progress);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        mAdapter = new OrderListAllAdapter(getActivity(), listBeans, layout_progress);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderListBean bean = (OrderListBean) parent.getItemAtPosition(position);
                Intent intent;
                // Orders with status "W" open the fill-in screen, and every other status opens the
                // detail screen; both get the same three extras.
                if ("W".equals(bean.getOrder_status())) {
                    intent = new Intent(getActivity(), OrderToFillActivity.class);
                    intent.putExtra("orderId", bean.getId());
                    intent.putExtra("order_type", bean.getOrder_type());
                    intent.putExtra("orderStatus", bean.getOrder_status());
                } else {
                    intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", bean.getId());
                    intent.putExtra("order_type", bean.getOrder_type());
                    intent.putExtra("orderStatus", bean.getOrder_status());
                }
                startActivity(intent);
            }
        });
    }

    private String createRequestParams() {
        OrderListRequest request = new OrderListRequest();

        OrderListRequest.DataBean dataBean = new OrderListRequest.DataBean();

        // The user id comes from shared preferences under "wxUid", falling back to an empty string
        // when unset.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        // Both status filters are sent as empty strings here, while OrderForPayFragment sends "W"
        // and "LW".
        dataBean.setOrderStatus("");
        dataBean.setLogisticStatus("");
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
                // Only code "0" or "200" with a true status counts as success. Anything else is
                // handled as a failed request by onError.
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    // A successful reply clears the refresh flag, so a later error is handled as a
                    // failed load-more.
                    isRefresh = false;
                    listBeans = dataBean.getData();
                    boolean isFinish;
                    //判断是否加载完成
                    if (listBeans == null || dataBean.getTotal() > page * size) {
                        isFinish = false;
                    } else {
                        isFinish = true;
                    }
                    // Page 1 replaces the adapter's rows and ends the refresh animation; later
                    // pages append and end the load-more animation.
                    if (page == 1) {
                        mAdapter.refresh(listBeans);
                        refreshLayout.finishRefresh();
                    } else {
                        mAdapter.loadMore(listBeans);
                        refreshLayout.finishLoadmore();
                    }
                    refreshLayout.setLoadmoreFinished(isFinish);
                } else {
                    // The code string is passed as the message, but onError's toast text does not
                    // use it.
                    onError(dataBean.getCode());
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            // A failed refresh puts page back to its value before the refresh: at page 3, a failed
            // refresh restores 3, so the next load-more asks for 4. A failed load-more undoes its
            // increment.
            if (isRefresh) {
                page = pageInt;
                isRefresh = false;
            } else {
                page--;
            }
            // Both indicators are stopped because the failing call may have come from either
            // action.
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    };


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageInt = page;
        page = 1;
        isRefresh = true;
        initData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request so createRequestParams sends the new page.
        page++;
        initData();
    }

    /**
     * Any event tagged "refresh_order_list" reloads the list from page 1, as a refresh does, on the
     * main thread. num is not used.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_ORDER_LIST)
    void refushFromBus(int num) {
        onRefresh(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name for the analytics library.
        MobclickAgent.onPageStart("OrderAllFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderAllFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound ListView; the next onCreateView binds a fresh one.
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }
}
