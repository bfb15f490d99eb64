/*
 * Holds one goods line of an order. Its field names use underscores, unlike the camelCase beans
 * beside it, and the getters and setters keep those underscores in their names.
 */
package cn.lanletor.purchaseproject.bean;

/**
 * One goods line of an order. Prices are numbers in text form.
 */
public class OrderDetailBean {
    /**
     * goods_name through original_price are all strings, kept exactly as set.
     */
    private String goods_name;
    private String goods_code;
    private String goods_color;
    private String specs_name;
    private String goods_pic;
    /**
     * Parse before arithmetic: with goods_price "12.50" and goods_num 2, Double.parseDouble gives
     * 12.5, and 12.5 times 2 gives 25.0.
     */
    private String goods_price;
    /**
     * A separate price string; nothing here relates it to goods_price.
     */
    private String original_price;
    /**
     * The only numeric field of the class, an int that reads 0 when unset.
     */
    private int goods_num;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(String goods_color) {
        this.goods_color = goods_color;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }
}
