/*
 * Shows the user's shopping cart as a pull-to-refresh list of groups, each holding goods items,
 * with a payment bar that totals the checked items. Loading posts a JSON request built from stored
 * user state, and backListener replaces mBeans with the response before refreshing the adapter,
 * the empty image and the totals. EventBus events tagged REFUSH_SHOPPING_CART and
 * REFUSH_CART_AMOUNT reload the cart or recompute totals, and this fragment posts the first itself
 * after creating an order. Paying filters a copy of the cart down to checked items. It then
 * creates an order for the single remaining group or lets the user pick a group from a popup, and
 * on success it opens the order-filling screen.
 */
package cn.lanletor.purchaseproject.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.OrderToFillActivity;
import cn.lanletor.purchaseproject.adapter.ShoppingCartListAdapter;
import cn.lanletor.purchaseproject.adapter.ToOrderAdapter;
import cn.lanletor.purchaseproject.bean.CreatOrderGoodsBean;
import cn.lanletor.purchaseproject.bean.CreatOrderRequest;
import cn.lanletor.purchaseproject.bean.CreatOrderResult;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.OrderDataBean;
import cn.lanletor.purchaseproject.bean.ShoppingCartBean;
import cn.lanletor.purchaseproject.bean.ShoppingCartListRequest;
import cn.lanletor.purchaseproject.bean.ShoppingCartListResult;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ShoppingCartFragment extends Fragment implements OnRefreshListener {
    @BindView(R.id.layout_payment)
    LinearLayout layoutPayment;
    @BindView(R.id.tv_vip_save)
    TextView tvVipSave;
    @BindView(R.id.ll_to_vip)
    LinearLayout llToVip;
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tv_save_price)
    TextView tvSavePrice;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_to_top)
    TextView tvToTop;
    @BindView(R.id.circle_listview)
    ListView mListview;
    Unbinder unbinder;
    private ShoppingCartListAdapter mAdapter;
    /**
     * Cart groups as last loaded. Each successful load replaces the whole list, and the totals,
     * select-all and payment paths all read it.
     */
    private List<ShoppingCartBean> mBeans = new ArrayList<>();
    private SmartRefreshLayout refreshLayout = null;
    /**
     * Loading overlay shown while an order is being created. It is also handed to the list
     * adapter.
     */
    private RelativeLayout layout_progress;
    /**
     * Shown instead of the payment bar when the loaded cart has no groups.
     */
    private ImageView iv_empty;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_shopping_cart, null);
        // Binding must run right after inflation, because topBar and the other @BindView fields
        // are null until then.
        unbinder = ButterKnife.bind(this, view);
        topBar.setTitle("购物车");
        topBar.setBackVisiable(View.GONE);
        //refreshview
        iv_empty = view.findViewById(R.id.iv_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        layout_progress = view.findViewById(R.id.layout_progress);
        refreshLayout.setEnableRefresh(true);
        // Pulling down calls this fragment's onRefresh, which reloads the whole list.
        refreshLayout.setOnRefreshListener(this);
        // The adapter starts with the same list object as mBeans. After a reload mBeans points at
        // a new list, which refresh() passes to the adapter.
        mAdapter = new ShoppingCartListAdapter(getActivity(), mBeans, layout_progress);
        mListview.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, so the subscriber methods only run
        // while the view and the bound fields exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is started once the view is built, so the response listener can touch
        // bound views.
        initDataList();
    }

    private void initDataList() {
        // The result arrives in backListener, which ends the pull-to-refresh spinner on every
        // path.
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_LIST_URL(), createDataParams(), ShoppingCartListResult.class, backListener);
    }
    private void creatOrderData(ShoppingCartBean shoppingCartBean) {
        // The overlay is hidden again in both callbacks of creatBackListener.
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.CREAT_ORDER_URL(), createOrderDataParams(shoppingCartBean), CreatOrderResult.class, creatBackListener);
    }
    /**
     * Handles the cart list response. Success needs code "0" or "200" and a true status flag;
     * anything else shows a toast and ends the refresh.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof ShoppingCartListResult) {
                ShoppingCartListResult dataBean = (ShoppingCartListResult) object;
                if ("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) {
                    if (dataBean.isStatus()) {
                        // The response list replaces mBeans rather than being merged into it, so
                        // local check marks set before the reload are not carried over.
                        mBeans = dataBean.getData();
//                        设置购物车商品数量
                        if(mBeans.size()>0){
                            iv_empty.setVisibility(View.GONE);
                            layoutPayment.setVisibility(View.VISIBLE);
                            // Totals are only computed when there are groups. With an empty cart
                            // the payment bar is hidden, so old totals are not seen.
                            setAmountNum(mBeans);
                        }else{
                            iv_empty.setVisibility(View.VISIBLE);
                            layoutPayment.setVisibility(View.GONE);
                        }
                        mAdapter.refresh(mBeans);
                        // Each branch, including onError, calls finishRefresh so the spinner never
                        // stays open.
                        refreshLayout.finishRefresh();
                    }else{
                        ToastUtils.showToast("数据获取失败，请稍后重试...");
                        refreshLayout.finishRefresh();
                    }
                }else{
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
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

    private NetWorkUtils.OnRequestListener creatBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            // Hidden before any check, so every outcome clears the overlay, including a result of
            // another type.
            layout_progress.setVisibility(View.GONE);
            if (object instanceof CreatOrderResult) {
                CreatOrderResult dataBean = (CreatOrderResult) object;
                if ("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) {
                    if (dataBean.isStatus()) {
                        OrderDataBean orderData = dataBean.getData();
                        Intent intent  = new Intent(getActivity(), OrderToFillActivity.class);
                        // The new screen receives only the order id, under the key "orderId".
                        intent.putExtra("orderId",orderData.getOrderId());
                        startActivity(intent);
                        // This post reaches refushFromBus in this fragment, which reloads the cart
                        // from the server.
                        EventBus.getDefault().post(0,EventTag.REFUSH_SHOPPING_CART);
                    }else{
                        ToastUtils.showToast("数据获取失败，请稍后重试...");
                    }
                }else{
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }

    };
    /**
     * Builds the order JSON for one cart group, with one CreatOrderGoodsBean per item in the
     * group. Each bean carries the stored wxUid, the group's activityId, the item's goodsId and
     * specsName, and the fixed store number. For a group with two items the request's data list
     * has two entries. userStatus falls back to 0 and wxUid to an empty string when nothing is
     * stored.
     */
    private String createOrderDataParams(ShoppingCartBean shoppingBean) {
//        获取用户状态
        int userStatus =  SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus",0);
        CreatOrderRequest mBeansRequest = new CreatOrderRequest();
        CreatOrderRequest.DataBean dataBean = new CreatOrderRequest.DataBean();
        String WXU_ID =  SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid","");
        List<CreatOrderGoodsBean> orderGoodsBeans = new ArrayList<>();
            for (int i = 0; i < shoppingBean.getList().size(); i++) {
                CreatOrderGoodsBean bean = new CreatOrderGoodsBean();
                bean.setWxUid(WXU_ID);
                bean.setActivityId(shoppingBean.getActivityId());
                bean.setGoodsId(shoppingBean.getList().get(i).getGoodsId());
                bean.setSpecsName(shoppingBean.getList().get(i).getSpecsName());
                bean.setStoreNo("S00000001");
                orderGoodsBeans.add(bean);
            }
        dataBean.setUserStatus(userStatus);
        dataBean.setList(orderGoodsBeans);
        mBeansRequest.setData(dataBean);
        return new Gson().toJson(mBeansRequest);
    }
    /**
     * Builds the cart-list request: one data object with the fixed store number, the stored wxUid
     * and the stored userStatus, serialized by Gson.
     */
    private String createDataParams() {
//        获取用户状态
        int userStatus =  SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus",0);
        ShoppingCartListRequest mBeansRequest = new ShoppingCartListRequest();
        ShoppingCartListRequest.DataBean dataBean = new ShoppingCartListRequest.DataBean();
        String WXU_ID =  SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid","");
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setUserStatus(userStatus);
        mBeansRequest.setData(dataBean);
        return new Gson().toJson(mBeansRequest);
    }

    /**
     * Sums price times goodsNum over checked items only, parsing the price strings with
     * Double.valueOf. Example: one checked item with memberPrice "8.5", discountPrice "10" and
     * goodsNum 2 gives totalMemberPrice 17 and totalGoodsPrice 20, while unchecked items add
     * nothing.
     */
    private void setAmountNum(List<ShoppingCartBean> mBeans) {
        double totalMemberPrice = 0;
        double totalGoodsPrice = 0;
        int userStatus =  SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus",0);
        for(int i = 0 ; i<mBeans.size() ; i++){
            for (int j =0;j<mBeans.get(i).getList().size();j++){
                if(mBeans.get(i).getList().get(j).isChecked()){
                    totalMemberPrice +=Double.valueOf(mBeans.get(i).getList().get(j).getMemberPrice())*mBeans.get(i).getList().get(j).getGoodsNum();
                    totalGoodsPrice +=Double.valueOf(mBeans.get(i).getList().get(j).getDiscountPrice())*mBeans.get(i).getList().get(j).getGoodsNum();
                }
            }
        }
        // With the example totals, a VIP sees an amount of 17 and a saving of 3. Anyone else sees
        // 20, with the possible saving of 3 written into tvVipSave. llToVip is hidden in both
        // branches.
        if(Utils.isVip(userStatus)){
            tvAmount.setText("¥"+Utils.doubleToString(totalMemberPrice));
            tvSavePrice.setText("已节省："+"¥"+Utils.doubleToString(totalGoodsPrice-totalMemberPrice));
            tvSavePrice.setVisibility(View.VISIBLE);
            llToVip.setVisibility(View.GONE);
        }else{
            tvAmount.setText("¥"+Utils.doubleToString(totalGoodsPrice));
            tvSavePrice.setVisibility(View.INVISIBLE);
            llToVip.setVisibility(View.GONE);
            tvVipSave.setText("成为代购可以节省¥"+Utils.doubleToString(totalGoodsPrice-totalMemberPrice)+"元");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch of the page is reported as one
        // page view.
        MobclickAgent.onPageStart("ShoppingCartFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingCartFragment");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here clears the bound view fields, and unregistering stops bus events from
        // reaching them afterwards.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initDataList();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_SHOPPING_CART)
    void refushFromBus(int num) {
        initDataList();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_CART_AMOUNT)
    void refushAmount(int num) {
        // Redraws the list first, then recomputes the totals from the current check marks in
        // mBeans.
        mAdapter.notifyDataSetChanged();
        setAmountNum(mBeans);
    }

    @OnClick({R.id.rbt_check, R.id.tv_to_vip, R.id.tv_payment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Select-all marks every item checked, redraws the list and totals it.
            case R.id.rbt_check:
                for(int i = 0 ; i < mBeans.size() ; i++){
                        for (int j =0;j<mBeans.get(i).getList().size();j++){
                            mBeans.get(i).getList().get(j).setChecked(true);
                        }
                }
                mAdapter.notifyDataSetChanged();
                setAmountNum(mBeans);
                break;
            case R.id.tv_to_vip:
                ToastUtils.showToast("跳转到vip");
                break;
            case R.id.tv_payment:
                // The live list is passed, but toPayment only filters a copy of it.
                toPayment(mBeans);
                break;
            default:
                break;
        }
    }

    /**
     * mList is a copy of mBaseList, so the removals below leave the shown groups and their item
     * lists as they are.
     */
    private void toPayment(final List<ShoppingCartBean> mBaseList) {
        List<ShoppingCartBean> mNewBeans = new ArrayList<>();
            List<ShoppingCartBean> mList =new Gson().fromJson(new Gson().toJson(mBaseList), new TypeToken<List<ShoppingCartBean>>(){}.getType());
        // Walks backwards, so removing an item or a group never shifts the indices still to be
        // visited.
        for (int i = mList.size()-1 ; i >=0 ; i--){
                LogUtil.e("xiao","mList.size()"+mList.size());
                for (int j = mList.get(i).getList().size()-1 ; j >=0 ; j--){
                    LogUtil.e("xiao","0---size---"+mList.get(i).getList().size());
                    if(!mList.get(i).getList().get(j).isChecked()){
                        LogUtil.e("xiao","0------"+mList.get(i).getList().get(j).getGoodsName());
                        mList.get(i).getList().remove(mList.get(i).getList().get(j));
                    }else{
                        LogUtil.e("xiao","1------"+mList.get(i).getList().get(j).getGoodsName());
                    }
                }

            }
        LogUtil.e("xiao","mList==="+new Gson().toJson(mList));
           // Groups left with no items are dropped. For example, group A with one of two items
           // checked and group B with none checked leaves mList holding only A, with one item.
           for(int i = mList.size()-1 ; i >=0 ; i--){
               if(mList.get(i).getList().size()==0){
                   mList.remove(mList.get(i));
               }
        }
        LogUtil.e("xiao","mList==="+new Gson().toJson(mList));
        // Exactly one group goes straight to order creation. Any other count, including zero,
        // opens the chooser popup.
        if(mList.size() == 1){
            creatOrderData(mList.get(0));
        }else{
            showPopupWindow(topBar,mList);}

    }
    private PopupWindow mPopWindow;
    /**
     * Full-screen chooser listing the filtered groups. Tapping a group orders just that group, and
     * the text view and the cancel icon both close the window.
     */
    private void showPopupWindow(View view, List<ShoppingCartBean> mList) {
        // 利用layoutInflater获得View
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_to_order, null);
        TextView tv_view = (TextView)contentView. findViewById(R.id.tv_view);
        ImageView ivCancel = contentView.findViewById(R.id.iv_cancel);
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        ListView mlistview = contentView.findViewById(R.id.m_listview);
        ToOrderAdapter adapter = new ToOrderAdapter(getActivity(), mList);
        mlistview.setAdapter(adapter);
        // Creates the order for the tapped group, then closes the popup. The progress overlay then
        // shows until the order result arrives.
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShoppingCartBean bean =(ShoppingCartBean) parent.getItemAtPosition(position);
                creatOrderData(bean);
                mPopWindow.dismiss();
            }
        });
        // 设置PopupWindow的View
        mPopWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopWindow.setContentView(contentView);
        // 在底部显示PopupWindow窗口
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 设置点击窗口外边窗口消失
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        mPopWindow.setFocusable(true);
        mPopWindow.getContentView();

    }

}
