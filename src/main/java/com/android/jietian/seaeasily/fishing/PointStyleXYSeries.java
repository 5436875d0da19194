package com.android.jietian.seaeasily.fishing;

import android.graphics.Bitmap;

import com.androidplot.xy.SimpleXYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast curves' series: each point carries its own colour and, optionally, a marker bitmap
 * (wind direction) besides its x and y.
 */
public class PointStyleXYSeries extends SimpleXYSeries {

    private final List<Integer> colors = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public PointStyleXYSeries(String title) {
        super(title);
    }

    public void addPoint(Number x, Number y, int color) {
        addPoint(x, y, color, null);
    }

    public void addPoint(Number x, Number y, int color, Bitmap bitmap) {
        addLast(x, y);
        colors.add(color);
        bitmaps.add(bitmap);
    }

    public int getColor(int index) {
        return colors.get(index);
    }

    public Bitmap getBitmap(int index) {
        return bitmaps.get(index);
    }
}
