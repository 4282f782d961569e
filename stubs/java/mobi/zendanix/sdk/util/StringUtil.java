package mobi.zendanix.sdk.util;

/**
 * Replacement for the maker's separate core SDK (not served by any registry): whether a text is
 * null or empty.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
