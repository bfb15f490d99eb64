/*
 * Wraps an order id and a saved address id in one data field.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Moves an order to another saved address.
 */
public class UpdateOrderAddressRequest {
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
         * Refers to an address already stored, by id, rather than carrying address text as
         * OrderPayRequest does.
         */
        private String userAddressId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getUserAddressId() {
            return userAddressId;
        }

        public void setUserAddressId(String userAddressId) {
            this.userAddressId = userAddressId;
        }
    }
}
