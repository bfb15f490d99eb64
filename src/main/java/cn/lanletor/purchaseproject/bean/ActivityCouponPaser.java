/*
 * Holds a coupon-check response: a status flag, a code and a nested DataBean with the flag and the
 * picture link, each field set and read through a plain getter and setter with no checks.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Whether an activity has coupons to take (couponFlag 1) and the picture that shows it.
 */
public class ActivityCouponPaser {
    private boolean status;
    private String code;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, so a value never set reads 0, which is not the 1 that marks coupons to take.
         */
        private int couponFlag;
        private String couponUrl;

        public int getCouponFlag() {
            return couponFlag;
        }

        public void setCouponFlag(int couponFlag) {
            this.couponFlag = couponFlag;
        }

        public String getCouponUrl() {
            return couponUrl;
        }

        public void setCouponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
        }
    }
}
