/*
 * Holds a reset-by-code request: phone, verification code and new password travel together in one
 * DataBean.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Sets a new password (MD5 hashed) with an SMS verification code.
 */
public class ModifyPswCodeRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All three fields stay null until their setters run.
     */
    public static class DataBean {
        private String verifyPhone;
        private String verifyCode;
        /**
         * The setter stores any string as is and hashes nothing, so the caller must pass the
         * already hashed value.
         */
        private String password;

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

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
