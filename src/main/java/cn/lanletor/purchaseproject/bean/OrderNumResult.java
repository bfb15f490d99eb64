/*
 * Holds a reply with order counts: status and code wrap a DataBean of four int counters.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Order counts per state.
 */
public class OrderNumResult {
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
     * All four counts are primitive ints, so each reads 0 when unset, and a missing count looks
     * the same as a real zero.
     */
    public static class DataBean {
        private int waitPayCount;
        /**
         * logicWaitCount and logicUnderCount are separate counters, each read and written only
         * through its own getter and setter.
         */
        private int logicWaitCount;
        private int logicUnderCount;
        /**
         * Nothing here derives it from the other three counts, so it can differ from any sum of
         * them.
         */
        private int allCount;

        public int getWaitPayCount() {
            return waitPayCount;
        }

        public void setWaitPayCount(int waitPayCount) {
            this.waitPayCount = waitPayCount;
        }

        public int getLogicWaitCount() {
            return logicWaitCount;
        }

        public void setLogicWaitCount(int logicWaitCount) {
            this.logicWaitCount = logicWaitCount;
        }

        public int getLogicUnderCount() {
            return logicUnderCount;
        }

        public void setLogicUnderCount(int logicUnderCount) {
            this.logicUnderCount = logicUnderCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }
    }
}
