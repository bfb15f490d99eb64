package cn.lanletor.purchaseproject.bean;

/**
 * Asks for the regions under a parent region (pid 0 for the provinces).
 */
public class AddressAreaRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int pid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }
}
