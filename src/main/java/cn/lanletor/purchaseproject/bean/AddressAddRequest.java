/*
 * Request body for saving an address: a nested DataBean carries the address id, the user, three
 * region ids, the contact, the phone, the full address text and two int flags. Each field is held
 * and returned as given; the class keeps no other state and makes no checks.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * Adds or updates an address. status 1 deletes it, defaultOptions 1 makes it the default.
 */
public class AddressAddRequest {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Text, as is the id of AddressBean, so a saved address's id can be copied straight in.
         */
        private String id;
        private String wxUid;
        /**
         * Region ids as ints, matching AddressBean and AddressAreaBean.getId, so a picked region's
         * id goes in without conversion.
         */
        private int province;
        private int city;
        private int area;
        private String contacts;
        /**
         * The phone number is text, so leading zeros or a plus sign are kept as typed.
         */
        private String mobilePhone;
        private String detailedAddress;
        /**
         * As ints, both flags read 0 when never set, which is not the value 1 that the class
         * comment gives them.
         */
        private int defaultOptions;
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWxUid() {
            return wxUid;
        }

        public void setWxUid(String wxUid) {
            this.wxUid = wxUid;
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

        public int getDefaultOptions() {
            return defaultOptions;
        }

        public void setDefaultOptions(int defaultOptions) {
            this.defaultOptions = defaultOptions;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
