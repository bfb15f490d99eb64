/*
 * Checks phone number text against a fixed pattern; null counts as not matching.
 */
package cn.lanletor.purchaseproject.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern CELL_PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean checkCellPhone(String phone) {
        return phone != null && CELL_PHONE.matcher(phone).matches();
    }
}
