/*
 * A plain value object for a delivery address, with only getters and setters. It is Serializable
 * and every field is a String or an int, so the whole object can be written out; with no declared
 * serial version id, the JVM computes one from the class shape, so adding or removing a field
 * changes it.
 */
package cn.lanletor.purchaseproject.bean;

import java.io.Serializable;

/**
 * One saved delivery address. Serializable, as it goes into an Intent extra.
 * province, city and area are region ids; detailedAddress is "province city area street".
 */
public class AddressBean implements Serializable {
    /**
     * Text, like the id in AddressAddRequest, so it can be copied there unchanged.
     */
    private String id;
    private String contacts;
    private String mobilePhone;
    private String detailedAddress;
    /**
     * Region ids as ints, the same type as AddressAreaBean ids and the regions of
     * AddressAddRequest.
     */
    private int province;
    private int city;
    private int area;
    // 1 marks the default address.
    private int defaultOptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getDefaultOptions() {
        return defaultOptions;
    }

    public void setDefaultOptions(int defaultOptions) {
        this.defaultOptions = defaultOptions;
    }
}
