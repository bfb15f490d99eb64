/*
 * Describes one sale activity as plain fields with getters and setters, some of them Strings that
 * pack several values.
 */
package cn.lanletor.purchaseproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One sale activity (a brand's batch). Serializable, as it goes into an Intent extra.
 * Times are epoch milliseconds; status 1 means started.
 */
public class SellListBean implements Serializable {
    /**
     * Java derives the serialization stream id from the class shape because none is declared here,
     * so adding or removing a field changes it.
     */
    private int id;
    private String name;
    private String brandTitle;
    private String brandStory;
    // Tags joined by commas.
    private String brandTag;
    private String imgUrl;
    // Picture URLs joined by commas.
    private String imageActivityList;
    /**
     * For this object to serialize, every element must itself be Serializable, and so must the
     * List object held here, as ArrayList is.
     */
    private List<ImageListBean> imageList;
    private String notice;
    /**
     * Epoch milliseconds, so endTime minus startTime gives the length: 1,700,000,000,000 to
     * 1,700,003,600,000 is 3,600,000 ms, one hour.
     */
    private long startTime;
    private long endTime;
    /**
     * An unset field reads 0, which is not the started value 1.
     */
    private int status;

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

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public String getBrandStory() {
        return brandStory;
    }

    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
    }

    public String getBrandTag() {
        return brandTag;
    }

    public void setBrandTag(String brandTag) {
        this.brandTag = brandTag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the raw joined string; splitting "a,b,c" on commas gives three URLs, and the caller
     * must do the split.
     */
    public String getImageActivityList() {
        return imageActivityList;
    }

    public void setImageActivityList(String imageActivityList) {
        this.imageActivityList = imageActivityList;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
