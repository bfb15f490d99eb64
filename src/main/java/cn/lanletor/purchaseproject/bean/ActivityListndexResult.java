/*
 * Home page response: a status flag, a code and a DataBean with three lists, one of BannerBean and
 * two of SellListBean, so activities on sale and activities to come share one item type.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * Home page: banners, activities on sale and activities to come.
 */
public class ActivityListndexResult {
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

    public static class DataBean {
        /**
         * The setters keep the list given, not a copy, and the getters hand back that same list,
         * so a change a caller makes to it shows here too; a list never set reads null, not empty.
         */
        private List<BannerBean> banner;
        private List<SellListBean> sellList;
        private List<SellListBean> exhibitionList;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<SellListBean> getSellList() {
            return sellList;
        }

        public void setSellList(List<SellListBean> sellList) {
            this.sellList = sellList;
        }

        public List<SellListBean> getExhibitionList() {
            return exhibitionList;
        }

        public void setExhibitionList(List<SellListBean> exhibitionList) {
            this.exhibitionList = exhibitionList;
        }
    }
}
