/*
 * Wraps a single phone number in one data field.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for an SMS verification code.
 */
public class VerifyCodeRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Sent as set; no format or length check happens here.
         */
        private String verifyPhone;

        public String getVerifyPhone() {
            return verifyPhone;
        }

        public void setVerifyPhone(String verifyPhone) {
            this.verifyPhone = verifyPhone;
        }
    }
}
