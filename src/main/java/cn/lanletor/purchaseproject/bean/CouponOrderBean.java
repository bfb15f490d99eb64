/*
 * A coupon value object for order screens with an id, a name, a whole-number amount, start and end
 * times as long values, and an int flag; it has the fields of AdapterCouponPaser.DataBean plus
 * that flag.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * One coupon of the user for an order; orderAble 0 means it cannot be used on it.
 */
public class CouponOrderBean {
    /**
     * An int id, and CouponBackBean also holds couponId as an int, so it can be copied across
     * directly.
     */
    private int id;
    private String name;
    private int couponAmount;
    private long startTime;
    private long endTime;
    private int orderAble;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getOrderAble() {
        return orderAble;
    }

    public void setOrderAble(int orderAble) {
        this.orderAble = orderAble;
    }
}
