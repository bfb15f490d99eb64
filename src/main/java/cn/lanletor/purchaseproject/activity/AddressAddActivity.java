/*
 * Collects a new delivery address: contact name, phone, a province/city/area chain picked from
 * server lists, a street line and, when the user already has addresses, whether it is the default.
 * Each level is fetched by posting its parent id to the area endpoint, and the result is shown in
 * a popup list. The shared type field records which level is open. Picking a province clears city
 * and area and fetches cities; picking a city clears area and fetches areas. Saving validates the
 * fields, posts the address with the stored wxUid, then closes the screen and posts
 * REFUSH_ADDRESS_LIST so the list screen reloads.
 */
package cn.lanletor.purchaseproject.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.adapter.AddressAreaAdapter;
import cn.lanletor.purchaseproject.base.BaseActivity;
import cn.lanletor.purchaseproject.bean.AddressAddRequest;
import cn.lanletor.purchaseproject.bean.AddressAreaBean;
import cn.lanletor.purchaseproject.bean.AddressAreaRequest;
import cn.lanletor.purchaseproject.bean.AddressAreaResult;
import cn.lanletor.purchaseproject.bean.AddressAreaResult2;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class AddressAddActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.rbt_default_yes)
    RadioButton rbtDefaultYes;
    @BindView(R.id.rbt_default_no)
    RadioButton rbtDefaultNo;

    private PopupWindow mPopWindow;
    /**
     * Server ids of the chosen province, city and area. They keep their old values when the text
     * fields are cleared, so checkData tests the text views, not these ids, before a save.
     */
    private int province, city, area;
    /**
     * Level currently being picked: 0 province, 1 city, 2 area. It is set before each request and
     * read again when a popup row is tapped, so the tap is routed to the level whose list was
     * fetched last.
     */
    private int type;

    /**
     * Copied from the "type" extra sent by AddressActivity; 0 means the address list was empty,
     * and a missing extra also gives 0.
     */
    private int isfirst = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);
        topBar.setTitle("添加地址");
        topBar.setBackVisiable(View.VISIBLE);
        isfirst = getIntent().getIntExtra("type", 0);
        if (isfirst == 0) {
            //地址列表为空
            llDefault.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_province:
                type = 0;
                initData(type);
                break;
            case R.id.tv_city:
                // City and area lists need a parent id, so these taps are ignored until the level
                // above shows a name.
                if (tvProvince.getText().toString().isEmpty())
                    return;
                type = 1;
                initData(type);
                break;
            case R.id.tv_area:
                if (tvProvince.getText().toString().isEmpty())
                    return;
                if (tvCity.getText().toString().isEmpty())
                    return;
                type = 2;
                initData(type);
                break;
            case R.id.tv_save:
                checkData();
                break;
        }

    }

    private void initData(int type) {
        //发送请求
        NetWorkUtils.doPostJsonString(Constants.GET_AREA_URL(), createRequestParams(type),
                AddressAreaResult.class, backListener);
    }

    private void AddAddressData() {
        //发送请求
        NetWorkUtils.doPostJsonString(Constants.ADD_USER_ADDRESS_URL(), createAddAddressParams(),
                AddressAreaResult2.class, addbackListener);
    }

    /**
     * The parent id comes from getPidValue: 0 for the top level, otherwise the selected province
     * or city id. For example, after picking a province with id 11, the city request sends pid 11.
     */
    private String createRequestParams(int type) {
        AddressAreaRequest request = new AddressAreaRequest();
        AddressAreaRequest.DataBean dataBean = new AddressAreaRequest.DataBean();
        dataBean.setPid(getPidValue(type));
        request.setData(dataBean);

        return new Gson().toJson(request);
    }

    private String createAddAddressParams() {
        String wxUid = SpUtils.getInstace(PurchaseApplication.getContext())
                .getString("wxUid", "");

        AddressAddRequest request = new AddressAddRequest();
        AddressAddRequest.DataBean dataBean = new AddressAddRequest.DataBean();

        dataBean.setWxUid(wxUid);
        dataBean.setProvince(province);
        dataBean.setCity(city);
        dataBean.setArea(area);
        dataBean.setContacts(edName.getText().toString());
        dataBean.setMobilePhone(edPhone.getText().toString());
        // The first address (isfirst 0) is forced to be the default because the radio buttons are
        // hidden. Otherwise, anything but an explicit "no" saves the address as default.
        if (isfirst == 0) {
            //地址列表为空,新增地址设为默认地址
            dataBean.setDefaultOptions(1);
        } else {
            if (!rbtDefaultNo.isChecked())
                dataBean.setDefaultOptions(1);//默认地址
            else
                dataBean.setDefaultOptions(0);//非默认地址
        }
        // The detailed address repeats the picked names before the typed street, separated by
        // spaces; province "A", city "B", area "C" and street "D" give "A B C D".
        dataBean.setDetailedAddress(tvProvince.getText().toString() + " " + tvCity.getText().toString() + " "
                + tvArea.getText().toString() + " " + edAddress.getText().toString());
        request.setData(dataBean);

        return new Gson().toJson(request);
    }

    private int getPidValue(int type) {
        if (type == 0) {
            return 0;
        } else if (type == 1) {
            return province;
        } else {
            return city;
        }
    }

    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof AddressAreaResult) {
                AddressAreaResult dataBean = (AddressAreaResult) object;
                // Uses the same acceptance rule as the list screen (code "0" or "200" and status
                // true); the popup opens only in that case.
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    ToastUtils.showToast("数据获取失败，请稍后重试...");
                } else {
                    List<AddressAreaBean> listBeans = dataBean.getData();
                    // The popup is anchored on tvProvince for every level; it is sized
                    // MATCH_PARENT in both directions.
                    showPopupWindow(tvProvince, listBeans);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };

    private NetWorkUtils.OnRequestListener addbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof AddressAreaResult2) {
                AddressAreaResult2 dataBean = (AddressAreaResult2) object;
                if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) || !dataBean.isStatus()) {
                    ToastUtils.showToast("地址添加失败，请稍后重试...");
                } else {
                    ToastUtils.showToast("地址添加成功");
                    // finish() comes before the post, but the post still runs in this callback;
                    // AddressActivity receives it on the main thread and fetches its list again.
                    finish();
                    EventBus.getDefault().post(0, EventTag.REFUSH_ADDRESS_LIST);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("地址添加失败，请稍后重试...");
        }
    };

    private void showPopupWindow(View v, List<AddressAreaBean> listBeans) {
        // A new popup and adapter are built on each call and mPopWindow is replaced, so the
        // dismiss calls act on the most recent popup.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_address_area, null);

        TextView tv_view = contentView.findViewById(R.id.tv_view);
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        ListView mlistview = contentView.findViewById(R.id.m_listview);
        AddressAreaAdapter adapter = new AddressAreaAdapter(getApplicationContext(), listBeans);
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type field, not a captured value, picks the level here; it still matches
                // because type was set before this list was requested.
                AddressAreaBean bean = (AddressAreaBean) parent.getItemAtPosition(position);
                mPopWindow.dismiss();
                setAreaViewData(type, bean);
            }
        });


        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.getContentView();
    }

    /**
     * Picking a level resets the levels below it and immediately fetches the next one, so a
     * province tap leads straight into the city popup and then the area popup.
     */
    private void setAreaViewData(int index, AddressAreaBean bean) {
        LogUtil.d("xiao", bean.toString());
        switch (index) {
            case 0:
                province = bean.getId();
                tvProvince.setText(bean.getName());
                tvCity.setText("");
                tvArea.setText("");
                type = 1;
                initData(type);
                break;
            case 1:
                city = bean.getId();
                tvCity.setText(bean.getName());
                tvArea.setText("");
                type = 2;
                initData(type);
                break;
            case 2:
                area = bean.getId();
                tvArea.setText(bean.getName());
                break;
        }
    }

    private void checkData() {
        if (edName.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入收货人姓名");
            return;
        }

        if (edPhone.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入联系电话");
            return;
        }

        // The phone must be exactly 11 characters long; nothing here checks that they are digits.
        if (edPhone.getText().length() != 11) {
            ToastUtils.showToast(getResources().getString(R.string.register_please_fillphone));
            return;
        }

        // Name, phone, the three area levels and the street are checked in that order, and the
        // first empty one stops the save with its toast.
        if (tvProvince.getText().toString().isEmpty()) {
            ToastUtils.showToast("请选择省市区县");
            return;
        }

        if (tvCity.getText().toString().isEmpty()) {
            ToastUtils.showToast("请选择省市区县");
            return;
        }
        if (tvArea.getText().toString().isEmpty()) {
            ToastUtils.showToast("请选择省市区县");
            return;
        }

        if (edAddress.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入详细地址");
            return;
        }

        AddAddressData();
    }

}
