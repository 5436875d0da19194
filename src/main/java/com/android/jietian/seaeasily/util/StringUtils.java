/*
 * String helpers: empty checks, human-readable byte sizes and replacing a URL query parameter.
 */
package com.android.jietian.seaeasily.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 文件大小: B, KB, MB, GB */
    public static String formatSize(long size) {
        // Values below 1024, including any negative number, are printed as whole bytes, for
        // example "-5B".
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value drops below 1024, stopping at TB. For example, 1536
        // gives 1.5 and "1.50KB"; 5 × 1024³ gives "5.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** 替换 url 中参数 key 的值 */
    public static String replaceUrlParam(String url, String key, String value) {
        if (isEmpty(url) || isEmpty(key)) {
            return url;
        }
        // The key is quoted so regex characters in it are matched literally, and the value is
        // quoted so '$' and '\' are copied as they are. Every occurrence is replaced, for example
        // "a?id=1&k=2" with k=9 gives "a?id=1&k=9". A key that is missing leaves the URL
        // unchanged.
        return url.replaceAll("([?&]" + java.util.regex.Pattern.quote(key) + "=)[^&#]*",
                "$1" + java.util.regex.Matcher.quoteReplacement(value));
    }

    public static String replaceQueryParam(String url, String key, String value) {
        return replaceUrlParam(url, key, value);
    }
}
