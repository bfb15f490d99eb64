package cn.lanletor.purchaseproject.bean;

/**
 * Goods detail result; cart add, modify and remove answer with it too.
 */
public class GoodsDetailResult {
    private boolean status;
    private String code;
    private GoodsDetailBean data;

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

    public GoodsDetailBean getData() {
        return data;
    }

    public void setData(GoodsDetailBean data) {
        this.data = data;
    }
}
