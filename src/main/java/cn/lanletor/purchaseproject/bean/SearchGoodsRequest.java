/*
 * Only stores values: a search name, activity id, store number and a trade type preset to APP, all
 * inside a nested DataBean whose reference stays null until setData is called.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Searches the goods of an activity by name.
 */
public class SearchGoodsRequest {


    /**
     * searchName : 搜索名称
     * activityId : 当前activityId
     * storeNo : 640000
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All four fields are strings with no trimming or checks, so an empty searchName is stored as
     * given.
     */
    public static class DataBean {
        private String searchName;
        private String activityId;
        private String storeNo;
        /**
         * Set to APP at construction and replaced only by setTradeType.
         */
        private String tradeType = "APP";

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public String getSearchName() {
            return searchName;
        }

        public void setSearchName(String searchName) {
            this.searchName = searchName;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }
}
