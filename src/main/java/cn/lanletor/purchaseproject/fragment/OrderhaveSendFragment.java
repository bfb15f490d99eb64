/*
 * Shows a paged list of orders fetched with the fixed filters orderStatus "S" and logisticStatus
 * "LU", with pull-to-refresh and automatic load-more. initData posts the JSON built by
 * createRequestParams from the shared page counter. orderListListener then replaces rows on page 1
 * or appends later pages, and tells the refresh layout whether more data remains. onRefresh,
 * onLoadmore and the bus subscriber set page and isRefresh before fetching, and onError uses them
 * to roll page back. Views must be bound in onCreateView before onActivityCreated starts the first
 * refresh.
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
import cn.lanletor.purchaseproject.adapter.OrderHaveSendAdapter;
import cn.lanletor.purchaseproject.bean.OrderListBean;
import cn.lanletor.purchaseproject.bean.OrderListRequest;
import cn.lanletor.purchaseproject.bean.OrderListResult;
import cn.lanletor.purchaseproject.utils.LogUtil;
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

//已发货
public class OrderhaveSendFragment extends Fragment implements OnRefreshListener,OnLoadmoreListener {


    /**
     * Set by ButterKnife.bind; unbinding it in onDestroyView clears mListview.
     */
    Unbinder unbinder;
    @BindView(R.id.m_listview)
    ListView mListview;
    /**
     * Empty list given to the adapter at creation; later holds only the most recent response's
     * data.
     */
    private List<OrderListBean> listBeans=new ArrayList<>();

    private OrderHaveSendAdapter mAdapter;

    private SmartRefreshLayout refreshLayout = null;
    /**
     * 1-based page sent in each request: reset to 1 by a refresh, raised by a load-more, and
     * restored or decremented by onError.
     */
    private int page=1;
    /**
     * Works with page to detect the end: with total 18 on page 2, 18 <= 20, so loading more stops.
     */
    private final int size=10;
    private final String orderStatus="S";
    private final String logisticStatus="LU";
    private RelativeLayout layout_progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root gets no container layout params.
        View view= View.inflate(getActivity(), R.layout.fragment_order_list,null);
        // Must precede initView, which uses mListview.
        unbinder=ButterKnife.bind(this,view);
        // Registration lets refushFromBus receive posts; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshLayout exists by now, so the first load runs through the same path as a
        // pull-to-refresh.
        onRefresh(refreshLayout);
    }

    private void initData() {
        // The reply reaches orderListListener, which reads page again to choose between refresh
        // and append.
        NetWorkUtils.doPostJsonString(Constants.ORDER_LIST_URL(), createRequestParams(), OrderListResult.class, orderListListener);
    }

    private void initView(View view) {
        layout_progress = view.findViewById(R.id.layout_progress);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more then runs by itself at the list end, until setLoadmoreFinished(true) stops it.
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        mAdapter = new OrderHaveSendAdapter(getActivity(), listBeans,layout_progress);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //订单项点击，把订单id传给OrderToFillActivity
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The clicked row is read back from the adapter and cast to OrderListBean.
              OrderListBean orderListBean=  (OrderListBean) parent.getItemAtPosition(position);
                Intent intent=new Intent(getActivity(),OrderToFillActivity.class);
                intent.putExtra("orderId",orderListBean.getId());
                startActivity(intent);
            }
        });
    }



    /**
     * One listener serves refresh and load-more; page == 1 marks a refresh.
     */
    private NetWorkUtils.OnRequestListener orderListListener= new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            // Replies of other types are dropped, leaving page and the layout unchanged.
            if(object instanceof OrderListResult) {
                OrderListResult dataBean = (OrderListResult) object;
                // Needs code "0" or "200" plus a true status; otherwise the code is passed to
                // onError.
                if("0".equals(dataBean.getCode())||"200".equals(dataBean.getCode())) {
                    if (dataBean.isStatus()) {
                        // Clearing isRefresh means a later failure is treated as a load-more and
                        // steps page back by one.
                        isRefresh=false;
                        listBeans=dataBean.getData();
                        boolean isFinish = false;
                        // With total 10 on page 1, 10 <= 10 ends paging; total 11 does not. Null
                        // data never ends paging.
                        if (listBeans != null&&dataBean.getTotal()<=page*size) {
                            isFinish = true;
                        }
                        // A refresh replaces the rows and closes the refresh indicator; other
                        // pages append and close the load-more indicator.
                        if (page==1) {
                            mAdapter.refresh(listBeans);
                            refreshLayout.finishRefresh();
                            LogUtil.e("xiao","发货刷新111");
                        } else {
                            mAdapter.loadMore(listBeans);
                            refreshLayout.finishLoadmore();
                        }
                        LogUtil.e("xiao","发货刷新222");
                        // Set after both branches, so a refresh that finds more pages re-enables
                        // load-more.
                        refreshLayout.setLoadmoreFinished(isFinish);
                    }else{
                        onError(dataBean.getCode());
                    }
                }else{
                    onError(dataBean.getCode());
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
            // A failed refresh restores the page saved before reset, e.g. 2 back to 2; a failed
            // load-more steps back, e.g. 3 to 2.
            if (isRefresh){
                page=pageInt;
                isRefresh=false;
            }else {
                page--;
            }
            // Both indicators are closed since either kind of request may have failed.
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    };

    /**
     * JSON body from the saved wxUid (empty default), the fixed filters and the current page and
     * size.
     */
    private String createRequestParams(){
        OrderListRequest request=new OrderListRequest();
        OrderListRequest.DataBean dataBean=new OrderListRequest.DataBean();
        String WXU_ID=SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setWxUid(WXU_ID);
        dataBean.setOrderStatus(orderStatus);
        dataBean.setLogisticStatus(logisticStatus);
        dataBean.setPage(page);
        dataBean.setSize(size);
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * Page saved by onRefresh before resetting it to 1.
     */
    private int pageInt;
    /**
     * Set by onRefresh and cleared by either reply path; steers onError's rollback.
     */
    private boolean isRefresh;
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Saving page has to happen before it is overwritten with 1.
        pageInt=page;
        page=1;
        isRefresh=true;
        initData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented first so the request asks for the next page.
        page++;
        initData();
    }

    /**
     * Reloads the list from page 1, as a refresh does. Every fragment subscribed to this tag reacts
     * to the same post.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = EventTag.REFUSH_ORDER_LIST)
    void refushFromBus(int num){

        // The int argument is ignored; each post with the tag reloads page 1.
        onRefresh(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause with the same name.
        MobclickAgent.onPageStart("OrderForSendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderForSendFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mListview and stops bus posts from reaching this fragment after its view is gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
