/*
 * Custom view that renders a chart through YimaLib into an ARGB bitmap sized to the view, and lets
 * the user pan and pinch-zoom it. The library is created and initialized in the constructor, bound
 * to a fresh bitmap in onSizeChanged, and asked to draw into that bitmap on every onDraw.
 * onTouchEvent has two modes chosen by geoMode. When it is false, each move shifts or rescales the
 * map at once. When it is true, drags and pinches only paste or scale the last rendered image as a
 * preview, and the real offset, centre and scale are applied on ACTION_UP.
 */
package com.android.jietian.seaeasily.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.jietian.seaeasily.util.FileLogger;

import mellerio.skia.M_POINT;
import mellerio.skia.YimaLib;

public class SkiaDrawView extends View {
    /**
     * Current and previous single-pointer positions; onTouchEvent copies current into last before
     * each event, so a move's delta is current minus last.
     */
    private int           touchX;
    private int           touchY;
    private int           lastTouchX;
    private int           lastTouchY;
    /**
     * Pinch start positions of the first two pointers; a zero in any of them means no pinch has
     * begun, and ACTION_UP zeroes all four.
     */
    private int           pinchPrevX1;
    private int           pinchPrevY1;
    private int           pinchPrevX2;
    private int           pinchPrevY2;
    private int           pinchCurX1;
    private int           pinchCurY1;
    private int           pinchCurX2;
    private int           pinchCurY2;

    /**
     * Set on ACTION_DOWN in geoMode, cleared when a second pointer starts a pinch, and read on
     * ACTION_UP to choose between committing the drag offset and committing the pinch centre and
     * scale.
     */
    private boolean       dragging;
    private int 		  dragStartX;
    private int 		  dragStartY;
    private int 		  panOffsetX;
    private int 		  panOffsetY;
    /**
     * Product of every pinch rate since ACTION_DOWN in geoMode; e.g. moves at rates 1.25 and 1.2
     * give 1.5, and ACTION_UP divides the scale by it.
     */
    private double 		  zoomRatio;
    /**
     * Size of the scaled preview image, starting at the bitmap size on each press.
     */
    private int			  pasteWidth;
    private int			  pasteHeight;
    /**
     * Map position under the screen centre at press time, which a geoMode pinch recentres on at
     * release.
     */
    private M_POINT		  geoCenter;
    String                tag                 = null;

    public boolean        geoMode;

    public YimaLib        yimaLib             = new YimaLib();
    private Context       context;

    public Bitmap bitmap;

    public SkiaDrawView(Context context, AttributeSet attribute) {
        super(context, attribute);
        // The library is created and initialized with its working directory here, before
        // onSizeChanged hands it a bitmap to draw into.
        yimaLib.Create();
        yimaLib.Init("/data/data/com.android.jietian.seachart/files/WorkDir");
        this.context = context;
        this.geoMode = false;
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Every size change replaces the bitmap; the library is re-bound to the new one with a
        // font file, then OverViewLibMap(0) is called.
        bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        yimaLib.RefreshDrawer(bitmap, "/data/data/com.android.jietian.seachart/files/WorkDir/DroidSansFallback.ttf");
        yimaLib.OverViewLibMap(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The library renders into the shared bitmap first, and the result is then drawn at the
        // canvas's top-left corner.
        yimaLib.ViewDraw(bitmap,null,null);
        canvas.drawBitmap(bitmap,0,0,null);
        FileLogger.info("SkiaDrawView.onDraw","onDraw end.");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Saved before the switch so ACTION_MOVE can compute the one-step delta.
        lastTouchX = touchX;
        lastTouchY = touchY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FileLogger.info(tag,"down");
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                if(geoMode) {
                    dragging = true;
                    dragStartX = touchX;
                    dragStartY = touchY;
                    // Preview size, zoom ratio and centre are reset on every press, so each
                    // gesture starts from the rendered state.
                    pasteWidth = bitmap.getWidth();
                    pasteHeight = bitmap.getHeight();
                    zoomRatio = 1.0;
                    geoCenter = yimaLib.getGeoPoFromScrnPo(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                pinchPrevX1 = 0;
                pinchPrevY1 = 0;
                pinchPrevX2 = 0;
                pinchPrevY2 = 0;
                if(geoMode){
                    // A drag commits its total displacement from the press point; otherwise a
                    // pinch ended the drag, so the map is recentred on geoCenter and the scale is
                    // divided by the accumulated zoomRatio.
                    if(dragging)
                        yimaLib.SetMapMoreOffset((int)event.getX() - dragStartX, (int)event.getY() - dragStartY);
                    else {
                        yimaLib.CenterMap(geoCenter.x, geoCenter.y);
                        yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / (float)zoomRatio);
                    }
                }
                dragging = false;
                invalidate();
                FileLogger.info(tag,"up");
                break;
            case MotionEvent.ACTION_MOVE:
                FileLogger.info(tag,"move");
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                // Two or more pointers are treated as a pinch using only the first two, and the
                // single-pointer pan code below is skipped.
                if (event.getPointerCount() >= 2) {
                    FileLogger.info("Pinch","into");
                    dragging = false;
                    panOffsetY = 0;
                    panOffsetX = 0;
                    int index1 = 0;
                    int index2 = 1;

                    // first two-finger move only records the starting positions
                    if (pinchPrevX1 == 0 || pinchPrevY1 == 0
                            || pinchPrevX2 == 0 || pinchPrevY2 == 0) {
                        pinchPrevX1 = (int) event.getX(index1);
                        pinchPrevY1 = (int) event.getY(index1);
                        pinchPrevX2 = (int) event.getX(index2);
                        pinchPrevY2 = (int) event.getY(index2);
                        invalidate();
                        break;
                    }

                    pinchCurX1 = (int) event.getX(index1);
                    pinchCurY1 = (int) event.getY(index1);
                    pinchCurX2 = (int) event.getX(index2);
                    pinchCurY2 = (int) event.getY(index2);

                    double distprev = Math.sqrt(Math.pow(pinchPrevX1 - pinchPrevX2, 2) + Math.pow(pinchPrevY1 - pinchPrevY2, 2));
                    double distcur = Math.sqrt(Math.pow(pinchCurX1 - pinchCurX2, 2) + Math.pow(pinchCurY1 - pinchCurY2, 2));

                    // Ratio of the current finger distance to the previous one; e.g. fingers 100
                    // px apart spreading to 150 px give 1.5.
                    double rate = distcur / distprev;

                    if (rate != 1) {
                        if(geoMode) {
                            // The preview is grown by the rate and kept centred, with the compound
                            // assignment truncating to int; with a 1000 px bitmap and rate 1.5,
                            // pasteWidth becomes 1500 and dstOffsetX is (1000-1500)/2 = -250.
                            pasteWidth *= rate;
                            pasteHeight *= rate;
                            zoomRatio *= rate;
                            int dstOffsetX = (bitmap.getWidth() - pasteWidth) / 2;
                            int dstOffsetY = (bitmap.getHeight() - pasteHeight) / 2;
                            FileLogger.info("Pinch","pasteWidth:" + String.valueOf(pasteWidth) + ",pasteHeight:" + String.valueOf(pasteHeight) + ",dstOffsetX:" + String.valueOf(dstOffsetX) + ",dstOffsetY:" + String.valueOf(dstOffsetY));
                            yimaLib.DrawScaledMap(dstOffsetX, dstOffsetY, pasteWidth, pasteHeight);
                        }
                        else
                            yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / (float) rate);
                        // Previous positions advance only when the distance changed, so the next
                        // rate is measured against this step.
                        pinchPrevX1 = (int) event.getX(index1);
                        pinchPrevY1 = (int) event.getY(index1);
                        pinchPrevX2 = (int) event.getX(index2);
                        pinchPrevY2 = (int) event.getY(index2);
                        invalidate();
                    }
                    break;
                }

                // One-step movement since the previous event; zero movement skips the redraw
                // below.
                int miovex = touchX - lastTouchX;
                int miovey = touchY - lastTouchY;

                if (miovex == 0 && miovey == 0)
                    break;


                // In a geoMode drag, the cached image is pasted shifted by the total offset from
                // the press point; otherwise the map offset moves by this step's delta
                // immediately.
                if(geoMode && dragging) {
                    panOffsetX = touchX - dragStartX;
                    panOffsetY = touchY - dragStartY;
                    yimaLib.PasteToScrn(panOffsetX,panOffsetY);
                }
                else
                    yimaLib.SetMapMoreOffset(miovex, miovey);
                invalidate();
                break;
        }

        // Consuming every event keeps this view receiving the later MOVE and UP events of each
        // gesture.
        return true;
    }
}
