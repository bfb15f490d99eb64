/*
 * Request body for a cart change: one nested DataBean carries the store, the user, the goods item
 * and its prices, and the pair of old fields. Every field has a plain getter and setter that
 * stores or returns the value as given, with no checks or conversion; the caller fills the
 * DataBean and passes it to setData.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Adds goods to the cart or changes a cart line (old id and spec name address the line).
 */
public class AddCartRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String storeNo;
        private String wxUid;
        private String goodsId;
        private String goodsName;
        /**
         * The count is text here, while GoodsDetailBean holds goodsNum as an int, so a value taken
         * from a cart line must be turned into a string first, for example 2 into "2".
         */
        private String goodsNum;
        /**
         * All four prices are text, like the four in GoodsDetailBean, so they can be copied across
         * from it without conversion.
         */
        private String goodsPrice;
        private String discountPrice;
        private String memberPrice;
        private String originalPrice;
        private String goodsColor;
        /**
         * With goodsId, this is the pair the line has after the change, while oldGoodsId and
         * oldSpecsName give the pair before it.
         */
        private String specsName;
        private String goodsPic;
        /**
         * Text here, but an int in GoodsDetailBean, so copying it over needs a conversion such as
         * String.valueOf.
         */
        private String activityId;
        /**
         * The only int field; left unset it reads 0, while every text field reads null.
         */
        private int userStatus;
        /**
         * Both old fields read null unless a caller sets them, as for any String field of this
         * class.
         */
        private String oldGoodsId;
        private String oldSpecsName;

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

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(String memberPrice) {
            this.memberPrice = memberPrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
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

        public String getOldGoodsId() {
            return oldGoodsId;
        }

        public void setOldGoodsId(String oldGoodsId) {
            this.oldGoodsId = oldGoodsId;
        }

        public String getOldSpecsName() {
            return oldSpecsName;
        }

        public void setOldSpecsName(String oldSpecsName) {
            this.oldSpecsName = oldSpecsName;
        }
    }
}
