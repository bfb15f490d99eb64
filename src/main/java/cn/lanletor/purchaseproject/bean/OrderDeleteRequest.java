/*
 * Holds a delete or cancel request for one order; the DataBean carries just the order id.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Deletes or cancels an order.
 */
public class OrderDeleteRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Text, the same form as the orderId in OrderDataBean and OrderDetailResult.
         */
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
