/*
 * Coupon list response: a status flag, a code and a list of DataBean, each with an id, a name, an
 * amount and a start and end time; BatchCouponParser reuses this DataBean for the coupons taken.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * The coupons an activity gives away.
 */
public class AdapterCouponPaser {
    private boolean status;
    private String code;
    /**
     * A list never set reads null, not empty.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * A whole number with no fractional part; CouponOrderBean keeps its amount the same way.
         */
        private int couponAmount;
        /**
         * Both times are long values, as in CouponOrderBean; nothing here checks that endTime
         * comes after startTime.
         */
        private long startTime;
        private long endTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
