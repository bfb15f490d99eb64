/*
 * Wraps a payment payload in a single data field whose nested bean holds the order id, trade type,
 * wxuid and the three delivery fields.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Pays an order. The address fields are read from the screen.
 */
public class OrderPayRequest {
    /**
     * Stays null until setData is called; nothing here builds a DataBean on its own, so a caller
     * must create and fill one first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be made without an OrderPayRequest instance; every field is a String that
     * starts null, so any field the caller skips stays null.
     */
    public static class DataBean {
        /**
         * No setter checks its input; empty or malformed strings are stored unchanged.
         */
        private String orderId;
        private String tradeType;
        private String wxuid;
        private String contacts;
        private String mobilePhone;
        private String detailedAddress;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getWxuid() {
            return wxuid;
        }

        public void setWxuid(String wxuid) {
            this.wxuid = wxuid;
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
    }
}
