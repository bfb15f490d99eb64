/*
 * Holds the reply to an address lookup: status and code beside one AddressBean.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * One saved address.
 */
public class OrderAddressResult {
    private boolean status;
    private String code;
    /**
     * A single address, not a list, and null until setData runs.
     */
    private AddressBean data;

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

    public AddressBean getData() {
        return data;
    }

    public void setData(AddressBean data) {
        this.data = data;
    }
}
