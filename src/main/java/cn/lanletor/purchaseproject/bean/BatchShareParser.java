/*
 * Holds one list of GoodsBean items; the getter returns the stored reference, which stays null
 * until it is set.
 */
package cn.lanletor.purchaseproject.bean;

import java.util.List;

public class BatchShareParser {
    private List<GoodsBean> goodsAllList;

    public List<GoodsBean> getGoodsAllList() {
        return goodsAllList;
    }

    public void setGoodsAllList(List<GoodsBean> goodsAllList) {
        this.goodsAllList = goodsAllList;
    }
}
