package cn.lanletor.purchaseproject.bean;

/**
 * One size (spec) of a goods item with its stock, which is a number in text form.
 */
public class GoodsSizeBean {
    private String specsName;
    private String stockNum;

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }
}
