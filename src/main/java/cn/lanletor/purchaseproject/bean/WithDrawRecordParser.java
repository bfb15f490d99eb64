/*
 * Holds status, code and a list of withdraw application records.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * The user's withdraw applications.
 */
public class WithDrawRecordParser {
    private boolean status;
    private String code;
    /**
     * Null when never set; an empty list and no list are distinct cases.
     */
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Echoes the fields of the withdraw application (withdrawChannel 1 WeChat, 2 Alipay).
     */
    public static class DataBean {
        /**
         * A String, so summing records needs each one parsed; "10.5" and "10.50" differ as text.
         */
        private String applyAmount;
        /**
         * Holds the account text as set; which kind of account it is follows from withdrawChannel.
         */
        private String withdrawAccount;
        /**
         * An int that reads 0 when absent, which matches neither channel 1 nor 2.
         */
        private int withdrawChannel;

        public String getApplyAmount() {
            return applyAmount;
        }

        public void setApplyAmount(String applyAmount) {
            this.applyAmount = applyAmount;
        }

        public String getWithdrawAccount() {
            return withdrawAccount;
        }

        public void setWithdrawAccount(String withdrawAccount) {
            this.withdrawAccount = withdrawAccount;
        }

        public int getWithdrawChannel() {
            return withdrawChannel;
        }

        public void setWithdrawChannel(int withdrawChannel) {
            this.withdrawChannel = withdrawChannel;
        }
    }
}
