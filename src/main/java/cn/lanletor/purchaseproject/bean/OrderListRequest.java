/*
 * Holds a paged order query for one user: wxUid, two status filters, page and size in one
 * DataBean.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for one page of the user's orders; empty statuses mean all.
 */
public class OrderListRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String wxUid;
        /**
         * Both filters are strings, so null and the empty string are distinct values here, and
         * nothing converts one into the other.
         */
        private String orderStatus;
        private String logisticStatus;
        /**
         * page and size are ints that read 0 when unset, so set both before the request goes out.
         */
        private int page;
        private int size;

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getLogisticStatus() {
            return logisticStatus;
        }

        public void setLogisticStatus(String logisticStatus) {
            this.logisticStatus = logisticStatus;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
