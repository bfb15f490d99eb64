/*
 * Response wrapper with a status flag, a code and a list of AdapterCouponPaser.DataBean, so the
 * coupons taken have the same id, name, amount and time fields as the ones listed; the list reads
 * null until set.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * Result of taking coupons: the coupons taken (empty if all were taken before).
 */
public class BatchCouponParser {
    private boolean status;
    private String code;
    private List<AdapterCouponPaser.DataBean> data;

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

    public List<AdapterCouponPaser.DataBean> getData() {
        return data;
    }

    public void setData(List<AdapterCouponPaser.DataBean> data) {
        this.data = data;
    }
}
