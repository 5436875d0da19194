/*
 * Draws and edits a route on a chart view backed by a YimaLib engine, together with measuring
 * tools, point sets recorded from taps, fixed red forbidden lines and the own-ship marker. Each
 * route is held in three places at once: the ordered routePoints list that is drawn, paired stacks
 * of points and library waypoint ids used for undo, and a library route whose id is in routeId.
 * One of startPlanning, startShipPlanning, startPointPlanning or setRoute is expected to rebuild
 * that route before taps, presses and drags add, insert, select or move waypoints. Each onDraw
 * repaints the overlays and reports the route to the callback, and the first draw starts a thread
 * that requests a repaint every second. Selecting a point while planning opens a dialog whose
 * confirm button rewrites that point's coordinates.
 */
package com.android.jietian.seaeasily.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.test.SamplePoints;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.RouteChecker;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import mellerio.skia.M_POINT;
import mellerio.skia.OwnShipCurrentInfo;
import mellerio.skia.YimaLib;

/**
 * 此类用于处理地图中的航线点数据：规划航线、测量、外部绘制点
 * 经纬度输入两种形式，修改航线点
 */
public class SelectRouteView extends SeaChartBaseView {

    //航线点
    private List<Point> routePoints;
    /**
     * Scratch copy of routePoints taken in onPressDown, so that segment hit testing walks a fixed
     * snapshot while new points are inserted into routePoints during the same loop.
     */
    private List<Point> tempRoutePoints = new ArrayList<>();
    /**
     * wayPointIds and routePointStack are always pushed together for points added by taps, segment
     * inserts, appendPoints and setRoute, so popping each returns the library id and the Point of
     * the same waypoint; undoLastPoint depends on this pairing. Start points taken from the own
     * ship's position are not pushed, so they cannot be undone.
     */
    private Stack<Integer> wayPointIds;
    private Stack<Point> routePointStack;
    /**
     * Id of the library route that mirrors routePoints; -1 means no route exists yet. Each start
     * method and setRoute deletes the old route and its waypoints before creating a new empty one.
     */
    private int routeId = -1;

    private Paint paint2;

    private boolean planning = false;
    /**
     * Index into routePoints of the waypoint being edited, or -1. It is set by onPressDown and
     * onTapAt and read by onDragAt and both coordinate dialogs; selectedWayPointId holds the
     * matching library id that SetWayPointCoor needs.
     */
    private int selectedIndex = -1;
    private int selectedWayPointId = -1;

    private Bitmap shipIcon;
    private Bitmap shipFrame;

    /**
     * Points recorded by taps while drawMode is 1. The list stays null until setDrawMode runs, so
     * onTapAt does not record outside points before then.
     */
    private List<Point> outDrawPoints;
    /**
     * One snapshot of outDrawPoints per tap: after three taps it holds lists of sizes 1, 2 and 3.
     */
    private List<List<Point>> outDrawRoutes;

    /**
     * Library route created on the first setDrawMode call; every drawMode 1 tap appends its
     * waypoint to this route instead of to routeId.
     */
    private int outDrawRouteId;

    /**
     * Points recorded by taps while drawMode is 2; they get no library waypoints and only appear
     * through drawOutDraw.
     */
    private List<Point> realDrawPoints;
    private List<List<Point>> realDrawRoutes;

    //1: 外部绘制点并加入规划航线, 2: 仅记录绘制点
    private int drawMode = 1;

    private Paint strokePaint;

    //测距相关
    private boolean measuring = false;
    //1:测距 2:测面积
    private int measureType = 1;
    /**
     * Geographic points of the current measurement, added by onTapAt while measuring and emptied
     * by every startMeasure.
     */
    private List<M_POINT> measurePoints;
    private Paint textPaint;

    // 绘制相关
    private Thread drawThread;
    /**
     * Loop flag of the one-second repaint thread; onDetachedFromWindow clears it so the thread's
     * while loop ends.
     */
    private boolean animating = true;

    //弹窗
    private int screenWidth,screenHeight;
    private PopupWindow mPopupWindow;
    private View lonLatModifyView;
    private EditText lonModifyEdit,latModifyEdit;
    private TextView cancelView,confirmView;

    //经纬度列表弹窗
    private ListView listView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Measured size of the holder view in the inflated modify layout, taken once in init.
     */
    private int popupWidth;
    private int popupHeight;

    /**
     * Runs the base view setup first, then init, which needs the resources and context that setup
     * provides.
     */
    public SelectRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Supplies the engine this view draws with: the secondary library, creating the primary and
     * then the secondary through MapEngine when no secondary exists yet.
     */
    @Override
    protected YimaLib initYimaLib() {
        YimaLib secondaryLib = MapEngine.getInstance().getSecondaryLib();
        if (secondaryLib == null) {
            MapEngine.getInstance().initPrimaryLib();
            MapEngine.getInstance().initSecondaryLib();
            secondaryLib = MapEngine.getInstance().getSecondaryLib();
        }
        return secondaryLib;
    }

    /**
     * Prepares the paints, the own-ship bitmaps, the screen size, the inflated coordinate-edit
     * layout and the showLatMode preference that later picks between the two coordinate dialogs.
     */
    private void init(Context context, AttributeSet attrs) {
        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);

        //绘制文字
        textPaint = new Paint();
        textPaint.setStrokeWidth(5);
        textPaint.setColor(Color.GREEN);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Text size is 20 sp converted with the display's scaledDensity, so the measurement labels
        // follow the system font scale.
        textPaint.setTextSize(DensityUtil.spToPx(20,dm.scaledDensity));

        //测试绘制边框
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(5);

        //初始化图片
        Drawable shipIconDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.self_ship_icon);
        BitmapDrawable shipIconDrawableBitmapDrawable = (BitmapDrawable) shipIconDrawable;
        shipIcon = shipIconDrawableBitmapDrawable.getBitmap();

        Drawable shipFrameDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.self_ship_frame);
        BitmapDrawable shipFrameDrawableBitmapDrawable = (BitmapDrawable) shipFrameDrawable;
        shipFrame = shipFrameDrawableBitmapDrawable.getBitmap();

        //获取屏幕尺寸，显示弹窗
        WindowManager mWm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mWm.getDefaultDisplay().getWidth();
        screenHeight = mWm.getDefaultDisplay().getHeight();

        //设置自定义弹窗，修改经纬度
        lonLatModifyView = LayoutInflater.from(this.context).inflate(R.layout.lon_lat_modify_layout,null);
        View holder =  lonLatModifyView.findViewById(R.id.lon_lat_hoder);
        holder.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWidth = holder.getMeasuredWidth();
        popupHeight = holder.getMeasuredHeight();

        lonModifyEdit = lonLatModifyView.findViewById(R.id.lon_modify_et);
        latModifyEdit = lonLatModifyView.findViewById(R.id.lat_modify_et);
        cancelView = lonLatModifyView.findViewById(R.id.cancel_tv);
        confirmView = lonLatModifyView.findViewById(R.id.confirm_tv);
        ConfigPreferences configPreferences = ConfigPreferences.getInstance(context);
        // false here selects the degree-minute-second dialog and true the decimal-degree dialog
        // when a point is tapped while planning.
        showLatMode = configPreferences.getBoolean2("showlatmode");
    }

    /**
     * Turns off every route mode and measuring without clearing points or library objects, so
     * onDraw stops drawing the route and stops calling updateDistance until a mode is started
     * again.
     */
    public void initPaint(){
        planning = false;
        shipStartMode = false;
        measuring = false;
        routeLoaded = false;
        pointStartMode = false;
        invalidate();
    }

    /**
     * Set by setRoute so onDraw keeps drawing a loaded route even while no planning mode is on.
     */
    private boolean routeLoaded;

    /**
     * Appends points to the end of the current route without clearing it: each point goes into
     * routePoints, gets a library waypoint, is pushed onto both undo stacks and is attached at the
     * route's current waypoint count, which is its last position. routeId is used as it is, so a
     * start method or setRoute is expected to have created the route first.
     */
    public void appendPoints(List<Point> newPoints) {
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        }
        if (wayPointIds == null) {
            wayPointIds = new Stack<>();
        }
        if (routePointStack == null) {
            routePointStack = new Stack<>();
        }

        for (int i = 0; i < newPoints.size(); i++) {
            Point point = newPoints.get(i);
            routePoints.add(point);
            // Coordinates are degrees times 1e7 held as doubles and are truncated to int for the
            // library, so 1215125000.9 becomes 1215125000.
            int addWayPoint = yimaLib.AddWayPoint((int) point.x, (int) point.y, "", 40, "1");
            yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);
            wayPointIds.push(addWayPoint);
            routePointStack.push(point);
            // The count is read again for every point, so each new waypoint lands after the ones
            // added earlier in this loop.
            int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(routeId);
            int[] wayPointids = new int[1];
            wayPointids[0] = addWayPoint;
            yimaLib.AddRouteWayPoint(routeId, routeWayPointsCount, wayPointids, 1);
        }
    }

    /**
     * 开始规划航线
     */
    public void startPlanning() {
        // The planning flag is set first; the steps that follow reset all three stores of the
        // route, so calling this a second time starts from an empty route.
        planning = true;
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        }
        if (wayPointIds == null) {
            wayPointIds = new Stack<>();
        }
        if (routePointStack == null) {
            routePointStack = new Stack<>();
        }
        //第二次开始的需要清空数据
        //先清空数据
        wayPointIds.clear();
        routePointStack.clear();
        routePoints.clear();
        // Every waypoint id listed for the old route is deleted before the route itself, so the
        // library keeps neither the previous plan's waypoints nor its route.
        if (routeId != -1) {
            //先删除所有航点
            //删除之前所有航线
            int[] routeWayPointsIDs = yimaLib.GetRouteWayPointsID(routeId);
            for (int i = 0; i < routeWayPointsIDs.length; i++) {
                int wayPointID = routeWayPointsIDs[i];
                yimaLib.DeleteWayPoint(wayPointID);
            }
            yimaLib.DeleteRoute(routeId);
            routeId = -1;
        }

        //删除完成后需要重新创建
        int[] wpIds = new int[0];
        //创建空航线
        routeId = yimaLib.AddRoute("航线", wpIds, 0, true);

        //设置显示航线
        yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
        // The new route has no points, so a remaining distance of "0" is reported; updateDistance
        // later sends values in the same text format.
        if (callback != null) {
            callback.showMessage("0");
        }
    }

    /**
     * 展示引导航线航线信息
     *
     */
    public void setRoute(List<Point> points) {
        // With null, only the list reference is dropped and the library route stays as it was.
        // Otherwise the route is rebuilt the same way as in startPlanning and each point is added
        // in order, paired on both undo stacks. routeLoaded is set in both cases, so onDraw keeps
        // trying to draw, and drawRoute returns early while routePoints is null.
        routeLoaded = true;
        if (points==null){
            routePoints = null;
            invalidate();
        }else {
            if (routePoints == null) {
                routePoints = new ArrayList<>();
            }
            if (wayPointIds == null) {
                wayPointIds = new Stack<>();
            }
            if (routePointStack == null) {
                routePointStack = new Stack<>();
            }
            //第二次开始的需要清空数据
            wayPointIds.clear();
            routePointStack.clear();
            routePoints.clear();

            if (routeId != -1) {
                //先删除所有航点
                //删除之前所有航线
                int[] routeWayPointsIDs = yimaLib.GetRouteWayPointsID(routeId);
                for (int i = 0; i < routeWayPointsIDs.length; i++) {
                    int wayPointID = routeWayPointsIDs[i];
                    yimaLib.DeleteWayPoint(wayPointID);
                }
                yimaLib.DeleteRoute(routeId);
                routeId = -1;
            }

            //删除完成后需要重新创建
            int[] wpIds = new int[0];
            //创建空航线
            routeId = yimaLib.AddRoute("航线", wpIds, 0, true);
            //设置显示航线
            yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                routePoints.add(point);
                int addWayPoint = yimaLib.AddWayPoint((int) point.x, (int) point.y, "", 40, "1");
                yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);
                wayPointIds.push(addWayPoint);
                routePointStack.push(point);
                int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(routeId);
                int[] wayPointids = new int[1];
                wayPointids[0] = addWayPoint;
                yimaLib.AddRouteWayPoint(routeId, routeWayPointsCount, wayPointids, 1);
            }

            // postInvalidate queues the redraw and may be called from any thread.
            postInvalidate();
        }

    }

    /**
     * 停止规划航线
     */
    public void stopPlanning() {
        // Leaves the library route and routePoints untouched and hands the live list to the
        // callback; onDraw stops drawing it unless another route flag is still set.
        planning = false;
        if (callback!=null){
            callback.drawTrack(routePoints);
        }
    }

    /**
     * 开始航向规划
     */
    private boolean shipStartMode;
    /**
     * Ship-start planning uses the same reset as startPlanning, then makes the own ship's current
     * position the fixed first point. In this mode onTapAt accepts only one more point, the end
     * point, and any further points come from pressing on segments in onPressDown.
     */
    public void startShipPlanning() {
        shipStartMode = true;
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        }
        if (wayPointIds == null) {
            wayPointIds = new Stack<>();
        }
        if (routePointStack == null) {
            routePointStack = new Stack<>();
        }
        //第二次开始的需要清空数据
        //先清空数据
        wayPointIds.clear();
        routePointStack.clear();
        routePoints.clear();
        if (routeId != -1) {
            //先删除所有航点
            //删除之前所有航线
            int[] routeWayPointsIDs = yimaLib.GetRouteWayPointsID(routeId);
            for (int i = 0; i < routeWayPointsIDs.length; i++) {
                int wayPointID = routeWayPointsIDs[i];
                yimaLib.DeleteWayPoint(wayPointID);
            }
            yimaLib.DeleteRoute(routeId);
            routeId = -1;
        }

        //删除完成后需要重新创建
        int[] wpIds = new int[0];
        //创建空航线
        routeId = yimaLib.AddRoute("航线", wpIds, 0, true);
        //设置显示航线
        yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
        if (callback != null) {
            callback.showMessage("0");
        }

        // addCurrentShipPoint does not push onto the undo stacks, so undoLastPoint can never
        // remove this start point.
        addCurrentShipPoint();
    }

    private boolean pointStartMode;
    /**
     * Starts a two-point route from the own ship's current position to m_point, after the same
     * reset as startPlanning. Only the second point is pushed onto the undo stacks, so an undo
     * removes m_point and leaves the ship point in place.
     */
    public void startPointPlanning(M_POINT m_point) {
        pointStartMode = true;
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        }
        if (wayPointIds == null) {
            wayPointIds = new Stack<>();
        }
        if (routePointStack == null) {
            routePointStack = new Stack<>();
        }
        //第二次开始的需要清空数据
        //先清空数据
        wayPointIds.clear();
        routePointStack.clear();
        routePoints.clear();
        if (routeId != -1) {
            //先删除所有航点
            //删除之前所有航线
            int[] routeWayPointsIDs = yimaLib.GetRouteWayPointsID(routeId);
            for (int i = 0; i < routeWayPointsIDs.length; i++) {
                int wayPointID = routeWayPointsIDs[i];
                yimaLib.DeleteWayPoint(wayPointID);
            }
            yimaLib.DeleteRoute(routeId);
            routeId = -1;
        }

        //删除完成后需要重新创建
        int[] wpIds = new int[0];
        //创建空航线
        routeId = yimaLib.AddRoute("航线", wpIds, 0, true);
        //设置显示航线
        yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
        if (callback != null) {
            callback.showMessage("0");
        }

        // The ship position is read once, at call time; later movement of the ship does not move
        // this first point.
        OwnShipCurrentInfo ownShipCurrentInfo = yimaLib.getOwnShipCurrentInfo();
        M_POINT currentPoint = ownShipCurrentInfo.currentPoint;
        Point point = new Point(currentPoint.x, currentPoint.y);
        routePoints.add(point);
        int addWayPoint = yimaLib.AddWayPoint((int) point.x, (int) point.y, "", 40, "1");
        yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);

        //将航点信息添加到航线中
        int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(routeId);

        int[] wayPointids = new int[1];
        wayPointids[0] = addWayPoint;
        //把航点添加到航线中
        yimaLib.AddRouteWayPoint(routeId, routeWayPointsCount, wayPointids, 1);
        // routePoints was cleared above and holds only the ship point here, so this test passes
        // and m_point becomes the second point.
        if (routePoints.size() == 1) {
            Point point2 = new Point(m_point.x, m_point.y);
            routePoints.add(point2);
            routePointStack.push(point2);

            int addWayPoint2 = yimaLib.AddWayPoint((int) point2.x, (int) point2.y, "", 40, "1");
            yimaLib.SetWayPointShowOrNot(true, addWayPoint2, false);
            wayPointIds.push(addWayPoint2);
            int routeWayPointsCount2 = yimaLib.GetRouteWayPointsCount(routeId);
            int[] wayPointids2 = new int[1];
            wayPointids2[0] = addWayPoint2;
            yimaLib.AddRouteWayPoint(routeId, routeWayPointsCount2, wayPointids2, 1);
            postInvalidate();
        }

    }

    /**
     * Adds the own ship's current position as the next route point and library waypoint, attached
     * at the end of routeId, without touching the undo stacks.
     */
    private void addCurrentShipPoint() {
        OwnShipCurrentInfo ownShipCurrentInfo = yimaLib.getOwnShipCurrentInfo();
        M_POINT currentPoint = ownShipCurrentInfo.currentPoint;
        Point point = new Point(currentPoint.x, currentPoint.y);
        routePoints.add(point);

        int addWayPoint = yimaLib.AddWayPoint((int) point.x, (int) point.y, "", 40, "1");
        yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);

        //将航点信息添加到航线中
        int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(routeId);
        int[] wayPointids = new int[1];
        wayPointids[0] = addWayPoint;
        //把航点添加到航线中
        yimaLib.AddRouteWayPoint(routeId, routeWayPointsCount, wayPointids, 1);
        postInvalidate();
    }

    /**
     * Removes the most recently added waypoint, which may sit in the middle of the route if it was
     * inserted on a segment. Nothing happens unless one of the three planning modes is on and a
     * paired entry is left on the stacks.
     */
    public void undoLastPoint(){
        if (planning||shipStartMode||pointStartMode) {
            //没有可撤销的航点
            if (wayPointIds == null||wayPointIds.size()<=0) {
                return;
            }
            if (routePointStack.size()<=0){
                return;
            }
            if (routePointStack == null) {
                return;
            }
            int pop = wayPointIds.pop();
            Point pop1 = routePointStack.pop();
            int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(routeId);
            int[] routeWayPointsIDs = yimaLib.GetRouteWayPointsID(routeId);
            // Finds the popped id in the route's id list so that the waypoint is deleted from its
            // real position; if the id is absent, the last position is used. Example: ids [7, 9,
            // 8] with 9 popped gives index 1.
            int popIndex = routeWayPointsCount - 1;
            for (int i = 0; i < routeWayPointsIDs.length; i++) {
                if (routeWayPointsIDs[i] == pop) popIndex = i;
            }
            //移除航线中被撤销的航点
            yimaLib.DeleteRouteWayPoint(routeId, popIndex, 1);
            // The result of DeleteWayPoint is only logged and does not affect the steps that
            // follow.
            FileLogger.error("DeleteWayPoint", "" + yimaLib.DeleteWayPoint(pop));
            if (routePoints!=null){
                // List.remove drops the first entry equal to the popped Point, so an inserted
                // point is removed even when it is not the last one in the list.
                routePoints.remove(pop1);
            }
            postInvalidate();
        }
    }

    /**
     * 开始测量距离
     *
     * @param type
     */
    public void startMeasure(int type) {
        // Switches onTapAt to collecting measurement points and starts a new, empty measurement;
        // type 1 measures distance, 2 measures area, and 0 draws nothing.
        measuring = true;
        measureType = type;
        if (measurePoints == null) {
            measurePoints = new ArrayList<>();
        }
        measurePoints.clear();
    }

    /**
     * 停止测量距离
     */
    public void stopMeasure() {
        // measurePoints are kept here; only the drawing stops, and the next startMeasure empties
        // them.
        measuring = false;
        postInvalidate();
    }

    /**
     * 获取实时航向规划中的航线点列表
     * @return
     */
    public List<Point> getRouteList(){
        // Returns the live list rather than a copy, so callers see and can change what is drawn.
        // It is null until a start method or setRoute creates it, and again after setRoute(null).
        if (routePoints!=null)
              return routePoints;
        else
            return null;
    }

    /**
     * 当前海图缩放比例，页面保存状态时记下
     */
    public float getMapState() {
        return yimaLib.GetCurrentScale();
    }

    /**
     * Clears only the local point lists and undo stacks; library waypoints, library routes and
     * routeId stay as they are.
     */
    public void clearAll() {
        if (routePoints != null)
            routePoints.clear();
        if (tempRoutePoints != null)
            tempRoutePoints.clear();
        if (routePointStack != null)
            routePointStack.clear();
        if (wayPointIds != null)
            wayPointIds.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the loop lets the repaint thread finish instead of posting redraws to a detached
        // view.
        if (drawThread != null) animating = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制航线
        if (planning||shipStartMode||routeLoaded||pointStartMode) {
            // Drawing the route, reporting it to the callback and updating the distance run on
            // every frame while any route flag is set, including each one-second repaint.
            drawRoute(canvas);
            if (callback!=null){
                callback.drawRoute(routePoints);
            }
            updateDistance();
        }

        //绘制外部点
        if (drawMode==2||drawMode==1){
            // Draws both the drawMode 1 and the drawMode 2 point sets whichever mode is current;
            // each list is skipped while it is null.
            drawOutDraw(canvas);
        }

        //绘制禁渔线
        drawForbiddenLines(canvas);

        //绘制测量
        if (measuring) {
            drawMeasure(canvas);
        }
        //绘制自船信息
        drawFocusData(canvas);

        // 每秒刷新一次
        if (drawThread == null) {
            // Created only on the first draw, because every later draw finds drawThread non-null.
            // The loop posts a redraw and sleeps one second until animating turns false.
            drawThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (animating) {
                        postInvalidate();
                        SystemClock.sleep(1000);
                    }
                }
            });
            drawThread.start();
        }
    }

    /**
     * Draws the own-ship marker: a 100 by 100 pixel frame centred on the ship's screen position,
     * then the 30 by 62 pixel ship icon rotated by the heading about that same point. Nothing is
     * drawn when the info or position is missing or the position is exactly 0,0.
     */
    private void drawFocusData(Canvas canvas){
        OwnShipCurrentInfo ownShipCurrentInfo = yimaLib.getOwnShipCurrentInfo();

        if (ownShipCurrentInfo==null){
            return;
        }
        M_POINT currentPoint = ownShipCurrentInfo.currentPoint;

        if (currentPoint==null){
            return;
        }

        // A position of exactly 0,0 is treated as having no fix yet.
        if (currentPoint.x==0&&currentPoint.y==0){
            return;
        }

        //定位点
        M_POINT orignPoint = yimaLib.getScrnPoFromGeoPo(currentPoint.x, currentPoint.y);
        RectF rectF = new RectF(orignPoint.x - 50, orignPoint.y - 50, orignPoint.x + 50, orignPoint.y + 50);
        canvas.drawBitmap(shipFrame,null,rectF,null);

        //绘制船头
        canvas.save();
        RectF rectShipIcon = new RectF(-15, -31, 15, 31);
        canvas.translate(orignPoint.x, orignPoint.y);
        canvas.rotate((float) (ownShipCurrentInfo.fHeading));
        canvas.drawBitmap(shipIcon, null, rectShipIcon, null);
        canvas.restore();
    }

    /**
     * 绘制航线
     * @param canvas
     */
    private void drawRoute(Canvas canvas) {
        // Draws each route point as a 10 px radius dot, green for the first, red for the last and
        // blue in between, plus a 5 px blue line to the next point. The red check runs last, so a
        // route with a single point shows one red dot.
        if (routePoints == null) {
            return;
        }
        for (int i = 0; i < routePoints.size(); i++) {
            //将航线坐标转换为像素
            FileLogger.error("drawRouteLine","drawRouteLine");
            Point point = routePoints.get(i);
            M_POINT scrnPoFromGeoPo = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
            //先画点
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(Color.BLUE);
            if (i==0){
                paint2.setColor(Color.GREEN);
            }
            if (i==(routePoints.size()-1)){
                paint2.setColor(Color.RED);
            }
            canvas.drawCircle(scrnPoFromGeoPo.x, scrnPoFromGeoPo.y, 10, paint2);
            // Only points before the last one start a segment, so n points give n - 1 lines.
            if (i < routePoints.size() - 1) {
                Point start2 = routePoints.get(i);
                Point end2 = routePoints.get(i + 1);
                //将航线坐标转换为像素
                M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) start2.x, (int) start2.y);
                M_POINT scrnPoFromGeoEnd = yimaLib.getScrnPoFromGeoPo((int) end2.x, (int) end2.y);
                paint2.setColor(Color.BLUE);
                paint2.setStrokeWidth(5);
                paint2.setStyle(Paint.Style.STROKE);
                canvas.drawLine(scrnPoFromGeoPoint.x, scrnPoFromGeoPoint.y, scrnPoFromGeoEnd.x, scrnPoFromGeoEnd.y, paint2);
            }
        }
    }

    /**
     * 绘制外部绘制的点和线
     *
     * @param canvas
     */
    private void drawOutDraw(Canvas canvas) {
        // outDrawPoints are drawn the same way as drawRoute; realDrawPoints use a yellow start, a
        // black end, red middle dots and red lines, so the two sets look different.
        if (outDrawPoints!=null){
            for (int i = 0; i < outDrawPoints.size(); i++) {
                //将航线坐标转换为像素
                Point point = outDrawPoints.get(i);
                M_POINT scrnPoFromGeoPo = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
                //先画点
                paint2.setStyle(Paint.Style.FILL);
                paint2.setColor(Color.BLUE);
                if (i==0){
                    paint2.setColor(Color.GREEN);
                }
                if (i==(outDrawPoints.size()-1)){
                    paint2.setColor(Color.RED);
                }
                canvas.drawCircle(scrnPoFromGeoPo.x, scrnPoFromGeoPo.y, 10, paint2);
                if (i < outDrawPoints.size() - 1) {
                    Point start2 = outDrawPoints.get(i);
                    Point end2 = outDrawPoints.get(i + 1);
                    //将航线坐标转换为像素
                    M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) start2.x, (int) start2.y);
                    M_POINT scrnPoFromGeoEnd = yimaLib.getScrnPoFromGeoPo((int) end2.x, (int) end2.y);
                    paint2.setColor(Color.BLUE);
                    paint2.setStrokeWidth(5);
                    paint2.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(scrnPoFromGeoPoint.x, scrnPoFromGeoPoint.y, scrnPoFromGeoEnd.x, scrnPoFromGeoEnd.y, paint2);
                }
            }
        }

        if (realDrawPoints!=null){
            for (int i = 0; i < realDrawPoints.size(); i++) {
                //将航线坐标转换为像素
                Point point = realDrawPoints.get(i);
                M_POINT scrnPoFromGeoPo = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
                //先画点
                paint2.setStyle(Paint.Style.FILL);
                paint2.setColor(Color.RED);
                if (i==0){
                    paint2.setColor(Color.YELLOW);
                }
                if (i==(realDrawPoints.size()-1)){
                    paint2.setColor(Color.BLACK);
                }
                canvas.drawCircle(scrnPoFromGeoPo.x, scrnPoFromGeoPo.y, 10, paint2);
                if (i < realDrawPoints.size() - 1) {
                    Point start2 = realDrawPoints.get(i);
                    Point end2 = realDrawPoints.get(i + 1);
                    //将航线坐标转换为像素
                    M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) start2.x, (int) start2.y);
                    M_POINT scrnPoFromGeoEnd = yimaLib.getScrnPoFromGeoPo((int) end2.x, (int) end2.y);
                    paint2.setColor(Color.RED);
                    paint2.setStrokeWidth(5);
                    paint2.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(scrnPoFromGeoPoint.x, scrnPoFromGeoPoint.y, scrnPoFromGeoEnd.x, scrnPoFromGeoEnd.y, paint2);
                }
            }
        }

    }

    /**
     * 按测量类型绘制测量内容
     * @param canvas
     */
    private void drawMeasure(Canvas canvas) {
        // measureType 1 draws distance lines and 2 draws the area polygon; 0 and any other value
        // draw nothing.
        switch (measureType) {
            case 1:
                drawMeasureLines(canvas);
                break;
            case 2:
                drawMeasureArea(canvas);
                break;
            case 0:
                break;
        }
    }

    /**
     * 绘制测量面积
     *
     * @param canvas
     */
    private void drawMeasureArea(Canvas canvas) {
        // Builds a screen path through the points, draws each point as a dot, then fills the path
        // in translucent white; the geographic coordinates are copied into parallel arrays for
        // GetAreaOfGeoRegion.
        if (measurePoints != null && measurePoints.size() > 0) {
            int[] point_x = new int[measurePoints.size()];
            int[] point_y = new int[measurePoints.size()];
            android.graphics.Path path = new android.graphics.Path();
            //绘制面积
            for (int i = 0; i < measurePoints.size(); i++) {
                //将航线坐标转换为像素
                M_POINT point = measurePoints.get(i);
                point_x[i] = point.x;
                point_y[i] = point.y;
                M_POINT scrnPoFromGeoPo = yimaLib.getScrnPoFromGeoPo(point.x, point.y);
                //先画点
                paint2.setStyle(Paint.Style.FILL);
                paint2.setColor(Color.BLUE);
                if (i == 0) {
                    paint2.setColor(Color.GREEN);
                    // moveTo on the first point starts the path; the lineTo below on the same
                    // point adds nothing visible.
                    path.moveTo(scrnPoFromGeoPo.x, scrnPoFromGeoPo.y);
                }
                if (i == (measurePoints.size() - 1)) {
                    paint2.setColor(Color.RED);
                }
                path.lineTo(scrnPoFromGeoPo.x, scrnPoFromGeoPo.y);
                canvas.drawCircle(scrnPoFromGeoPo.x, scrnPoFromGeoPo.y, 10, paint2);
            }
            // setColor replaces the alpha as well, so setAlpha must come after it. paint2 is still
            // in FILL style from the loop, so drawPath fills the polygon, and Canvas closes the
            // outline implicitly when filling.
            paint2.setColor(Color.WHITE);
            paint2.setAlpha(100);
            canvas.drawPath(path, paint2);

            //计算面积
            yimaLib.GetAreaOfGeoRegion(measurePoints.size(), point_x, point_y);
        }

    }


    /**
     * 绘制测量线
     *
     * @param canvas
     */
    private void drawMeasureLines(Canvas canvas) {
        // Draws dots and segments like drawRoute, labels each segment at its midpoint with its
        // length in nautical miles, and adds the segment lengths into a total that is shown at the
        // last point.
        if (measurePoints != null && measurePoints.size() > 0) {
            double distanceTotal = 0.0;
            for (int i = 0; i < measurePoints.size(); i++) {
                //将航线坐标转换为像素
                M_POINT point = measurePoints.get(i);
                M_POINT scrnPoFromGeoPo = yimaLib.getScrnPoFromGeoPo(point.x, point.y);
                //先画点
                paint2.setStyle(Paint.Style.FILL);
                paint2.setColor(Color.BLUE);
                if (i == 0) {
                    paint2.setColor(Color.GREEN);
                }
                if (i == (measurePoints.size() - 1)) {
                    paint2.setColor(Color.RED);
                }
                canvas.drawCircle(scrnPoFromGeoPo.x, scrnPoFromGeoPo.y, 10, paint2);

                if (i < measurePoints.size() - 1) {
                    M_POINT start2 = measurePoints.get(i);
                    M_POINT end2 = measurePoints.get(i + 1);
                    //将航线坐标转换为像素
                    M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo(start2.x, start2.y);
                    M_POINT scrnPoFromGeoEnd = yimaLib.getScrnPoFromGeoPo(end2.x, end2.y);

                    paint2.setColor(Color.BLUE);
                    paint2.setStrokeWidth(5);
                    paint2.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(scrnPoFromGeoPoint.x, scrnPoFromGeoPoint.y, scrnPoFromGeoEnd.x, scrnPoFromGeoEnd.y, paint2);

                    //计算两点之间的距离
                    double dist = yimaLib.GetDistBetwTwoPoint(start2.x, start2.y, end2.x, end2.y);
                    distanceTotal = distanceTotal + dist;
                    textPaint.setColor(Color.RED);
                    // Rounded half up to one decimal: a length of 3.46 becomes 3.5 and is labelled
                    // "3.5海里".
                    double senciveData = new BigDecimal(dist).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String dataString = senciveData + "海里";
                    Rect rect = new Rect();
                    textPaint.getTextBounds(dataString, 0, dataString.length(), rect);
                    int w0 = rect.width();
                    // x is the segment midpoint less half the text width, which centres the label
                    // horizontally; y is the midpoint, used as the text baseline.
                    canvas.drawText(dataString, (scrnPoFromGeoPoint.x + scrnPoFromGeoEnd.x) / 2 - w0 / 2, (scrnPoFromGeoPoint.y + scrnPoFromGeoEnd.y) / 2, textPaint);
                }
            }
            // A total needs at least two points and a positive sum; a single point shows only its
            // dot.
            int total = measurePoints.size();
            //最后一个点 和倒数第二个点绘制总距离
            if (total >= 2 && distanceTotal > 0) {
                // 获取最后两个点的方向，即最后一根线的方向
                double bearing = yimaLib.GetBearingBetwTwoPoint(measurePoints.get(total - 2).x, measurePoints.get(total - 2).y, measurePoints.get(total - 1).x, measurePoints.get(total - 1).y);
                textPaint.setColor(Color.BLUE);
                //在最后一个点处绘制总长
                double senciveData = new BigDecimal(distanceTotal).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                String dataString = "总长:" + senciveData + "海里";
                Rect rect = new Rect();
                textPaint.getTextBounds(dataString, 0, dataString.length(), rect);
                M_POINT scrnPoFromGeoPo = yimaLib.getScrnPoFromGeoPo(measurePoints.get(total - 1).x, measurePoints.get(total - 1).y);
                // The bearing of the last segment decides where the total goes: from 0 to 90 or
                // from 270 to 360 the baseline sits on the last point, otherwise it moves down by
                // one text height. Example: a bearing of 45 keeps the label on the point, and 180
                // puts it below.
                if ((bearing >= 0 && bearing <= 90) || (bearing >= 270 && bearing <= 360)) {
                    canvas.drawText(dataString, scrnPoFromGeoPo.x - rect.width() / 2, scrnPoFromGeoPo.y, textPaint);
                } else {
                    canvas.drawText(dataString, scrnPoFromGeoPo.x - rect.width() / 2, scrnPoFromGeoPo.y + rect.height(), textPaint);
                }
            }
        }
    }

    /**
     * 绘制禁渔线
     */
    private void drawForbiddenLines(Canvas canvas){
        // Draws the SamplePoints polyline in red as consecutive segments on every frame; with
        // fewer than two points the loop does not run. Each element is cast to Point.
        for (int i = 0; i < SamplePoints.getSamplePoints().size() - 1; i++) {
            Point start2 = (Point) SamplePoints.getSamplePoints().get(i);
            Point end2 = (Point) SamplePoints.getSamplePoints().get(i + 1);
            //将航线坐标转换为像素
            M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) start2.x, (int) start2.y);
            M_POINT scrnPoFromGeoEnd = yimaLib.getScrnPoFromGeoPo((int) end2.x, (int) end2.y);

            paint2.setColor(Color.RED);
            paint2.setStrokeWidth(5);
            paint2.setStyle(Paint.Style.STROKE);
            canvas.drawLine(scrnPoFromGeoPoint.x, scrnPoFromGeoPoint.y, scrnPoFromGeoEnd.x, scrnPoFromGeoEnd.y, paint2);
        }

        FileLogger.debug("sMap","--------------->绘制禁渔线");
    }

    /**
     * Long presses are ignored in this view.
     */
    @Override
    protected void onLongPressAction(float x, float y) {
    }

    /**
     * Read from preferences in init; false opens showLatLonDialog and true opens
     * showLatLonSwitchDialog.
     */
    private boolean showLatMode;

    /**
     * 按下时选中航点，或在点中的航线线段上插入航点
     * @param x
     * @param y
     */
    @Override
    protected void onPressDown(float x, float y) {
        // Every press is reported to the callback with its screen position before any mode
        // handling.
        if (callback!=null){
            callback.onZoomChanged(x,y);
        }
        // In planning mode a press first tries to select an existing waypoint; only if none is hit
        // does it look for a segment to insert into.
        if (planning && routePoints != null && routePoints.size() > 0) {
            selectedIndex = -1;
            selectedWayPointId = -1;
            // The library hit test decides whether any waypoint was hit at all; the loop then
            // finds its index with a 40 px box around each drawn point. The loop does not stop at
            // a match, so the highest matching index wins: if points 0 and 2 are both in range,
            // selectedIndex is 2.
            selectedWayPointId = yimaLib.SelectWayPointByScrnPoint((int) x, (int) y);
            if (selectedWayPointId != -1) {
                //先查找选中的点是第几个
                for (int i = 0; i < routePoints.size(); i++) {
                    Point point = routePoints.get(i);
                    M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
                    if (x < scrnPoFromGeoPoint.x + 40 && x > scrnPoFromGeoPoint.x - 40 && y > scrnPoFromGeoPoint.y - 40 && y < scrnPoFromGeoPoint.y + 40) {
                        selectedIndex = i;
                    }
                }
            }
            // A selected point makes the press the start of a drag handled in onDragAt, so no
            // point is inserted.
            if (selectedIndex != -1)
                return;
            //遍历 routePoints 所有线段,如果是被点击线段，添加新航点
            tempRoutePoints.clear();
            tempRoutePoints.addAll(routePoints);
            if (tempRoutePoints.size() > 1) {
                int count = tempRoutePoints.size();
                //遍历所有航线点 ，start和end 处理两点间的线段选中情况
                for (int i = 0; i < count - 1; i++) {
                    Point start = tempRoutePoints.get(i);
                    Point end = tempRoutePoints.get(i + 1);
                    //计算之间的距离是否在20个像素内
                    M_POINT scrnPoFromGeoStart = yimaLib.getScrnPoFromGeoPo((int) start.x, (int) start.y);
                    M_POINT scrnPoFromGeoEnd = yimaLib.getScrnPoFromGeoPo((int) end.x, (int) end.y);

                    //计算点到两点直线距离
                    double distance = pointToLineDistance(scrnPoFromGeoStart.x, scrnPoFromGeoStart.y, scrnPoFromGeoEnd.x, scrnPoFromGeoEnd.y, (int) x, (int) y);
                    // A press closer than 20 px to the segment, as pointToLineDistance measures
                    // it, inserts a new point at the press position between the segment's ends,
                    // selects it so a drag moves it, and attaches its library waypoint to the
                    // route.
                    if (distance < 20) {
                        M_POINT polineToPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);

                        Point pointInsert = new Point(polineToPoint.x, polineToPoint.y);
                        //向 routePoints 中插入点
                        routePoints.add(i + 1, pointInsert);
                        // Pushed onto both undo stacks, so the next undoLastPoint removes this
                        // inserted point even though it is not at the end.
                        routePointStack.push(pointInsert);
                        //记录本次新增的航点，用于拖动修改
                        selectedIndex = i + 1;
                        //更新航点信息
                        int addWayPoint = yimaLib.AddWayPoint(polineToPoint.x, polineToPoint.y, "", 40, "1");
                        wayPointIds.push(addWayPoint);
                        selectedWayPointId = addWayPoint;
                        //设置航点可见
                        yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);
                        int[] wayPointids = new int[1];
                        wayPointids[0] = addWayPoint;
                        //将航点信息添加到航线中
                        //线段末端+1
                        yimaLib.AddRouteWayPoint(routeId, i + 2, wayPointids, 1);
                        postInvalidate();
                    }
                }
            }
        }
        // Ship and point modes allow the same selection and insertion as planning, but the first
        // and last points are fixed: selecting either clears the selection and returns without
        // inserting.
        if (shipStartMode||pointStartMode){
            if (routePoints != null && routePoints.size() > 0) {
                selectedIndex = -1;
                selectedWayPointId = -1;
                selectedWayPointId = yimaLib.SelectWayPointByScrnPoint((int) x, (int) y);
                if (selectedWayPointId != -1) {
                    //先查找选中的点是第几个
                    for (int i = 0; i < routePoints.size(); i++) {
                        Point point = routePoints.get(i);
                        M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
                        if (x < scrnPoFromGeoPoint.x + 40 && x > scrnPoFromGeoPoint.x - 40 && y > scrnPoFromGeoPoint.y - 40 && y < scrnPoFromGeoPoint.y + 40) {
                            selectedIndex = i;
                        }
                    }
                }
                //起点和终点不可选中
                if (selectedIndex == 0||selectedIndex==(routePoints.size()-1)) {
                    // Clearing both fields also keeps onDragAt from moving the start or end point.
                    selectedIndex = -1;
                    selectedWayPointId = -1;
                    return;
                }
                if (selectedIndex == -1) {
                    //遍历 routePoints 所有线段,如果是被点击线段，添加新航点
                    tempRoutePoints.clear();
                    tempRoutePoints.addAll(routePoints);
                    if (tempRoutePoints.size() > 1) {
                        int count = tempRoutePoints.size();
                        //遍历所有航线点 ，start和end 处理两点间的线段选中情况
                        for (int i = 0; i < count - 1; i++) {
                            Point start = tempRoutePoints.get(i);
                            Point end = tempRoutePoints.get(i + 1);
                            //计算之间的距离是否在20个像素内
                            M_POINT scrnPoFromGeoStart = yimaLib.getScrnPoFromGeoPo((int) start.x, (int) start.y);
                            M_POINT scrnPoFromGeoEnd = yimaLib.getScrnPoFromGeoPo((int) end.x, (int) end.y);

                            //计算点到两点直线距离
                            double distance = pointToLineDistance(scrnPoFromGeoStart.x, scrnPoFromGeoStart.y, scrnPoFromGeoEnd.x, scrnPoFromGeoEnd.y, (int) x, (int) y);
                            if (distance < 20) {
                                M_POINT polineToPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);

                                Point pointInsert = new Point(polineToPoint.x, polineToPoint.y);
                                //向 routePoints 中插入点
                                routePoints.add(i + 1, pointInsert);
                                routePointStack.push(pointInsert);
                                //记录本次新增的航点，用于拖动修改
                                selectedIndex = i + 1;
                                //更新航点信息
                                int addWayPoint = yimaLib.AddWayPoint(polineToPoint.x, polineToPoint.y, "", 40, "1");
                                wayPointIds.push(addWayPoint);
                                selectedWayPointId = addWayPoint;
                                //设置航点可见
                                yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);
                                int[] wayPointids = new int[1];
                                wayPointids[0] = addWayPoint;
                                //将航点信息添加到航线中
                                //线段末端+1
                                yimaLib.AddRouteWayPoint(routeId, i + 2, wayPointids, 1);
                                postInvalidate();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 外部绘制模式下，点击一次记录一个点
     * 其他情况下：
     * 1.点击选中航线点，移到视野中心，规划中弹出经纬度编辑框
     * 2.测量模式下添加测量点
     * 3.规划模式下新增一个航线点
     */
    @Override
    protected void onTapAt(float x, float y) {
        // Taps are handled in this order: drawMode 1 records an outside point with a library
        // waypoint on outDrawRouteId, drawMode 2 records a point only locally, and otherwise the
        // tap selects a route point or adds a measurement or route point. The first two branches
        // need the lists that setDrawMode creates, so before that call taps fall through even
        // though drawMode starts at 1.
        if (drawMode == 1 && outDrawPoints != null) {
            M_POINT pointGeo = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
            Point point = new Point(pointGeo.x, pointGeo.y);
            outDrawPoints.add(point);
            int addWayPoint = yimaLib.AddWayPoint(pointGeo.x, pointGeo.y, "", 40, "1");
            yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);
            int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(outDrawRouteId);
            int[] wayPointids = new int[1];
            wayPointids[0] = addWayPoint;
            yimaLib.AddRouteWayPoint(outDrawRouteId, routeWayPointsCount, wayPointids, 1);
            // A copy of the whole list is stored for each tap, so outDrawRoutes keeps every
            // intermediate state.
            List<Point> tempPoints = new ArrayList<>();
            for (Point outSidePoint : outDrawPoints) {
                tempPoints.add(outSidePoint);
            }
            outDrawRoutes.add(tempPoints);
            postInvalidate();
        } else if (drawMode == 2 && realDrawPoints != null) {
            M_POINT pointGeo = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
            Point point = new Point(pointGeo.x, pointGeo.y);
            realDrawPoints.add(point);
            List<Point> tempPoints = new ArrayList<>();
            for (Point realSidePoint : realDrawPoints) {
                tempPoints.add(realSidePoint);
            }
            realDrawRoutes.add(tempPoints);
            postInvalidate();
        } else {
            //已有航线点时，先判断是否点中航点
            if (routePoints != null && routePoints.size() > 0) {
                // Hitting a waypoint takes priority over measuring and adding points: the chart is
                // centred on that point and, only while planning, the coordinate dialog chosen by
                // showLatMode opens, then the method returns.
                selectedIndex = -1;
                selectedWayPointId = -1;
                selectedWayPointId = yimaLib.SelectWayPointByScrnPoint((int) x, (int) y);
                if (selectedWayPointId != -1) {
                    //先查找选中的点是第几个
                    for (int i = 0; i < routePoints.size(); i++) {
                        Point point = routePoints.get(i);
                        M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
                        if (x < scrnPoFromGeoPoint.x + 40 && x > scrnPoFromGeoPoint.x - 40 && y > scrnPoFromGeoPoint.y - 40 && y < scrnPoFromGeoPoint.y + 40) {
                            selectedIndex = i;
                        }
                    }
                }
                if (selectedIndex != -1 && selectedWayPointId != -1) {
                    //选中后移动在视野中心
                    Point point = routePoints.get(selectedIndex);
                    yimaLib.CenterMemMaps((int) point.x, (int) point.y, true);
                    invalidate();
                    if (planning) {
                        //需要判断两种模式，选取不同界面
                        if (!showLatMode) {
                            showLatLonDialog();
                        } else {
                            showLatLonSwitchDialog();
                        }
                    }
                    return;
                }
            }
            // Measuring takes priority over adding route points; both use the tapped position
            // converted to geographic coordinates.
            if (measuring) {
                M_POINT pointGeo = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                measurePoints.add(pointGeo);
                postInvalidate();
            } else {
                if (planning) {
                    // Planning taps append to the end of the route and push onto both undo stacks,
                    // so undoLastPoint can remove them.
                    M_POINT pointGeo = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                    Point point = new Point(pointGeo.x, pointGeo.y);
                    routePoints.add(point);
                    routePointStack.push(point);


                    int addWayPoint = yimaLib.AddWayPoint(pointGeo.x, pointGeo.y, "", 40, "1");
                    yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);
                    wayPointIds.push(addWayPoint);

                    int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(routeId);
                    int[] wayPointids = new int[1];
                    wayPointids[0] = addWayPoint;
                    //把航点添加到航线中
                    yimaLib.AddRouteWayPoint(routeId, routeWayPointsCount, wayPointids, 1);
                    postInvalidate();
                }
                // Ship mode accepts a tap only while the route holds just its start point; that
                // tap becomes the end point and later taps do nothing. Point mode has no tap
                // branch at all, since both its points are set by startPointPlanning.
                if (shipStartMode){
                    if (routePoints.size()<1){
                        return;
                    }else if (routePoints.size()==1){
                        M_POINT pointGeo = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                        Point point = new Point(pointGeo.x, pointGeo.y);
                        routePoints.add(point);
                        routePointStack.push(point);



                        int addWayPoint = yimaLib.AddWayPoint((int) point.x, (int) point.y, "", 40, "1");
                        yimaLib.SetWayPointShowOrNot(true, addWayPoint, false);
                        wayPointIds.push(addWayPoint);
                        //将航点信息添加到航线中
                        int routeWayPointsCount = yimaLib.GetRouteWayPointsCount(routeId);

                        int[] wayPointids = new int[1];
                        wayPointids[0] = addWayPoint;
                        //把航点添加到航线中
                        yimaLib.AddRouteWayPoint(routeId, routeWayPointsCount, wayPointids, 1);
                        postInvalidate();
                    }

                }
            }
        }
    }

    @Override
    protected void onDoubleTapAt(float x, float y) {
        // Each double tap halves the library's scale value.
        yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / 2);
        invalidate();
    }

    /**
     * 拖动选中的航点，未选中航点时拖动地图
     *
     * @param distanceX
     * @param distanceY
     */
    @Override
    protected void onDragAt(float distanceX, float distanceY) {
        //只有规划点才有航线选中拖动，和重画点的情况
        if ((planning || shipStartMode||pointStartMode) && selectedIndex != -1 && routePoints.size() > 0) {
            // With a selected point in a planning mode, the drag moves that point: its current
            // screen position plus the drag offset is converted back to geographic coordinates,
            // written into the same Point object that the undo stack holds, and sent to the
            // library waypoint. Otherwise the drag pans the chart, pasting the cached image when
            // normalDragMapMode is on and offsetting the map when it is off.
            Point point = routePoints.get(selectedIndex);
            M_POINT scrnPoFromGeoPoint = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
            M_POINT polineToPoint = yimaLib.getGeoPoFromScrnPo((int) (scrnPoFromGeoPoint.x + distanceX), (int) (scrnPoFromGeoPoint.y + distanceY));
            point.x = polineToPoint.x;
            point.y = polineToPoint.y;
            yimaLib.SetWayPointCoor(selectedWayPointId, polineToPoint.x, polineToPoint.y);
            postInvalidate();
        } else {
            if (normalDragMapMode) {
                yimaLib.PasteToScrn((int) distanceX, (int) distanceY);
            } else {
                yimaLib.SetMapMoreOffset((int) distanceX, (int) distanceY);
            }
            invalidate();
        }
    }

    @Override
    protected void onTouchMove(float x, float y) {
        if (callback!=null){
            M_POINT pointGeo = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
            // Geographic values are integer degrees times 1e7, so dividing gives decimal degrees,
            // with y passed first as latitude: y = 301234567 gives 30.1234567.
            callback.onMapTap(pointGeo.y * 1.0/1E7, pointGeo.x * 1.0/1E7);
        }
    }

    /**
     * 这里重新抬起刷新地图
     *
     * @param distanceX
     * @param distanceY
     */
    @Override
    protected void onPressUp(float distanceX, float distanceY) {
        // Releasing after a point drag needs no work. After a chart gesture in normalDragMapMode,
        // touchMode 10 applies any accumulated zoomBase to the real scale and then the offset from
        // lastTouchX and lastTouchY, while touchMode 7 or 8 applies only the scale.
        if ((planning || shipStartMode||pointStartMode) && selectedIndex != -1 && routePoints.size() > 0) {

        }else{
            //刷新真实地图位置 ,地图有滑动且抬起后生效
            if (normalDragMapMode&&touchMode == 10){
                if (zoomBase!=1){
                    // Dividing by zoomBase turns the gesture's cumulative factor into a real
                    // scale, matching the non-cached path in onScale; a scale of 50000 with
                    // zoomBase 2 becomes 25000.
                    yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / (float) zoomBase);
                }
                //使用拖动时移动位置进行单点滑动实现
                yimaLib.SetMapMoreOffset((int) (distanceX - lastTouchX),(int) (distanceY - lastTouchY));
                invalidate();
            }
            if (normalDragMapMode&&(touchMode == 7 || touchMode == 8)){
                FileLogger.error("pinchScaleFactor",zoomBase+"");
                yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / (float) zoomBase);
                invalidate();
            }
        }
    }

    /**
     * 点击经纬度编辑的时候确定选中的点符合修改点
     */
    private TextView lonSelectText,latSelectText;
    private RelativeLayout lonSelectLayout,latSelectLayout;
    private EditText lonDegEdit,lonMinEdit,lonSecEdit;
    private EditText latDegEdit,latMinEdit,latSecEdit;

    /**
     * Passed to showSelectPopup by the longitude and latitude direction pickers.
     */
    private int lonSelectType = 1,latSelectType = 2;

    /**
     * 选中点后弹出经纬度（度分秒）输入对话框
     */
    protected void showLatLonDialog(){

        //页面已关闭时不弹窗
        if (context instanceof Activity) {
            // The dialog is skipped while the hosting Activity is finishing, since it would need a
            // live window.
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        try {
            //经纬度确认弹窗
            double lon = routePoints.get(selectedIndex).x*1.0/1e7;
            double lat = routePoints.get(selectedIndex).y*1.0/1e7;

            View lonLatDialgoView = LayoutInflater.from(getContext()).inflate(R.layout.lon_lat_dialog_layout, null);
            //经纬度编辑框
            lonDegEdit = lonLatDialgoView.findViewById(R.id.lon_deg_et);
            lonMinEdit = lonLatDialgoView.findViewById(R.id.lon_min_et);
            lonSecEdit = lonLatDialgoView.findViewById(R.id.lon_sec_et);
            latDegEdit = lonLatDialgoView.findViewById(R.id.lat_deg_et);
            latMinEdit = lonLatDialgoView.findViewById(R.id.lat_min_et);
            latSecEdit = lonLatDialgoView.findViewById(R.id.lat_sec_et);

            //更改单位
            TextView latTv = lonLatDialgoView.findViewById(R.id.tv_sec_lat);
            TextView lonTv = lonLatDialgoView.findViewById(R.id.tv_sec_lon);

            latTv.setText("\"");
            lonTv.setText("\"");

            //拆分为度分秒
            int lonDegInt = (int) Math.abs(lon);
            // Splits decimal degrees into whole degrees, whole minutes and seconds rounded to two
            // decimals, all as absolute values; the sign moves into the 东/西 and 北/南 selectors.
            // Example: 121.5125 gives 121 degrees, 0.5125 × 60 = 30.75 so 30 minutes, and 0.75 ×
            // 60 = 45.00 seconds.
            int lonMinInt = (int) Math.abs((lon - (int) lon) * 60);
            int latDegInt = (int) Math.abs(lat);
            int latMinInt = (int) Math.abs((lat - (int) lat) * 60);

            double lonSecDouble = Math.abs(((lon - (int) lon) * 60 - (int) ((lon - (int) lon) * 60)) * 60);
            BigDecimal lonSecDecimal = new BigDecimal(lonSecDouble);
            float lonSecFloat = lonSecDecimal.setScale(2, RoundingMode.HALF_UP).floatValue();

            double latSecDouble = Math.abs(((lat - (int) lat) * 60 - (int) ((lat - (int) lat) * 60)) * 60);
            BigDecimal latSecDecimal = new BigDecimal(latSecDouble);
            float latSecFloat = latSecDecimal.setScale(2, RoundingMode.HALF_UP).floatValue();

            // 获取东西选项
            String latSwitch = lat > 0 ? "北":"南";
            // The tests are strictly greater than zero, so a value of exactly 0 counts as south or
            // west.
            String lonSwitch = lon > 0 ? "东":"西";

            latDegEdit.setText(latDegInt + "");
            latMinEdit.setText(latMinInt + "");
            latSecEdit.setText(latSecFloat + "");
            lonDegEdit.setText(lonDegInt + "");
            lonMinEdit.setText(lonMinInt + "");
            lonSecEdit.setText(lonSecFloat + "");

            lonSelectText = lonLatDialgoView.findViewById(R.id.lon_select_tv);
            latSelectText = lonLatDialgoView.findViewById(R.id.lat_select_tv);

            if (lon>0){
                lonSelectText.setText("东");
            }else{
                lonSelectText.setText("西");
            }

            if (lat>0){
                latSelectText.setText("北");
            }else{
                latSelectText.setText("南");
            }

            //选择器布局
            lonSelectLayout = lonLatDialgoView.findViewById(R.id.lon_select_rl);
            latSelectLayout = lonLatDialgoView.findViewById(R.id.lat_select_rl);

            // Tapping a selector opens a drop-down that writes the chosen direction into the
            // matching TextView, which the confirm handler reads back.
            lonSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> selects = new ArrayList<>();
                    selects.add("东");
                    selects.add("西");
                    showSelectPopup(v,selects,lonSelectText,lonSelectType);
                }
            });

            latSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> selects = new ArrayList<>();
                    selects.add("北");
                    selects.add("南");
                    showSelectPopup(v,selects,latSelectText,latSelectType);
                }
            });

            //取消，确认按钮
            confirmView = lonLatDialgoView.findViewById(R.id.confirm_tv);
            cancelView = lonLatDialgoView.findViewById(R.id.cancle_tv);

            // A new layout and dialog are created on every call, so the fields assigned above
            // always refer to the dialog being shown.
            Dialog dialog = new Dialog(getContext(), R.style.alerm_dialog_style);
            dialog.setContentView(lonLatDialgoView);
            dialog.setCancelable(true);
            dialog.show();

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // 本来值
            String tempLoadedLatSwitch = latSwitch;
            // The loaded directions are captured here so the confirm handler can tell whether
            // anything changed.
            String tempLoadedLonSwitch = lonSwitch;

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog closes before validation, so invalid input also closes it and
                    // only a toast or a log entry follows.
                    dialog.dismiss();
                    //获取选中点
                    if (selectedIndex != -1) {
                        //获取选中点
                        Point point = routePoints.get(selectedIndex);
                        // Input is rejected only when all three longitude fields, or all three
                        // latitude fields, are empty; in a partly filled group each empty field
                        // counts as 0.
                        if (
                                (TextUtils.isEmpty(lonDegEdit.getText().toString()) &&
                                        TextUtils.isEmpty(lonMinEdit.getText().toString()) &&
                                        TextUtils.isEmpty(lonSecEdit.getText().toString())
                                ) ||
                                (
                                        TextUtils.isEmpty(latDegEdit.getText().toString()) &&
                                                TextUtils.isEmpty(latMinEdit.getText().toString()) &&
                                                TextUtils.isEmpty(latSecEdit.getText().toString())
                                )
                        ) {
                            FileLogger.debug("sMap", "经纬度不正确");
                            return;
                        } else {
                            // 读取输入框的值
                            int curLatDegEdit = (latDegEdit.getText().toString() != null && !TextUtils.isEmpty(latDegEdit.getText().toString())) ? Integer.parseInt(latDegEdit.getText().toString()):0;
                            int curLatMinEdit = (latMinEdit.getText().toString() != null && !TextUtils.isEmpty(latMinEdit.getText().toString())) ? Integer.parseInt(latMinEdit.getText().toString()):0;
                            float curLatSecEdit = (latSecEdit.getText().toString() != null && !TextUtils.isEmpty(latSecEdit.getText().toString())) ? Float.parseFloat(latSecEdit.getText().toString()):0;
                            int curLonDegEdit = (lonDegEdit.getText().toString() != null && !TextUtils.isEmpty(lonDegEdit.getText().toString())) ? Integer.parseInt(lonDegEdit.getText().toString()):0;
                            int curLonMinEdit = (lonMinEdit.getText().toString() != null && !TextUtils.isEmpty(lonMinEdit.getText().toString())) ? Integer.parseInt(lonMinEdit.getText().toString()):0;
                            float curLonSecEdit = (lonSecEdit.getText().toString() != null && !TextUtils.isEmpty(lonSecEdit.getText().toString())) ? Float.parseFloat(lonSecEdit.getText().toString()):0;


                            String curLatSwitch = latSelectText.getText().toString();
                            String curLonSwitch = lonSelectText.getText().toString();


                            // If every field and both directions still match what was loaded,
                            // nothing is written. The seconds text came from a float and parses
                            // back to the same float, so untouched fields compare equal.
                            if(
                                    latDegInt == curLatDegEdit &&
                                    latMinInt == curLatMinEdit &&
                                    latSecFloat == curLatSecEdit &&
                                    lonDegInt == curLonDegEdit &&
                                    lonMinInt == curLonMinEdit &&
                                    lonSecFloat == curLonSecEdit &&
                                    tempLoadedLatSwitch.equals(curLatSwitch) &&
                                    tempLoadedLonSwitch.equals(curLonSwitch)
                            ){
                                FileLogger.debug("sMap", "航线规划:点击航线点后，经纬度未调整");
                                return;
                            }

                            // Degrees may be at most 90 for latitude and 180 for longitude, and
                            // minutes and seconds at most 60; values exactly at these limits pass.
                            if (
                                    Math.abs(curLatDegEdit) > 90 ||
                                    Math.abs(curLonDegEdit) > 180 ||
                                    Math.abs(curLatMinEdit) > 60  ||
                                    Math.abs(curLonMinEdit) > 60  ||
                                    Math.abs(curLatSecEdit) > 60  ||
                                    Math.abs(curLonSecEdit) > 60
                            ) {
                                ToastUtil.showShortToast(context,"经纬度非法");
                                return;
                            }

                            if (lonMinEdit.getText().toString()==null) {
                                FileLogger.info("为空");
                            } else {
                                FileLogger.info("不为空");
                            }

                            String lonDegreeStr = lonDegEdit.getText().toString();
                            String lonMinStr = lonMinEdit.getText().toString();
                            String lonSecStr = lonSecEdit.getText().toString();
                            String latDegreeStr = latDegEdit.getText().toString();
                            String latMinStr = latMinEdit.getText().toString();
                            String latSecStr = latSecEdit.getText().toString();

                            double lonDegree2 = Double.parseDouble(lonDegreeStr != null && !TextUtils.isEmpty(lonDegreeStr) ? lonDegreeStr : "0");
                            double lonDegree3 = Double.parseDouble(lonMinStr != null && !TextUtils.isEmpty(lonMinStr) ? lonMinStr : "0");

                            double lonDegree4 = Double.parseDouble(lonSecStr != null && !TextUtils.isEmpty(lonSecStr) ? lonSecStr : "0");

                            double latDegree2 = Double.parseDouble(latDegreeStr != null && !TextUtils.isEmpty(latDegreeStr) ? latDegreeStr : "0");

                            double latDegree3 = Double.parseDouble(latMinStr != null && !TextUtils.isEmpty(latMinStr) ? latMinStr : "0");

                            double latDegree4 = Double.parseDouble(latSecStr != null && !TextUtils.isEmpty(latSecStr) ? latSecStr : "0");
                            // Rebuilds decimal degrees from the parts: 121 + 30/60 + 45/3600 =
                            // 121.5125.
                            double lonDecimal = lonDegree2 + lonDegree3 * 1.0/60 + lonDegree4 * 1.0/3600;
                            double latDecimal = latDegree2 + latDegree3 * 1.0/60 + latDegree4 * 1.0/3600;

                            FileLogger.debug("sMap", "航向规划调整度分秒转换为经纬度:(" + latDecimal + "," + lonDecimal + ")");

                            // The direction sets the sign and the value is scaled back to degrees
                            // times 1e7, so 121.5125 东 gives 1215125000 and 西 gives -1215125000.
                            // Only the exact texts 东 and 北 give positive values.
                            if (curLonSwitch.equals("东")) {
                                point.x = lonDecimal * 1e7;
                            } else {
                                point.x = -lonDecimal * 1e7;
                            }

                            if (curLatSwitch.equals("北")) {
                                point.y = latDecimal * 1e7;
                            } else {
                                point.y = -latDecimal * 1e7;
                            }

                            // Updates the library waypoint found by the selected id; routePoints
                            // already holds the new values through the shared Point object. The
                            // doubles are truncated to int for the library.
                            yimaLib.SetWayPointCoor(selectedWayPointId, (int) point.x,(int) point.y);
                        }
                    }
                }
            });

        } catch (Exception exception) {
            FileLogger.debug("sMap", "更改经纬度错误:" + exception.getMessage());
        }
    }

    /**
     * 选中点后弹出经纬度（十进制度）输入对话框
     */
    protected void showLatLonSwitchDialog(){

        //页面已关闭时不弹窗
        if (context instanceof Activity) {
            // Decimal-degree version of showLatLonDialog, with one field per axis plus a direction
            // selector and otherwise the same flow.
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        try {
            //经纬度确认弹窗
            double lon = routePoints.get(selectedIndex).x*1.0/1e7;
            double lat = routePoints.get(selectedIndex).y*1.0/1e7;

            View lonLatDialgoView = LayoutInflater.from(getContext()).inflate(R.layout.lon_lat_dialog_switch_layout, null);
            //经纬度编辑框
            lonNumberSelectLayout = lonLatDialgoView.findViewById(R.id.lon_select_rl_number);
            latNumberSelectLayout = lonLatDialgoView.findViewById(R.id.lat_select_rl_number);

            lonNumberEdit = lonLatDialgoView.findViewById(R.id.lon_deg_et_number);
            latNumberEdit = lonLatDialgoView.findViewById(R.id.lat_deg_et_number);

            lonNumberSelectText = lonLatDialgoView.findViewById(R.id.lon_select_tv_number);
            latNumberSelectText = lonLatDialgoView.findViewById(R.id.lat_select_tv_number);

            double lonAbsValue = Math.abs(lon);
            double latAbsValue = Math.abs(lat);

            // 获取东西选项
            String latSwitch = lat > 0 ? "北":"南";
            String lonSwitch = lon > 0 ? "东":"西";

            // Each field shows the absolute value as Double.toString renders it; a latitude of
            // -12.5 shows 12.5 with 南 selected.
            lonNumberEdit.setText(lonAbsValue + "");
            latNumberEdit.setText(latAbsValue + "");

            if (lon>0){
                lonNumberSelectText.setText("东");
            }else{
                lonNumberSelectText.setText("西");
            }

            if (lat>0){
                latNumberSelectText.setText("北");
            }else{
                latNumberSelectText.setText("南");
            }

            lonNumberSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> selects = new ArrayList<>();
                    selects.add("东");
                    selects.add("西");
                    showSelectPopup(v,selects,lonNumberSelectText,lonSelectType);
                }
            });

            latNumberSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> selects = new ArrayList<>();
                    selects.add("北");
                    selects.add("南");
                    showSelectPopup(v,selects,latNumberSelectText,latSelectType);
                }
            });


            //取消，确认按钮
            confirmView = lonLatDialgoView.findViewById(R.id.confirm_tv);
            cancelView = lonLatDialgoView.findViewById(R.id.cancle_tv);

            // 设置弹窗宽度
            LinearLayout linearLayout = lonLatDialgoView.findViewById(R.id.ll_holder);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // The dialog content is as wide as the screen less 20 dp.
            params.width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(20.0,context);
            linearLayout.setLayoutParams(params);

            //显示 dialog
            Dialog dialog = new Dialog(getContext(), R.style.alerm_dialog_style);
            dialog.setContentView(lonLatDialgoView);
            dialog.setCancelable(true);
            dialog.show();

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // 本来值
            String tempLoadedLatSwitch = latSwitch;
            String tempLoadedLonSwitch = lonSwitch;

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    //获取选中点
                    if (selectedIndex != -1) {
                        //获取选中点的位置
                        Point point = routePoints.get(selectedIndex);
                        // Here input is rejected only when both fields are empty; a single empty
                        // field becomes 0 degrees.
                        if (
                                (TextUtils.isEmpty(lonNumberEdit.getText().toString())) &&
                                (TextUtils.isEmpty(latNumberEdit.getText().toString()))
                        ) {
                            FileLogger.debug("sMap", "经纬度不正确");
                            return;
                        } else {
                            // 读取输入框的值
                            double curLatDegEdit = (latNumberEdit.getText().toString() != null && !TextUtils.isEmpty(latNumberEdit.getText().toString())) ? Double.parseDouble(latNumberEdit.getText().toString()):0;
                            double curLonDegEdit = (lonNumberEdit.getText().toString() != null && !TextUtils.isEmpty(lonNumberEdit.getText().toString())) ? Double.parseDouble(lonNumberEdit.getText().toString()):0;

                            String curLatSwitch = latNumberSelectText.getText().toString();
                            String curLonSwitch = lonNumberSelectText.getText().toString();
                            // Untouched fields parse back to the same double because
                            // Double.toString round-trips, so the unchanged check sees them as
                            // equal.
                            if(
                                    latAbsValue == curLatDegEdit &&
                                    lonAbsValue == curLonDegEdit &&
                                    tempLoadedLatSwitch.equals(curLatSwitch) &&
                                    tempLoadedLonSwitch.equals(curLonSwitch)
                            ) {
                                FileLogger.debug("sMap", "航线规划:点击航线点后，经纬度未调整");
                                return;
                            }
                            // Only the degree ranges are checked: at most 90 for latitude and 180
                            // for longitude, in absolute value.
                            if (
                                Math.abs(curLatDegEdit) > 90 ||
                                Math.abs(curLonDegEdit) > 180
                            ) {
                                ToastUtil.showShortToast(context,"经纬度非法");
                                return;
                            }
                            String lonDegreeStr = lonNumberEdit.getText().toString();
                            String latDegreeStr = latNumberEdit.getText().toString();
                            double lonDegree2 = Double.parseDouble(lonDegreeStr != null && !TextUtils.isEmpty(lonDegreeStr) ? lonDegreeStr : "0");
                            double latDegree2 = Double.parseDouble(latDegreeStr != null && !TextUtils.isEmpty(latDegreeStr) ? latDegreeStr : "0");

                            FileLogger.debug("sMap", "航向规划调整度分秒转换为经纬度:(" + latDegree2 + "," + lonDegree2 + ")");

                            // Example: 12.5 with 南 gives y = -125000000.
                            if (curLonSwitch.equals("东")) {
                                point.x = lonDegree2 * 1e7;
                            } else {
                                point.x = -lonDegree2 * 1e7;
                            }
                            if (curLatSwitch.equals("北")) {
                                point.y = latDegree2 * 1e7;
                            } else {
                                point.y = -latDegree2 * 1e7;
                            }

                            yimaLib.SetWayPointCoor(selectedWayPointId,(int) point.x,(int) point.y);
                        }
                    }
                }
            });

        } catch (Exception exception) {
            FileLogger.debug("sMap", "更改经纬度错误:" + exception.getMessage());
        }
    }

    /**
     * Views of the decimal-degree dialog, reassigned each time that dialog opens.
     */
    private TextView lonNumberSelectText,latNumberSelectText;
    private RelativeLayout lonNumberSelectLayout,latNumberSelectLayout;
    private EditText lonNumberEdit,latNumberEdit;

    /**
     * Shows a focusable drop-down list under v, as wide as v; picking an item copies its text into
     * textView and dismisses the popup. mPopupWindow is replaced on every call, so the item
     * listener dismisses the newest popup.
     */
    private void showSelectPopup(View v,List<String> selects,TextView textView,int selectType){
        listView = new ListView(getContext());
        mAdapter = new ArrayAdapter<String>(getContext(),R.layout.popup_text_item,selects);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemData = selects.get(position);
                textView.setText(itemData);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(listView,v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A background drawable combined with outside-touchable lets a touch outside the list
        // dismiss the popup.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * With two or more points, loads the route into the shared RouteChecker with fixed numeric
     * parameters, asks for the remaining distance from the first route point given as latitude
     * then longitude in decimal degrees, reports it rounded half up to one decimal, and then
     * resets the checker. With fewer points it reports "0". It runs on every frame while a route
     * flag is set.
     */
    private void updateDistance() {
        if (routePoints!=null&&routePoints.size() > 1) {
            RouteChecker.getInstance().initRoute(routePoints, 370.40000000000003, 926.0, 370.40000000000003);
            Point point = routePoints.get(0);
            if (point != null) {
                double distance = RouteChecker.getInstance().getRemainingDistance(point.y / 1e7, point.x / 1e7);
                if (callback != null) {
                    callback.showMessage(new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "");
                }
                RouteChecker.getInstance().reset();
            }
        }else{
            if (callback != null) {
                callback.showMessage("0");
            }
        }
    }

    @Override
    protected void onScale(float scaleFactor) {
        // With normalDragMapMode only the cached bitmap is rescaled: mapWidth, mapHeight and
        // zoomBase accumulate the factor and the scaled map is drawn centred, and onPressUp
        // applies the real scale on release. Example: a 1000 px wide bitmap with mapWidth 1000 and
        // a factor of 1.2 gives 1200 and an x offset of -100. With the mode off, the library scale
        // is divided by the factor at once.
        if (normalDragMapMode){
            mapWidth *= scaleFactor;
            mapHeight *= scaleFactor;
            zoomBase *= scaleFactor;
            int dstOffsetX = (mapBitmap.getWidth() - mapWidth)/2;
            int dstOffsetY = (mapBitmap.getHeight() - mapHeight)/2;
            FileLogger.info("Pinch","pasteWidth:" + mapWidth + ",pasteHeight:" + mapHeight + ",dstOffsetX:" + dstOffsetX + ",dstOffsetY:" + dstOffsetY);
            yimaLib.DrawScaledMap(dstOffsetX, dstOffsetY, mapWidth, mapHeight);
        }else{
            yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / scaleFactor);
        }
        invalidate();
    }

    /**
     * 获取当前路由ID
     * @return
     */
    public int getRouteId() {
        // -1 until a start method or setRoute creates a route.
        return routeId;
    }

    /**
     * 地图回调用于更新界面
     */
    private MapCallback callback;

    /**
     * The callback receives route points, distance text, press positions and touched coordinates;
     * every use of it checks for null first.
     */
    public void setSelectRouteCallBcak(MapCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置绘制模式
     * @param curDrawMode 1: 外部绘制点并加入规划航线, 2: 仅记录绘制点
     */
    public void setDrawMode(int curDrawMode) {
        // The first call also creates the outside-draw library route and all four lists; later
        // calls only switch the mode.
        this.drawMode = curDrawMode;
        if (outDrawPoints == null) {
            outDrawPoints = new ArrayList<>();
            //先创建航线
            int[] wpIds = new int[0];
            outDrawRouteId = yimaLib.AddRoute("规划航线", wpIds, 0, true);

            //设置显示航线
            yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
        }
        if (outDrawRoutes == null) {
            outDrawRoutes = new ArrayList<>();
        }
        if (realDrawPoints == null) {
            realDrawPoints = new ArrayList<>();
        }
        if (realDrawRoutes == null) {
            realDrawRoutes = new ArrayList<>();
        }
    }

    /**
     * Live list, null until setDrawMode has run.
     */
    public List<Point> getOutDraw(){
        return outDrawPoints;
    }

    public List<Point> getRealDraw(){
        return realDrawPoints;
    }

}
