/*
 * Shows a list of brand promotion entries fetched from the server and hands the one the user taps
 * back to the caller as its result. onCreate reads the "isStart" flag and the "brandName" title
 * from the launching intent, then posts a JSON request built with a fixed store number. The
 * success listener picks either the sell list or the exhibition list based on that flag, builds
 * the adapter, and only then attaches the item click handler, because the adapter does not exist
 * before the response arrives. Tapping an item returns it under "bean" with RESULT_OK, while
 * cancel just finishes with no result set.
 */
package cn.lanletor.purchaseproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.BrandQueryAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.base.DefaultAdapter;
import cn.lanletor.purchaseproject.bean.ActivityListRequest;
import cn.lanletor.purchaseproject.bean.ActivityListndexResult;
import cn.lanletor.purchaseproject.bean.SellListBean;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.views.TopBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌与优惠活动查询页面
 */

public class BrandQueryActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.mRv_content)
    RecyclerView mRvContent;
    @BindView(R.id.tv_choose_brand)
    TextView tvChooseBrand;
    @BindView(R.id.mid_line)
    TextView midLine;

    /**
     * Null until a successful response arrives, so initEvent must not run before it is assigned.
     */
    private BrandQueryAdapter brandQueryAdapter;
    /**
     * Chooses which list of the response is shown: true uses the sell list, false the exhibition
     * list; it is also echoed back in the result intent.
     */
    private boolean isLimitTime;
    private String brandName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_query);
        ButterKnife.bind(this);
        initView();
        downLoadBranchInfo();

    }

    private void initView() {
        topBar.setBackVisiable(View.VISIBLE);
        // Read here, before onCreate sends the request, so the listener can rely on it when the
        // response arrives.
        isLimitTime = getIntent().getBooleanExtra("isStart", false);
        brandName = getIntent().getStringExtra("brandName");
        // With no "brandName" extra the title shows the literal text "brandName".
        topBar.setTitle(brandName !=null ? brandName :"brandName");

    }

    private void initEvent() {
        brandQueryAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, Object data, int position) {
                if (data == null) return;

                // The adapter must hold SellListBean items, since the clicked data is cast without
                // a check.
                SellListBean sellListBean = (SellListBean) data;
                Intent intent = new Intent();
                intent.putExtra("bean", sellListBean);
                intent.putExtra("isStart", isLimitTime);
                // The caller receives the tapped item under "bean" and the flag under "isStart",
                // and this page closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }


    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof ActivityListndexResult) {

                ActivityListndexResult listDataBean = (ActivityListndexResult) object;

                // Both a "200" code string and a true status flag are required, and anything else
                // shows a failure toast; an object of another type is ignored without any message.
                if ("200".equals(listDataBean.getCode()) && listDataBean.isStatus()) {

                    // Starts empty so the adapter still gets a list when the chosen list is null
                    // or empty; for example, isLimitTime true with an empty sell list shows an
                    // empty page even if the exhibition list has items.
                    List<SellListBean> listBeans = new ArrayList<>();
                    if (isLimitTime && listDataBean.getData().getSellList() != null
                            && listDataBean.getData().getSellList().size() > 0) {
                        listBeans = listDataBean.getData().getSellList();
                    }

                    if (!isLimitTime && listDataBean.getData().getExhibitionList() != null
                            && listDataBean.getData().getExhibitionList().size() > 0) {
                        listBeans = listDataBean.getData().getExhibitionList();
                    }

                    // The adapter and the layout manager are rebuilt on each successful response.
                    brandQueryAdapter = new BrandQueryAdapter(listBeans, BrandQueryActivity.this);
                    mRvContent.setAdapter(brandQueryAdapter);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    mRvContent.setLayoutManager(layoutManager);
                    mRvContent.setItemAnimator(new DefaultItemAnimator());

                    // Click handling is wired here because brandQueryAdapter only becomes non-null
                    // on the line above.
                    initEvent();
                } else
                    ToastUtils.showToast("数据获取失败。。");

            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };

    private void downLoadBranchInfo() {

        // On failure the listener only shows a toast; nothing retries the request.
        NetWorkUtils.doPostJsonString(Constants.ACTIVITY_LIST_INDEX_URL(), createParams(), ActivityListndexResult.class, backListener);
    }

    private String createParams() {
        ActivityListRequest request = new ActivityListRequest();
        ActivityListRequest.DataBean dataBean = new ActivityListRequest.DataBean();
       // Every request sends this one store number; nothing from the intent changes it.
       dataBean.setStoreNo("S00000001");// 默认门店
        request.setData(dataBean);
        // Serialized with Gson, so the JSON keys follow the field names of ActivityListRequest and
        // its DataBean.
        return new Gson().toJson(request);

    }
}
