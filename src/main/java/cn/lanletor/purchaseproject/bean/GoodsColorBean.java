package cn.lanletor.purchaseproject.bean;

/**
 * One colour of a goods item; each colour is its own goods id.
 */
public class GoodsColorBean {
    private String goods_id;
    private String goods_color;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(String goods_color) {
        this.goods_color = goods_color;
    }
}
