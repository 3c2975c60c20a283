/*
 * Creates EC key pairs on the secp256r1 curve and turns them into fixed-width lowercase hex or
 * bytes: the private scalar as 32 bytes (64 hex characters) and the public point in 33-byte
 * compressed form (66 hex characters). Both encoders pass values through toFixedLengthBytes, which
 * turns BigInteger's signed minimal encoding into exactly 32 unsigned big-endian bytes, and then
 * through toHex. Keys of any other type are rejected with IllegalArgumentException.
 */
package com.example.dell.xiaoyu.ui.other;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;

public class EcKeyUtils {

    // 生成ECC密钥对，公钥和私钥
    public static KeyPair generateKeyPair() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC");
        ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec("secp256r1"); // 使用 secp256r1 曲线
        keyPairGenerator.initialize(ecGenParameterSpec, new SecureRandom());
        return keyPairGenerator.generateKeyPair();
    }

    // 将私钥转换为32字节16进制字符串（固定长度）
    public static String privateKeyToHex(PrivateKey privateKey) {
        if (privateKey instanceof ECPrivateKey) {
            BigInteger s = ((ECPrivateKey) privateKey).getS();
            // The scalar of this 256-bit curve fits in 32 bytes, so toFixedLengthBytes only trims
            // a sign byte or left-pads here.
            byte[] bytes = toFixedLengthBytes(s, 32);
            return toHex(bytes);
        }
        throw new IllegalArgumentException("Key is not an EC Private Key");
    }

    // 将私钥转换为32字节byte数组
    public static byte[] privateKeyBytes(PrivateKey privateKey) {
        if (privateKey instanceof ECPrivateKey) {
            BigInteger s = ((ECPrivateKey) privateKey).getS();
            return toFixedLengthBytes(s, 32);
        }
        throw new IllegalArgumentException("Key is not an EC Private Key");
    }

    // 将公钥转换为压缩格式33字节16进制字符串
    public static String compressedPublicKeyToHex(PublicKey publicKey) {
        if (publicKey instanceof ECPublicKey) {
            ECPoint point = ((ECPublicKey) publicKey).getW();
            BigInteger x = point.getAffineX();
            BigInteger y = point.getAffineY();

            // 压缩公钥只保留X坐标及Y的奇偶性
            byte[] xBytes = toFixedLengthBytes(x, 32);
            byte prefix = (byte) (y.testBit(0) ? 0x03 : 0x02);  // 如果Y为奇数，前缀为0x03，偶数为0x02

            // Byte 0 holds the parity prefix and bytes 1 to 32 hold X, so the hex string is 66
            // characters long and starts with 02 or 03.
            byte[] compressedKey = new byte[33];
            compressedKey[0] = prefix;
            System.arraycopy(xBytes, 0, compressedKey, 1, 32);

            return toHex(compressedKey);
        }
        throw new IllegalArgumentException("Key is not an EC Public Key");
    }
    // 将BigInteger转换为固定长度的byte数组
    private static byte[] toFixedLengthBytes(BigInteger value, int length) {
        // toByteArray is two's complement and minimal: a 256-bit value whose top bit is set comes
        // back as 33 bytes led by 0x00, and the value 255 comes back as {0x00, 0xFF}.
        byte[] bytes = value.toByteArray();

        // BigInteger可能会返回一个比预期长度多一个字节的结果（最高位为0时）
        if (bytes.length == length) {
            return bytes;
        } else if (bytes.length > length) {
            // 如果多一个字节，最高位为0，去掉这个字节
            if (bytes.length == length + 1 && bytes[0] == 0) {
                byte[] trimmedBytes = new byte[length];
                System.arraycopy(bytes, 1, trimmedBytes, 0, length);
                return trimmedBytes;
            } else {
                throw new IllegalStateException("BigInteger too large for specified length");
            }
        } else {
            // 填充到目标长度
            byte[] fixedBytes = new byte[length];
            // Left-pads with zeros so the value keeps its magnitude: the 2-byte {0x00, 0xFF}
            // becomes 30 zero bytes followed by 00 FF.
            System.arraycopy(bytes, 0, fixedBytes, length - bytes.length, bytes.length);
            return fixedBytes;
        }
    }

    // 将字节数组转换为16进制字符串
    private static String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Formatting a Byte with %02x prints its unsigned value, so (byte) -1 becomes "ff" and
            // 0x0A becomes "0a".
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

}
