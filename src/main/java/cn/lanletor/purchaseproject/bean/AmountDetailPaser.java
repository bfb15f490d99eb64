/*
 * One page of an income list: a count and a list of DataBean, each with a nick name, two kinds as
 * text, an amount as a double and a date as text. Unlike the other results here it has no status
 * or code field.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One page of income lines; total counts all lines.
 */
public class AmountDetailPaser {
    /**
     * Compare it against the lines already read, not against data.size(), which covers only this
     * page.
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickName;
        private String buyerStatus;
        private String incomeType;
        /**
         * A double: a value such as 0.1 has no exact binary form, so adding up many lines can
         * drift by tiny amounts.
         */
        private double incomeAmount;
        // Epoch milliseconds in text form.
        private String accountDate;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getBuyerStatus() {
            return buyerStatus;
        }

        public void setBuyerStatus(String buyerStatus) {
            this.buyerStatus = buyerStatus;
        }

        public String getIncomeType() {
            return incomeType;
        }

        public void setIncomeType(String incomeType) {
            this.incomeType = incomeType;
        }

        public double getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(double incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public String getAccountDate() {
            return accountDate;
        }

        public void setAccountDate(String accountDate) {
            this.accountDate = accountDate;
        }
    }
}
