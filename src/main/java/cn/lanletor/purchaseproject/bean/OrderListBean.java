/*
 * Holds one order as listed: id, name, type and status codes, price text, coupon amount, goods
 * count, two epoch times and its goods lines.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One order in the order lists. Times are epoch milliseconds, price is a number in text form.
 * order_status: W to pay, S shipped out (see logistic_status LW/LU/LS), F, RW, RU, RS, AU, RF, Q, C.
 */
public class OrderListBean {
    private String id;
    private String name;
    private String order_type;
    private String order_status;
    /**
     * The status codes are strings, not enums, so compare them with equals rather than ==.
     */
    private String logistic_status;
    /**
     * Text, while couponAmount is an int, so parse price first, as "58.00" becomes 58.0, before
     * any arithmetic with it.
     */
    private String price;
    private int couponAmount;
    private int goods_num;
    /**
     * Reads 0 when unset, which new java.util.Date(create_time) would show as the start of the
     * epoch.
     */
    private long create_time;
    /**
     * Same unit as create_time, so expire_time minus System.currentTimeMillis() gives the
     * milliseconds left, negative once that time has passed.
     */
    private long expire_time;
    /**
     * One OrderDetailBean per goods line, the same type OrderDetailResult uses; null until
     * setDetails runs.
     */
    private List<OrderDetailBean> details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getLogistic_status() {
        return logistic_status;
    }

    public void setLogistic_status(String logistic_status) {
        this.logistic_status = logistic_status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public List<OrderDetailBean> getDetails() {
        return details;
    }

    public void setDetails(List<OrderDetailBean> details) {
        this.details = details;
    }
}
