package cn.lanletor.purchaseproject.utils;

import java.security.MessageDigest;

public class MD5Encoder {

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String encode(String string) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
