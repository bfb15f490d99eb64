/*
 * Groups the cart lines of one activity under its id, name and end time, plus a check flag for the
 * view.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

/**
 * One activity's group of goods in the cart.
 */
public class ShoppingCartBean {
    private String activityId;
    private String activityName;
    private long activityEndTime;
    /**
     * Null when never set; getList hands back this same list, so removing lines through it changes
     * the group.
     */
    private List<GoodsDetailBean> list;
    // Ticked in the cart view; set on the phone.
    private boolean checked;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public List<GoodsDetailBean> getList() {
        return list;
    }

    public void setList(List<GoodsDetailBean> list) {
        this.list = list;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this group's flag; the lines in list are not touched, so ticking every line
     * must be done by the caller.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
