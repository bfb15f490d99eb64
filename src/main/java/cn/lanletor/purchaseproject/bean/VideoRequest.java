/*
 * Holds the same action type, store, relation, activity, coupon, trade type and user id fields as
 * CommonRequest.DataBean, minus paging and user status, in its own nested DataBean. The data
 * reference is declared after its accessors and is null until setData is called.
 */
package cn.lanletor.purchaseproject.bean;

public class VideoRequest {

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * storeNo : 门店编号
     */
    private DataBean data;

    /**
     * Every field is a String, so relation and activityId here are text even where other beans use
     * numbers; nothing is parsed or checked.
     */
    public static class DataBean {
        private String actionType;
        private String storeNo;
        private String relation;
        private String activityId;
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

        /**
         * Set to APP when the bean is built; where the declaration sits among the methods does not
         * affect this.
         */
        private String tradeType = "APP";
        private String wxUid;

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
