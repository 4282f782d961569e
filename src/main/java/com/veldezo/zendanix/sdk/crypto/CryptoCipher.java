package com.veldezo.zendanix.sdk.crypto;

/**
 * 以字符串为密钥的对称加解密。
 */
public interface CryptoCipher {

    String encrypt(String key, String text) throws Exception;

    String decrypt(String key, String text) throws Exception;
}
