/*
 * Holds the reply to an SMS code login: a status, a message and a DataBean with the session and
 * user fields.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * SMS code login result.
 */
public class LoginBean {
    private boolean status;
    /**
     * There is no code field here, so status and message are the only outcome signals.
     */
    private String message;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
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
     * Every field is a plain string, kept as received; nothing here validates or derives any of
     * them.
     */
    public static class DataBean {
        /**
         * sessionId and wxUid are separate fields; the request classes beside this one identify
         * the user by wxUid.
         */
        private String sessionId;
        private String wxUid;
        /**
         * Returned exactly as stored, so the getter hands the same string to any caller.
         */
        private String password;
        private String nickName;
        private String headImage;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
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
    }
}
