/*
 * Wraps the sharer's wxUid, the goods id and name, the picture type and the forward channel in one
 * data field.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Records that a goods item was shared.
 */
public class ShareRecordRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All fields are Strings with no check, so a picType or forwardChannel outside the two values
     * named on them is sent as set.
     */
    public static class DataBean {
        private String wxUid;
        /**
         * goodsId is a String here although VideoParser and VipGiftParser hold goods ids as int,
         * so an int id must be turned into text before it is set.
         */
        private String goodsId;
        private String goodsName;
        // "long" or "multiple"
        private String picType;
        // "circle" or "chat"
        private String forwardChannel;

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPicType() {
            return picType;
        }

        public void setPicType(String picType) {
            this.picType = picType;
        }

        public String getForwardChannel() {
            return forwardChannel;
        }

        public void setForwardChannel(String forwardChannel) {
            this.forwardChannel = forwardChannel;
        }
    }
}
