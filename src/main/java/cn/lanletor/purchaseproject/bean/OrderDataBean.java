/*
 * Holds only the id of a newly created order, as a string.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * The order just created.
 */
public class OrderDataBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
