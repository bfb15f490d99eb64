/*
 * Request body whose only content is a user id held as text in a nested DataBean, the same wxUid
 * field that AddCartRequest and AddressAddRequest carry.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for the address list of a user.
 */
public class AddressRequest {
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
