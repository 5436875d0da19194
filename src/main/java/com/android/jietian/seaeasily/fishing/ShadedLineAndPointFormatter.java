package com.android.jietian.seaeasily.fishing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.util.PixelUtils;
import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.LineAndPointRenderer;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

/**
 * A line formatter whose fill can fade from the fill colour at the top to transparent below, and
 * whose renderer draws the points of a {@link PointStyleXYSeries} in their own style.
 */
public class ShadedLineAndPointFormatter extends LineAndPointFormatter {

    /** Height in pixels over which the fill fades out. */
    private static final float SHADE_HEIGHT = 600f;

    public ShadedLineAndPointFormatter(Integer lineColor, Integer vertexColor, Integer fillColor,
                                       PointLabelFormatter plf) {
        super(lineColor, vertexColor, fillColor, plf);
    }

    public void setShader(boolean shaded) {
        int color = getFillPaint().getColor();
        getFillPaint().setShader(shaded ? new LinearGradient(0, 0, 0, SHADE_HEIGHT, color,
                Color.TRANSPARENT, Shader.TileMode.CLAMP) : null);
    }

    @Override
    public Class<? extends SeriesRenderer> getRendererClass() {
        return PointStyleRenderer.class;
    }

    @Override
    public SeriesRenderer getRendererInstance(XYPlot plot) {
        return new PointStyleRenderer(plot);
    }

    /**
     * Draws the line as usual, then each point of a {@link PointStyleXYSeries}: its marker bitmap
     * centred on it, or else a dot in its own colour.
     */
    public static class PointStyleRenderer extends LineAndPointRenderer<ShadedLineAndPointFormatter> {

        public PointStyleRenderer(XYPlot plot) {
            super(plot);
        }

        @Override
        protected void drawSeries(Canvas canvas, RectF plotArea, XYSeries series, LineAndPointFormatter formatter) {
            super.drawSeries(canvas, plotArea, series, formatter);
            if (!(series instanceof PointStyleXYSeries)) {
                return;
            }
            PointStyleXYSeries points = (PointStyleXYSeries) series;
            Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
            dot.setStrokeCap(Paint.Cap.ROUND);
            dot.setStrokeWidth(formatter.getVertexPaint() != null ? formatter.getVertexPaint().getStrokeWidth() : PixelUtils.dpToPix(3));
            XYPlot plot = getPlot();
            for (int i = 0; i < points.size(); i++) {
                PointF p = ValPixConverter.valToPix(points.getX(i), points.getY(i), plotArea, plot.getCalculatedMinX(),
                        plot.getCalculatedMaxX(), plot.getCalculatedMinY(), plot.getCalculatedMaxY());
                Bitmap bitmap = points.getBitmap(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, null);
                } else {
                    dot.setColor(points.getColor(i));
                    canvas.drawPoint(p.x, p.y, dot);
                }
            }
        }
    }
}
