/*
 * Encrypts and decrypts whole byte buffers with AES in CBC mode with PKCS5 padding, building a new
 * Cipher on each call from the raw key and IV. decrypt hands the IV over through createParams,
 * while encrypt passes an IvParameterSpec directly. Any exception, such as a wrong key length, is
 * rethrown wrapped in a RuntimeException.
 */
package com.example.dell.xiaoyu.tools;

import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
  private static final String CIPHER = "AES/CBC/PKCS5Padding";
  private static final String AES = "AES";

  /**
   * 解密
   */
  public static byte[] decrypt(byte[] src, byte[] key, byte[] iv) {
    try {
      Cipher cipher = Cipher.getInstance(CIPHER);
      SecretKeySpec skeySpec = new SecretKeySpec(key, AES);

      // 执行解密
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, createParams(iv));
      // Padding keeps ciphertext length a multiple of 16 bytes, e.g. 20 plain bytes encrypt to 32
      // and 16 plain bytes also encrypt to 32; doFinal strips that padding here.
      return cipher.doFinal(src);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 加密
   */
 public static byte[] encrypt(byte[] src, byte[] key, byte[] iv) {
    try {
      Cipher cipher = Cipher.getInstance(CIPHER);
      SecretKeySpec skeySpec = new SecretKeySpec(key, AES);
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
      return cipher.doFinal(src);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  /**
   * 生成 IV 偏移量。
   */
  public static AlgorithmParameters createParams(byte[] iv) throws NoSuchAlgorithmException, InvalidParameterSpecException {
    AlgorithmParameters params = AlgorithmParameters.getInstance(AES);
    params.init(new IvParameterSpec(iv));
    return params;
  }


}
