/*
 * Holds status, code and a DataBean whose only field, imgUrl, carries the picture.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * The QR code picture.
 */
public class QrcodeResult {
    private boolean status;
    private String code;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both data and imgUrl may be null, so a caller reads getData().getImgUrl() only after
     * checking data.
     */
    public static class DataBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
