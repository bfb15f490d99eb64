package cn.lanletor.purchaseproject.bean;

/**
 * One home banner; type 0 is a picture banner.
 */
public class BannerBean {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
