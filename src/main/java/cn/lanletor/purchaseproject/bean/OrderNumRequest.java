package cn.lanletor.purchaseproject.bean;

/**
 * Any request that carries only the user (order counts, income).
 */
public class OrderNumRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String wxUid;

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }
    }
}
