/*
 * Holds status, code and the cart as a list of per-activity groups.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * The cart, grouped by activity.
 */
public class ShoppingCartListResult {
    private boolean status;
    private String code;
    /**
     * Null when never set; each element is one activity's group, so data.size() counts groups, not
     * goods.
     */
    private List<ShoppingCartBean> data;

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

    public List<ShoppingCartBean> getData() {
        return data;
    }

    public void setData(List<ShoppingCartBean> data) {
        this.data = data;
    }
}
