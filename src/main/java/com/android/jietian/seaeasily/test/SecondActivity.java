/*
 * Test screen that shows the chart view declared in its layout and zooms it with two click
 * handlers, which halve or double the chart library's current scale and request a redraw.
 */
package com.android.jietian.seaeasily.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.util.FileLogger;

public class SecondActivity extends Activity {
    String tag = null;
    private SkiaDrawView drawView;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity);
        // drawView must be set here before either click handler runs, since both dereference it.
        this.drawView = (SkiaDrawView) this.findViewById(R.id.skiaView);
    }

    public void ZoomInClick_Event(View view)
    {
        FileLogger.info(tag,"放大");
        // Logged as enlarge, this halves the scale value, e.g. 20000 becomes 10000; zooming out
        // doubles it the same way.
        this.drawView.yimaLib.SetCurrentScale(this.drawView.yimaLib.GetCurrentScale() / 2);
        // postInvalidate schedules onDraw, which re-renders the bitmap at the new scale.
        this.drawView.postInvalidate();
    }

    public void ZoomOutClick_Event(View view)
    {
        FileLogger.info(tag,"缩小");
        this.drawView.yimaLib.SetCurrentScale(this.drawView.yimaLib.GetCurrentScale() * 2);
        this.drawView.postInvalidate();
    }
}
