/*
 * Lists delivery addresses with the contact, phone, detailed address and a default marker. Tapping
 * edit opens AddressEditActivity with the row's bean. Tapping delete or the default marker asks
 * for confirmation, then posts an update request. A success answer is followed by a
 * REFUSH_ADDRESS_LIST event on EventBus for subscribers to reload. The field type records which of
 * the two actions is in progress: the click sets it, and the dialog title, the request body and
 * the success toast read it.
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

public class AddressListAdapter extends BaseAdapter {
    private List<AddressBean> mBeans;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Reassigned on each getView; the click listener only reads its view ids, which are the same
     * resources on every row.
     */
    private ViewHolder viewHolder = null;

    public AddressListAdapter(Context context, List<AddressBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mBeans = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewRoot = null;
        if (convertView == null) { // 若 view 未被初始化，则初始化 rowView
            viewRoot = mLayoutInflater.inflate(R.layout.item_address, null);    //菜单项的布局
            viewHolder = new ViewHolder();
            viewHolder.tv_name = viewRoot.findViewById(R.id.tv_name);
            viewHolder.tv_phone = viewRoot.findViewById(R.id.tv_phone);
            viewHolder.tv_address = viewRoot.findViewById(R.id.tv_address);
            viewHolder.tv_default = viewRoot.findViewById(R.id.tv_default);
            viewHolder.tv_edit = viewRoot.findViewById(R.id.tv_edit);
            viewHolder.tv_delete = viewRoot.findViewById(R.id.tv_delete);

            viewRoot.setTag(viewHolder);
        } else {
            viewRoot = convertView;
            viewHolder = (ViewHolder) viewRoot.getTag();
        }

        viewHolder.tv_name.setText(mBeans.get(position).getContacts());
        viewHolder.tv_phone.setText(mBeans.get(position).getMobilePhone());

        viewHolder.tv_address.setText(mBeans.get(position).getDetailedAddress());
        // Only the value 1 marks the row as default; any other value clears the selected state.
        if(mBeans.get(position).getDefaultOptions() == 1){
            viewHolder.tv_default.setSelected(true);
        }else {
            viewHolder.tv_default.setSelected(false);
        }

        // Fresh listeners on each bind capture the current position, so a recycled row acts on the
        // item it now shows.
        viewHolder.tv_edit.setOnClickListener(new lvButtonListener(position));
        viewHolder.tv_delete.setOnClickListener(new lvButtonListener(position));
        viewHolder.tv_default.setOnClickListener(new lvButtonListener(position));

        return viewRoot;
    }

    public void refresh(List<AddressBean> list) {
        // A null list is ignored; otherwise the contents of the shared list are replaced.
        if (list != null && list.size() >= 0) {
            mBeans.clear();
            mBeans.addAll(list);
            notifyDataSetChanged();
        }
    }


    //lv中Button的点击监听事件
    class lvButtonListener implements View.OnClickListener {
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == viewHolder.tv_edit.getId()) {
                Intent intent = new Intent(mContext,AddressEditActivity.class);
                // The bean travels as an extra, so AddressBean must be Serializable or Parcelable
                // for this call to compile.
                intent.putExtra("addressBean",mBeans.get(position));
                // mContext may not be an Activity, and starting an activity from such a context
                // needs NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (vid == viewHolder.tv_delete.getId()) {
                type=0;
                showDialog(mBeans.get(position));
            } else if (vid == viewHolder.tv_default.getId()) {
                // Tapping the marker on the address that is already default opens no dialog and
                // sends no request.
                if(1==mBeans.get(position).getDefaultOptions()) return;
                type=1;
                showDialog(mBeans.get(position));
            }
        }
    }

    //自建一ViewHolder类
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_address;
        private TextView tv_default;
        private TextView tv_edit;
        private TextView tv_delete;

    }

    private int type;   //0：删除，1默认
    /**
     * The dialog title is chosen from type, which the click has to set before calling this.
     */
    private void showDialog(final AddressBean bean){
        new AlertDialog.Builder(mContext)
                .setTitle(type==0?"确认删除地址吗?":"确认设置为默认地址吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Only the positive button sends the request; the negative button has no
                    // listener and just dismisses.
                    public void onClick(DialogInterface dialog, int which) {
                        AddAddressData(bean);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private NetWorkUtils.OnRequestListener addbackListener = new NetWorkUtils.OnRequestListener() {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof AddressAreaResult) {
                AddressAreaResult dataBean = (AddressAreaResult) object;
                // 请求成功
                if (("0".equals(dataBean.getCode())||"200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    ToastUtils.showToast(type==0?"地址删除成功":"默认地址设置成功");
                    // The payload 0 is sent under the list-refresh tag; the adapter does not
                    // change mBeans itself.
                    EventBus.getDefault().post(0, EventTag.REFUSH_ADDRESS_LIST);
                }else{
                    ToastUtils.showToast("请求失败，稍后再试...");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast("请求失败，稍后再试...");
        }
    };

    /**
     * Posts the JSON from createAddAddressParams to the update-address endpoint; the reply is
     * parsed as AddressAreaResult and handed to addbackListener.
     */
    private void AddAddressData(AddressBean addressBean) {
        NetWorkUtils.doPostJsonString(Constants.UPDATE_USER_ADDRESS_URL(),
                createAddAddressParams(addressBean),
                AddressAreaResult.class,
                addbackListener);
    }

    private String createAddAddressParams(AddressBean addressBean) {
        // The stored wxUid, or an empty string if none has been saved.
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        AddressAddRequest requestBean = new AddressAddRequest();
        AddressAddRequest.DataBean dataBean = new AddressAddRequest.DataBean();
        // Only the id, user id, province, city and area are copied; contact, phone and detailed
        // address are not set.
        dataBean.setId(addressBean.getId());
        dataBean.setWxUid(WXU_ID);
        dataBean.setProvince(addressBean.getProvince());
        dataBean.setCity(addressBean.getCity());
        dataBean.setArea(addressBean.getArea());
        // A delete is sent as an update with status 1, and setting the default is sent as
        // defaultOptions 1 on the same endpoint.
        if(type==0){
            dataBean.setStatus(1);
        }else {
            dataBean.setDefaultOptions(1);
        }
        requestBean.setData(dataBean);
        Gson gson = new Gson();
        return gson.toJson(requestBean);
    }
}
