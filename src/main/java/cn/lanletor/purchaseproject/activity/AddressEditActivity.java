/*
 * Edits a saved delivery address. The form is filled from the AddressBean passed in the intent,
 * the province, city and area are picked again level by level from lists fetched from the server,
 * and a save posts the whole address back. The type field carries the current pick level from
 * onViewClicked through getPidValue, the shared backListener and the popup's item click to
 * setAreaViewData, so one request and one popup serve all three levels. Region ids live in
 * province, city and area, while their names live in the three text views. A successful save
 * finishes the screen and posts a refresh event for the address list.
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
import android.widget.ListView;
import android.widget.PopupWindow;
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
import cn.lanletor.purchaseproject.bean.AddressBean;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.views.TopBar;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class AddressEditActivity extends BaseActivity {

    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.top_bar)
    TopBar topBar;
    /**
     * Server ids of the chosen province, city and area. They start from the saved address and are
     * replaced as new items are picked, and these ids, not the shown names, go into the update
     * request.
     */
    private int province;
    private int city;
    private int area;
    /**
     * Current pick level: 0 for province, 1 for city, 2 for area. It is read when a popup item is
     * tapped, not when the request is sent, so it must stay unchanged while a list is open.
     */
    private int type;
    /**
     * Server id of the address being edited; it is sent back so the update targets this record.
     */
    private String id;
    private PopupWindow mPopWindow;
    /**
     * Kept after setViewData because the save request copies its default flag.
     */
    AddressBean addressBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);
        topBar.setTitle("添加地址");
        // The "addressBean" extra is required, since setViewData reads its fields straight away.
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        setViewData(addressBean);
    }

    /**
     * detailedAddress must hold at least three space-separated parts: province, city, area, then
     * the street. The remaining parts are joined again with their spaces, so "A B C No.5 Rd" shows
     * A, B, C and "No.5 Rd".
     */
    private void setViewData(AddressBean addressBean) {
        edName.setText(addressBean.getContacts());
        edPhone.setText(addressBean.getMobilePhone());
        String[] areaString = addressBean.getDetailedAddress().split(" ");
        tvProvince.setText(areaString[0]);
        tvCity.setText(areaString[1]);
        tvArea.setText(areaString[2]);
        String address = "";
        for (int i = 3;i<areaString.length;i++){
            address += (i > 3 ? " " : "") + areaString[i];
        }
        edAddress.setText(address);
        // The ids come from the bean's own fields, not from the split text, so names and ids stay
        // as stored until a new pick changes them.
        province = addressBean.getProvince();
        city = addressBean.getCity();
        area = addressBean.getArea();
        id = addressBean.getId();
    }

    @OnClick({R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_save})
    public void onViewClicked(View view) {
        // City and area taps are ignored until the levels above them show names. The check reads
        // the text views, which setAreaViewData blanks when a higher level changes.
        switch (view.getId()) {
            case R.id.tv_province:
                type = 0;
                initData();
                break;
            case R.id.tv_city:
                if(tvProvince.getText().toString().isEmpty()) return;
                type = 1;
                initData();
                break;
            case R.id.tv_area:
                if(tvProvince.getText().toString().isEmpty()) return;
                if(tvCity.getText().toString().isEmpty()) return;
                type = 2;
                initData();
                break;
            case R.id.tv_save:
                checkData();
                break;
        }
    }

    /**
     * Shared by all three levels. The response is parsed as AddressAreaResult and counts as good
     * only when the code is "0" or "200" and status is true; any other response shows a toast and
     * opens no list. A result of another type is dropped with no message.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (!(object instanceof AddressAreaResult)) return;
            AddressAreaResult dataBean = (AddressAreaResult) object;
            if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))) {
                ToastUtils.showToast("数据获取失败，请稍后重试...");
                return;
            }
            if (!dataBean.isStatus()) {
                ToastUtils.showToast("数据获取失败，请稍后重试...");
                return;
            }
            List<AddressAreaBean> listBeans = dataBean.getData();
            // tvProvince is only the anchor for the popup at every level; which field gets the
            // pick is decided by type.
            showPopupWindow(tvProvince, listBeans);
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("数据获取失败，请稍后重试...");
        }
    };
    /**
     * Same code and status rule as backListener; on success the screen closes and the address list
     * is told to reload.
     */
    private NetWorkUtils.OnRequestListener updateBackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (!(object instanceof AddressAreaResult)) return;
            AddressAreaResult dataBean = (AddressAreaResult) object;
            if (!("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode()))) {
                ToastUtils.showToast("地址修改失败，请稍后重试...");
                return;
            }
            if (!dataBean.isStatus()) {
                ToastUtils.showToast("地址修改失败，请稍后重试...");
                return;
            }
            ToastUtils.showToast("地址修改成功");
            finish();
            // AddressSelectActivity subscribes to REFUSH_ADDRESS_LIST and reloads its list; the
            // posted 0 is only the event payload.
            EventBus.getDefault().post(0, EventTag.REFUSH_ADDRESS_LIST);
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("地址修改失败，请稍后重试...");
        }
    };

    private void initData() {
        NetWorkUtils.doPostJsonString(Constants.GET_AREA_URL(), createRequestParams(), AddressAreaResult.class, backListener);
    }

    private void updateAddressData() {
        NetWorkUtils.doPostJsonString(Constants.UPDATE_USER_ADDRESS_URL(), createUpdateAddressParams(), AddressAreaResult.class, updateBackListener);
    }

    /**
     * Builds the JSON body whose pid names the parent region whose children are wanted; see
     * getPidValue.
     */
    private String createRequestParams() {
        AddressAreaRequest request = new AddressAreaRequest();
        AddressAreaRequest.DataBean dataBean = new AddressAreaRequest.DataBean();
        dataBean.setPid(getPidValue(type));
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * Sends the ids from the fields and rebuilds detailedAddress as province, city, area and
     * street joined by single spaces, the same format setViewData splits. For example, names A, B,
     * C and street "No.5 Rd" give "A B C No.5 Rd". The user id is read from shared settings under
     * "wxUid", and is empty if absent.
     */
    private String createUpdateAddressParams() {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        AddressAddRequest request = new AddressAddRequest();
        AddressAddRequest.DataBean dataBean = new AddressAddRequest.DataBean();
        dataBean.setId(id);
        dataBean.setWxUid(WXU_ID);
        dataBean.setProvince(province);
        dataBean.setCity(city);
        dataBean.setArea(area);
        dataBean.setDefaultOptions(addressBean.getDefaultOptions());
        dataBean.setContacts(edName.getText().toString());
        dataBean.setMobilePhone(edPhone.getText().toString());
        dataBean.setDetailedAddress(tvProvince.getText().toString() + " " + tvCity.getText().toString() + " " + tvArea.getText().toString() + " " + edAddress.getText().toString());
        request.setData(dataBean);
        return new Gson().toJson(request);
    }

    /**
     * Maps the pick level to the parent id of the list to fetch. Level 0 asks for top-level
     * regions with pid 0, level 1 asks for the children of the chosen province id, and any other
     * value asks for the children of the chosen city id. For example, after picking a province
     * with id 11, a city tap requests pid 11.
     */
    private int getPidValue(int type) {
        if (type == 0) {
            LogUtil.e("xiao", "1111111");
            return 0;
        } else if (type == 1) {
            LogUtil.e("xiao", "22222");
            return province;
        } else {
            LogUtil.e("xiao", "33333333333");
            return city;
        }
    }

    /**
     * 显示省市区选择列表
     *
     * @param parent
     */
    private void showPopupWindow(View parent, final List<AddressAreaBean> listBeans) {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwindow_address_area, null);
        TextView tv_view = contentView.findViewById(R.id.tv_view);
        // tv_view closes the list without a pick, leaving all fields unchanged.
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
                // The item comes from the adapter built on listBeans, and type is read at tap
                // time.
                AddressAreaBean bean = (AddressAreaBean) parent.getItemAtPosition(position);
                setAreaViewData(type, bean);
                mPopWindow.dismiss();
            }

        });

        // The popup covers the whole window. It is focusable, so touches go to it and not to the
        // form behind it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        // Shown at the bottom of the window, centred; since the popup fills the window, the anchor
        // only supplies the window to show in.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.getContentView();

    }


    /**
     * Picking a level blanks the names below it, so the user must pick those again: a new province
     * clears city and area, and a new city clears area. The ids of the cleared levels stay in
     * their fields, but checkData will not save while any name is blank.
     */
    private void setAreaViewData(int type, AddressAreaBean bean) {
        LogUtil.d("xiao", bean.toString());
        switch (type) {
            case 0:
                province = bean.getId();
                tvProvince.setText(bean.getName());
                tvCity.setText("");
                tvArea.setText("");
                break;
            case 1:
                city = bean.getId();
                tvCity.setText(bean.getName());
                tvArea.setText("");
                break;
            case 2:
                area = bean.getId();
                tvArea.setText(bean.getName());
                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: name, phone present,
     * phone exactly 11 characters, then province, city and area names, then the street. Only when
     * all of them pass is the update sent.
     */
    private void checkData() {
        if (edName.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入收货人姓名");
            return;
        }
        if (edPhone.getText().toString().isEmpty()) {
            ToastUtils.showToast("请输入联系电话");
            return;
        }
        // Only the length is checked here.
        if (edPhone.getText().length() != 11) {
            ToastUtils.showToast(getResources().getString(R.string.register_please_fillphone));
            return;
        }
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
        updateAddressData();
    }
}
