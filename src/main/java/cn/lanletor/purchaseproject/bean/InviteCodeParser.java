/*
 * Holds the reply to an invite code lookup: status, code and message wrap a DataBean with a nick
 * name and a head image.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * The user who owns an invite code.
 */
public class InviteCodeParser {
    private boolean status;
    private String code;
    /**
     * Unlike most of the result classes beside it, this one carries a message string in addition
     * to the code.
     */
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
     * Only two user fields; data stays null until setData runs, so reach nickName and headImage
     * through it after a null check.
     */
    public static class DataBean {
        private String nickName;
        private String headImage;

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
