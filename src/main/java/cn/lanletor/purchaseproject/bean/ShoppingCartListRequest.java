/*
 * Wraps a store number, user id, user status and trade type in a nested DataBean; the outer data
 * reference is null until setData is called.
 */
package cn.lanletor.purchaseproject.bean;

public class ShoppingCartListRequest {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * storeNo : 门店编号
         * wxUid  : 用户Id
         */
        private String storeNo;
        private String wxUid;
        /**
         * Defaults to 0 when not set, with no range checked.
         */
        private int userStatus;
        /**
         * Starts as APP in each new DataBean, matching the other request beans in this package.
         */
        private String tradeType = "APP";

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }
    }
}
