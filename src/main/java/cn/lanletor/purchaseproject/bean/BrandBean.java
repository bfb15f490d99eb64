/*
 * Pairs a brand name with a time value, both kept as plain strings with no parsing or checking of
 * either.
 */
package cn.lanletor.purchaseproject.bean;

public class BrandBean {
    private String brandName;
    private String time;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
