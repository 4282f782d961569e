/*
 * Checks CryptoUtil through the CryptoCipher interface: text encrypted under one key string comes
 * back from decrypt only with that same key, and the sealed form differs from the plain text.
 */
package com.veldezo.zendanix.sdk.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void decryptGivesBackTheTextOnlyWithTheSameKey() throws Exception {
        CryptoCipher crypto = new CryptoUtil();
        String sealed = crypto.encrypt("device-1", "玩家密码123");
        assertNotEquals("玩家密码123", sealed);
        assertEquals("玩家密码123", crypto.decrypt("device-1", sealed));
        // A wrong key may either throw or return other text. Both pass, because the catch turns an
        // exception into null, which also differs from the plain text.
        String wrong;
        try {
            wrong = crypto.decrypt("device-2", sealed);
        } catch (Exception e) {
            wrong = null;
        }
        assertNotEquals("玩家密码123", wrong);
    }
}
