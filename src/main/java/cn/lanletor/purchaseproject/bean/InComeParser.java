/*
 * Holds a parsed income reply: status and code wrap a DataBean with money amounts and visitor,
 * member and vendor counts.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * The user's income. Counts and cashoutAmount may be null.
 */
public class InComeParser {
    private boolean status;
    private String code;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Two amounts are primitive doubles that read 0.0 when unset, while cashoutAmount and the
     * three counts are boxed and stay null when absent.
     */
    public static class DataBean {
        /**
         * Primitive, so it needs no null check before arithmetic; an unset value reads 0.0.
         */
        private double canCashoutAmount;
        private double preIncomeAmount;
        /**
         * Boxed Double: check for null before unboxing, or auto-unboxing throws
         * NullPointerException.
         */
        private Double cashoutAmount;
        /**
         * Each of these three Integer counts can be null; unboxing a null, as in int n =
         * getTotalVisitor(), throws NullPointerException.
         */
        private Integer totalVisitor;
        private Integer totalMember;
        private Integer totalVendor;

        public double getCanCashoutAmount() {
            return canCashoutAmount;
        }

        public void setCanCashoutAmount(double canCashoutAmount) {
            this.canCashoutAmount = canCashoutAmount;
        }

        public double getPreIncomeAmount() {
            return preIncomeAmount;
        }

        public void setPreIncomeAmount(double preIncomeAmount) {
            this.preIncomeAmount = preIncomeAmount;
        }

        public Double getCashoutAmount() {
            return cashoutAmount;
        }

        public void setCashoutAmount(Double cashoutAmount) {
            this.cashoutAmount = cashoutAmount;
        }

        public Integer getTotalVisitor() {
            return totalVisitor;
        }

        public void setTotalVisitor(Integer totalVisitor) {
            this.totalVisitor = totalVisitor;
        }

        public Integer getTotalMember() {
            return totalMember;
        }

        public void setTotalMember(Integer totalMember) {
            this.totalMember = totalMember;
        }

        public Integer getTotalVendor() {
            return totalVendor;
        }

        public void setTotalVendor(Integer totalVendor) {
            this.totalVendor = totalVendor;
        }
    }
}
