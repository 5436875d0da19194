/*
 * Turns raw touch events on this SurfaceView into chart gestures (press down and up, single and
 * double tap, long press, one-finger drag and two-finger pinch) and hands each to an abstract hook
 * that a subclass implements. onTouchEvent dispatches by action. onTouchMove chooses between
 * pinch, drag and long press from the finger span, the distance moved and the time since downTime.
 * Each on* method records the gesture in touchMode before calling its hook. touchMode, tapPending
 * and the last touch point are shared across calls, so a lift is reported as a tap only when no
 * second finger, drag step, long press or move timeout came before it. The map library is created
 * through createMapLib during construction and given a view-sized bitmap in onSizeChanged, and
 * ACTION_DOWN reads that bitmap's size.
 */
package com.android.jietian.seaeasily.View.seachartView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.jietian.seaeasily.util.FileLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import mellerio.skia.YimaLib;

/**
 * The class is abstract and defines none of the SurfaceHolder.Callback methods, so a concrete
 * subclass must supply surfaceCreated, surfaceChanged and surfaceDestroyed along with the gesture
 * hooks.
 */
public abstract class SeaChartBaseView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Each ACTION_DOWN cancels the previous timer before making a new one, so at most one
     * long-press check is pending at a time; a lift, a second finger or a cancel also stops it.
     */
    private Timer longPressTimer;
    protected Context context;
    /**
     * Time of the last reported tap; a lift within 200 ms of it counts as a double tap.
     */
    private long lastClickTime;
    /**
     * Reference point for drag deltas; it moves after each accepted drag or pinch step and is
     * rebased to the remaining finger when one of two fingers lifts.
     */
    protected float lastX, lastY;
    /**
     * Point of ACTION_DOWN; the timer-driven long press reports this position, not where the
     * finger is after 1500 ms.
     */
    protected float downX;
    protected float downY;
    /**
     * Distance between the first two fingers at the last accepted pinch step; 0 means no baseline
     * has been taken yet in this gesture.
     */
    private float lastSpan;
    protected float dragX;
    protected float dragY;
    /**
     * Set at ACTION_DOWN and reset after every accepted drag step, so the 1500 ms and 20 ms tests
     * in onTouchMove measure from the last drag, not from the first touch.
     */
    private long downTime;

    protected int viewWidth;
    protected int viewHeight;
    /**
     * Holds one of the CHART_TOUCH_MODE_* values; the on* methods set it before their hooks run,
     * and the long-press checks read it to skip a press that already became a drag, pinch or long
     * press.
     */
    protected int touchMode;
    protected SurfaceHolder holder;
    /**
     * True from ACTION_DOWN until a second finger, a drag step or the 1500 ms move timeout clears
     * it; ACTION_UP reports a tap only while it is still true.
     */
    private boolean tapPending = false;
    /**
     * Set once the library is created in the constructor and cleared on detach; nothing in this
     * class sets it back to true, so a detached view hands touches to the superclass and skips
     * bitmap setup.
     */
    private boolean ready = false;

    public boolean normalDragMapMode = true; //默认是普通的拖动地图方式
    private boolean bDragMap = false;

    protected YimaLib mapLib;
    protected Bitmap bitmap;

    /**
     * 拖动海图所需要变量
     */
    protected double scaleFactor;
    protected int bitmapWidth;
    protected int bitmapHeight;

    /**
     * Created by whichever of invalidate or postInvalidate runs first, with room for 1000 entries;
     * each redraw request adds one entry.
     */
    protected BlockingQueue<Integer> redrawQueue;

    public void setbNormalDragMapMode(boolean normalDragMapMode) {
        this.normalDragMapMode = normalDragMapMode;
    }

    // touchMode 的取值
    private static final int CHART_TOUCH_MODE_NONE = 0;
    private static final int CHART_TOUCH_MODE_DOWN = 1;
    private static final int CHART_TOUCH_MODE_ONE_TAP = 4;
    private static final int CHART_TOUCH_MODE_DOUBLE_TAP = 5;
    private static final int CHART_TOUCH_MODE_LONG_PRESS = 6;
    private static final int CHART_TOUCH_MODE_SCALE_OUT = 7;
    private static final int CHART_TOUCH_MODE_SCALE_IN = 8;
    private static final int CHART_TOUCH_MODE_DRAG = 10;

    public void setYimaLib(YimaLib mapLib) {
        this.mapLib = mapLib;
    }

    /**
     * createMapLib is called from this constructor, so a subclass override runs before that
     * subclass's own field initializers have run.
     */
    public SeaChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setKeepScreenOn(true);
        setFocusable(true);
        setLongClickable(true);

        // 注册回调方法
        holder = getHolder();
        holder.addCallback(this);
        initMapLib();
    }

    private void initMapLib() {
        mapLib = createMapLib();
        ready = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //长宽值都大于0的情况下才触发
        if (w > 0 && h > 0) {
            this.viewWidth = w;
            this.viewHeight = h;
            // The bitmap is rebuilt and the library reconfigured on every size change in which
            // both sides are nonzero; a zero width or height keeps the old bitmap and dimensions.
            if (ready && mapLib != null) {
                long time1 = System.currentTimeMillis();
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // The font path is the app's private files directory plus WorkDir and the font
                // file name.
                String fontPath = context.getFilesDir().getAbsolutePath() + "/WorkDir/" + "DroidSansFallback.ttf";
                mapLib.RefreshDrawer(bitmap, fontPath);
                mapLib.OverViewLibMap(0);
                mapLib.SetDisplayCategory(2);
                long time2 = System.currentTimeMillis();
                // Logs the milliseconds spent creating the bitmap and configuring the library.
                FileLogger.debug("initBitamp", time2 - time1 + "");
                // 调用子类当中的具体化的绘图方法
                invalidate();
            }
        }
    }

    protected abstract YimaLib createMapLib();

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Before the library is ready, or after detach, events get default View handling instead
        // of gesture detection.
        if (ready == false) {
            return super.onTouchEvent(event);
        }
        // Masking with ACTION_MASK strips the pointer index, so multi-touch actions match the case
        // labels.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个手指抬起
            case MotionEvent.ACTION_UP:
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                }
                // 判断是否是"多指触控"事件
                if (tapPending && touchMode != 6) {
                    // 判断双击
                    if (System.currentTimeMillis() - lastClickTime < 200) {
                        onDoubleTap(event.getRawX(), event.getRawY());
                    } else {
                        onSingleTap(event.getX(), event.getY());//单击
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                // Runs on every lift, including after drags, pinches and long presses.
                onPressUp(event.getX(), event.getY()); //抬起手指
                break;
            // 第一个手指按下
            case MotionEvent.ACTION_DOWN:
                tapPending = true;
                touchMode = CHART_TOUCH_MODE_DOWN;
                lastSpan = 0;
                lastX = event.getX();
                lastY = event.getY();
                downX = lastX;
                downY = lastY;
                // Requires the bitmap created in onSizeChanged to exist already.
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                // scaleFactor starts again at 1.0 for each new gesture.
                scaleFactor = 1.0;
                downTime = System.currentTimeMillis();
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                }
                // A fresh timer is made per press because a cancelled Timer cannot be rescheduled.
                // TimerTask runs on the timer thread, so it hands the long press to the UI thread,
                // at the down point kept above.
                longPressTimer = new Timer();
                longPressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // 此标识保证在长按期间不会误触发“双击”事件
                                if (touchMode != CHART_TOUCH_MODE_SCALE_OUT
                                        && touchMode != CHART_TOUCH_MODE_SCALE_IN
                                        && touchMode != CHART_TOUCH_MODE_DRAG) {
                                    // Skipped when onTouchMove has already fired a long press for
                                    // this touch, so one hold gives one long press.
                                    if (touchMode != CHART_TOUCH_MODE_LONG_PRESS) {
                                        onLongPress(downX, downY);//长按
                                    }
                                }
                            }
                        });
                    }
                }, 1500);

                onPressDown(event.getX(), event.getY()); //按下手指
                break;
            // 多指触控
            case MotionEvent.ACTION_POINTER_DOWN:
                // With a second finger down no tap will be reported for this gesture, and the
                // long-press timer is stopped.
                tapPending = false;
                // 记录两指间的间距
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                // This span becomes the baseline that the next two-finger move compares against.
                lastSpan = (float) Math.sqrt(x * x + y * y);
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                }
                break;
            // 取消
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets the mode and stops the pending long press without calling the
                // press-up hook.
                touchMode = CHART_TOUCH_MODE_NONE;
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            // After masking, ACTION_POINTER_1_UP has the same value as ACTION_POINTER_UP, so this
            // case runs whenever a non-final finger lifts.
            case MotionEvent.ACTION_POINTER_1_UP:
                // The lifted pointer's index comes from the bits above ACTION_MASK. The remaining
                // finger becomes the new reference point so the next drag delta does not jump by
                // the distance between the fingers. A lifted index other than 0 or 1 changes
                // nothing.
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (pointerIndex == 0) {
                    lastX = event.getX(1);
                    lastY = event.getY(1);
                    downX = event.getX(1);
                    dragY = event.getY(1);
                } else if (pointerIndex == 1) {
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    downX = event.getX(0);
                    dragY = event.getY(0);
                }
                break;
        }
        return true;
    }

    // 触摸事件监听
    private void onTouchMove(MotionEvent event) {

        // Only pointers 0 and 1 form the span. Example: with lastSpan 200 and a span of 230 the
        // change is 30 > 15, so onScale(1.15) runs and 230 becomes the baseline. A change of 10 is
        // ignored and the baseline stays, so small changes add up until one passes 15.
        if (event.getPointerCount() >= 2) {
            tapPending = false;
            // 记录两手指之间的距离
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            float span = (float) Math.sqrt(x * x + y * y);

            // Without a baseline, the first two-finger move only records the span and then falls
            // through to the drag logic below.
            if (lastSpan != 0) {
                long currentTime = System.currentTimeMillis();

                long interval = currentTime - downTime;

                // interval is measured from downTime, so pinch steps within 20 ms of the press or
                // of the last drag are ignored.
                if ((interval > 20) && Math.abs(span - lastSpan) > 15) {
                    onScale((float) (span / lastSpan));

                    lastX = event.getX();
                    lastY = event.getY();
                    lastSpan = span;
                }
                return;
            } else {
                lastSpan = span;
            }
        }

        // event.getX() reads pointer 0, so drags follow the first finger.
        float disX = event.getX() - lastX;
        float disY = event.getY() - lastY;
        float disMoveX = Math.abs(disX);
        float disMoveY = Math.abs(disY);


        long currentTime = System.currentTimeMillis();
        // 按下超过1500ms视为长按，取消点击
        if ((currentTime - downTime) > 1500) {
            tapPending = false;
            // The finger counts as still only while it is within 15 px of lastX and lastY on each
            // axis; this long press reports raw screen coordinates, unlike the timer's view-local
            // down point.
            if (Math.abs(disMoveX) < 15 && Math.abs(disMoveY) < 15) {
                if (touchMode != CHART_TOUCH_MODE_SCALE_OUT
                        && touchMode != CHART_TOUCH_MODE_SCALE_IN
                        && touchMode != CHART_TOUCH_MODE_DRAG
                        && touchMode != CHART_TOUCH_MODE_LONG_PRESS) {
                    onLongPress(event.getRawX(), event.getRawY());
                }
            }
        } else if ((currentTime - downTime) > 20) {
            // Example: with the reference at 100,100 and the finger at 110,112 the distance is
            // about 15.6 > 15, so drag(10, 12) runs and 110,112 becomes the new reference.
            float x = event.getX() - lastX;
            float y = event.getY() - lastY;
            // 按点算
            double disXY = Math.sqrt(x * x + y * y);
            // 设置点的阀值，避免小范围内频繁操作
            if (disXY > 15) {
                tapPending = false;
                downTime = System.currentTimeMillis();
                lastX = event.getX();
                lastY = event.getY();
                onDrag(x, y);
            }
        }
    }

    public void onLongPress(float x, float y) {
        touchMode = CHART_TOUCH_MODE_LONG_PRESS;
        longPress(x, y);
    }

    public void onPressDown(float x, float y) {
        pressDown(x, y);
    }

    public void onPressUp(float x, float y) {
        pressUp(x, y);
    }

    public void onSingleTap(float x, float y) {
        touchMode = CHART_TOUCH_MODE_ONE_TAP;
        singleTap(x, y);
    }

    public void onDoubleTap(float x, float y) {
        touchMode = CHART_TOUCH_MODE_DOUBLE_TAP;
        doubleTap(x, y);
    }

    /**
     * The deltas are also kept in the dragX and dragY fields for subclasses to read.
     */
    public void onDrag(float dragX, float dragY) {
        touchMode = CHART_TOUCH_MODE_DRAG;
        this.dragX = dragX;
        this.dragY = dragY;
        drag(dragX, dragY); //在地图上拖动
    }

    public void onScale(float dScale) {
        // A ratio above 1 means the fingers moved apart; exactly 1 would count as SCALE_IN, but
        // onTouchMove calls this only after a span change larger than 15.
        if (dScale > 1.0) {
            touchMode = CHART_TOUCH_MODE_SCALE_OUT;
        } else {
            touchMode = CHART_TOUCH_MODE_SCALE_IN;
        }
        scale(dScale);
    }

    /**
     * Receives the ratio of the current finger span to the previous accepted one, not a total
     * zoom.
     */
    protected abstract void scale(float scaleFactor);

    protected abstract void longPress(float x, float y);

    protected abstract void pressDown(float x, float y);

    protected abstract void pressUp(float x, float y);

    protected abstract void singleTap(float x, float y);

    protected abstract void doubleTap(float x, float y);

    protected abstract void drag(float dragX, float dragY);

    /*
     * View离开界面
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ready = false;
    }

    @Override
    public void postInvalidate() {
        // Each redraw request also queues one entry; put blocks the calling thread while 1000
        // entries are waiting.
        super.postInvalidate();
        try {
            if (redrawQueue == null) {
                redrawQueue = new LinkedBlockingQueue<Integer>(1000);
            }
            redrawQueue.put(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidate() {
        // Queues an entry the same way as postInvalidate; onSizeChanged reaches this after it sets
        // up the bitmap.
        super.invalidate();
        try {
            if (redrawQueue == null) {
                redrawQueue = new LinkedBlockingQueue<Integer>(1000);
            }
            redrawQueue.put(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
