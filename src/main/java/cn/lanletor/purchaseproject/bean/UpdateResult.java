/*
 * Holds status, code and an UpdateBean with the version and package location.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * The newest app version.
 */
public class UpdateResult {
    private boolean status;
    private String code;
    /**
     * Null when never set, so check getData before reading its fields.
     */
    private UpdateBean data;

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

    public UpdateBean getData() {
        return data;
    }

    public void setData(UpdateBean data) {
        this.data = data;
    }
}
