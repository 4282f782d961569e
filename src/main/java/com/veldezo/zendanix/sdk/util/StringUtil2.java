/*
 * Small string helpers: emptiness checks, lenient int parsing, a per-character XOR, encryption and
 * decryption through CryptoUtil with one fixed key string, and joining a map into key=value pairs.
 */
package com.veldezo.zendanix.sdk.util;

import com.veldezo.zendanix.sdk.crypto.CryptoCipher;
import com.veldezo.zendanix.sdk.crypto.CryptoUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringUtil2 {

    /**
     * 判断是否为空字符串
     *
     * @param str 要判断的字符串
     */
    public static boolean isEmpty(String str) {
        return ((null == str) || ("".equals(str)));
    }

    /**
     * 转换成数字类型，无法转换时返回 0
     */
    public static int toInt(String value) {
        // Null, non-numeric and out-of-int-range input all give 0, so a real 0 cannot be told
        // apart from a failure.
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 是否为空
     *
     * @return 为 ""、"null" 或 " " 时返回 true
     */
    public static boolean isNullString(Object value) {
        // Concatenation turns null into "null", so a null reference, the text "null", "" and a
        // single space all count as empty; two spaces do not.
        String v = ("" + value);
        return ("".equals(v) || "null".equals(v) || " ".equals(v));
    }

    public static String xorDecode(String inStr) {
        char[] a = inStr.toCharArray();
        for (int i = 0; i < a.length; i++) {
            // XORs every char with 't'; running it twice returns the input, so the same method
            // encodes and decodes.
            a[i] = (char) (a[i] ^ 't');
        }
        String k = new String(a);
        return k;
    }

    public static String encrypt(String str) throws Exception {
        CryptoCipher crypto = new CryptoUtil();
        // Uses the same key string as decrypt below.
        return crypto.encrypt("YOUR_CRYPTO_KEY", str);
    }

    public static String decrypt(String str) throws Exception {
        CryptoCipher crypto = new CryptoUtil();
        return crypto.decrypt("YOUR_CRYPTO_KEY", str);
    }

    /**
     * 把Map结构的对象转换成url字符串
     */
    public static String toQueryString(Map<String, String> nameValuePairs) {
        // Keys and values are appended as they are, with no URL encoding, in the entry set's
        // order: {a: 1, b: 2} gives "a=1&b=2".
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, String>> keyset = nameValuePairs.entrySet();
        for (Iterator<Map.Entry<String, String>> i = keyset.iterator(); i.hasNext(); ) {
            Map.Entry<String, String> entry = i.next();
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Drops the trailing "&"; an empty map gives "".
        return sb.substring(0, Math.max(sb.length() - 1, 0));
    }

}
