package cn.lanletor.purchaseproject.bean;

/**
 * One picture of a goods item.
 */
public class GoodsImgsBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
