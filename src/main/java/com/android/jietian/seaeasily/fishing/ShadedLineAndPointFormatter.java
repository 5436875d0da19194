package com.android.jietian.seaeasily.fishing;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;

/**
 * A line formatter whose fill can fade from the fill colour at the top to transparent below.
 */
public class ShadedLineAndPointFormatter extends LineAndPointFormatter {

    /** Height in pixels over which the fill fades out. */
    private static final float SHADE_HEIGHT = 600f;

    public ShadedLineAndPointFormatter(Integer lineColor, Integer vertexColor, Integer fillColor,
                                       PointLabelFormatter plf) {
        super(lineColor, vertexColor, fillColor, plf);
    }

    public void setShader(boolean shaded) {
        // Reads the fill colour at call time, so set the fill colour first. The gradient runs from
        // y 0 to 600 px and CLAMP keeps it transparent below; false removes the shader.
        int color = getFillPaint().getColor();
        getFillPaint().setShader(shaded ? new LinearGradient(0, 0, 0, SHADE_HEIGHT, color,
                Color.TRANSPARENT, Shader.TileMode.CLAMP) : null);
    }
}
