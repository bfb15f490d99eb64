/*
 * Response with a status flag, a code, a message and a list of AddressAreaBean; besides these four
 * plain fields with their getters and setters it has no logic.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * Region list result; also read as a plain status result by several screens.
 */
public class AddressAreaResult {
    private boolean status;
    private String code;
    /**
     * Unlike AddressAreaResult2 and BeanResult, this one carries a message as well.
     */
    private String message;
    private List<AddressAreaBean> data;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AddressAreaBean> getData() {
        return data;
    }

    public void setData(List<AddressAreaBean> data) {
        this.data = data;
    }
}
