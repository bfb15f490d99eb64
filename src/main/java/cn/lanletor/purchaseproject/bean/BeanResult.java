/*
 * Holds only a status flag and a code; status reads false until set, since a boolean field
 * defaults to false.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Plain status result.
 */
public class BeanResult {
    private boolean status;
    private String code;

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
}
