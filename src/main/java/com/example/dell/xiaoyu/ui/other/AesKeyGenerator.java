/*
 * Produces a fresh random 256-bit AES key as raw bytes using a new SecureRandom; the 32-byte
 * result can be wrapped back into a key with CryptoUtils.toAesKey.
 */
package com.example.dell.xiaoyu.ui.other;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AesKeyGenerator {
    public static byte[] generateKey() throws NoSuchAlgorithmException {
        // 1. 获取 KeyGenerator 实例，指定 AES 算法
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");

        // 2. 初始化生成器，指定密钥大小为 256 位
        keyGen.init(256, new java.security.SecureRandom());

        // 3. 生成秘密密钥 (SecretKey 对象)
        SecretKey secretKey = keyGen.generateKey();

        // 4. 获取密钥的原始字节数组
        byte[] keyBytes = secretKey.getEncoded();

        return keyBytes;
    }
}
