/*
 * Builds every shop server address from one base URL and a fixed path, and holds two values the
 * app shares: the WeChat app id and the cart badge text. The url helper reads the base again on
 * each call, so setting the system property changes every address returned after it, with no
 * restart and no cached copy to clear. The paths have no leading slash and are joined to the base
 * with nothing between them, so a base given through the property must end in '/', as the default
 * does. Each address method returns a new string and keeps no state of its own.
 */
package cn.lanletor.purchaseproject;

/**
 * Shared values and the shop server's addresses. Every address is the base URL plus a path; the
 * base is read at each call from the system property "shop.base.url", so a test or the start
 * command can point the app at another server.
 */
public class Constants {

    /**
     * Key of the system property that replaces the default base. It is read on every address call,
     * so it can be set at any time before the request that should use it.
     */
    public static final String BASE_URL_PROPERTY = "shop.base.url";
    /**
     * Used whenever the property is unset. It ends in '/' because the paths passed to url start
     * without one.
     */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /** WeChat open platform app id (placeholder). */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /** Units in the cart as shown on the badge: a number, or "99+". */
    public static String CART_NUM = "0";

    private static String url(String path) {
        // The two-argument getProperty returns the default only when the property has no value at
        // all.
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + path;
    }

    // User
    public static String SMS_CODE_URL() { return url("user/smsCode"); }
    public static String LOGIN_SMS_CODE_URL() { return url("user/smsLogin"); }
    public static String MODIFY_PSW_URL() { return url("user/modifyPsw"); }
    public static String MODIFY_PSW_CODE_URL() { return url("user/modifyPswByCode"); }
    public static String USER_INFO_URL() { return url("user/info"); }
    public static String COMPLETE_USER_INFO() { return url("user/completeInfo"); }
    public static String GET_WX_USER_INFO() { return url("user/wxInfo"); }
    public static String GET_INVITE_INFO() { return url("user/inviteInfo"); }
    public static String VERIFY_INVITE_CODE() { return url("user/verifyInviteCode"); }
    /**
     * Named in lower camel case unlike its neighbours, but it builds its address the same way as
     * the others.
     */
    public static String getQrcode() { return url("user/qrcode"); }
    public static String GET_APP_DOWNLOAD_URL() { return url("app/downloadUrl"); }
    /**
     * Both app addresses sit under the app/ path, although they are listed with the user
     * addresses.
     */
    public static String APP_VERSION_URL() { return url("app/version"); }

    // Activities and goods
    public static String ACTIVITY_LIST_INDEX_URL() { return url("activity/listIndex"); }
    public static String ACTIVITY_BY_ID() { return url("activity/byId"); }
    public static String GOODS_LIST_URL() { return url("goods/list"); }
    public static String SEARCH_GOODS_LIST_URL() { return url("goods/search"); }
    public static String GOODS_DETAIL_URL() { return url("goods/detail"); }
    public static String GET_HOTS_GOODS() { return url("goods/hots"); }
    /**
     * Named in lower camel case like getQrcode. Callers find it by this name, so renaming it means
     * changing them too.
     */
    public static String reduceGoodsStock() { return url("goods/reduceStock"); }
    public static String SHARE_RECORD_URL() { return url("share/record"); }
    public static String GET_VIDEO_LIST() { return url("video/list"); }
    public static String VIDEO_INCR() { return url("video/incr"); }

    // Coupons
    public static String GET_ACTIVITY_COUPON() { return url("coupon/activity"); }
    public static String GET_COUPON_LIST() { return url("coupon/batchList"); }
    public static String SAVE_COUPON() { return url("coupon/save"); }
    public static String COUPON_LIST() { return url("coupon/list"); }
    public static String GET_ORDER_COUPON_URL() { return url("coupon/forOrder"); }
    public static String ORDER_COUPON_USE_URL() { return url("coupon/useForOrder"); }

    // Cart
    public static String SHOPPING_CART_LIST_URL() { return url("cart/list"); }
    public static String SHOPPING_CART_ADD_URL() { return url("cart/add"); }
    public static String SHOPPING_CART_MODIFY_URL() { return url("cart/modify"); }
    public static String SHOPPING_CART_REMOVE_URL() { return url("cart/remove"); }

    // Orders
    public static String CREAT_ORDER_URL() { return url("order/create"); }
    /**
     * The CREAT_ prefix is spelled as declared, so callers must use it as it stands.
     */
    public static String CREAT_ORDER_RIGHT_NOW() { return url("order/createNow"); }
    public static String CREAT_VIP_ORDER_URL() { return url("order/createVip"); }
    public static String ORDER_DETAIL_URL() { return url("order/detail"); }
    public static String ORDER_LIST_URL() { return url("order/list"); }
    public static String ORDER_COUNT_URL() { return url("order/count"); }
    public static String CANCEL_ORDER_URL() { return url("order/cancel"); }
    public static String ORDER_DELETE_URL() { return url("order/delete"); }
    public static String REFUND_ORDER_URL() { return url("order/refund"); }
    public static String UPDATE_ORDER_ADDRESS_URL() { return url("order/updateAddress"); }
    public static String PAY_FOR_ORDER_URL() { return url("order/pay"); }
    public static String PAY_VIP_ORDER_URL() { return url("order/payVip"); }

    // Addresses
    public static String ADDRESS_LIST_URL() { return url("address/list"); }
    public static String GET_USER_ADDRESS_URL() { return url("address/get"); }
    public static String ADD_USER_ADDRESS_URL() { return url("address/add"); }
    public static String UPDATE_USER_ADDRESS_URL() { return url("address/update"); }
    public static String GET_AREA_URL() { return url("address/area"); }

    // VIP, income and withdrawal
    public static String GET_VIP_GIFT_LIST() { return url("vip/giftList"); }
    public static String GET_INCOME() { return url("income/total"); }
    public static String GET_INCOME_LIST() { return url("income/list"); }
    public static String ADD_WITHDRAW() { return url("withdraw/add"); }
    public static String WITHDRAW_RECORD_LIST() { return url("withdraw/records"); }
}
