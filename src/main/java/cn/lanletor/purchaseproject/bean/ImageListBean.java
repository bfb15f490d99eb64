/*
 * Holds the address of one activity picture, and is Serializable so it can be written with Java
 * object serialization along with whatever holds it.
 */
package cn.lanletor.purchaseproject.bean;

import java.io.Serializable;

/**
 * One picture of an activity.
 */
public class ImageListBean implements Serializable {
    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
