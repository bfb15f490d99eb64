/*
 * Wraps page, wxUid and scene in one data field.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for a mini program QR code for a page and scene.
 */
public class QrcodeRequst {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All three fields are Strings left null until set; no length or character check happens here,
     * so any limit on scene must be kept by the caller.
     */
    public static class DataBean {
        private String page;
        private String wxUid;
        private String scene;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }
    }
}
