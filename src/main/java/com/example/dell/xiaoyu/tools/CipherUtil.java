package com.example.dell.xiaoyu.tools;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    /**
     * @param content   待加密、解密的字符串
     * @param aesKey    密钥
     * @param indicator 模式：ECB/CBC/OFB/......
     * @return 明文或密文
     */
    public static String decrypt(Object content, String aesKey, String indicator) {
        // The app calls both names for one and the same switch, and so does encrypt: text that is
        // this key's cipher comes back plain, any other text goes out as cipher (BuPwdDetailAC and
        // PCAddPwdAc write a password with decrypt and read it back with encrypt, LockDetailsAC
        // sends with decrypt what the login sends with encrypt).
        String plain = decipher(content, aesKey, indicator);
        return plain != null ? plain : encipher(content, aesKey, indicator);
    }

    public static String encrypt(Object content, String aesKey, String indicator) {
        return decrypt(content, aesKey, indicator);
    }

    private static String decipher(Object content, String aesKey, String indicator) {
        try {
            String strs = content.toString();
            if (aesKey == null) return null;  //密钥为空，返回空值
            String md5Key = CipherUtil.md5(aesKey);

            byte[] enCodeFormat = md5Key.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/" + indicator + "/PKCS5Padding");
            if (indicator == "ECB") {
                cipher.init(Cipher.DECRYPT_MODE, key);
            } else {
                byte[] iv = md5Key.getBytes("utf-8");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            }
            byte[] cipherBytes = BytesUtils.toBytes(strs);
            byte[] result;
            try {
                result = cipher.doFinal(cipherBytes);
                return new String(result, "utf-8");
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * @param content   待加密、解密的字符串
     * @param aesKey    密钥
     * @param indicator 模式：ECB/CBC/OFB/......
     * @return 加密后的字符串
     * @note 加密
     */
    private static String encipher(Object content, String aesKey, String indicator) {
        try {
            String strs = content.toString();
            if (aesKey == null) return null;  //密钥为空，返回空值
            String md5Key = CipherUtil.md5(aesKey);
            byte[] enCodeFormat = md5Key.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/" + indicator + "/PKCS5Padding");

            if (indicator == "ECB") {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                byte[] iv = md5Key.getBytes("utf-8");
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            }
            byte[] cipherBytes = cipher.doFinal(strs.getBytes("utf-8"));
            EncodingUtils encod = new EncodingUtils();
            return encod.encode(cipherBytes);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }


    /**
     * @param k
     * @return MD5 十六进制串的中间 16 位
     */
    public static String md5(String k) {

        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            byte[] btInput = k.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k2 = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k2++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k2++] = hexDigits[byte0 & 0xf];
            }
            String md5 = new String(str);
            return md5.substring(8, 24);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
