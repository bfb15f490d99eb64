/*
 * Wraps the fields of a profile update in one data field: wxUid, name, phone with its SMS code,
 * and a WeChat id and an Alipay id.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Completes the user's personal data before a VIP order.
 */
public class UserInfoRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field starts null and no setter rejects empty or malformed text, so the caller must
     * fill the required ones.
     */
    public static class DataBean {
        private String wxUid;
        private String personName;
        private String verifyPhone;
        /**
         * Sent next to verifyPhone; its value is whatever the user typed and is not checked here.
         */
        private String verifyCode;
        /**
         * weixinId and alipayId are separate Strings; either may stay null if the caller sets only
         * one.
         */
        private String weixinId;
        private String alipayId;

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getVerifyPhone() {
            return verifyPhone;
        }

        public void setVerifyPhone(String verifyPhone) {
            this.verifyPhone = verifyPhone;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public String getWeixinId() {
            return weixinId;
        }

        public void setWeixinId(String weixinId) {
            this.weixinId = weixinId;
        }

        public String getAlipayId() {
            return alipayId;
        }

        public void setAlipayId(String alipayId) {
            this.alipayId = alipayId;
        }
    }
}
