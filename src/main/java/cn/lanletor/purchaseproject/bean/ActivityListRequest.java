/*
 * Request body whose only content is a store number inside a nested DataBean; if setData is never
 * called, data stays null.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for the home page activities of a store.
 */
public class ActivityListRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String storeNo;

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }
    }
}
