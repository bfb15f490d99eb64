/*
 * Shows the user's saved addresses in a list and highlights the one whose id matches addressId.
 * Each row can edit its address, delete it, or make it the default. Edit opens AddressEditActivity
 * with the row's bean. Delete and default set the shared type field, ask for confirmation, then
 * post one JSON update built by createAddAddressParams, with the progress layout visible until
 * addbackListener replies. On success it toasts and posts a refresh event; the adapter's own rows
 * change only through refresh and updateSelect.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.activity.AddressEditActivity;
import cn.lanletor.purchaseproject.bean.AddressAddRequest;
import cn.lanletor.purchaseproject.bean.AddressAreaResult;
import cn.lanletor.purchaseproject.bean.AddressBean;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

public class AddressSelectListAdapter extends BaseAdapter {
    private List<AddressBean> mBeans;
    private LayoutInflater mLayoutInflater;
    /**
     * Holder of the row bound most recently; click listeners read only view ids from it, which
     * match every row because each row inflates the same layout.
     */
    private ViewHolder viewHolder = null;
    /**
     * Id of the address to highlight as selected; null highlights no row.
     */
    private String addressId;
    /**
     * Shown when a request starts and hidden again in both onSuccess and onError.
     */
    private RelativeLayout layout_progress;
    // 0: delete the address, 1: set it as the default address
    private int type;
    private Context mContext;
    public AddressSelectListAdapter(Context context, List<AddressBean> beans, String addressId,RelativeLayout layout_progress) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mBeans = beans;
        this.addressId = addressId;
        this.layout_progress = layout_progress;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewRoot = convertView;
        if (viewRoot == null) {
            viewRoot = mLayoutInflater.inflate(R.layout.item_address_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = viewRoot.findViewById(R.id.tv_name);
            viewHolder.tv_phone = viewRoot.findViewById(R.id.tv_phone);
            viewHolder.tv_address = viewRoot.findViewById(R.id.tv_address);
            viewHolder.tv_default = viewRoot.findViewById(R.id.tv_default);
            viewHolder.tv_edit = viewRoot.findViewById(R.id.tv_edit);
            viewHolder.tv_delete = viewRoot.findViewById(R.id.tv_delete);
            viewHolder.iv_select = viewRoot.findViewById(R.id.iv_select);
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }
        // Text, selection, colours and listeners are all reset on every bind, because a recycled
        // convertView still carries the previous row's state.
        viewHolder.tv_name.setText(mBeans.get(position).getContacts());
        viewHolder.tv_phone.setText(mBeans.get(position).getMobilePhone());
        viewHolder.tv_address.setText(mBeans.get(position).getDetailedAddress());
        if(mBeans.get(position).getDefaultOptions() == 1){
            viewHolder.tv_default.setSelected(true);
        }else {
            viewHolder.tv_default.setSelected(false);
        }
        // New listeners are made on each bind so a recycled view acts on its current position
        // rather than the one it was first built for.
        viewHolder.tv_edit.setOnClickListener(new lvButtonListener(position));
        viewHolder.tv_delete.setOnClickListener(new lvButtonListener(position));
        viewHolder.tv_default.setOnClickListener(new lvButtonListener(position));

        // For example, addressId "12" and a bean id of "12" show the check icon and turn name and
        // phone red; any other row gets the icon hidden and the default colour.
        if(addressId != null && addressId.equals(mBeans.get(position).getId())){
            viewHolder.iv_select.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.red));
            viewHolder.tv_phone.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            viewHolder.iv_select.setVisibility(View.GONE);
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black_22));
            viewHolder.tv_phone.setTextColor(mContext.getResources().getColor(R.color.black_22));
        }
        return viewRoot;
    }

    /**
     * The title depends on type, so callers set type before calling; OK sends the request and
     * Cancel only closes the dialog.
     */
    private void showDialog(final AddressBean bean){
        new AlertDialog.Builder(mContext)
                .setTitle(type == 0 ? "确认删除地址吗?":"确认设置为默认地址吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddAddressData(bean);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Delete and set-default both go to the same update URL; the reply is parsed as
     * AddressAreaResult and handed to addbackListener.
     */
    private void AddAddressData(AddressBean bean) {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.UPDATE_USER_ADDRESS_URL(), createAddAddressParams(bean),
                AddressAreaResult.class, addbackListener);
    }

    /**
     * The body carries the address id, the wxUid stored in preferences and the bean's province,
     * city and area, plus status 1 for type 0 (delete) or defaultOptions 1 for type 1 (default),
     * serialized with Gson.
     */
    private String createAddAddressParams(AddressBean bean) {
        String wxUid = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        AddressAddRequest addRequest = new AddressAddRequest();
        AddressAddRequest.DataBean dataBean = new AddressAddRequest.DataBean();
        dataBean.setId(bean.getId());
        dataBean.setWxUid(wxUid);
        dataBean.setProvince(bean.getProvince());
        dataBean.setCity(bean.getCity());
        dataBean.setArea(bean.getArea());
        if(type == 0){
            dataBean.setStatus(1);
        }else{
            dataBean.setDefaultOptions(1);
        }
        addRequest.setData(dataBean);
        Gson gson = new Gson();
        return gson.toJson(addRequest);
    }
    private NetWorkUtils.OnRequestListener addbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            layout_progress.setVisibility(View.GONE);
            if(object instanceof AddressAreaResult){
                AddressAreaResult dataBean = (AddressAreaResult) object;
                // Success needs a code of "0" or "200" and status true; for example code "200"
                // with status false, or code "500", both show the failure toast.
                if(!"0".equals(dataBean.getCode()) && !"200".equals(dataBean.getCode()) || !dataBean.isStatus()){
                    ToastUtils.showToast("请求失败，稍后再试...");
                    return;
                }
                ToastUtils.showToast(type == 0 ? "地址删除成功" : "默认地址设置成功");
                // Posts the value 0 under the REFUSH_ADDRESS_LIST tag; this adapter's rows are not
                // touched here.
                EventBus.getDefault().post(0,EventTag.REFUSH_ADDRESS_LIST);
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("请求失败，稍后再试...");
        }
    };
    /**
     * 刷新地址列表
     * @param datas
     */
    public void refresh(List<AddressBean> datas) {
        // Null is ignored; otherwise the contents of mBeans are replaced in place, and mBeans is
        // the list passed to the constructor, so the caller's list changes too.
        if (datas != null && datas.size() >= 0) {
            mBeans.clear();
            mBeans.addAll(datas);
            this.notifyDataSetChanged();
        }
    }
    /**
     * Moves the highlight to another address id and redraws every row.
     */
    public void updateSelect(String addressId) {
        this.addressId = addressId;
        notifyDataSetChanged();
    }
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_address;
        private TextView tv_edit;
        private TextView tv_delete;
        private TextView tv_default;
        private ImageView iv_select;
    }
    class lvButtonListener implements View.OnClickListener {
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is told apart by comparing its id with the ids of the shared
            // holder's views.
            int vid = v.getId();
            if (vid == viewHolder.tv_edit.getId()) {
                Intent intent = new Intent(mContext, AddressEditActivity.class);
                intent.putExtra("addressBean", mBeans.get(position));
                // The flag lets the start work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (vid == viewHolder.tv_delete.getId()) {
                type = 0;
                showDialog(mBeans.get(position));
            }else if (vid == viewHolder.tv_default.getId()) {
                // A row that is already the default ignores the click, so no dialog or request
                // follows.
                if(1 == mBeans.get(position).getDefaultOptions())
                    return;
                type = 1;
                showDialog(mBeans.get(position));
            }
        }
    }
}
