/*
 * Holds a user change request: a user id, phone, old and new passwords and a nick name share one
 * DataBean, so one type serves both kinds of change and the unused fields can stay null.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Changes the password (MD5 hashed) or the nick name of a user.
 */
public class ModifyPswRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String wxUid;
        private String verifyPhone;
        /**
         * Neither password field is hashed here; both keep exactly the string passed to their
         * setters.
         */
        private String oldPassword;
        private String newPassword;
        /**
         * Separate from the password pair, so a nick name change can leave oldPassword and
         * newPassword null.
         */
        private String nickName;

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getVerifyPhone() {
            return verifyPhone;
        }

        public void setVerifyPhone(String verifyPhone) {
            this.verifyPhone = verifyPhone;
        }

        public String getOldPassword() {
            return oldPassword;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        public String getNewPassword() {
            return newPassword;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
