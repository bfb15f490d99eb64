/*
 * Plain text fields hold the names, the code, the links and four prices; int fields hold the
 * activity, the count and the stock; three lists hold sizes, colours and images; and one boolean
 * holds the tick. Every accessor stores or returns the value as given, so lists are shared with
 * whoever set them and read null until set.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One goods item in detail, also one line of the cart. Prices are numbers in text form.
 */
public class GoodsDetailBean {
    private String goodsId;
    private String goodsName;
    private String goodsCode;
    private String goodsDesc;
    private String goodsPic;
    private String goodsColor;
    /**
     * All four prices are Strings, so comparing or adding them needs parsing, for example new
     * BigDecimal("19.90"); a malformed or null price throws when parsed.
     */
    private String goodsPrice;
    private String discountPrice;
    private String memberPrice;
    private String originalPrice;
    /**
     * An int here but text in AddCartRequest and CreatOrderNowRequest, so it needs turning into a
     * string when copied there; it reads 0 if never set.
     */
    private int activityId;
    private String videoUrl;
    /**
     * Names the spec as text, the same field that AddCartRequest and CreatOrderNowRequest send as
     * specsName.
     */
    private String specsName;
    // Count in the cart and the stock of the chosen size.
    private int goodsNum;
    /**
     * An int like goodsNum, so checking the count against stock is a plain comparison: goodsNum 3
     * against stockNum 2 gives 3 > 2, over stock.
     */
    private int stockNum;
    /**
     * The getters return the stored list itself, so a change a caller makes to it shows in this
     * bean.
     */
    private List<GoodsSizeBean> goodsStock;
    /**
     * Each GoodsColorBean carries its own goods id, so another colour means another goodsId, not a
     * change to a field here.
     */
    private List<GoodsColorBean> goodsColour;
    private List<GoodsImgsBean> goodsImages;
    // Ticked in the cart view; set on the phone.
    private boolean checked;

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

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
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

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public List<GoodsSizeBean> getGoodsStock() {
        return goodsStock;
    }

    public void setGoodsStock(List<GoodsSizeBean> goodsStock) {
        this.goodsStock = goodsStock;
    }

    public List<GoodsColorBean> getGoodsColour() {
        return goodsColour;
    }

    public void setGoodsColour(List<GoodsColorBean> goodsColour) {
        this.goodsColour = goodsColour;
    }

    public List<GoodsImgsBean> getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(List<GoodsImgsBean> goodsImages) {
        this.goodsImages = goodsImages;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object; nothing here sends the tick anywhere.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
