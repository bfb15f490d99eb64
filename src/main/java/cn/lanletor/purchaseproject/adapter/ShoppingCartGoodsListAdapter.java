/*
 * Binds cart lines (GoodsDetailBean) into rows showing a picture, name, color and spec, the price
 * for the user's status, the struck-through original price, the quantity and a check mark, and
 * turns taps into cart actions. Delete asks for confirmation and posts a remove request; minus and
 * plus post a modify request with the quantity moved by one; the check mark flips the item's
 * isChecked flag. Both requests show the shared progress overlay until their listener hides it,
 * and on success post REFUSH_SHOPPING_CART over EventBus. Check changes post REFUSH_CART_AMOUNT,
 * leaving the reload to subscribers.
 */
package cn.lanletor.purchaseproject.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.PurchaseApplication;
import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.bean.AddCartRequest;
import cn.lanletor.purchaseproject.bean.GoodsDetailBean;
import cn.lanletor.purchaseproject.bean.GoodsDetailResult;
import cn.lanletor.purchaseproject.bean.ShoppingCartRemoveRequest;
import cn.lanletor.purchaseproject.utils.LogUtil;
import cn.lanletor.purchaseproject.utils.NetWorkUtils;
import cn.lanletor.purchaseproject.utils.ToastUtils;
import cn.lanletor.purchaseproject.utils.Utils;
import cn.lanletor.purchaseproject.utils.image.GlideUtils;
import cn.lanletor.purchaseproject.utils.sizetransform.SpUtils;
import cn.lanletor.purchaseproject.tool.EventTag;

import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 标题：商品列表
 */
public class ShoppingCartGoodsListAdapter extends BaseAdapter {
    private List<GoodsDetailBean> mlist;
    private LayoutInflater mLayoutInflater;
    /**
     * Holder of the row bound last. lvButtonListener reads only its view ids, which are the same
     * for every row because every row inflates the same layout.
     */
    private ViewHolder viewHolder = null;
    private Context mContext;
    private int unreadNum;
    /**
     * Progress overlay owned by the enclosing screen; shown before each network call and hidden by
     * the response listeners.
     */
    private RelativeLayout layout_progress;

    public ShoppingCartGoodsListAdapter(Context context, List<GoodsDetailBean> list, RelativeLayout
            layout_progress) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mlist = list;
        this.layout_progress = layout_progress;
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old holder and old listeners, so every text, image, check state
        // and click listener below is set again on each bind.
        View viewRoot = convertView;
        if (viewRoot == null) {
            viewRoot = mLayoutInflater.inflate(R.layout.item_cart_goods_list, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_goods_pic = viewRoot.findViewById(R.id.iv_goods_pic);
            viewHolder.iv_delete = viewRoot.findViewById(R.id.iv_delete);
            viewHolder.tv_goods_name = viewRoot.findViewById(R.id.tv_goods_name);
            viewHolder.tv_goods_size = viewRoot.findViewById(R.id.tv_goods_size);
            viewHolder.tv_discount_price = viewRoot.findViewById(R.id.tv_discount_price);
            viewHolder.tv_goods_price = viewRoot.findViewById(R.id.tv_goods_price);
            viewHolder.mLlLayout = viewRoot.findViewById(R.id.ll_layout);
            viewHolder.rbt_check = viewRoot.findViewById(R.id.rbt_checka);
            viewHolder.etAmount = viewRoot.findViewById(R.id.etAmount);
            viewHolder.btnDecrease = viewRoot.findViewById(R.id.btnDecrease);
            viewHolder.btnIncrease = viewRoot.findViewById(R.id.btnIncrease);
            viewRoot.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) viewRoot.getTag();
        }
        viewHolder.tv_goods_name.setText(mlist.get(position).getGoodsName());
        viewHolder.tv_goods_size.setText(mlist.get(position).getGoodsColor() + "、" + mlist.get(position).getSpecsName());
        viewHolder.tv_discount_price.setText("¥" + mlist.get(position).getGoodsPrice());
        // Status is read for every row, with 0 as default; when Utils.isVip accepts it the member
        // price is shown, otherwise the discount price.
        int userStatus = SpUtils.getInstace(PurchaseApplication.getContext()).getInt("userStatus",
                0);
        if (Utils.isVip(userStatus)) {
            viewHolder.tv_discount_price.setText("¥" + mlist.get(position).getMemberPrice());
        } else {
            viewHolder.tv_discount_price.setText("¥" + mlist.get(position).getDiscountPrice());
        }
        viewHolder.tv_goods_price.setText("¥" + mlist.get(position).getOriginalPrice());
        viewHolder.tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        GlideUtils.loadImageWithError(mContext, mlist.get(position).getGoodsPic(),
                viewHolder.iv_goods_pic);
        // Each bind installs new listeners carrying this position and bean, replacing those a
        // recycled row held for its previous item.
        viewHolder.iv_delete.setOnClickListener(new lvButtonListener(position, mlist.get(position)));
        // The quantity changes on screen only when the cart is reloaded after a successful modify
        // request, not locally.
        viewHolder.etAmount.setText("" + (mlist.get(position).getGoodsNum()));
        viewHolder.btnDecrease.setOnClickListener(new lvButtonListener(position, mlist.get(position)));
        viewHolder.btnIncrease.setOnClickListener(new lvButtonListener(position, mlist.get(position)));

        final GoodsDetailBean bean = mlist.get(position);
        // The check mark is a TextView whose selected state mirrors the item's isChecked flag.
        viewHolder.rbt_check.setSelected(mlist.get(position).isChecked());
        viewHolder.rbt_check.setOnClickListener(new lvButtonListener(position, viewHolder.rbt_check));
        return viewRoot;
    }


    /**
     * One click handler for all four row controls. The bean constructor serves delete, minus and
     * plus, and the TextView constructor serves the check mark, so bean is null for check clicks
     * and tvCheck is null for the others. The action is chosen by comparing the clicked view's id
     * with the layout ids.
     */
    class lvButtonListener implements View.OnClickListener {
        private GoodsDetailBean bean;
        private int position;
        private TextView tvCheck;

        lvButtonListener(int pos, GoodsDetailBean bean) {
            position = pos;
            this.bean = bean;
        }

        lvButtonListener(int pos, TextView tvCheck) {
            position = pos;
            this.tvCheck = tvCheck;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == viewHolder.iv_delete.getId()) {
                showDialog(bean);
            } else if (vid == viewHolder.btnDecrease.getId()) {
                // Minus stops at 1: a quantity of 1 sends nothing, while 2 sends a request for 1.
                if (bean.getGoodsNum() > 1) {
                    cartModifyData(bean, 0);
                }
            } else if (vid == viewHolder.btnIncrease.getId()) {
                // Plus stops at stock: quantity 3 with stock 3 shows the toast and sends nothing,
                // while stock 5 sends a request for 4.
                if (bean.getGoodsNum() < bean.getStockNum()) {
                    cartModifyData(bean, 1);
                } else {
                    ToastUtils.showToast("已经是最大库存了，无法继续添加");
                }
            } else if (vid == viewHolder.rbt_check.getId()) {
                // Sets the flag to the opposite of what the check mark shows; the view is
                // repainted from isChecked on the next bind, and the event lets the cart recompute
                // its totals.
                if (!tvCheck.isSelected()) {
                    mlist.get(position).setChecked(true);
                } else {
                    mlist.get(position).setChecked(false);
                }
                LogUtil.e("xiao", "isChecked");
                EventBus.getDefault().post(0, EventTag.REFUSH_CART_AMOUNT);
            }
        }
    }

    /**
     * Only the positive button starts the removal; the negative one dismisses with no request and
     * no overlay.
     */
    private void showDialog(final GoodsDetailBean bean) {
        new AlertDialog.Builder(mContext).setTitle("确认删除商品吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout_progress.setVisibility(View.VISIBLE);
                        cartMoveData(bean);
                    }
                }).
                setNegativeButton("取消", null).show();
    }

    /**
     * type 0 asks for one less and any other value for one more; the overlay is shown first and
     * modifybackListener hides it.
     */
    private void cartModifyData(GoodsDetailBean bean, int type) {
        layout_progress.setVisibility(View.VISIBLE);
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_MODIFY_URL(), createAddCartParams(bean, type),
                GoodsDetailResult.class, modifybackListener);
    }

    private void cartMoveData(GoodsDetailBean bean) {
        NetWorkUtils.doPostJsonString(Constants.SHOPPING_CART_REMOVE_URL(), createCartRemoveParams(bean),
                GoodsDetailResult.class, backListener);
    }

    /**
     * Builds the JSON body for the modify call: the new quantity plus the item's prices, color,
     * spec and picture. Its own goods id and spec name are also sent as the old ones, to identify
     * the cart line being changed. Example: goodsNum 2 with type 0 gives goodsNum "1", and with
     * type 1 gives "3". Numbers are sent as strings.
     */
    private String createAddCartParams(GoodsDetailBean bean, int type) {
        AddCartRequest addCartRequest = new AddCartRequest();
        AddCartRequest.DataBean dataBean = new AddCartRequest.DataBean();
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoodsId());
        dataBean.setGoodsName(bean.getGoodsName());
        int selectNum = 0;
        if (type == 0) {//0代表减
            selectNum = bean.getGoodsNum() - 1;
        } else {
            selectNum = bean.getGoodsNum() + 1;
        }
        dataBean.setGoodsNum("" + selectNum);
        dataBean.setGoodsPrice(bean.getGoodsPrice());
        dataBean.setDiscountPrice("" + bean.getDiscountPrice());
        dataBean.setMemberPrice("" + bean.getMemberPrice());
        dataBean.setOriginalPrice(bean.getOriginalPrice());
        dataBean.setGoodsColor(bean.getGoodsColor());
        dataBean.setSpecsName(bean.getSpecsName());
        dataBean.setGoodsPic(bean.getGoodsPic());
        dataBean.setOldGoodsId(bean.getGoodsId());
        dataBean.setOldSpecsName(bean.getSpecsName());
        addCartRequest.setData(dataBean);
        return new Gson().toJson(addCartRequest);
    }

    /**
     * Builds the JSON body for the remove call, which identifies the cart line by store number,
     * user id, goods id and spec name only.
     */
    private String createCartRemoveParams(GoodsDetailBean bean) {
        String WXU_ID = SpUtils.getInstace(PurchaseApplication.getContext()).getString("wxUid", "");
        ShoppingCartRemoveRequest cartRemoveRequest = new ShoppingCartRemoveRequest();
        ShoppingCartRemoveRequest.DataBean dataBean = new ShoppingCartRemoveRequest.DataBean();
        dataBean.setStoreNo("S00000001");
        dataBean.setWxUid(WXU_ID);
        dataBean.setGoodsId(bean.getGoodsId());
        dataBean.setSpecsName(bean.getSpecsName());
        cartRemoveRequest.setData(dataBean);
        return new Gson().toJson(cartRemoveRequest);
    }

    /**
     * Response to the remove call. The overlay is hidden on error and on any GoodsDetailResult.
     * Success needs code "0" or "200" together with a true status; any other result shows the
     * failure toast.
     */
    private NetWorkUtils.OnRequestListener backListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                layout_progress.setVisibility(View.GONE);
                if (("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) && dataBean.isStatus()) {
                    // Tells subscribers to reload the cart so the removed line disappears.
                    EventBus.getDefault().post(2, EventTag.REFUSH_SHOPPING_CART);
                    ToastUtils.showToast("删除成功");
                } else {
                    ToastUtils.showToast("删除失败,请稍后再试");
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
            ToastUtils.showToast("删除失败，请稍后重试...");
        }
    };
    /**
     * Response to the modify call. The overlay is hidden on error and on any GoodsDetailResult.
     * Only code "0" or "200" with a true status triggers the cart reload that shows the new
     * quantity, and failures show no message.
     */
    private NetWorkUtils.OnRequestListener modifybackListener = new NetWorkUtils.OnRequestListener() {

        @Override
        public void onSuccess(Object object) {
            if (object instanceof GoodsDetailResult) {
                GoodsDetailResult dataBean = (GoodsDetailResult) object;
                layout_progress.setVisibility(View.GONE);
                if ("0".equals(dataBean.getCode()) || "200".equals(dataBean.getCode())) {
                    if (dataBean.isStatus()) {
                        EventBus.getDefault().post(2, EventTag.REFUSH_SHOPPING_CART);
                    }
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            layout_progress.setVisibility(View.GONE);
        }
    };

    /**
     * View references for one row, found once at inflation and kept in its tag.
     */
    private class ViewHolder {
        private ImageView iv_goods_pic, iv_delete;
        private TextView tv_goods_name, tv_goods_size, tv_discount_price, tv_goods_price, rbt_check;
        private LinearLayout mLlLayout;
        private Button btnDecrease, btnIncrease;
        private EditText etAmount;
    }

}
