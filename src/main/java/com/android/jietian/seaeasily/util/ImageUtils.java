/*
 * Turns base64 image text, such as a captcha, into a Drawable scaled to a given size. decodeBase64
 * removes a data-URI header, and toScaledDrawable and its aliases decode the bytes and resize them
 * using the app's resources.
 */
package com.android.jietian.seaeasily.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * 图片: base64 图形验证码转 Drawable
 */
public class ImageUtils {

    /** 解码 base64, 可带 "data:image/png;base64," 前缀 */
    public static byte[] decodeBase64(String data) {
        int comma = data.indexOf(',');
        // The header is removed only when the text starts with "data:" and contains a comma;
        // anything else is decoded as it is.
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        // Android's Base64.decode throws IllegalArgumentException on malformed input, and the
        // exception is not caught here.
        return Base64.decode(data, Base64.DEFAULT);
    }

    /** 图片数据缩放为 width x height 像素的 Drawable, 数据无法解码时返回 null */
    public static Drawable toScaledDrawable(byte[] data, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        // The filter flag enables smoothing. Width and height are target pixels and must be
        // positive, or createScaledBitmap throws.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Using the app's resources sets the drawable's density from the device, so it is drawn at
        // the given pixel size without rescaling.
        return new BitmapDrawable(AppContext.getContext().getResources(), scaled);
    }

    public static Drawable toDrawable(byte[] data, int width, int height) {
        return toScaledDrawable(data, width, height);
    }

    public static Drawable createDrawable(byte[] data, int width, int height) {
        return toScaledDrawable(data, width, height);
    }
}
