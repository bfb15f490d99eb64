/*
 * Wraps an order id and a target order status in one data field.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for a refund (orderStatus "AU").
 */
public class OrderRefundRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId;
        /**
         * Free text: the class does not enforce the value named above, so the caller must set it.
         */
        private String orderStatus;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
