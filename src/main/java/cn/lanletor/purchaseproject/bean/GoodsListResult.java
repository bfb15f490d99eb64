/*
 * Holds one reply to a goods page query: a status flag, a code, the overall total and the list of
 * goods on this page.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One page of goods; total counts all goods of the activity.
 */
public class GoodsListResult {
    private boolean status;
    private String code;
    /**
     * Not the length of data, which holds one page only.
     */
    private int total;
    private List<GoodsBean> data;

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

    public List<GoodsBean> getData() {
        return data;
    }

    public void setData(List<GoodsBean> data) {
        this.data = data;
    }
}
