package com.android.jietian.seaeasily.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 计算文件md5
     */

    public static String computeMd5(String path) {
        try {
            byte[] b = new byte[8192];
            int len;
            MessageDigest md = MessageDigest.getInstance("MD5");
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            // 获取文件内容并进行MD5加密
            while ((len = fis.read(b)) != -1) {
                md.update(b, 0, len);
            }
            // 关闭流
            fis.close();
            // The digest is always 16 bytes. Reading it as a positive BigInteger in hex drops
            // leading zero digits, so the result is padded back to 32 characters.
            byte[] md5Arr = md.digest();
            BigInteger bigInt = new BigInteger(1, md5Arr);
            return String.format("%032x", bigInt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the file cannot be read or MD5 is not available.
        return null;
    }
}
