/*
 * Holds a lookup of one saved address, wrapping only its id in a DataBean.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for one saved address by its id.
 */
public class OrderAddressRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text, not a number, so the id passes through unchanged.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
