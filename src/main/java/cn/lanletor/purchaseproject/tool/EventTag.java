/*
 * Holds string tags that label EventBus messages when several objects are passed, so a receiver
 * can tell which page and which action an event belongs to. Each value is distinct and is the
 * field name in lowercase, except that the REFUSH prefix is spelled refresh in the value. As
 * static final String literals they are compile-time constants, so users compile the literal in.
 */
package cn.lanletor.purchaseproject.tool;

/**
 * 当EventBus传递多个对象时，用于标识哪个页面哪个操作
 *
 */
public class EventTag {
  public final static String REFUSH_VIP_DATA = "refresh_vip_data";
  public final static String REFUSH_ADDRESS_LIST = "refresh_address_list";
  public final static String USER_LOGOUT = "user_logout";
  public final static String REFUSH_GOODS_DETAIL = "refresh_goods_detail";
  public final static String REFUSH_CART_AMOUNT = "refresh_cart_amount";
  public final static String REFUSH_PRICE_SETTING = "refresh_price_setting";
  public final static String REFUSH_CHANGE_NICKNAME = "refresh_change_nickname";
  public final static String REFUSH_SHOPPING_CART = "refresh_shopping_cart";
  public final static String REFUSH_ORDER_LIST = "refresh_order_list";
  public final static String REFUSH_GOODS_LIST = "refresh_goods_list";
  public final static String REFUSH_ORDER_COUPON = "refresh_order_coupon";
  public final static String REFUSH_ORDER_DETAIL_ADDRESS = "refresh_order_detail_address";
  public final static String REFUSH_ORDER_DETAIL = "refresh_order_detail";
  public final static String REFUSH_TO_HOME_VIP = "refresh_to_home_vip";
  public final static String REFUSH_TO_CART = "refresh_to_cart";
}
