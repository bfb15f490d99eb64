package cn.lanletor.purchaseproject.bean;

/**
 * Result of adding an address; only the status is read.
 */
public class AddressAreaResult2 {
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
