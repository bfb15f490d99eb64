/*
 * Holds only status, code and message, with no data payload.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Result of UserInfoRequest.
 */
public class PostUserResult {
    /**
     * Reads false until set, so an answer with no status looks like a failure.
     */
    private boolean status;
    private String code;
    private String message;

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
}
