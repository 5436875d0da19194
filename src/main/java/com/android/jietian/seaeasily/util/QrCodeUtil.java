/*
 * Encodes a string as a black-and-white QR bitmap with ZXing. createQrBitmap is an alias. Empty
 * input or an encoding failure gives null instead of an exception.
 */
package com.android.jietian.seaeasily.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class QrCodeUtil {
    /**
     * Requested width and height in pixels. The writer scales the code to fill a square at least
     * this large.
     */
    private static final int SIZE = 400;

    /** 生成二维码, 内容为空或编码失败时返回 null */
    public static Bitmap createQrImage(String content) {
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // ZXing measures the margin in modules, so this gives a one-module quiet zone around
            // the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row at y * width + x, so in a 400-wide matrix the
                    // point (3, 2) goes to index 803.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array holds the rows with no gaps between
            // them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            FileLogger.error("QrCode", "二维码生成失败:" + e.getMessage());
            return null;
        }
    }

    public static Bitmap createQrBitmap(String content) {
        return createQrImage(content);
    }
}
