/*
 * Holds one reply listing coupons: status and code wrap a list of DataBean, each a coupon with its
 * amount, two pairs of time fields and its related activities.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * The user's coupons of one kind (unused, used, expired).
 */
public class MineCouponListParser {
    private boolean status;
    private String code;
    /**
     * Stays null until setData runs, so check it before iterating.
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
        private String name;
        /**
         * An int, so it holds whole amounts only, with no fractional part.
         */
        private int couponAmount;
        /**
         * startTime and endTime are longs that read 0 when unset, unlike the pcu pair below, which
         * are strings.
         */
        private long startTime;
        private long endTime;
        // The user's own validity, epoch milliseconds in text form; may be empty.
        private String pcuStartTime;
        /**
         * Like pcuStartTime, text that may be empty; check it before Long.parseLong, since parsing
         * an empty or null string throws NumberFormatException.
         */
        private String pcuEndTime;
        /**
         * Elements are SellListBean, so that type's fields decide what each related activity
         * carries.
         */
        private List<SellListBean> relatedActivity;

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

        public String getPcuStartTime() {
            return pcuStartTime;
        }

        public void setPcuStartTime(String pcuStartTime) {
            this.pcuStartTime = pcuStartTime;
        }

        public String getPcuEndTime() {
            return pcuEndTime;
        }

        public void setPcuEndTime(String pcuEndTime) {
            this.pcuEndTime = pcuEndTime;
        }

        public List<SellListBean> getRelatedActivity() {
            return relatedActivity;
        }

        public void setRelatedActivity(List<SellListBean> relatedActivity) {
            this.relatedActivity = relatedActivity;
        }
    }
}
