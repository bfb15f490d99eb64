/*
 * Holds status, code and the list of matching goods.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * Goods found by name in an activity.
 */
public class SearchGoodsResult {
    private boolean status;
    private String code;
    /**
     * Null when never set, which differs from an empty list for no matches; getData returns this
     * same list, so changes to it change the result.
     */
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

    public List<GoodsBean> getData() {
        return data;
    }

    public void setData(List<GoodsBean> data) {
        this.data = data;
    }
}
