package mobi.zendanix.sdk.util;

import java.util.Random;

/**
 * Replacement for the maker's separate core SDK (not served by any registry): random digits.
 */
public class RandomGenerator {

    private static final Random RANDOM = new Random();

    public static String getRandomNumber(int digits) {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            number.append(RANDOM.nextInt(10));
        }
        return number.toString();
    }
}
