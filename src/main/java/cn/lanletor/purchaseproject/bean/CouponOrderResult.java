package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * The user's coupons for an order; using or dropping a coupon answers with it too.
 */
public class CouponOrderResult {
    private boolean status;
    private String code;
    private List<CouponOrderBean> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CouponOrderBean> getData() {
        return data;
    }

    public void setData(List<CouponOrderBean> data) {
        this.data = data;
    }
}
