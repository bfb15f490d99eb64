/*
 * Carries a goods id, store number, user status and trade type inside a nested DataBean; the outer
 * data reference is null until setData is called.
 */
package cn.lanletor.purchaseproject.bean;

public class GoodsDetailRequest {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String goodsId;
        private String storeNo;
        /**
         * An int that defaults to 0 when never set; the class gives no meaning or range to its
         * values.
         */
        private int userStatus;
        /**
         * Starts as APP for every new bean; setTradeType can overwrite it, null included.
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

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }
    }
}
