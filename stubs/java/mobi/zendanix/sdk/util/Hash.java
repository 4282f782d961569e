package mobi.zendanix.sdk.util;

import java.security.MessageDigest;

/**
 * Replacement for the maker's separate core SDK (not served by any registry): MD5 digest as
 * lower-case hex.
 */
public class Hash {

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
