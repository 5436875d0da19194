/*
 * Encrypts a string, or a string map serialised to JSON by fastjson, with AES in CBC mode and
 * returns the ciphertext as uppercase hex built by toHex.
 */
package com.android.jietian.seaeasily.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * ClassName:AesEncryptor
 */

public class AesEncryptor {

    public static String encryptMap(Map<String, String> map, String token, String key) {
        String parm = JSONObject.toJSONString(map);
        return encryptAes(token, key, parm);
    }

    /**
     * The bytes of token are the AES key and the bytes of key are the IV, so they must be 16, 24
     * or 32 bytes and 16 bytes long; any failure prints the trace and returns null.
     */
    public static String encryptAes(String token, String key, String content) {
        String result = null;
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(key.getBytes("UTF-8"));
            SecretKeySpec key2 = new SecretKeySpec(token.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);
            // NoPadding needs a multiple of 16, so a 20-character input gets 12 '0' characters
            // appended.
            while (content.length() % 16 != 0) {
                content += '0';
            }
            byte[] encryptedData = cipher.doFinal(content.getBytes());
            result = toHex(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toHex(byte[] buf) {
        String result = "";
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF keeps bytes non-negative; 0x0A gives "a", padded to "0a", finally
            // "0A".
            String num = Integer.toHexString(0xFF & buf[i]);
            if (num.length() == 1) {
                result += "0" + num;
            } else {
                result += num;
            }
        }
        return result.toUpperCase();
    }
}
