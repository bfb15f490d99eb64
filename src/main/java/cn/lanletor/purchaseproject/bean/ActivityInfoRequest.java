/*
 * Request body that wraps a store number and an activity id, both text, in a nested DataBean; the
 * caller builds the DataBean, fills both ids and hands it to setData.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for one activity by its id.
 */
public class ActivityInfoRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String storeNo;
        private String id;

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
