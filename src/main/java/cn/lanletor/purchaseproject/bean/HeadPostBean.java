/*
 * Holds a customer id, store number, contact id, name, head image value and a base64 string, and
 * prints all six in toString. Its fields are declared between the accessors but behave as ordinary
 * instance fields.
 */
package cn.lanletor.purchaseproject.bean;

public class HeadPostBean {

    /**
     * An int, so it reads 0 when never set.
     */
    private int customerId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    private String storeNo;
    /**
     * Stored as a plain string; the class neither encodes nor decodes it and does not check its
     * length.
     */
    private String base64Str;
    private String contactId;
    private String customerName;

    public String getBase64Str() {
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    private String headImage;

    /**
     * Includes base64Str as stored, so the output grows with that string's length; null fields
     * print as the text null.
     */
    @Override
    public String toString() {
        return "HeadPostBean{" +
                "customerId=" + customerId +
                ", storeNo='" + storeNo + '\'' +
                ", base64Str='" + base64Str + '\'' +
                ", contactId='" + contactId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", headImage='" + headImage + '\'' +
                '}';
    }
}
