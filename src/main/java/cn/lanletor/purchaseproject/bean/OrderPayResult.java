/*
 * Holds a payment answer as status, code and message at the top level, plus one DataBean with
 * couponDirectPay, appid and partnerid.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Answer to a payment: couponDirectPay set means a coupon paid it all; appid and partnerid come
 * with a WeChat payment.
 */
public class OrderPayResult {
    /**
     * A primitive boolean, so it reads false when never set; a body with no status cannot be told
     * from a failed one.
     */
    private boolean status;
    private String code;
    private String message;
    private DataBean data;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * couponDirectPay is a String, not a boolean, so callers compare its text rather than test a
     * flag; data itself may be null, so check it before reading any of these.
     */
    public static class DataBean {
        private String couponDirectPay;
        private String appid;
        private String partnerid;

        public String getCouponDirectPay() {
            return couponDirectPay;
        }

        public void setCouponDirectPay(String couponDirectPay) {
            this.couponDirectPay = couponDirectPay;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }
    }
}
