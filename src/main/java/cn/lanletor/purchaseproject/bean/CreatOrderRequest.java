/*
 * Wraps a user status, a trade type preset to APP, and a list of CreatOrderGoodsBean entries in a
 * nested DataBean reached through getData.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

public class CreatOrderRequest {
    /**
     * list 多个商品    goodsId (商品ID)
     * activityId (参与活动的id)
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int userStatus;
        private String tradeType = "APP";
        /**
         * Stored by reference with no copy, so later changes to the caller's list show through
         * getList; null until set.
         */
        private List<CreatOrderGoodsBean> list;

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public List<CreatOrderGoodsBean> getList() {
            return list;
        }

        public void setList(List<CreatOrderGoodsBean> list) {
            this.list = list;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }
    }
}
