/*
 * Builds a request signature: the optional parameters are sorted by key, blank values are dropped,
 * and the remaining pairs are wrapped between mid and key, then mid again. The result is hashed
 * with MD5 and returned as lowercase hex.
 */
package com.android.jietian.seaeasily.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SignUtil {

    public static String sign(Map<String, String> args, String mid, String key) throws IOException {
        // A null args map gives an empty copy, so the string is just mid + key + mid. A null key
        // in args makes the TreeMap constructor throw NullPointerException.
        final Map<String, String> paramsDup = new HashMap<String, String>();
        if (args != null) {
            for (Map.Entry<String, String> param : args.entrySet()) {
                paramsDup.put(param.getKey(), param.getValue());
            }
        }
        final Set<Map.Entry<String, String>> sortedParams = new TreeMap<String, String>(paramsDup).entrySet();

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mid);

        // Sorted key/value pairs with non-blank values, concatenated without separators
        for (Map.Entry<String, String> param : sortedParams) {
            if (param.getValue() != null && !"".equals(param.getValue().trim())) {
                stringBuilder.append(param.getKey()).append(param.getValue());
            }
        }
        // Worked example: args {b:"2", a:"1", c:" "}, mid "M" and key "K" hash the string
        // "Ma1b2KM".
        stringBuilder.append(key).append(mid);

        final byte[] bytes;
        try {
            // getBytes("UTF-8") can throw UnsupportedEncodingException, which is an IOException.
            // That is why the method declares IOException and wraps only the digest exception.
            bytes = MessageDigest.getInstance("MD5").digest(stringBuilder.toString().getBytes("UTF-8"));
        } catch (final GeneralSecurityException ex) {
            throw new IOException(ex);
        }
        return toHexString(bytes);
    }


    /**
     * Each byte becomes exactly two hex digits, so a 16-byte MD5 digest yields 32 characters. For
     * example, byte -1 becomes "ff" and byte 10 becomes "0a".
     */
    public static String toHexString(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // The & 0xFF mask turns a negative byte into its unsigned value from 0 to 255, so
            // Integer.toHexString does not print eight digits of sign extension.
            final String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
