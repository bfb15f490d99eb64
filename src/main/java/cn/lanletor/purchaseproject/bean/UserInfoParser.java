/*
 * Holds status, code, message and one DataBean of profile fields read through plain getters.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * The user's profile; withdraw requests answer with it too.
 */
public class UserInfoParser {
    /**
     * Reads false until set, so a missing status looks like a failure.
     */
    private boolean status;
    private String code;
    private String message;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A flat profile: the nickName, headImage and invite codes that WXUserInfoParser nests in
     * UserInfoBean sit here beside wxUid and verifyPhone.
     */
    public static class DataBean {
        /**
         * Null when never set; nothing here checks its format.
         */
        private String verifyPhone;
        private String wxUid;
        private String nickName;
        private String headImage;
        /**
         * An int, so an absent value reads 0; no code here gives any value a meaning.
         */
        private int userStatus;
        /**
         * inviteCode and parentInviteCode are two separate Strings; nothing here checks that they
         * differ or that either is set.
         */
        private String inviteCode;
        private String parentInviteCode;

        public String getVerifyPhone() {
            return verifyPhone;
        }

        public void setVerifyPhone(String verifyPhone) {
            this.verifyPhone = verifyPhone;
        }

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getParentInviteCode() {
            return parentInviteCode;
        }

        public void setParentInviteCode(String parentInviteCode) {
            this.parentInviteCode = parentInviteCode;
        }
    }
}
