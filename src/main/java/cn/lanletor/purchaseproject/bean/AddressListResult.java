/*
 * Response wrapper with a status flag, a code and a list of AddressBean; the list is held as given
 * and reads null until set, so check it before use.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * The user's address list.
 */
public class AddressListResult {
    private boolean status;
    private String code;
    private List<AddressBean> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<AddressBean> getData() {
        return data;
    }

    public void setData(List<AddressBean> data) {
        this.data = data;
    }
}
