/*
 * Holds an order query or stock reduction request: store number, order id and a user status in one
 * DataBean.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for one order, or reduces the stock of its goods once paid.
 */
public class OrderDetailRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * storeNo and orderId are strings stored as given.
         */
        private String storeNo;
        private String orderId;
        /**
         * A primitive int, so it reads 0 whenever setUserStatus is never called.
         */
        private int userStatus;

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }
    }
}
