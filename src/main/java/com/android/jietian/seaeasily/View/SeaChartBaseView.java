/*
 * Draws a sea chart through a YimaLib engine into an off-screen bitmap, copies it to the screen,
 * overlays focus lines from FocusDataStore, and turns touch events into tap, double-tap,
 * long-press, drag and pinch callbacks for subclasses. The constructor calls initPaint, which
 * calls the subclass hook initYimaLib, so that hook runs before the subclass's own field
 * initializers. onSizeChanged must run before onDraw and before any ACTION_DOWN, because it
 * creates mapBitmap and hands it to the engine. touchMode is shared by onTouchEvent, handleMove
 * and the delayed long-press task, which reads it to avoid firing twice or during a zoom or drag.
 * Each onDraw also refreshes mapArea, the geographic box of the visible screen.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.SeaFocusData;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.voicemodule.FocusDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import mellerio.skia.M_POINT;
import mellerio.skia.YimaLib;

/**
 * Subclasses supply the engine and the gesture hooks; this class only decides which hook a gesture
 * reaches and draws the chart and overlays.
 */
public abstract class SeaChartBaseView extends View {

    protected Context context;
    private Paint paint;

    /** 拖动模式 1 */
    private static final int TOUCH_MODE_DRAG = 1;
    /** 单击 4 */
    private static final int TOUCH_MODE_CLICK = 4;
    /** 双击 5*/
    private static final int TOUCH_MODE_DOUBLE_TAP = 5;
    /** 长按 6*/
    private static final int TOUCH_MODE_LONG_PRESS = 6;
    /** 空闲 0*/
    private static final int TOUCH_MODE_IDLE = 0;
    /** 放大 7*/
    private static final int TOUCH_MODE_ZOOM_IN = 7;
    /** 缩小 8*/
    private static final int TOUCH_MODE_ZOOM_OUT = 8;
    /** 拖动 10 */
    private static final int TOUCH_MODE_DRAG_MOVE = 10;

    /** 当前操作模式, 默认模式为空闲 */
    protected int touchMode = TOUCH_MODE_IDLE;
    /** 按下时的X坐标 */
    protected float touchDownX;
    /** 按下时的Y坐标 */
    protected float touchDownY;
    /** 上一次接收到触摸事件的X坐标 */
    protected float lastTouchX;
    /** 上一次接收到触摸事件的Y坐标 */
    protected float lastTouchY;
    /** 上一次接收到拖动事件的X坐标 */
    protected float lastDragX;
    /** 上一次接收到拖动事件的Y坐标 */
    protected float lastDragY;
    /** 缩放比例 */
    protected double zoomBase;
    /** 正在拖动地图 */
    private boolean dragging = false;
    /** 上一次捏合的距离*/
    private float pinchDistance;
    /** 手势发生的时间 */
    private long gestureStartTime;
    /** 上一次点击的时间*/
    private long lastClickTime;
    /** 视图的高度 */
    protected int viewHeight;
    /** 视图的宽度 */
    protected int viewWidth;
    /** 地图的高度 */
    protected int mapHeight;
    /** 地图的宽度 */
    protected int mapWidth;
    /** 视图初始化标识 */
    private boolean initialized = false;
    /** 地图绘制的内容的Bitmap */
    protected Bitmap mapBitmap;
    /** 海图内核接口 */
    protected YimaLib yimaLib;
    /** 触摸事件最后的执行时间 */
    protected long operateTime;
    /**
     * 正常拖动海图模式,和地图上部分图标拖动模式
     */
    public boolean normalDragMapMode = true;
    /** 海图绘制消耗时间 */
    protected long drawDuration;

    /** 长按检测 */
    private LongPressTask longPressTask;
    /** 长按的间隔 */
    private int longPressDelay = 1200;
    /** 处理长按任务的Handler */
    private Handler handler = new Handler();

    /**
     * When false, onTouchEvent hands events to the default View handling, and a pending long-press
     * task does nothing when it runs.
     */
    boolean canClick = true;

    /**
     * 设置拖动状态是正常模式,还是地图上部分图标拖动模式
     * @param bNormalDragMapMode
     */
    public void setbNormalDragMapMode(boolean bNormalDragMapMode){
        this.normalDragMapMode = bNormalDragMapMode;
    }

    /**
     * 是否为正常拖动海图模式
     * @return
     */
    public boolean isNormalDragMapMode(){
        return this.normalDragMapMode;
    }

    /**
     * 初始化海图内核引擎
     */
    protected abstract YimaLib initYimaLib();

    public void setYimaLib(YimaLib yimaLib) {
        this.yimaLib = yimaLib;
    }

    public YimaLib getYimaLib() {
        if (yimaLib != null) {
            return yimaLib;
        }
        return null;
    }

    /** 海图方向模式 */
    protected int directionMode = 0;
    /** 海图方向旋转角度 */
    protected float directionDegree = 0;

    /**
     * 设置海图方向模式
     * @param directionMode
     */
    public void setDirectionMode(int directionMode) {
        // The mode is read in onDraw and onSizeChanged, so the redraw applies the new rotation at
        // once.
        this.directionMode = directionMode;
        invalidate();
    }

    /**
     * 设置用于旋转海图的方位角度
     * @param bearing
     */
    public void setDirectionDegree(float bearing) {
        // A bearing of 0 is handled apart, because the formula below would give 360 for it rather
        // than 0.
        if(bearing == 0) {
            this.directionDegree = 0;
            return;
        }
        // The result is the bearing's complement within a turn: bearing 90 gives 360 - (450 % 360)
        // = 270, and bearing -30 gives 360 - 330 = 30. No redraw is requested, so the angle takes
        // effect at the next onDraw.
        float offset = 360.0f;
        this.directionDegree = offset - (offset + bearing) % 360;
        FileLogger.debug("sDirection", "当前需要旋转的度数:" + directionDegree);
    }

    public SeaChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
        // The task runs on the main-thread Handler 1200 ms after ACTION_DOWN. It skips the
        // callback when the gesture has already become a zoom, a drag or a long press, or when
        // clicks are off. The point it reports is the view-relative ACTION_DOWN position.
        longPressTask = new LongPressTask() {
            @Override
            public void run() {
                if (touchMode != TOUCH_MODE_ZOOM_IN && touchMode != TOUCH_MODE_ZOOM_OUT
                        && touchMode != TOUCH_MODE_DRAG_MOVE && touchMode != TOUCH_MODE_LONG_PRESS && canClick) {
                    onLongPress(pressX, pressY);
                }
            }
        };
    }

    /**
     * 初始化Paint
     */
    private void initPaint() {

        paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setTextSize(20);
        paint.setColor(Color.RED);
        //初始化内核
        yimaLib = initYimaLib();
        initialized = true;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero width or height is ignored, so no zero-sized bitmap is created and the last valid
        // size stays in use.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
            // 初始化完成,准备显示
            if (initialized) {

                // On every valid size change a new ARGB_8888 bitmap of the full view size replaces
                // the old one, and the engine's drawer is re-bound to it.
                long beginTime1 = System.currentTimeMillis();
                // 创建一个海图的Bitmap
                mapBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // The font file is expected under the app's internal files directory in a WorkDir
                // folder; the engine receives only this path.
                String fontPath = context.getFilesDir().getAbsolutePath() + "/WorkDir/DroidSansFallback.ttf";

                // 北向
                if(directionMode != 1) {
                    // 旋转地图到0度，即正北向上
                    yimaLib.RotateMapByScrnCenter(0);
                } else {// 航向
                    // 旋转地图
                    yimaLib.RotateMapByScrnCenter(directionDegree);
                }
                FileLogger.debug("sDirection",
                        "海图旋转后，海图旋转角度:" + yimaLib.GetMapRotatedAngle());

                //刷新绘制器
                yimaLib.RefreshDrawer(mapBitmap, fontPath);
                // These two engine calls run after RefreshDrawer on every size change, so they are
                // reapplied to each new bitmap.
                yimaLib.OverViewLibMap(0);
                yimaLib.SetDisplayCategory(2);
                long endTime = System.currentTimeMillis();
                FileLogger.error("initBitamp", (endTime - beginTime1) + "");
                // Requests onDraw so the chart is drawn into the new bitmap.
                invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 初始化完成,准备显示
        if (initialized) {
            //开启计时,用于监测绘制效率
            long beginTime1 = System.currentTimeMillis();
            // 北向
            if(directionMode != 1) {
                // 旋转地图到0度，即正北向上
                yimaLib.RotateMapByScrnCenter(0);
            } else {// 航向
                // 旋转地图
                yimaLib.RotateMapByScrnCenter(directionDegree);
            }
            // The rotation is applied again before each draw, so a change of directionMode or
            // directionDegree shows on the next frame.
            FileLogger.debug("sDirection",
                    "海图旋转后，海图旋转角度:" + yimaLib.GetMapRotatedAngle());

            // 把当前view的地图内容保存到传入的mapBitmap中
            yimaLib.ViewDraw(mapBitmap, null, null);

            // drawDuration covers only the engine's rendering into mapBitmap, not the copy to the
            // canvas or the focus overlay.
            long endTime = System.currentTimeMillis();
            //记录绘制消耗的时间
            drawDuration = endTime - beginTime1;
            FileLogger.error("drawBitmap", (endTime - beginTime1) + "");
            // 首先把海图画到界面上显示
            if (mapBitmap != null) {
                // The chart goes down first so that the focus lines drawn next appear on top of
                // it.
                canvas.drawBitmap(mapBitmap, 0, 0, null);
            }
            // 绘制聚焦数据
            drawFocusData(canvas);

            // 计算当前屏幕对应的海图边界
            M_POINT L = yimaLib.getGeoPoFromScrnPo(0,0);
            // Only the top-left and bottom-right screen corners are converted. The min/max picks
            // keep minX <= maxX and minY <= maxY whichever way the engine's axes run.
            M_POINT R = yimaLib.getGeoPoFromScrnPo(viewWidth,viewHeight);
            mapArea.minY = L.y > R.y ? R.y :L.y;
            mapArea.maxY = L.y > R.y ? L.y : R.y;
            mapArea.minX = L.x > R.x ? R.x : L.x ;
            mapArea.maxX = L.x > R.x ? L.x : R.x;
        }

    }

    /**
     * Returned by reference and overwritten in place on each onDraw; all fields stay 0 until the
     * first draw.
     */
    private MapArea mapArea = new MapArea();

    public MapArea getMapArea() {
        return mapArea;
    }

    protected Stack<String> pathStack = new Stack<String>();
    protected boolean redrawPending = false;

    /**
     * Holds the press point set at ACTION_DOWN, so the delayed run reports where the finger first
     * went down.
     */
    private abstract class LongPressTask implements Runnable {
        protected float pressX;
        protected float pressY;

        public void setPressPoint(float x, float y) {
            pressX = x;
            pressY = y;
        }
    }

    /** 绘制每段的长度 */
    private int segmentLength = 20;
    /**
     * Not reset between calls, so the side of the first wave bump carries over from the previous
     * segment and the previous frame.
     */
    private boolean curveFlip = false;

    /**
     * 添加聚焦
     * @param canvas
     */
    private void drawFocusData(Canvas canvas) {
        // Focus groups are filtered by the engine's current scale and their display flag. Each
        // path is then parsed from its text form and drawn on every frame. For example, at scale
        // 50000 a group with minScale 10000 and maxScale 100000 is drawn, but not one with
        // maxScale 40000.
        if (yimaLib != null) {
            //获得海图缩放比例
            float scale = yimaLib.GetCurrentScale();
            List<SeaFocusData> seaFocusDataList = FocusDataStore.getInstance().getSeaFocusData();

            if (seaFocusDataList == null || seaFocusDataList.size() == 0) {
                return;
            }
            int minScale, maxScale, isDisplay, type;
            String color;
            for (int i = 0; i < seaFocusDataList.size(); i++) {
                SeaFocusData seaFocusData = seaFocusDataList.get(i);
                //最小海图比例尺
                minScale = seaFocusData.getMinScale();
                //最大海图比例尺
                maxScale = seaFocusData.getMaxScale();
                //是否显示,0:不显示,1显示
                isDisplay = seaFocusData.getIsDisplay();
                // 符号类型 -1/1-实线 2-波浪线 3-箭头
                type = seaFocusData.getLineType();
                //符号颜色
                color = seaFocusData.getColor();
                // Both bounds are inclusive: a scale equal to minScale or maxScale still draws.
                if (scale < minScale || scale > maxScale) {
                    continue;
                }
                if (isDisplay != 1) {
                    continue;
                }
                List<SeaFocusData.FocusDataListBean> focusDataList = seaFocusData.getFocusDataList();
                for (int j = 0; j < focusDataList.size(); j++) {
                    // The path string is parsed again each frame; a path that yields fewer than
                    // two points draws nothing.
                    List<Point> points = parseDisplayPath(focusDataList.get(j).getDisplayPath());
                    drawFocusLine(canvas, points, type, color);
                }
            }
        }
    }

    /**
     * 绘制聚焦线
     * @param canvas
     * @param points
     * @param type
     * @param color
     */
    private void drawFocusLine(Canvas canvas, List<Point> points, int type, String color) {
        //绘制点符号的集合
        if (color.contains("0x")) {
            // Color.parseColor takes the "#RRGGBB" or "#AARRGGBB" form, so "0xFF0000" becomes
            // "#FF0000". Any other form it rejects throws IllegalArgumentException from the draw.
            color = color.replace("0x", "#");
        }
        int c = Color.parseColor(color);
        paint.setColor(c);

        // Each point except the last is joined to the next one, so n points give n - 1 segments.
        // Types -1 and 1 both draw a solid line, and an unlisted type draws nothing.
        for (int i = 0; i < points.size(); i++) {
            //线段遍历完成之前，执行绘制
            if (i != points.size() - 1) {
                switch (type) {
                    case -1:
                        //画实心直线
                        drawSolidLine(canvas, points.get(i), points.get(i + 1), paint);
                        break;
                    case 1:
                        //画实心直线
                        drawSolidLine(canvas, points.get(i), points.get(i + 1), paint);
                        break;
                    case 2:
                        //画波浪线
                        drawWaveLine(canvas, points.get(i), points.get(i + 1), paint);
                        break;
                    case 3:
                        //画箭头
                        drawArrow(canvas, points.get(i), points.get(i + 1), paint);
                        break;
                }
            }
        }
    }

    /**
     * 画波浪线
     * @param canvas
     * @param start
     * @param end
     */
    protected void drawWaveLine(Canvas canvas, Point start, Point end, Paint paint) {

        // Setting STROKE on the shared paint lasts after this call, so later fills with this paint
        // also draw as outlines.
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        M_POINT startPoint, endPoint ;
        // Geographic degrees are scaled by 10^7 to the engine's integer units, so 120.5 becomes
        // 1205000000. Values beyond about ±214.7 exceed the int range when cast.
        startPoint = yimaLib.getScrnPoFromGeoPo((int) (start.x * 10000000), (int) (start.y * 10000000));
        endPoint = yimaLib.getScrnPoFromGeoPo((int) (end.x * 10000000), (int) (end.y * 10000000));
        // A segment that maps to one screen pixel draws nothing.
        if (endPoint.x - startPoint.x == 0 && endPoint.y - startPoint.y == 0) {
            return;
        }
        double length = Math.sqrt((endPoint.y - startPoint.y) * (endPoint.y - startPoint.y) + (endPoint.x - startPoint.x) * (endPoint.x - startPoint.x));
        double angle = Math.atan2(endPoint.y - startPoint.y, endPoint.x - startPoint.x);

        // The segment count rounds up, so the last bump can pass the end point. For a length of 45
        // px there are 3 bumps of 20 px, and the path ends at 60 px along the direction.
        int segmentCount = (int) Math.ceil(length / segmentLength);

        Path path = new Path();

        // 移动到起始位置
        path.moveTo(startPoint.x, startPoint.y);

        for (int i = 0; i < segmentCount; i++) {
            // Each bump covers one 20 px step along the segment's direction, measured from the
            // start point.
            float startX = (float) (startPoint.x + segmentLength * i * Math.cos(angle));
            float startY = (float) (startPoint.y + segmentLength * i * Math.sin(angle));
            float endX = (float) (startPoint.x + segmentLength * (i + 1) * Math.cos(angle));
            float endY = (float) (startPoint.y + segmentLength * (i + 1) * Math.sin(angle));

            // The control point sits one segmentLength away at right angles to the segment from
            // the bump's midpoint, alternating sides. This alternation produces the wave.
            if (curveFlip) {
                // 控制点在直线的右侧
                path.quadTo((float) ((startX + endX) / 2 + segmentLength * Math.sin(angle)), (float) ((startY + endY) / 2 - segmentLength * Math.cos(angle)), endX, endY);
            } else {
                // 控制点在直线的左侧
                path.quadTo((float) ((startX + endX) / 2 - segmentLength * Math.sin(angle)), (float) ((startY + endY) / 2 + segmentLength * Math.cos(angle)), endX, endY);
            }

            // 切换控制点的方向
            curveFlip = !curveFlip;
        }

        // The whole wave is drawn in one call, after all bumps have been added to the path.
        canvas.drawPath(path, paint);
    }

    /**
     * 画实心直线
     * @param canvas
     * @param start
     * @param end
     */
    protected void drawSolidLine(Canvas canvas, Point start, Point end, Paint paint) {

        paint.setStrokeWidth(5);

        // Uses the same 10^7 degree-to-engine scaling as drawWaveLine.
        M_POINT startPoint = yimaLib.getScrnPoFromGeoPo((int) (start.x * 10000000), (int) (start.y * 10000000));
        M_POINT endPoint = yimaLib.getScrnPoFromGeoPo((int) (end.x * 10000000), (int) (end.y * 10000000));

        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

    /**
     * 画箭头
     * @param canvas
     * @param start
     * @param end
     */
    protected void drawArrow(Canvas canvas, Point start, Point end, Paint paint) {

        // Draws two lines parallel to the segment, each offset arrowSize pixels to one side, and
        // no head. A segment that maps to one pixel draws nothing.
        paint.setStrokeWidth(5);

        M_POINT startPoint = yimaLib.getScrnPoFromGeoPo((int) (start.x * 10000000), (int) (start.y * 10000000));
        M_POINT endPoint = yimaLib.getScrnPoFromGeoPo((int) (end.x * 10000000), (int) (end.y * 10000000));

        if (endPoint.x - startPoint.x == 0 && endPoint.y - startPoint.y == 0) {
            return;
        }
        int arrowSize = 10;

        // With a horizontal segment (angle 0), sin is 0 and cos is 1, so the two lines run 10 px
        // below and 10 px above it on screen.
        double angle = Math.atan2(endPoint.y - startPoint.y, endPoint.x - startPoint.x);
        //左侧线
        canvas.drawLine((float) (startPoint.x - arrowSize * Math.sin(angle)), (float) (startPoint.y + arrowSize * Math.cos(angle))
                , (float) (endPoint.x - arrowSize * Math.sin(angle)), (float) (endPoint.y + arrowSize * Math.cos(angle)), paint);
        //右侧线
        canvas.drawLine((float) (startPoint.x + arrowSize * Math.sin(angle)), (float) (startPoint.y - arrowSize * Math.cos(angle)),
                (float) (endPoint.x + arrowSize * Math.sin(angle)), (float) (endPoint.y - arrowSize * Math.cos(angle)), paint);
    }

    /**
     * Parses "x,y|x,y|..." into points, so "121.5,31.2|121.6,31.3" gives two points. Input without
     * a '|' separator gives an empty list. An entry with fewer than two comma fields is added as a
     * Point left as constructed. A bad number throws NumberFormatException, and a null string
     * throws NullPointerException.
     */
    private List<Point> parseDisplayPath(String displayPath) {
        String[] split = displayPath.split("\\|");
        List<Point> points = new ArrayList<Point>();
        if (split != null && split.length > 1) {
            int length = split.length;
            String currentPoint;
            for (int i = 0; i < length; i++) {
                currentPoint = split[i];
                String[] s = currentPoint.split(",");
                Point point = new Point();
                if (s != null && s.length > 1) {
                    point.x = Double.parseDouble(s[0]);
                    point.y = Double.parseDouble(s[1]);
                }
                points.add(point);
            }
        }
        return points;
    }

    /**
     * Receives the ratio of the current to the previous two-finger distance; above 1 the fingers
     * moved apart.
     */
    protected abstract void onScale(float zoomToRatio);

    protected abstract void onLongPressAction(float x, float y);

    protected abstract void onPressDown(float x, float y);

    protected abstract void onPressUp(float x, float y);

    /**
     * Receives view-relative coordinates, while onDoubleTapAt and the move-path long press receive
     * raw screen coordinates.
     */
    protected abstract void onTapAt(float x, float y);

    protected abstract void onDoubleTapAt(float x, float y);

    /**
     * Receives the finger movement in pixels since the previous drag step, not the total since the
     * press.
     */
    protected abstract void onDragAt(float x, float y);

    /**
     * @see View#onTouchEvent(MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events handled here are always consumed by returning true, so parent views do not
        // receive them.
        boolean result = true;
        if (!canClick) {
            result = super.onTouchEvent(event);
        }else if (!initialized) {
            result = super.onTouchEvent(event);
        } else {
            // Every handled event stamps operateTime, including moves and cancels.
            operateTime = System.currentTimeMillis();
            // Masking out the pointer index lets the second finger's ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP match their cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    touchMode = TOUCH_MODE_DRAG;
                    pinchDistance = 0f;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    lastTouchX = touchDownX;
                    lastTouchY = touchDownY;
                    // Reads the bitmap created in onSizeChanged, so a touch before the first valid
                    // size change throws NullPointerException.
                    mapWidth = mapBitmap.getWidth();
                    mapHeight = mapBitmap.getHeight();
                    zoomBase = 1;
                    gestureStartTime = System.currentTimeMillis();
                    // The press point is stored before posting, so the delayed task reports this
                    // press rather than an earlier one.
                    longPressTask.setPressPoint(event.getX(), event.getY());
                    // If the finger stays down for longPressDelay (1200 ms), the long press fires.
                    // ACTION_UP, ACTION_CANCEL, a second pointer, or setCanClick(false) cancels it first.
                    handler.postDelayed(longPressTask, longPressDelay);
                    // onTouchDown runs after all gesture state is reset, so subclasses see a fresh
                    // IDLE-to-DRAG gesture.
                    onTouchDown(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger before 1200 ms cancels the long press.
                    handler.removeCallbacks(longPressTask);
                    // dragging stays true only if no second finger came down and handleMove never
                    // moved the finger past 15 px or past the 1500 ms mark. Only then is the
                    // release treated as a tap.
                    if (dragging) {
                        // Both kinds of tap are suppressed after a long press. A release within
                        // 200 ms of the previous tap counts as a double tap and reports raw screen
                        // coordinates. The first tap of such a pair has already been reported as a
                        // single tap.
                        if (touchMode != TOUCH_MODE_LONG_PRESS) {
                            //双击的间隔时间
                            if (System.currentTimeMillis() - lastClickTime < 200) {
                                //执行双击操作
                                onQuickClick(event.getRawX(), event.getRawY());
                            } else {
                                //执行点击操作
                                onClick2(event.getX(), event.getY());
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                    // onTouchUp runs on every release, whether or not a tap was reported, and
                    // before the mode returns to IDLE.
                    onTouchUp(event.getX(), event.getY());
                    touchMode = TOUCH_MODE_IDLE;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture reports no tap and no onTouchUp to subclasses.
                    handler.removeCallbacks(longPressTask);
                    touchMode = SeaChartBaseView.TOUCH_MODE_IDLE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger ends tap handling for this gesture and sets the pinch
                    // baseline from pointers 0 and 1.
                    dragging = false;
                    float offsetX = event.getX(0) - event.getX(1);
                    float offsetY = event.getY(0) - event.getY(1);
                    pinchDistance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    handler.removeCallbacks(longPressTask);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The index of the lifting pointer comes from the action bits. The other
                    // finger's position becomes the new reference, so a later one-finger move is
                    // measured from it.
                    int pressIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (pressIndex == 0) {
                        touchDownX = event.getX(1);
                        touchDownY = event.getY(1);
                        lastTouchX = event.getX(1);
                        lastDragY = event.getY(1);
                    } else if (pressIndex == 1) {
                        touchDownX = event.getX(0);
                        touchDownY = event.getY(0);
                        lastTouchX = event.getX(0);
                        lastDragY = event.getY(0);
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Handle the touch move event
     * @param event
     */
    private void handleMove(MotionEvent event) {
        // With two or more pointers, only pointers 0 and 1 are measured.
        if (event.getPointerCount() >= 2) {
            dragging = false;
            float offsetX = event.getX(0) - event.getX(1);
            float offsetY = event.getY(0) - event.getY(1);
            float pinchValue = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
            // A baseline of 0 means no distance has been recorded yet. That move only sets the
            // baseline and goes on to the one-finger checks below.
            if (pinchDistance != 0) {
                // With a baseline of 200 px and a new distance of 230 px, the change of 30 exceeds
                // 15, so onZoom(1.15) runs and 230 becomes the baseline. Smaller changes are
                // ignored, which filters out jitter.
                if (System.currentTimeMillis() - gestureStartTime > 20 && Math.abs(pinchValue - pinchDistance) > 15) {
                    this.onZoom(pinchValue / pinchDistance);
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    pinchDistance = pinchValue;
                }
                // Once a baseline exists, a multi-finger move never reaches the drag or long-press
                // checks.
                return;
            }
            pinchDistance = pinchValue;
        }

        float offsetX = Math.abs(event.getX() - touchDownX);
        float offsetY = Math.abs(event.getY() - touchDownY);

        //区分判断长按或拖动
        if (System.currentTimeMillis() - gestureStartTime > 1500) {
            dragging = false;
            if (Math.abs(offsetX) < 15 && Math.abs(offsetY) < 15) {
                if (touchMode != TOUCH_MODE_ZOOM_IN && touchMode != TOUCH_MODE_ZOOM_OUT
                        && touchMode != TOUCH_MODE_DRAG_MOVE && touchMode != TOUCH_MODE_LONG_PRESS) {
                    onLongPress(event.getRawX(), event.getRawY());
                }
            }
        } else if (System.currentTimeMillis() - gestureStartTime > 20) {
            // At a press at (100,100) and a move to (112,110), the distance is about 15.6 px. That
            // exceeds 15, so onDrag(12,10) runs and (112,110) becomes the new reference.
            offsetX = event.getX() - touchDownX;
            offsetY = event.getY() - touchDownY;
            if (Math.sqrt(offsetX * offsetX + offsetY * offsetY) > 15) {
                dragging = false;
                gestureStartTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                this.onDrag(offsetX, offsetY);
            }
            // Called for every move in the 20–1500 ms window, whether or not a drag step fired.
            onTouchMove(event.getX(), event.getY());
        }

    }

    /**
     * 长按事件
     * @param x
     * @param y
     */
    public void onLongPress(float x, float y) {
        // Setting LONG_PRESS stops both long-press paths from firing again and suppresses the tap
        // on release.
        touchMode = SeaChartBaseView.TOUCH_MODE_LONG_PRESS;
        onLongPressAction(x, y);
    }

    /**
     * 自定义的按下事件
     * @param scrX
     * @param scrY
     */
    public void onTouchDown(float scrX, float scrY) {
        onPressDown(scrX, scrY);
    }

    /**
     * 自定义的抬起事件
     * @param scrX
     * @param scrY
     */
    public void onTouchUp(float scrX, float scrY) {
        onPressUp(scrX, scrY);
    }

    /**
     * 自定义的点击事件
     * @param scrX
     * @param scrY
     */
    public void onClick2(float scrX, float scrY) {
        touchMode = SeaChartBaseView.TOUCH_MODE_CLICK;
        onTapAt(scrX, scrY);
    }

    /**
     * 自定义的双击事件
     * @param scrX
     * @param scrY
     */
    public void onQuickClick(float scrX, float scrY) {
        touchMode = SeaChartBaseView.TOUCH_MODE_DOUBLE_TAP;
        onDoubleTapAt(scrX, scrY);
    }

    /**
     * 自定义的拖动事件
     * @param distanceX
     * @param distanceY
     */
    public void onDrag(float distanceX, float distanceY) {
        touchMode = SeaChartBaseView.TOUCH_MODE_DRAG_MOVE;
        this.lastDragX = distanceX;
        this.lastDragY = distanceY;
        onDragAt(distanceX, distanceY);
    }

    /** 自定义的滑动事件 */
    protected void onTouchMove(float scrX, float scrY) {

    }

    /**
     * 自定义的缩放事件
     * @param zoomValue
     */
    public void onZoom(float zoomValue) {
        // The pinch filter requires a change of more than 15 px, so the ratio is never exactly 1
        // when it arrives here.
        if (zoomValue > 1) {
            touchMode = SeaChartBaseView.TOUCH_MODE_ZOOM_IN;
        } else {
            touchMode = SeaChartBaseView.TOUCH_MODE_ZOOM_OUT;
        }
        onScale(zoomValue);
    }

    /**
     * 计算该点到线的最短距离
     * @param x
     * @param y
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    protected double pointToLineDistance(int x, int y, int x1, int y1, int x2, int y2){
        // 三个顶点之间的距离
        double s1 = pointDistance(x, y, x1, y1);
        // Sides of the triangle formed by the point (x,y) and the two ends: s1 to the first end,
        // s2 to the second end, s3 between the ends.
        double s2 = pointDistance(x, y, x2, y2);
        double s3 = pointDistance(x1, y1, x2, y2);
        // Returns 0 when the two ends coincide or the point sits on the second end.
        if(s3 <= 0.000001 || s2 <= 0.000001) {
            return 0;
        }
        // For the point (0,0) with ends (4,0) and (0,3): s1 = 4, s2 = 3, s3 = 5, and 25 >= 16 + 9,
        // so s2 = 3 is returned.
        if(s1 <= 0.000001 || s3 * s3 >= s1 * s1 + s2 * s2){
            return s2;
        }
        if(s2 * s2 >= s1 * s1 + s3 * s3){
            return s3;
        }
        // Heron's formula gives the triangle's area from its three sides, and 2 * area / s1 is the
        // triangle's height onto the side of length s1.
        double p = (s1 + s2 + s3) / 2;
        double area = Math.sqrt(p * (p - s1) * (p - s2) * (p - s3));
        double distance = 2 * area / s1;
        return distance;
    }

    /**
     * 计算两点之间的距离
     * @param sx
     * @param sy
     * @param ex
     * @param ey
     * @return
     */
    protected double pointDistance(int sx, int sy, int ex, int ey) {
        // The squared differences are computed in int before the square root, so a coordinate
        // difference above 46340 overflows.
        return Math.sqrt((sx - ex) * (sx - ex) + (sy - ey) * (sy - ey));
    }

    /** 获取最后操作的时间戳 */
    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        // Turning clicks off also cancels a long press already scheduled by an ACTION_DOWN.
        if (!this.canClick && longPressTask != null) {
            handler.removeCallbacks(longPressTask);
        }
    }

    /**
     * 海图边界
     */
    public class MapArea {
        /**
         * Bounds are in the engine's integer geographic units returned by getGeoPoFromScrnPo. They
         * are set from the screen corners on each onDraw.
         */
        public int minY;
        public int maxY;
        public int minX;
        public int maxX;
    }
}
