/*
 * Response wrapper with a status flag, a code and one SellListBean as its data; the same
 * SellListBean type fills the home page lists in ActivityListndexResult.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * One activity.
 */
public class ActivityInfoResult {
    private boolean status;
    private String code;
    private SellListBean data;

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

    public SellListBean getData() {
        return data;
    }

    public void setData(SellListBean data) {
        this.data = data;
    }
}
