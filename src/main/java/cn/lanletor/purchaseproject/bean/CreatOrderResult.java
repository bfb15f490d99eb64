/*
 * Response wrapper with a status flag, a code and one OrderDataBean; the data field reads null
 * until it is set.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Result of creating an order.
 */
public class CreatOrderResult {
    private boolean status;
    private String code;
    private OrderDataBean data;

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

    public OrderDataBean getData() {
        return data;
    }

    public void setData(OrderDataBean data) {
        this.data = data;
    }
}
