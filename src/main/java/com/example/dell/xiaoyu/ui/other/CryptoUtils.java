/*
 * Encrypts and decrypts byte arrays with AES-GCM and a 128-bit tag, placing a random 12-byte IV
 * before the ciphertext so decrypt can recover it. It also wraps raw bytes as an AES key and
 * converts bytes to and from unwrapped Base64. decrypt expects exactly the layout that encrypt
 * returns.
 */
package com.example.dell.xiaoyu.ui.other;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    // 使用 AES/GCM 加密，结果为 12 字节 IV + 密文
    public static byte[] encrypt(SecretKey seedKey, byte[] plaintext)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // 使用 GCM 模式，并使用随机生成的新 IV
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] e_iv = new byte[12];
        new java.security.SecureRandom().nextBytes(e_iv);
        // A new random IV is drawn on every call, because GCM must not reuse an IV under one key.
        cipher.init(Cipher.ENCRYPT_MODE, seedKey, new GCMParameterSpec(128, e_iv));

        byte[] encryptedBytes = cipher.doFinal(plaintext);
        // Example: a 5-byte plaintext gives 21 bytes of GCM output (5 plus the 16-byte tag), so
        // the result is 33 bytes.
        byte[] resultArray = new byte[e_iv.length + encryptedBytes.length];

        // 1. 拷贝前 12 字节 IV
        System.arraycopy(e_iv, 0, resultArray, 0, e_iv.length);

        // 2. 把密文拷贝到 IV 之后
        System.arraycopy(encryptedBytes, 0, resultArray, e_iv.length, encryptedBytes.length);

        // 3. 返回拼接好的最终结果
        return resultArray;
    }

    // 解密 IV + 密文 格式的数据
    public static byte[] decrypt(SecretKey seedKey, byte[] cipherTextWithIv)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        // 验证最小长度
        if (cipherTextWithIv.length < 12) {
            throw new IllegalArgumentException("密文太短");
        }

        // 提取 IV 和密文
        byte[] e_iv = new byte[12];
        byte[] encryptedData = new byte[cipherTextWithIv.length - e_iv.length];

        // 1. 拷贝前 12 字节 IV
        System.arraycopy(cipherTextWithIv, 0, e_iv, 0, e_iv.length);

        // 2. 拷贝 IV 之后到最后的密文部分
        System.arraycopy(cipherTextWithIv, e_iv.length, encryptedData, 0, encryptedData.length);

        // 3. 用种子密钥和提取的 IV 来解密
        cipher.init(Cipher.DECRYPT_MODE, seedKey, new GCMParameterSpec(128, e_iv));


        // doFinal also verifies the tag, so a wrong key or altered bytes raise an exception
        // instead of returning data.
        return cipher.doFinal(encryptedData);
    }

    // 将 byte[] 转换为 SecretKey
    public static SecretKey toAesKey(byte[] i_key) {
        // Key size follows the array length: 16, 24 or 32 bytes select AES-128, 192 or 256; other
        // lengths fail when a cipher is initialised.
        return new SecretKeySpec(i_key, 0, i_key.length, "AES");
    }

    // 将 byte[] 转换为 String（Base64）
    public static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // 将 String（Base64） 转换为 byte[]
    public static byte[] fromBase64(String base64String) {
        return Base64.decode(base64String, Base64.NO_WRAP);
    }
}
