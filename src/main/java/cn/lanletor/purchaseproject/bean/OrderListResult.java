/*
 * Holds one reply to an order page query: status, code, the count of all matching orders and this
 * page's OrderListBean items.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One page of orders; total counts all matching orders.
 */
public class OrderListResult {
    private boolean status;
    private String code;
    /**
     * Not the size of data: with 25 matching orders and pages of 10, total stays 25 on every page,
     * while data holds at most 10.
     */
    private int total;
    private List<OrderListBean> data;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OrderListBean> getData() {
        return data;
    }

    public void setData(List<OrderListBean> data) {
        this.data = data;
    }
}
