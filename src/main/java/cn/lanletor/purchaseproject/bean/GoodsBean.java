/*
 * Holds the display and pricing data of one goods item, plus two UI flags. Prices, rates and cost
 * are kept as strings, so any arithmetic needs parsing by the caller; soldout and activityStatus
 * are ints and relation is a long. The image, size and colour lists are stored by reference and
 * are null until set. isSelect and isChecked are separate booleans that start false, and setting
 * one never changes the other.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

public class GoodsBean {
    private String goods_id;
    private String goods_code;
    /**
     * Kept as a string, not a number, so empty or null values pass through unchanged and any
     * comparison or sum must parse first.
     */
    private String goods_price;
    private String discount_price;
    private String activityName;
    private String goods_name;
    private String goods_pic;
    private String discount_rate;
    /**
     * Zero by default when not set, so an unset value reads the same as an explicit 0.
     */
    private int soldout;
    /**
     * A long here, while HotGoodsParser.DataBean keeps relation as a String, so copying between
     * them needs conversion.
     */
    private long relation;
    private String goods_color;
    //活动状态
    private int activityStatus;
    private String purchase_cost;
    /**
     * The three lists here get no copy or null guard in their setters; callers iterating them must
     * handle null.
     */
    private List<GoodsImgsBean> goodsImages;
    private List<GoodsSizeBean> goodsSize;
    private List<GoodsColorBean> goodsColour;
    private String member_rate; // 会员折扣
    private String member_price; // 会员价格

    private String goods_desc;
    /**
     * Explicitly false; it matches isChecked's default but is a separate flag with its own
     * accessors isSelect and setSelect.
     */
    private boolean isSelect = false;

    /**
     * Reads the isChecked field declared below; Java allows a field to be declared after the
     * methods that use it.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private boolean isChecked;//是否是选中状态

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getSoldout() {
        return soldout;
    }

    public void setSoldout(int soldout) {
        this.soldout = soldout;
    }

    public long getRelation() {
        return relation;
    }

    public void setRelation(long relation) {
        this.relation = relation;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(String goods_color) {
        this.goods_color = goods_color;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getPurchase_cost() {
        return purchase_cost;
    }

    public void setPurchase_cost(String purchase_cost) {
        this.purchase_cost = purchase_cost;
    }

    public List<GoodsImgsBean> getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(List<GoodsImgsBean> goodsImages) {
        this.goodsImages = goodsImages;
    }

    public List<GoodsSizeBean> getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(List<GoodsSizeBean> goodsSize) {
        this.goodsSize = goodsSize;
    }

    public List<GoodsColorBean> getGoodsColour() {
        return goodsColour;
    }

    public void setGoodsColour(List<GoodsColorBean> goodsColour) {
        this.goodsColour = goodsColour;
    }

    public String getMember_rate() {
        return member_rate;
    }

    public void setMember_rate(String member_rate) {
        this.member_rate = member_rate;
    }

    public String getMember_price() {
        return member_price;
    }

    public void setMember_price(String member_price) {
        this.member_price = member_price;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    /**
     * Declared among the methods rather than with the other fields, it is still an ordinary
     * instance field, null until setUsp is called.
     */
    private String usp;

    public String getUsp() {
        return usp;
    }

    public void setUsp(String usp) {
        this.usp = usp;
    }

    /**
     * Same pattern as usp: a string held as given, null until set.
     */
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
