/*
 * Carries a goods id, store number, address id, contact name, phone, detailed address, user id and
 * trade type in a nested DataBean. The outer object holds only the data reference, which is null
 * until setData is called.
 */
package cn.lanletor.purchaseproject.bean;

public class VipGiftAddOrderRequest {

    /**
     * data {goodsId商品id   userAddressId收货地址id  contacts收件人姓名  mobilePhone电话号码  detailedAddress详细地址
     * wxUid微信用户id  storeNo}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * goodsId is an int here, unlike the String goodsId in the other request beans, so callers
         * must convert before setting it, and an unset value reads as 0.
         */
        private int goodsId;
        private String storeNo;
        /**
         * Also an int defaulting to 0, with no check that it refers to anything.
         */
        private int userAddressId;
        private String contacts;
        /**
         * Stored as a plain string with no format check; the class accepts any text or null.
         */
        private String mobilePhone;
        private String detailedAddress;
        private String wxUid;
        private String tradeType = "APP";

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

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

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getUserAddressId() {
            return userAddressId;
        }

        public void setUserAddressId(int userAddressId) {
            this.userAddressId = userAddressId;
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
