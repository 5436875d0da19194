package com.android.jietian.seaeasily.ui.seaarea.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the forecast map markers.
 */
public class BitmapUtils {

    /**
     * Returns a copy of the bitmap turned by the given angle in degrees; the source bitmap is not
     * recycled. An angle that is not a number leaves the image unturned.
     */
    public static Bitmap rotaingImageViewNoRecycl(String angle, Bitmap bitmap) {
        float degrees = 0;
        try {
            // parseFloat throws NullPointerException on a null angle and NumberFormatException on
            // text such as "abc"; both give 0.
            degrees = Float.parseFloat(angle);
        } catch (NumberFormatException | NullPointerException e) {
            degrees = 0;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths the turned image. Turning by 90 degrees swaps the sides, so a
        // 10x20 bitmap becomes 20x10.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
