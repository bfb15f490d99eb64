/*
 * Holds a status flag, a code and a message, each behind a plain getter and setter; these are the
 * same three fields as in AddressAreaResult, without its region list.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Plain status result with a message.
 */
public class CommonParser {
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
