/*
 * Decrypts a hex string with AES/CBC using UTF-8 bytes of the given key and IV, then strips
 * trailing '0' characters from the text. Any exception is logged and turned into a null result.
 */
package com.android.jietian.seaeasily.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密, AesEncryptor.encryptAes 的逆过程: 十六进制密文, AES/CBC/NoPadding,
 * 明文末尾补的 '0' 去掉.
 */
public class CipherUtil {

    /** 解密失败返回 null */
    public static String decrypt(String key, String iv, String data) {
        try {
            // Each pair of hex digits becomes one byte, so "0aff" gives {0x0a, (byte) 0xff}. If
            // the length is odd, the last digit is ignored.
            byte[] encrypted = new byte[data.length() / 2];
            for (int i = 0; i < encrypted.length; i++) {
                encrypted[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // AES needs a key of 16, 24 or 32 UTF-8 bytes and a 16-byte IV, otherwise init throws
            // and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // With NoPadding, doFinal throws unless the ciphertext is a multiple of 16 bytes long.
            String content = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
            int end = content.length();
            // Every trailing '0' is removed, so text that really ends in zeros loses them, for
            // example "100" comes back as "1".
            while (end > 0 && content.charAt(end - 1) == '0') {
                end--;
            }
            return content.substring(0, end);
        } catch (Exception e) {
            FileLogger.error("CipherUtil", "解密失败:" + e.getMessage());
            return null;
        }
    }
}
