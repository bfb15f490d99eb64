package cn.lanletor.purchaseproject.utils;

public class StringUtils {

    /** The buyer's status as shown in the income list: "2" is a member (代购). */
    public static String convertUserStatus(String userStatus) {
        return "2".equals(userStatus) ? "代购" : "普通用户";
    }
}
