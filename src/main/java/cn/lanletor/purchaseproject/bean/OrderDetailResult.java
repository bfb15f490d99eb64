/*
 * Holds the reply for one order: status and code wrap a DataBean with the order total, contact and
 * address, logistics, coupon fields and the goods lines. Prices and the create time arrive as
 * text, while counts and coupon fields are ints, and the lines are OrderDetailBean items held in
 * list.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One order in detail. couponFlag 1 means a coupon can be used; couponAmount is the coupon taken.
 */
public class OrderDetailResult {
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

    /**
     * Every String field stays null and every int field 0 until its setter runs, so for the ints a
     * missing value and a real 0 look the same.
     */
    public static class DataBean {
        private String orderId;
        /**
         * Price as text; parse it before arithmetic, as "99.00" parses to 99.0.
         */
        private String orderPrice;
        /**
         * Stored apart from list, so nothing here keeps it equal to the sum of goods_num over the
         * lines.
         */
        private int orderGoodsNum;
        /**
         * Text here, unlike OrderListBean, which holds its create time as epoch milliseconds in a
         * long.
         */
        private String createTime;
        private String activityName;
        /**
         * A plain string; nothing here limits it to a fixed set of values.
         */
        private String orderStatus;
        private String logisticStatus;
        /**
         * contacts, mobilePhone and detailedAddress hold the delivery contact as separate strings,
         * none checked or formatted here.
         */
        private String contacts;
        private String mobilePhone;
        private String detailedAddress;
        /**
         * The saved address id as text, the same string form that OrderAddressRequest takes as its
         * id.
         */
        private String userAddressId;
        private String remark;
        private String logisticsName;
        private String logisticsNo;
        /**
         * couponId, couponFlag and couponAmount are ints that read 0 when unset; only couponFlag 1
         * marks a usable coupon.
         */
        private int couponId;
        private int couponFlag;
        /**
         * An int, while orderPrice is text, so combining them needs a parse first: "100.00"
         * becomes 100.0 before it can be compared or combined with 20.
         */
        private int couponAmount;
        /**
         * One OrderDetailBean per goods line; null until setList runs, so check it before
         * iterating.
         */
        private List<OrderDetailBean> list;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public int getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public void setOrderGoodsNum(int orderGoodsNum) {
            this.orderGoodsNum = orderGoodsNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getLogisticStatus() {
            return logisticStatus;
        }

        public void setLogisticStatus(String logisticStatus) {
            this.logisticStatus = logisticStatus;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }

        public String getUserAddressId() {
            return userAddressId;
        }

        public void setUserAddressId(String userAddressId) {
            this.userAddressId = userAddressId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLogisticsName() {
            return logisticsName;
        }

        public void setLogisticsName(String logisticsName) {
            this.logisticsName = logisticsName;
        }

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public void setLogisticsNo(String logisticsNo) {
            this.logisticsNo = logisticsNo;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public int getCouponFlag() {
            return couponFlag;
        }

        public void setCouponFlag(int couponFlag) {
            this.couponFlag = couponFlag;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public List<OrderDetailBean> getList() {
            return list;
        }

        public void setList(List<OrderDetailBean> list) {
            this.list = list;
        }
    }
}
