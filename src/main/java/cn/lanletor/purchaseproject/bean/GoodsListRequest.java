/*
 * Holds a paged goods query: the caller fills a DataBean and sets it as data, so the outer object
 * carries nothing but that nested payload.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Asks for one page of the goods of an activity.
 */
public class GoodsListRequest {
    /**
     * Stays null until setData is called, and getData then returns null as well.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the query fields; the int fields read 0 until their setters run, so page, size and
     * userStatus are 0 unless set.
     */
    public static class DataBean {
        private String storeNo;
        private String activityId;
        private int userStatus;
        private int page;
        private int size;

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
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
