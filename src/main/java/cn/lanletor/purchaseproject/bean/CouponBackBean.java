package cn.lanletor.purchaseproject.bean;

/**
 * The coupon chosen for an order, passed back on the event bus. couponSum -1 means no coupon.
 */
public class CouponBackBean {
    private int couponId;
    private int couponSum;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(int couponSum) {
        this.couponSum = couponSum;
    }
}
