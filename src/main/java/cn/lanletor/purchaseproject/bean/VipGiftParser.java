/*
 * Holds status, code, message and a list of gift packs, each with id, name, price, description,
 * cover picture and two sources of detail pictures.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * The VIP gift packs.
 */
public class VipGiftParser {
    private boolean status;
    private String code;
    private String message;
    /**
     * Null when never set; getData returns this list itself, not a copy.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, so an absent id reads 0.
         */
        private int goodsId;
        private String goodsName;
        /**
         * A String, so any sum or comparison needs it parsed first; "199.00" and "199" differ as
         * text though equal as numbers.
         */
        private String goodsPrice;
        private String goodsDesc;
        private String goodsPic;
        // Detail picture URLs joined by commas.
        private String goodsDetail;
        /**
         * Kept beside goodsDetail: one holds URLs in objects, the other as one joined string, and
         * nothing here keeps the two in step.
         */
        private List<GoodsImagesBean> goodsImages;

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

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public void setGoodsPic(String goodsPic) {
            this.goodsPic = goodsPic;
        }

        /**
         * Returns the joined text; "a.jpg,b.jpg" split on commas gives two URLs, and the caller
         * does the split.
         */
        public String getGoodsDetail() {
            return goodsDetail;
        }

        public void setGoodsDetail(String goodsDetail) {
            this.goodsDetail = goodsDetail;
        }

        public List<GoodsImagesBean> getGoodsImages() {
            return goodsImages;
        }

        public void setGoodsImages(List<GoodsImagesBean> goodsImages) {
            this.goodsImages = goodsImages;
        }

        /**
         * Wraps one url so each picture is an object in goodsImages; url starts null.
         */
        public static class GoodsImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
