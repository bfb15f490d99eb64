/*
 * Request body for buying at once: a nested DataBean carries the user, the store, one goods item
 * with its count, price, colour, spec and picture, the activity id and an int flag. It holds the
 * same goods fields as AddCartRequest.DataBean but has only one price and no old-line fields.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Buys one goods item straight away.
 */
public class CreatOrderNowRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String wxUid;
        private String storeNo;
        private String goodsId;
        private String goodsName;
        /**
         * Text here while GoodsDetailBean keeps goodsNum as an int, so a count of 1 goes in as
         * "1".
         */
        private String goodsNum;
        /**
         * The single price sent is text, as the prices of GoodsDetailBean are, so one of them can
         * be copied in as it is.
         */
        private String goodsPrice;
        private String goodsColor;
        /**
         * Same names and types as in GoodsDetailBean, so goodsColor and specsName map across one
         * to one.
         */
        private String specsName;
        private String goodsPic;
        /**
         * Text, whereas GoodsDetailBean.activityId is an int; String.valueOf(3) gives "3" for this
         * field.
         */
        private String activityId;
        /**
         * An int that reads 0 unless set, while every text field reads null.
         */
        private int userStatus;

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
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

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsColor() {
            return goodsColor;
        }

        public void setGoodsColor(String goodsColor) {
            this.goodsColor = goodsColor;
        }

        public String getSpecsName() {
            return specsName;
        }

        public void setSpecsName(String specsName) {
            this.specsName = specsName;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public void setGoodsPic(String goodsPic) {
            this.goodsPic = goodsPic;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }
    }
}
