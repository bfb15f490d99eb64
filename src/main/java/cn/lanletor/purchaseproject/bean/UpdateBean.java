package cn.lanletor.purchaseproject.bean;

/**
 * The newest app version and where its package is.
 */
public class UpdateBean {
    private String appVer;
    private String appUrl;

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
