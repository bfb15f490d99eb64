/*
 * Holds one page of video entries with status, code, message and a total count; each DataBean
 * pairs a video with its activity and goods.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One page of goods videos; total counts all videos. status 0 means the activity has not started.
 */
public class VideoParser {
    private boolean status;
    private String code;
    private String message;
    /**
     * Counts every video, not just this page, so it can exceed data.size(): with total 45 and
     * pages of 10, four pages come full, the fifth holds 5, and the page count is (45 + 9) / 10 =
     * 5.
     */
    private int total;
    /**
     * Null when never set, so check it before reading its size or iterating.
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    /**
     * The inner int status, not the outer boolean, tells whether the activity has started; the two
     * are separate fields with the same name.
     */
    public static class DataBean {
        private String videoUrl;
        private String videoDesc;
        private String bgimgUrl;
        private String relation;
        /**
         * activityId and goodsId are ints and read 0 when absent, so 0 cannot be told from a
         * missing id.
         */
        private int activityId;
        private String activityName;
        /**
         * An int that reads 0 when unset, which is also the value meaning not started, so a
         * missing status shows as not started.
         */
        private int status;
        private int goodsId;
        private String goodsName;
        private String usp;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public void setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
        }

        public String getBgimgUrl() {
            return bgimgUrl;
        }

        public void setBgimgUrl(String bgimgUrl) {
            this.bgimgUrl = bgimgUrl;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getUsp() {
            return usp;
        }

        public void setUsp(String usp) {
            this.usp = usp;
        }
    }
}
