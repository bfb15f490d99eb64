/*
 * Wraps storeNo, wxUid, goodsId and specsName in one data field to name the cart line to remove.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Removes one line from the cart.
 */
public class ShoppingCartRemoveRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All four fields are Strings that start null; nothing here checks that any is set, so the
     * caller fills each one the remove call needs.
     */
    public static class DataBean {
        private String storeNo;
        private String wxUid;
        private String goodsId;
        private String specsName;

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

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getSpecsName() {
            return specsName;
        }

        public void setSpecsName(String specsName) {
            this.specsName = specsName;
        }
    }
}
