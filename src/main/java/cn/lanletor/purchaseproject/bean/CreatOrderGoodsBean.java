/*
 * Describes one goods entry with a goods id, activity id, specs name, store number and user id,
 * each a plain string with no checks.
 */
package cn.lanletor.purchaseproject.bean;

public class CreatOrderGoodsBean {
    private String goodsId;
    /**
     * goodsId 商品id
     * activityId  活动主键id
     */

    private String activityId;
    /**
     * Held as free text; the class applies no format or range to it, so an empty or null value
     * passes through unchanged.
     */
    private String specsName;
    private String storeNo;
    private String wxUid;

    public String getWxUid() {
        return wxUid;
    }

    public void setWxUid(String wxUid) {
        this.wxUid = wxUid;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
