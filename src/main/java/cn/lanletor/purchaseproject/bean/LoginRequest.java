/*
 * Holds an SMS login request as a wrapper around a phone number and its verification code.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * SMS code login.
 */
public class LoginRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both fields stay null until their setters run, and nothing here checks that they are filled.
     */
    public static class DataBean {
        private String verifyPhone;
        private String verifyCode;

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
    }
}
