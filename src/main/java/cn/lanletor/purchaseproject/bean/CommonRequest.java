/*
 * Carries one shared set of request parameters inside a nested DataBean, reached through getData
 * and setData. The outer object holds only that one reference, which stays null until setData is
 * called, so callers must create and attach a DataBean before reading its fields. The nested bean
 * covers store, activity, paging, user and coupon values, and each starts empty or zero except
 * tradeType, which starts as APP.
 */
package cn.lanletor.purchaseproject.bean;

public class CommonRequest {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder with no checks; the int fields default to 0 when never set, so a page or size
     * of 0 cannot be told apart from one left unset.
     */
    public static class DataBean {


        // storeNo : 门店编号
        private String actionType;
        private String storeNo;
        private String relation;
        private String activityId;
        private int page;
        private int size;
        private int userStatus;
        /**
         * Preset at construction, so each new bean carries APP unless setTradeType replaces it.
         */
        private String tradeType = "APP";
        private String wxUid;
        private String couponIds;

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getCouponIds() {
            return couponIds;
        }

        public void setCouponIds(String couponIds) {
            this.couponIds = couponIds;
        }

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

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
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

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
    }
}
