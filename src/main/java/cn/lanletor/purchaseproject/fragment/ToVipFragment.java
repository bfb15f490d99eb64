/*
 * Shows the VIP page as a gift-bag list under a circular store-logo header. initData hides the top
 * bar, requests the gift list and loads the logo, and a REFUSH_VIP_DATA bus event requests the
 * list again. The list request posts JSON with the stored sessionId as a header and, on a good
 * response, builds a fresh GiftBagAdapter for the list view.
 */
package cn.lanletor.purchaseproject.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.GiftBagAdapter;
import cn.lanletor.purchaseproject.base.BaseFragment;
import cn.lanletor.purchaseproject.bean.VipGiftParser;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.ListViewForScrollView;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ToVipFragment extends BaseFragment {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rv_gift_bag)
    ListViewForScrollView rvGiftBag;
    @BindView(R.id.top_bar)
    TopBar topBar;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_to_vip_new, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The top bar is hidden, so the page shows only the header and the list.
        topBar.setVisibility(View.GONE);
        downLoadGiftList();
        setHeadView();
    }

    @OnClick(R.id.tv_to_top)
    public void onViewClicked() {
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventTag.REFUSH_VIP_DATA)
    void refushFromBus(int num){
        downLoadGiftList();
    }

    /**
     * Loads the stored "store_logo" image into the header as a circle. An empty string is passed
     * when nothing is stored.
     */
    private void setHeadView() {
        String headImage =  SpUtils.getInstace(getActivity()).getString("store_logo","");
        GlideUtils.loadCircleImage(getActivity(),headImage,ivHead);
    }

    /**
     * Posts {"data":{"code":"","tradeType":"APP"}} with the stored sessionId as a header. When no
     * sessionId is stored it shows a toast and sends nothing.
     */
    private void downLoadGiftList() {
        String sessionId =  SpUtils.getInstace(getActivity()).getString("sessionId",null);
        if(sessionId==null){
            ToastUtils.showToast("sessionId为null");
            return;
        }
        final Gson gson = new Gson();
        Map<String,Map<String ,String >> paramsResult = new HashMap<>();
        Map<String ,String > params = new HashMap<>();
        params.put("code","");
        params.put("tradeType","APP");

        paramsResult.put("data",params);
        OkHttpUtils
                .postString()
                .url(Constants.GET_VIP_GIFT_LIST())
                .content(gson.toJson(paramsResult))
                .addHeader("sessionId",sessionId)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showToast("服务器异常");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG,response);
                        if(response==null){
                            ToastUtils.showToast("获取UserInfo失败");
                            return;
                        }
                        try{
                            VipGiftParser vipGiftParser =gson.fromJson(response, VipGiftParser.class);
                            // Success needs both a true status and a code of "0" or "200".
                            // Otherwise the server's own message is shown.
                            if(vipGiftParser.isStatus()
                                    && ("0".equals(vipGiftParser.getCode()) || "200".equals(vipGiftParser.getCode()))){
                                final List<VipGiftParser.DataBean> giftList  = vipGiftParser.getData();
                                // Null data leaves whatever adapter the list already has, and each
                                // success replaces the adapter.
                                if(giftList!=null){
                                    GiftBagAdapter adapter = new GiftBagAdapter(rvGiftBag,giftList,getActivity());
                                    rvGiftBag.setAdapter(adapter);
                                }
                            }else{
                                ToastUtils.showToast(vipGiftParser.getMessage());
                            }
                        }catch (Exception e){
                            ToastUtils.showToast("Vip礼包数据解析异常");
                            Logger.e(TAG,e.getMessage());
                        }
                    }
                });
    }


}
