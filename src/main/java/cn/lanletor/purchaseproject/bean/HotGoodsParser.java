/*
 * Models a response with a status flag, code, message, a total of unspecified type and a list of
 * goods entries in the nested DataBean. total is typed Object, so any value shape can be held, and
 * callers must check its runtime type before use. Each DataBean mixes camelCase and underscore
 * field names and stores prices, rates and cost as doubles, unlike GoodsBean, where the matching
 * values are strings. The data list is held by reference and is null until set.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

public class HotGoodsParser {

    /**
     * A primitive boolean, so an unset status reads as false, the same as an explicit false.
     */
    private boolean status;
    private String code;
    private String message;
    /**
     * Object lets a number, string or null be stored; getTotal returns it uncast.
     */
    private Object total;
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

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Plain goods record with no logic; numeric fields default to 0 and object fields to null when
     * not set.
     */
    public static class DataBean {

        private String discountRate;
        /**
         * A double, so cent values may not be exact; in double arithmetic 0.1 plus 0.2 gives
         * 0.30000000000000004.
         */
        private double memberPrice;
        private String goods_code;

        public String getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(String discountRate) {
            this.discountRate = discountRate;
        }

        public double getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(double memberPrice) {
            this.memberPrice = memberPrice;
        }

        public String getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(String goods_code) {
            this.goods_code = goods_code;
        }

        /**
         * An int here, while the request beans hold activityId as a String, so passing it on needs
         * conversion.
         */
        private int activityId;
        private String storeNo;
        private String goodsPic;
        private int category_id;
        private int brand_id;
        private String goodsName;
        private String goodsDetail;
        private String goodsDesc;
        private String goodsColor;
        /**
         * goodsPrice, discountPrice and memberRate share the double rounding caveat noted for
         * memberPrice.
         */
        private double goodsPrice;
        private double discountPrice;
        private double memberRate;
        /**
         * An int count with no lower bound enforced, so negative values are stored as given.
         */
        private int stockNum;
        private double purchase_cost;
        /**
         * A String here but a long in GoodsBean, so copying across needs parsing, which throws
         * NumberFormatException on non-numeric text.
         */
        private String relation;
        private int hotSale;
        /**
         * A long; the class attaches no unit or epoch to it and does not convert it.
         */
        private long presaleTime;
        /**
         * An int that defaults to 0 when unset, with no range enforced.
         */
        private int soldout;
        /**
         * A String, unlike the int activityId and brand_id beside it, so the ids in this entry are
         * not of one type.
         */
        private String goodsId;
        /**
         * Also a long, with the same lack of conversion as presaleTime.
         */
        private long soldon_time;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsColor() {
            return goodsColor;
        }

        public void setGoodsColor(String goodsColor) {
            this.goodsColor = goodsColor;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getSoldout() {
            return soldout;
        }

        public void setSoldout(int soldout) {
            this.soldout = soldout;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public int getHotSale() {
            return hotSale;
        }

        public void setHotSale(int hotSale) {
            this.hotSale = hotSale;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getStoreNo() {
            return storeNo;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public double getMemberRate() {
            return memberRate;
        }

        public void setMemberRate(double memberRate) {
            this.memberRate = memberRate;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getStockNum() {
            return stockNum;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public String getGoodsPic() {
            return goodsPic;
        }

        public void setGoodsPic(String goodsPic) {
            this.goodsPic = goodsPic;
        }

        public long getSoldon_time() {
            return soldon_time;
        }

        public void setSoldon_time(long soldon_time) {
            this.soldon_time = soldon_time;
        }

        public double getPurchase_cost() {
            return purchase_cost;
        }

        public void setPurchase_cost(double purchase_cost) {
            this.purchase_cost = purchase_cost;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsDetail() {
            return goodsDetail;
        }

        public void setGoodsDetail(String goodsDetail) {
            this.goodsDetail = goodsDetail;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }



        public long getPresaleTime() {
            return presaleTime;
        }

        public void setPresaleTime(long presaleTime) {
            this.presaleTime = presaleTime;
        }
    }
}
