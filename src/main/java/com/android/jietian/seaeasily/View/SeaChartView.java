/*
 * Draws an interactive overlay of sea-chart data on top of the map that the base view renders, and
 * turns touch gestures into chart changes and listener callbacks. Public setters store routes,
 * markers, ports, borders, navigation notices, highlights, voice items and the selected point, and
 * each onDraw paints them in a fixed order. The own ship, its safety rings and its fishing-net
 * images are chosen by a stored work mode. Most positions are kept as longitude and latitude
 * multiplied by 1e7 and projected to pixels through the YimaLib instance on every frame, so
 * overlays follow pans, zooms and rotation. Drawing also records tap rectangles in
 * MapOverlayRegions and TouchRegions objects, and onTapAt tests those, so a tap only matches what
 * the last frame drew. A background thread started by the first draw forces periodic redraws and
 * toggles a blink flag until onDetachedFromWindow stops it.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.DBBorder;
import com.android.jietian.seaeasily.bean.DBNavigationInformation;
import com.android.jietian.seaeasily.bean.DBPort;
import com.android.jietian.seaeasily.bean.NavigateNoticeArea;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.bean.PointWeather;
import com.android.jietian.seaeasily.bean.RectShape;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.MapScaleHelper;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.ui.activity.callback.MapCallback;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.seachart.ChartDataListener;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.RouteChecker;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.voicemodule.VoiceItemManager;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;

import mellerio.skia.M_POINT;
import mellerio.skia.ObjectArrayInfo;
import mellerio.skia.OtherShipBaicInfo;
import mellerio.skia.OtherVesselCurrentInfo;
import mellerio.skia.OwnShipCurrentInfo;
import mellerio.skia.SoundPoint;
import mellerio.skia.YimaLib;

/**
 * 电子海图视图
 *
 */
public class SeaChartView extends SeaChartBaseView {

    //region 变量声明
    // 画笔
    private Paint routePaint, circlePaint, sectorPaint, fillPaint, labelPaint, northMarkPaint, dashedLinePaint, distanceTextPaint, drawLinePaint, rangeRingPaint,highlightLinePaint,areaPaint,routeLabelPaint;
    // 画笔
    private TextPaint nameTextPaint;

    // 测量绘制的轨迹点
    private List<M_POINT> drawingPoints;
    // 是否处于测量绘制模式
    private boolean drawingMode = false;
    // 测量类型：1 距离，2 面积
    private int drawingType = 1;
    /**
     * Semi-transparent red (0x99FF0000) paint shared by navigation-notice and border drawing, both
     * for the line segments and for the filled area paths.
     */
    private Paint borderLinePaint;

    /**
     * Decoded once in initPaints. The icon is drawn into a fixed 30×62 px box centred on the ship
     * in every work mode, and in the two-net modes it is drawn a second time beside the ship.
     */
    private Bitmap selfShipIcon, selfShipFrame;
    /**
     * Ship image drawn in the middle of the mark circle, turned by markBearing plus the map
     * rotation.
     */
    private Bitmap blueShipBitmap;
    /**
     * Set by setIconList and cleared by clearIconList. onDraw paints wind icons only when this is
     * true and the icon list is non-empty.
     */
    private boolean windIconsVisible = false;
    /**
     * Wind icons with degree positions and an icon name that selects an asset file; each frame
     * reads every entry.
     */
    private List<WindContourIcon.WindiconBean> windIcons;
    /**
     * Net image drawn between the ship and its companion icon in work modes 2 and 3.
     */
    private Bitmap doubleNetBitmap;
    /**
     * Net image drawn astern of the ship in work mode 1.
     */
    private Bitmap singleNetBitmap;
    /**
     * Rendered once from an ImageView's drawing cache in initPaints, then reused as the symbol for
     * navigation-notice points and border points.
     */
    private Bitmap stationBitmap;
    // 外圈圆半径（单位：nm）
    private float outerRadiusNm = 5.0F;
    /**
     * Radius of the second safety ring in nautical miles. updateSafeRadius overwrites it from
     * field 1 of the chosen SCALE_PARAMS entry.
     */
    private float middleRadiusNm = 3.0F;
    // 内圈圆半径（单位：nm）
    private float innerRadiusNm = 2.0F;
    /**
     * Radius of the green heading sector, and length of the dashed heading line in the plain mode.
     * updateSafeRadius takes it from field 0 of the SCALE_PARAMS entry.
     */
    private float sectorRadiusNm = 1.5F;
    private float minRadiusNm = 0.5F;
    /**
     * Screen rectangles of the wind icons, keyed by their index in windIcons. The map is cleared
     * and refilled on every drawWindIcons pass, so it matches the last frame.
     */
    private Map<Integer, RectShape> windIconRects = new HashMap<>(); // 用于存储风向图标位置
    // 扇形角度
    private int sectorDegree;
    /**
     * Controls the select_mark pin, its close icon and its optional card. setRoute,
     * setMarkerPoints and a tap on the pin's close icon all switch it off.
     */
    private boolean showSelectPoint = false;
    // 经纬度点
    private Point selectPoint = new Point();
    /**
     * When true, a tap moves selectPoint to the tapped position instead of trying to select a
     * vessel. getSelectPlaceState reports it.
     */
    private boolean selectPlaceMode = false;
    /**
     * Copied from the showlatmode preference at construction and again by refreshLatMode.
     */
    private boolean showLatMode;
    /**
     * Read again from the work_mode preference on every frame. It decides which own-ship routine
     * onDraw calls.
     */
    private int workMode;
    /**
     * Written by the refresh thread from the current scale: 60 s, 20 s or 5 s.
     */
    private long refreshInterval;
    /**
     * Wall-clock time of the refresh thread's last postInvalidate. It starts at 0, so the thread's
     * first pass always triggers a redraw.
     */
    private long lastRefreshTime;
    /**
     * Loop flag for the refresh thread. onDraw sets it before starting a thread, and
     * onDetachedFromWindow clears it.
     */
    private boolean refreshRunning = true;
    /**
     * Started lazily by onDraw when null. The loop also exits as soon as this field no longer
     * points at the running thread.
     */
    private Thread refreshThread;
    /**
     * Shared blink phase. The refresh thread flips it once a second, and drawOwnShipSimple also
     * flips it each time it draws the dashed heading line.
     */
    private boolean blinkOn = true;
    /**
     * Highlighted position already in 1e7-scaled units, so drawHighlightPoint projects it without
     * multiplying.
     */
    private M_POINT highlightPoint;
    /**
     * Style and visibility rules for the highlighted point. While it is null, drawHighlightPoint
     * draws nothing.
     */
    private CollisionAttribute highlightAttribute;
    /**
     * Line vertices in plain degrees (x longitude, y latitude). drawAreaTextOnPath multiplies them
     * by 1e7 before projecting them for the name.
     */
    private List<Point> highlightLine;
    private CollisionAttribute highlightLineAttribute;
    /**
     * Area vertices in plain degrees. drawHighlightArea scales each one by 1e7 before projecting
     * it.
     */
    private List<Point> highlightArea;
    private CollisionAttribute highlightAreaAttribute;
    /**
     * Wrap width for every drawLabel call: two thirds of the screen width, e.g. 720 px on a 1080
     * px wide screen.
     */
    private int labelWidth = DensityUtil.getScreenWidth(AppContext.getContext()) * 2 / 3;
    /**
     * Cancelled and cleared in onDetachedFromWindow when set.
     */
    private Timer refreshTimer;
    /**
     * Toggled by taps on the select_mark pin. While true, drawSelectedPoint draws the coordinate
     * card and lays out the card's tap regions in infoRegions.
     */
    private boolean showInfoCard = false;
    /**
     * True when SearchPointDao found the selected coordinates already saved. It switches the
     * card's saved icon, and a tap on the jump area then reports operation 4 instead of 0.
     */
    private boolean storedLocation = false;
    /**
     * Tap rectangles of the pin, its close icon and its card. drawSelectedPoint refreshes them
     * each frame while the pin is shown.
     */
    private MapOverlayRegions infoRegions;
    /**
     * Supplies the coordinates reported when the bottom strip of a selected port card is tapped.
     */
    private Location markLocation;
    /**
     * Saved-point id found for the selected position, or -1 when none matched. getStoreId returns
     * it.
     */
    private int storeId;

    /**
     * Set true only outside this class. onDraw also requires the coordinates below to be in range
     * before drawing the point.
     */
    private boolean showHistoryPoint = false;
    /**
     * Latitude in degrees. The default -100 is outside the -90..90 range that onDraw accepts, so
     * no history point is drawn until a real value is set.
     */
    private double historyLatitude = -100.0;
    /**
     * Longitude in degrees. The default -200 is outside -180..180, for the same reason as the
     * latitude.
     */
    private double historyLongitude = -200.0;
    /**
     * 1, 2 and 3 pick the store, ship and fish icons. Any other value uses select_mark, and a
     * value of 0 or below also names the card "历史记录点" when no name is given.
     */
    private int historyPointType;
    private String historyPointName; // 历史标记点名称
    /**
     * Regions recorded by the last drawHistoryPoint call: body is the icon, info is the close icon
     * above it, icon is the card, and close is the card's bottom strip.
     */
    private TouchRegions historyPointRegions;
    private boolean historyInfoVisible = false; // 历史标记点信息卡片是否可见

    /**
     * Screen midpoint of the route segment last tapped in onPressDown. It is computed at tap time,
     * so it does not follow later pans.
     */
    private M_POINT routeMidPoint;
    /**
     * True after a press lands within 20 px of a route segment, and false after any press that
     * misses the route.
     */
    private boolean showRouteLabel = false;
    /**
     * Bearing of the tapped segment from GetBearingBetwTwoPoint. drawRouteDistance normalises it
     * in place.
     */
    private float routeBearing;
    /**
     * Distance of the tapped segment as returned by GetDistBetwTwoPoint, shown with a 海里 suffix.
     */
    private double routeDistance;

    /**
     * Route vertices as 1e7-scaled longitude (x) and latitude (y) stored in doubles. drawRoute,
     * route tap hit-testing and updateRouteDistance all read this list.
     */
    private List<Point> routePoints;
    /**
     * Route points pushed alongside waypointIdStack by setRoute and startRouteFromShip.
     */
    private Stack<Point> routePointStack;
    /**
     * Chart-library waypoint ids in the order they were added.
     */
    private Stack<Integer> waypointIdStack;
    /**
     * Id of the chart-library route, or -1 when none exists. Each route-building method deletes
     * the old route and its waypoints before creating a new one.
     */
    private int routeId = -1;

    /**
     * Position in degrees set by setPendingPoint. It is the far end of the dashed gray line to the
     * first route point.
     */
    private double pendingLatitude;
    private double pendingLongitude;

    /**
     * Position of the last press, or -1 for none. onPressUp treats -1 as a reason to report the
     * gesture.
     */
    private float lastTouchX2 = -1, lastTouchY2 = -1;
    /**
     * Blink phases toggled by the three highlight methods. Each draw method skips its shape while
     * its flag is false.
     */
    private boolean highlightLineVisible = true;
    private boolean highlightAreaVisible = true;
    private boolean highlightPointVisible = true;

    /**
     * Search hits in degrees, drawn by drawFocusData until clearSearchResults.
     */
    private List<SearchPoint> searchResults;

    /**
     * Set by setPorts and cleared by clearPorts. While true, onTapAt tests port hit regions and
     * the selected port card.
     */
    public boolean portMode = false;
    /**
     * Position of the selected marker or port, or -1 for none. drawMarker and drawPort both
     * compare against this same value.
     */
    private int selectedIndex = -1;
    /**
     * One rectangle per drawn marker, rebuilt each frame by drawMarkers.
     */
    private List<TouchRegions> markerHitRegions = new ArrayList<>();
    /**
     * One rectangle per non-null port, rebuilt each frame by drawPorts.
     */
    private List<TouchRegions> portHitRegions = new ArrayList<>();
    /**
     * Regions of a selected port card. While set, onTapAt treats taps inside its icon box as
     * handled.
     */
    private TouchRegions selectedMarkRegions;
    /**
     * List given to setMarkerPoints. Each entry carries degrees, a type and a name.
     */
    private List<SearchPoint> markerPoints;
    /**
     * True while markers are shown. setMarkerPoints only accepts a new list while this is false.
     */
    private boolean markerMode = false;
    /**
     * Centre of the mark circle in degrees, with markBearing as the blue ship's heading.
     */
    private double markLatitude;
    private double markLongitude;
    private float markBearing;
    /**
     * Mirrors whether navigateNotice holds points. drawNavigateNotice checks it first.
     */
    private boolean hasNavigateNotice;

    /**
     * Single notice from setNavigateNoticeArea, drawn unless the same navigation id is already in
     * navigationInfos.
     */
    private NavigateNoticeArea navigateNotice;

    /**
     * Notices drawn every frame by drawNavigationInfos. drawNavigateNotice also scans this list so
     * that the same id is not drawn twice.
     */
    private List<DBNavigationInformation> navigationInfos;
    /**
     * Ports in degrees, drawn with hit regions while the list is non-empty.
     */
    private List<DBPort> ports;
    /**
     * Borders whose areas are "lon:lat" pairs in degrees, separated by ';'.
     */
    private List<DBBorder> borders;

    // 地图因子相关
    private boolean mapFactorSelected;
    /**
     * Per-marker entries appended on each drawMarkers pass.
     */
    private List<PointWeather> weatherPoints = new ArrayList<>();
    /**
     * Switched on by setPendingPoint when the pending position is more than 10 m from the first
     * route point, and off by hidePendingLine.
     */
    private boolean showPendingLine = false;
    /**
     * While true, drawMarkCircle paints the rings and blue ship at the mark position.
     */
    private boolean showMarkCircle = false;
    private List<Point> testRoute = new ArrayList<>();

    /** 回调接口 */
    // 地图回调接口
    private ChartDataListener seaChartCallback;

    /**
     * Set by startRouteFromShip. From then on, onDraw recomputes the remaining route distance on
     * every frame.
     */
    private boolean routeFromShip;

    /**
     * Tap rectangles of the drawn photos, keyed by photo id. An entry is overwritten whenever its
     * photo is drawn again.
     */
    private Map<Integer, TouchBounds> historyRegionMap = new HashMap<>();

    /**
     * Photo overlays with a file path and degree position. drawHistoryImages decodes and samples
     * them per frame.
     */
    private List<PhotoOverlay> historyImages = new ArrayList<>();

    /**
     * While true, the p_selected icon is drawn at selectPoint.
     */
    private boolean showSelectedPoint = false;

    /**
     * Voice items drawn by drawVoiceItems. refreshVoiceItems refills this list from
     * VoiceItemManager.
     */
    private List<VoiceItem> voiceItems = new ArrayList<>();

    //endregion

    private final int drawModeLine = 1;
    private final int drawModeCurve = 2;
    private final int drawModeArea = 3;
    private final int drawModeNone = 0;

    /**
     * Forces a software layer before the paints and bitmaps are prepared; initPaints sets the same
     * layer type again.
     */
    public SeaChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints(context, attrs);
    }

    /**
     * 初始化海图库实例
     */
    @Override
    protected YimaLib initYimaLib() {
        // The primary chart instance is shared through MapEngine. Only a view that finds it
        // missing creates the primary and secondary instances and loads the AIS styles, and later
        // views reuse the same instance.
        YimaLib libInstance = MapEngine.getInstance().getPrimaryLib();
        // 如果主图表实例尚未初始化，则创建新实例
        if (libInstance == null) {
            MapEngine.getInstance().initPrimaryLib();
            MapEngine.getInstance().initSecondaryLib();
            MapEngine.getInstance().loadAisStyles(MapEngine.getInstance().getPrimaryLib(), getContext());
            libInstance = MapEngine.getInstance().getPrimaryLib();
        }
        return libInstance;
    }

    /**
     * 初始化画笔
     */
    private void initPaints(Context context, AttributeSet attrs) {
        // Scaled text sizes below use metrics.scaledDensity, so labels follow the user's font-size
        // setting.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 获取显示屏属性，用于计算密度
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Only stroke width and text size persist here. Every highlight or voice line draw
        // replaces the colour.
        highlightLinePaint = new Paint();
        highlightLinePaint.setStrokeWidth(5.0f);
        highlightLinePaint.setTextSize(DensityUtil.spToPx(16.0f, metrics.scaledDensity));
        highlightLinePaint.setColor(getResources().getColor(R.color.tip_view_red));

        // FILL_AND_STROKE with alpha 150. drawHighlightArea and drawVoiceArea set a full colour
        // later, which overrides this alpha.
        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        areaPaint.setStrokeWidth(5.0f);
        areaPaint.setTextSize(DensityUtil.spToPx(16.0f, metrics.scaledDensity));
        areaPaint.setColor(getResources().getColor(R.color.tip_view_red));
        areaPaint.setAlpha(150);

        // 初始化普通文本画笔
        labelPaint = new Paint();
        // labelPaint is shared by the compass rose, highlight points, voice points and text
        // measuring. Each user sets its colour first, so the colour at any moment is whatever the
        // last user left.
        labelPaint.setStrokeWidth(5);
        labelPaint.setTextSize(DensityUtil.spToPx(16.0f, metrics.scaledDensity));
        labelPaint.setColor(getResources().getColor(R.color.common_black_textcolor));

        // Integer.MAX_VALUE used as a colour is 0x7FFFFFFF, half-transparent white. The compass
        // rose strokes its arms with this 9 px paint first and the thinner label paint on top.
        northMarkPaint = new Paint();
        northMarkPaint.setStrokeWidth(9);
        northMarkPaint.setStyle(Paint.Style.FILL);
        northMarkPaint.setColor(Integer.MAX_VALUE);

        // 初始化距离标记文字画笔
        distanceTextPaint = new Paint();
        // Used for measurement labels. drawMeasureLine switches its colour between red segment
        // labels and the blue total.
        distanceTextPaint.setStrokeWidth(5);
        distanceTextPaint.setColor(Color.GREEN);
        distanceTextPaint.setTextSize(DensityUtil.spToPx(20.0f, metrics.scaledDensity));

        // Small blue text for the tapped route segment's distance and bearing.
        routeLabelPaint = new Paint();
        routeLabelPaint.setStrokeWidth(5);
        routeLabelPaint.setColor(Color.BLUE);
        routeLabelPaint.setTextSize(DensityUtil.spToPx(10.0f, metrics.scaledDensity));

        // 初始化标记圆画笔
        rangeRingPaint = new Paint();
        // drawMarkCircle switches this paint between a translucent fill and an opaque outline.
        rangeRingPaint.setStrokeWidth(5);
        rangeRingPaint.setColor(0xFFED3F22); // 明确指定 ARGB 颜色

        // 初始化“航线”画笔
        routePaint = new Paint();
        // routePaint is reused by measurement and route drawing, which change its style and colour
        // per point. drawRoute resets it first.
        routePaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        // 初始化圆圈画笔
        circlePaint = new Paint();
        circlePaint.setStrokeWidth(5);

        // 初始化扇形画笔
        sectorPaint = new Paint();

        // 初始化虚线画笔
        dashedLinePaint = new Paint();
        // The dash effect is attached in drawOwnShipSimple right before the heading line is drawn.
        dashedLinePaint.setColor(Color.BLACK);
        dashedLinePaint.setStrokeWidth(10);
        dashedLinePaint.setTextSize(50);
        dashedLinePaint.setAntiAlias(true);
        dashedLinePaint.setStyle(Paint.Style.STROKE);

        // 文本绘制画笔
        nameTextPaint = new TextPaint();
        // TextPaint used for StaticLayout labels and text on paths, at a fixed 30 px that is not
        // scaled by density.
        nameTextPaint.setColor(Color.BLACK);
        nameTextPaint.setStyle(Paint.Style.FILL);
        nameTextPaint.setTextSize(30f);

        borderLinePaint = new Paint();
        borderLinePaint.setColor(0x99FF0000);
        borderLinePaint.setStrokeWidth(5);
        borderLinePaint.setStyle(Paint.Style.FILL);

        // The drawables are cast to BitmapDrawable and their Bitmaps are kept for the view's
        // lifetime.
        selfShipIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.self_ship_icon)).getBitmap();
        selfShipFrame = ((BitmapDrawable) getResources().getDrawable(R.drawable.self_ship_frame)).getBitmap();
        blueShipBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ship_blue)).getBitmap();
        doubleNetBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.double_fishnet)).getBitmap();
        singleNetBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.single_fish_net)).getBitmap();

        // 初始化
        infoRegions = new MapOverlayRegions();
        // Registers voiceCallback, so each VoiceItemManager timeout rebuilds voiceItems through
        // refreshVoiceItems.
        VoiceItemManager.getInstance().setListener(voiceCallback);

        // The station symbol is made by measuring an ImageView at its natural size, laying it out
        // and taking its drawing cache. Several draw methods repeat this technique on every frame
        // for their icons.
        ImageView imageView1 = new ImageView(this.context);
        imageView1.setMinimumHeight(20);
        imageView1.setMinimumWidth(20);
        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.water_station_selected));
        imageView1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        imageView1.layout(0, 0, imageView1.getMeasuredWidth(), imageView1.getMeasuredHeight());
        imageView1.buildDrawingCache();
        stationBitmap = imageView1.getDrawingCache();
        // The same preference is read again by refreshLatMode.
        showLatMode = ConfigPreferences.getInstance(context).getBoolean2("showlatmode");
    }

    /**
     * 视图大小变化时调用
     * @param width  新宽度
     * @param height 新高度
     * @param oldWidth 原宽度
     * @param oldHeight 原高度
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only delegates to the base view; no overlay state depends on the size here.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }



    /**
     * 绘制视图内容，如航线、预警信息和扇形区域
     *
     * @param canvas 画布对象
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The base view draws the chart first. Everything below is painted over it in call order,
        // so borders end up above ports, notices, photos, the ship and the routes.
        super.onDraw(canvas);

        if(routeFromShip) {
            // Runs before any drawing, so the route callback sees the remaining distance for the
            // current ship position on every frame.
            updateRouteDistance();
        }
        // 绘制风向
        if (windIcons != null && windIcons.size() > 0 && windIconsVisible) {
            drawWindIcons(canvas);
        }

        if (showMarkCircle) {
            // The mark circle is drawn early, so route, ship and other overlays can cover it.
            drawMarkCircle(canvas);
        }


        // 绘制选中的点
        if (showSelectPoint && selectPoint != null) {
            drawSelectedPoint(canvas);
        }

        if (showSelectedPoint) {
            drawSelectedPointIcon(canvas);
        }

        // 绘制标注点
        if (markerMode && markerPoints != null) {
            drawMarkers(canvas);
        }

        // The range test keeps the -100/-200 values left by clearHistoryPoint from being drawn.
        if(showHistoryPoint && (historyLatitude >= -90 && historyLatitude <= 90 &&
                historyLongitude >= -180 && historyLongitude <= 180 )) {
            drawHistoryPoint(canvas);
        }

        if (showRouteLabel) {
            drawRouteDistance(canvas);
        }

        if (drawingMode) {
            // drawingType chooses a distance polyline (1) or a filled area (2).
            drawDrawingMode(canvas);
        }


        if (routePoints != null && routePoints.size() > 0) {
            // The route goes above measurement graphics but under highlights, the compass rose and
            // the ship.
            drawRoute(canvas);
        }

        // 绘制高亮线
        drawHighlightLine(canvas);

        // 绘制高亮面
        drawHighlightArea(canvas);

        // 绘制 voice 高亮
        drawVoiceItems(canvas);

        // The compass rose is drawn before the ship, so the ship icon sits on top of its arms.
        drawCompassRose(canvas);

        // Because the preference is read on every frame, a change of work mode shows on the next
        // redraw. Values 0 and -1 draw the plain ship, 1 the single net, 2 the net to starboard
        // and 3 the net to port; any other value draws no ship.
        workMode = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("work_mode");
        if (workMode == 0 || workMode == -1) {
            drawOwnShipSimple(canvas);
        } else if (workMode == 2) {
            drawOwnShipDoubleNet(canvas);
        } else if (workMode == 3) {
            drawOwnShipMirrorNet(canvas);
        } else if (workMode == 1) {
            drawOwnShipSingleNet(canvas);
        }


        // 绘制搜索点
        drawFocusData(canvas);
        // 绘制高亮点
        drawHighlightPoint(canvas);
        // 绘制图片
        if (historyImages != null && !historyImages.isEmpty()) {
            drawHistoryImages(canvas);
        }

        drawNavigateNotice(canvas);

        // 绘制航行通告
        drawNavigationInfos(canvas);

        // 绘制港口
        drawPorts(canvas);

        //　绘制边界
        drawBorders(canvas);


        // 启动动态刷新线程
        if (refreshThread == null) {
            // Started on the first draw after the view is attached. It wakes once a second, flips
            // blinkOn and forces a redraw whenever the interval for the current scale has passed.
            refreshRunning = true;
            refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (refreshRunning && refreshThread == Thread.currentThread()) {
                        // The scale is read on the refresh thread. For example, a scale of 100000
                        // gives a 60 s interval, 20000 gives 20 s and 3000 gives 5 s.
                        float scale = yimaLib.GetCurrentScale();
                        if (scale > 50000.0f) {
                            refreshInterval = 60 * 1000;
                        } else if (scale > 5000.0f) {
                            refreshInterval = 20 * 1000;
                        } else {
                            refreshInterval = 5 * 1000;
                        }
                        // Uses wall-clock time. Since lastRefreshTime starts at 0, the first pass
                        // posts a redraw at once.
                        if (System.currentTimeMillis() - lastRefreshTime >= refreshInterval) {
                            lastRefreshTime = System.currentTimeMillis();
                            postInvalidate();
                        }
                        // The loop wakes once a second, so blinkOn changes once a second even when
                        // no redraw is due.
                        SystemClock.sleep(1000);
                        blinkOn = !blinkOn;
                    }
                }
            });
            // The thread runs until refreshRunning is cleared or refreshThread is pointed
            // elsewhere.
            refreshThread.start();
        }

        // 判断地图未初始化时，回调通知初始化
        if (!mapInitialized) {
            // Set before the callback fires, so onSwitchEnd is delivered only once per view,
            // after the first complete draw.
            mapInitialized = true;
            FileLogger.debug("sMap", "地图初始化完成，开始回调");
            if (seaChartCallback != null) {
                FileLogger.debug("sMap", "地图初始化回调");
                seaChartCallback.onSwitchEnd();
            }
        }
    }

    /**
     * Only reports whether the first onDraw has completed and fired onSwitchEnd; no paints are
     * created here.
     */
    public boolean initPaint() {
        FileLogger.debug("sMap", "是否初始化:" + (mapInitialized));
        return mapInitialized;
    }

    /**
     * Reloads ring radii and sector angle from the preference indexes. Nothing is redrawn here, so
     * the change appears on the next frame.
     */
    public void updateSafeRadius() {
        // 更新圆参数
        int selectedScaleParamIdx = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
        // A negative stored index falls back to entry 1.
        if (selectedScaleParamIdx < 0) {
            selectedScaleParamIdx = 1;
        }
        // Each SCALE_PARAMS entry is a comma-separated triple read as sector, middle and outer
        // radius. For example, "1.5,3,5" sets a 1.5 nm sector, a 3 nm middle ring and a 5 nm outer
        // ring.
        String[] outerScaleParams = AppConstants.SCALE_PARAMS[selectedScaleParamIdx].split(",");
        try {
            outerRadiusNm = Float.parseFloat(outerScaleParams[2]);
            middleRadiusNm = Float.parseFloat(outerScaleParams[1]);
            sectorRadiusNm = Float.parseFloat(outerScaleParams[0]);
            FileLogger.debug("sMap", "地图当前位置圆形半径:" + outerRadiusNm + "-" + middleRadiusNm + "-" + sectorRadiusNm);
        } catch (Exception e) {
            FileLogger.debug("导航-最大圆半径转换错误:" + e.getMessage());
        }
        // 更新扇形参数
        int selectedSectorDegreeIdx = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
        // A negative stored index falls back to entry 5 of SAFE_DISTANCES.
        if (selectedSectorDegreeIdx < 0) {
            selectedSectorDegreeIdx = 5;
        }
        sectorDegree = AppConstants.SAFE_DISTANCES[selectedSectorDegreeIdx];
    }

    /**
     * Stores the point and attribute, then blinks them by sleeping one second three times. The
     * caller is blocked for about three seconds; postInvalidate lets this run off the UI thread.
     */
    public void highlightPoint(M_POINT point, CollisionAttribute attribute) {
        // 设置高亮
        this.highlightPoint = point;
        this.highlightAttribute = attribute;
        postInvalidate();
        // 让高亮闪烁
        highlightPointVisible = true;
        // Visibility over the loop: hidden after 1 s, shown after 2 s, and forced shown after 3 s,
        // so the point ends up visible.
        for (int i = 0; i < 3; i++) {
            SystemClock.sleep(1000);
            highlightPointVisible = !highlightPointVisible;
            if (i == 2) {
                highlightPointVisible = true;
            }
            postInvalidate();
        }
    }

    /**
     * Clearing only the attributes hides all three shapes, because each draw method returns when
     * its attribute is null. The point, line and area geometry stay stored.
     */
    public void clearAllHighlights(){

        this.highlightAreaAttribute = null;
        this.highlightLineAttribute = null;
        this.highlightAttribute = null;
        postInvalidate();
    }

    /**
     * Blinks like highlightPoint but does not post a redraw before the first sleep. The line first
     * appears with the first postInvalidate inside the loop, one second in, already in its hidden
     * phase.
     */
    public void highlightLine(List<Point> highlightLine, CollisionAttribute attribute) {
        // 设置高亮
        this.highlightLine = highlightLine;
        this.highlightLineAttribute = attribute;
        highlightLineVisible = true;
        // 让高亮闪烁
        for (int i = 0; i < 3; i++) {
            SystemClock.sleep(1000);
            highlightLineVisible = !highlightLineVisible;
            if (i == 2) {
                highlightLineVisible = true;
            }
            postInvalidate();
        }
    }

    /**
     * Clears the line geometry as well as its attribute, unlike clearAllHighlights.
     */
    public void clearHighlightLine() {
        highlightLineVisible = false;
        this.highlightLine = null;
        this.highlightLineAttribute = null;
        postInvalidate();
    }

    /**
     * Posts a redraw immediately, then blinks for about three seconds while blocking the caller,
     * like highlightPoint.
     */
    public void highlightArea(List<Point> highlightArea, CollisionAttribute attribute) {
        this.highlightArea = highlightArea;
        this.highlightAreaAttribute = attribute;

        postInvalidate();
        highlightAreaVisible = true;
        // 让高亮闪烁
        for (int i = 0; i < 3; i++) {
            SystemClock.sleep(1000);
            highlightAreaVisible = !highlightAreaVisible;
            if (i == 2) {
                highlightAreaVisible = true;
            }
            postInvalidate();
        }
    }

    /**
     * Drops both the area vertices and the attribute, then redraws without them.
     */
    public void clearHighlightArea() {
        highlightAreaVisible = false;
        this.highlightArea = null;
        this.highlightAreaAttribute = null;
        postInvalidate();
    }

    private void drawHighlightPoint(Canvas canvas) {
        // Display rule shared by every highlight and voice draw: the attribute must be set, the
        // current scale must lie strictly between its min and max scale, and isDisplay must be 1.
        // For example, with max 50000, a scale of exactly 50000 hides the shape.
        float scale = yimaLib.GetCurrentScale();
        // 判断是否显示
        if (highlightAttribute != null && scale < highlightAttribute.getMaxScale() && scale > highlightAttribute.getMinScale() && highlightAttribute.getIsDisplay() == 1) {

        } else {
            return;
        }

        if (highlightPoint == null || highlightPoint == null) {
            return;
        }

        if (!highlightPointVisible) {
            return;
        }

        // 绘制点
        try {
            // Colours written as "0x..." are rewritten to "#..." for Color.parseColor, so
            // "0xFF0E5A" becomes "#FF0E5A". A null or empty string uses 0x990E5A3F.
            String strColor = highlightAttribute.getColor();
            FileLogger.debug("dColor", "高亮点颜色:" + (strColor == null ? "默认" : strColor));
            if (strColor != null && strColor.contains("0x")) {
                strColor = strColor.replace("0x", "#");
            }
            int color = (strColor != null && strColor.length() > 0) ? Color.parseColor(strColor) : 0x990E5A3F;
            // ANDing with 0x99ffffff caps the alpha byte: opaque 0xFFFF0000 becomes 0x99FF0000. If
            // parsing throws, labelPaint keeps the colour it last had.
            labelPaint.setColor(color & 0x99ffffff);
        } catch (Exception e) {
            FileLogger.debug("sPoi", "高亮点颜色转换失败");
        }

        // 地理坐标转屏幕坐标
        M_POINT screenPoi = yimaLib.getScrnPoFromGeoPo(highlightPoint.x, highlightPoint.y);
        // 绘制点图标
        Bitmap bitmap = parseDisplayPath(highlightAttribute.getIcon());
        if (bitmap != null) {
            // 按图片的大小进行绘制
            canvas.drawBitmap(bitmap, screenPoi.x - bitmap.getWidth() / 2, screenPoi.y - bitmap.getHeight() / 2, labelPaint);
        } else {
            canvas.drawCircle(screenPoi.x, screenPoi.y, 15, labelPaint);
        }

        // 绘制名称
        if (highlightAttribute.isShowName() && !StringUtils.isEmpty(highlightAttribute.getName())) {
            // The name block is centred on the point itself, so it overlaps the icon.
            drawLabel(highlightAttribute.getName(), nameTextPaint, canvas, new Point(screenPoi.x, screenPoi.y), labelWidth, Layout.Alignment.ALIGN_CENTER, 1.5f, 0f, false);
        }
    }

    /**
     * Only the attribute is cleared; the stored point stays until the next highlightPoint call.
     */
    public void clearHighlightPoint() {
        highlightAttribute = null;
        postInvalidate();
    }

    /**
     * Resolves a drawable by name at draw time with getIdentifier and decodes it. Any exception is
     * printed and the method returns null, which callers take as the cue to draw a circle.
     */
    private Bitmap parseDisplayPath(String iconName) {
        Bitmap bitmap = null;
        int res;
        try {
            ApplicationInfo appInfo = getContext().getApplicationInfo();
            res = getResources().getIdentifier(iconName, "drawable", appInfo.packageName);
            bitmap = BitmapFactory.decodeResource(getResources(), res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void drawHighlightLine(Canvas canvas) {
        // Follows the display rule described for drawHighlightPoint, then needs a non-null vertex
        // list.
        float scale = yimaLib.GetCurrentScale();
        // 判断是否显示
        if (highlightLineAttribute != null && scale < highlightLineAttribute.getMaxScale() && scale > highlightLineAttribute.getMinScale() && highlightLineAttribute.getIsDisplay() == 1) {

        } else {
            return;
        }

        if (highlightLine == null) {
            return;
        }

        // 绘制线
        try {
            String strColor = highlightLineAttribute.getColor();
            FileLogger.debug("dColor", "高亮线颜色:" + (strColor == null ? "默认" : strColor));
            if (strColor != null && strColor.contains("0x")) {
                strColor = strColor.replace("0x", "#");
            }
            // Default line colour 0x99FF3728 when no colour string is given. Parsing and alpha
            // capping follow the point's rules.
            int color = (strColor != null && strColor.length() > 0) ? Color.parseColor(strColor) : 0x99FF3728;
            highlightLinePaint.setColor(color & 0x99ffffff);
        } catch (Exception e) {
            FileLogger.debug("sPoi", "高亮线颜色转换失败");
        }

        // At least two vertices are needed. Each consecutive pair is drawn in the style given by
        // getLineType: -1 and 1 solid, 2 wave, 3 arrow, and any other value nothing. Line helpers
        // receive degrees, as every caller here passes.
        if (highlightLineVisible && highlightLine != null && highlightLine.size() > 1) {
            for (int n = 0; n < highlightLine.size() - 1; n++) {
                switch (highlightLineAttribute.getLineType()) {
                    case -1:
                        drawSolidLine(canvas, highlightLine.get(n), highlightLine.get(n + 1), highlightLinePaint);
                        break;
                    case 1:
                        drawSolidLine(canvas, highlightLine.get(n), highlightLine.get(n + 1), highlightLinePaint);
                        break;
                    case 2:
                        drawWaveLine(canvas, highlightLine.get(n), highlightLine.get(n + 1), highlightLinePaint);
                        break;
                    case 3:
                        drawArrow(canvas, highlightLine.get(n), highlightLine.get(n + 1), highlightLinePaint);
                        break;
                    default:
                        // 什么都不干
                        break;
                }
            }
        }

        // 绘制名称
        if (highlightLineAttribute.isShowName() && !StringUtils.isEmpty(highlightLineAttribute.getName())) {
            FileLogger.debug("sPoi", "绘制线名称:" + highlightLineAttribute.getName());
            // The name runs along the polyline itself through drawTextOnPath, rather than sitting
            // at a centre point.
            drawAreaTextOnPath(canvas, highlightLine, highlightLineAttribute.getName());
        } else {
            FileLogger.debug("sPoi", "绘制线信息:是否绘制线名称--" + highlightLineAttribute.isShowName() + ",线名称--" + (highlightLineAttribute.getName() == null ? "NULL" : highlightLineAttribute.getName()));
        }
    }

    private void drawHighlightArea(Canvas canvas) {
        // Passes the shared display rule, then requires a non-empty vertex list and the visible
        // blink phase.
        float scale = yimaLib.GetCurrentScale();
        // 判断是否显示
        if (highlightAreaAttribute != null && scale < highlightAreaAttribute.getMaxScale() && scale > highlightAreaAttribute.getMinScale() && highlightAreaAttribute.getIsDisplay() == 1) {

        } else {
            return;
        }

        if (highlightArea == null || highlightArea == null || highlightArea.size() <= 0) {
            return;
        }

        // 再次判断是否闪烁，否则不绘制
        if (!highlightAreaVisible) {
            return;
        }

        // 绘制面
        try {
            // The default is set before parsing, so a bad colour string leaves the area in
            // 0x99FF3728.
            areaPaint.setColor(0x99FF3728);
            String strColor = highlightAreaAttribute.getColor();
            FileLogger.debug("dColor", "高亮区域颜色:" + (strColor == null ? "默认" : strColor));
            if (strColor != null && strColor.contains("0x")) {
                strColor = strColor.replace("0x", "#");
            }
            int color = (strColor != null && strColor.length() > 0) ? Color.parseColor(strColor) : 0x99FF3728;
            areaPaint.setColor(color & 0x99ffffff);
        } catch (Exception e) {
            FileLogger.debug("sPoi", "高亮面颜色转换失败");
        }

        // 将地理坐标转成屏幕坐标集合
        Path areaPath = new Path();
        for (int i = 0; i < highlightArea.size(); i++) {
            // Stored vertices are degrees, so each one is scaled by 1e7 before projection. The
            // path is left open, and drawPath fills it as if it were closed.
            M_POINT scrnPt = yimaLib.getScrnPoFromGeoPo((int) (highlightArea.get(i).x * (1e7)), (int) (highlightArea.get(i).y * (1e7)));

            if (i == 0) {
                areaPath.moveTo(scrnPt.x, scrnPt.y);
            } else {
                areaPath.lineTo(scrnPt.x, scrnPt.y);
            }
        }
        canvas.drawPath(areaPath, areaPaint);

        // 绘制名称
        if (highlightAreaAttribute.isShowName() && !StringUtils.isEmpty(highlightAreaAttribute.getName())) {
            FileLogger.debug("sPoi", "绘制面名称:" + highlightAreaAttribute.getName());
            if (highlightArea != null && !highlightArea.isEmpty()) {
                // The label needs at least three non-null vertices. They are scaled by 1e7 because
                // drawAreaLabelCenter projects without scaling.
                List<Point> geoPoi = new ArrayList<>();
                for (Point point : highlightArea) {
                    if (point != null) {
                        geoPoi.add(new Point((point.x) * (1e7), (point.y) * (1e7)));
                    }
                }
                if (geoPoi.size() > 2) {
                    drawAreaLabelCenter(canvas, geoPoi, highlightAreaAttribute.getName());
                } else {
                    FileLogger.debug("sPoi", "绘制面：点数量少于2");
                }
            }

        } else {
            FileLogger.debug("sPoi", "绘制面:是否显示名称--" + highlightAreaAttribute.isShowName() + ",名称--" + (highlightAreaAttribute.getName() == null ? "NULL" : highlightAreaAttribute.getName()));
        }
    }

    // 绘制本船及安全圈
    private void drawOwnShipSimple(Canvas canvas) {
        // Without own-ship info nothing is drawn. Everything else is placed around the ship's
        // projected screen position.
        OwnShipCurrentInfo ownShipInfo = yimaLib.getOwnShipCurrentInfo();
        if (ownShipInfo == null) {
            return;
        }

        float scale = yimaLib.GetCurrentScale();
        M_POINT shipPoint = ownShipInfo.currentPoint;
        M_POINT screenPoi = yimaLib.getScrnPoFromGeoPo(shipPoint.x, shipPoint.y);
        // When both ship coordinates are zero or negative, the position comes from the saved
        // location preference, scaled by 1e7. With no saved location, the projected ship point is
        // kept.
        if (shipPoint.x <= 0 && shipPoint.y <= 0) {
            Location location = ConfigPreferences.getInstance(AppContext.getContext()).getLocation("location");
            if (location != null) {
                screenPoi = yimaLib.getScrnPoFromGeoPo((int) (location.getLongitude() * 1e7), (int) (location.getLatitude() * 1e7));
            }
        }

        // Stays 0 when the rings are skipped above scale 800000. The dashed line is drawn only
        // below that scale, so whenever it is drawn its length has been computed.
        float sectorRadiusPixels = 0.0f;
        // Rings and sector appear only at scale 800000 or below. Each radius is multiplied by
        // 1.852 × 1000 × 1000 before GetScrnLenFromGeoLen, so 5 nm becomes 9,260,000 and 3 nm
        // becomes 5,556,000.
        if (scale <= 800000) {
            // 将海里转换成米
            float outerRadiusMeter = (float) (outerRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float outerRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(outerRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(0xFF32955E);
            canvas.drawCircle(screenPoi.x, screenPoi.y, outerRadiusPixels, circlePaint);

            // 将海里转换成米
            float middleRadiusMeter = (float) (middleRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float middleRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(middleRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setColor(0xFF32955E);
            circlePaint.setStyle(Paint.Style.STROKE);

            canvas.drawCircle(screenPoi.x, screenPoi.y, middleRadiusPixels, circlePaint);
            // The sector is painted into an offscreen layer the size of the view and composited
            // back by restoreToCount(layerId).
            int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, sectorPaint, Canvas.ALL_SAVE_FLAG);
            // 将海里转换成米
            float sectorRadiusMeter = (float) (sectorRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            sectorRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(sectorRadiusMeter);
            sectorPaint.setColor(Color.GREEN);
            sectorPaint.setAlpha(200);
            sectorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // 定义扇形的外接矩形
            circlePaint.setPathEffect(null);
            RectF arcOval = new RectF(screenPoi.x - sectorRadiusPixels, screenPoi.y - sectorRadiusPixels, screenPoi.x + sectorRadiusPixels, screenPoi.y + sectorRadiusPixels);
            // Canvas arc angles start at 3 o'clock, hence the -90. The sweep is centred on heading
            // plus map rotation. For example, heading 30, rotation 0 and sectorDegree 60 give
            // start -90 and sweep 60, i.e. 12 to 2 o'clock. sectorDegree / 2 is integer division,
            // so 45 gives 22.
            canvas.drawArc(arcOval, ownShipInfo.fHeading  - 90 + yimaLib.GetMapRotatedAngle() - sectorDegree / 2, sectorDegree, true, sectorPaint);
            FileLogger.info("船头的指向：", (ownShipInfo.fHeading -90 + yimaLib.GetMapRotatedAngle() - sectorDegree / 2) +",结束" +sectorDegree);
            canvas.restoreToCount(layerId);
        }

        canvas.save();
        // The icon is scaled into a 30×62 px box centred on the origin; translate and rotate then
        // place it at the ship. The bow faces negative y, which is where the heading line below
        // points.
        RectF destRect = new RectF(-15, -31, 15, 31);
        canvas.translate(screenPoi.x, screenPoi.y);
        canvas.rotate(ownShipInfo.fHeading + yimaLib.GetMapRotatedAngle());
        canvas.drawBitmap(selfShipIcon, null, destRect, null);
        canvas.restore();

        // 船首方向虚线随闪烁状态交替显示
        if (scale < 800000 && blinkOn) {
            //// 设置画笔样式为虚线
            dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
            // A new 4 px on, 4 px off DashPathEffect is attached every time the line is drawn. The
            // line runs from the ship along the bow for the sector radius.
            canvas.save();
            canvas.translate(screenPoi.x, screenPoi.y);
            canvas.rotate(ownShipInfo.fHeading  + yimaLib.GetMapRotatedAngle());
            canvas.drawLine(0, 0, 0, -sectorRadiusPixels, dashedLinePaint);
            canvas.restore();
            // Flipping blinkOn here, as well as on the refresh thread, makes the heading line
            // alternate between successive draws.
            blinkOn = !blinkOn;
        }
    }

    private void drawOwnShipSingleNet(Canvas canvas) {
        // Draws the same rings, sector and ship as drawOwnShipSimple without the dashed heading
        // line, then adds the single-net image.
        OwnShipCurrentInfo ownShipInfo = yimaLib.getOwnShipCurrentInfo();
        if (ownShipInfo == null) {
            return;
        }

        float scale = yimaLib.GetCurrentScale();
        M_POINT shipPoint = ownShipInfo.currentPoint;
        M_POINT screenPoi = yimaLib.getScrnPoFromGeoPo(shipPoint.x, shipPoint.y);
        if (shipPoint.x <= 0 && shipPoint.y <= 0) {
            Location location = ConfigPreferences.getInstance(AppContext.getContext()).getLocation("location");
            if (location != null) {
                screenPoi = yimaLib.getScrnPoFromGeoPo((int) (location.getLongitude() * 1e7), (int) (location.getLatitude() * 1e7));
            }
        }

        // Same radius conversions and 800000 cut-off as drawOwnShipSimple. The sector pixel radius
        // is local here.
        if (scale <= 800000) {

            // 将海里转换成米
            float outerRadiusMeter = (float) (outerRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float outerRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(outerRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(0xFF32955E);
            canvas.drawCircle(screenPoi.x, screenPoi.y, outerRadiusPixels, circlePaint);

            // 将海里转换成米
            float middleRadiusMeter = (float) (middleRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float middleRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(middleRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setColor(0xFF32955E);
            circlePaint.setStyle(Paint.Style.STROKE);

            canvas.drawCircle(screenPoi.x, screenPoi.y, middleRadiusPixels, circlePaint);
            int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, sectorPaint, Canvas.ALL_SAVE_FLAG);
            // 将海里转换成米
            float sectorRadiusMeter = (float) (sectorRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float sectorRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(sectorRadiusMeter);
            sectorPaint.setColor(Color.GREEN);
            sectorPaint.setAlpha(200);
            sectorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // 定义扇形的外接矩形
            circlePaint.setPathEffect(null);
            RectF arcOval = new RectF(screenPoi.x - sectorRadiusPixels, screenPoi.y - sectorRadiusPixels, screenPoi.x + sectorRadiusPixels, screenPoi.y + sectorRadiusPixels);
            canvas.drawArc(arcOval, ownShipInfo.fHeading - 90 + yimaLib.GetMapRotatedAngle() - sectorDegree / 2, sectorDegree, true, sectorPaint);

            canvas.restoreToCount(layerId);


        }

        canvas.save();
        RectF destRect = new RectF(-15, -31, 15, 31);
        canvas.translate(screenPoi.x, screenPoi.y);
        canvas.rotate(ownShipInfo.fHeading  + yimaLib.GetMapRotatedAngle());
        canvas.drawBitmap(selfShipIcon, null, destRect, null);
        canvas.restore();

        // The canvas saved below is restored once the net is drawn, so the translate and rotate
        // do not carry over to later overlays.
        if (scale < 800000) {
            canvas.save();

            canvas.translate(screenPoi.x, screenPoi.y);
            canvas.rotate(ownShipInfo.fHeading  + yimaLib.GetMapRotatedAngle());

            // The net is as wide as the screen length of 300000 and as long as that of 600000. The
            // rect is centred on x and runs from the ship towards positive y, opposite the bow, so
            // the net trails astern. For example, 120×240 px gives Rect(-60, 0, 60, 240).
            float width = (float) MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen(300000);
            float height = (float) MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen(600000);
            Rect destRect1 = new Rect((int) (width / 2 * -1), 0, (int) width / 2, (int) (height));
            canvas.drawBitmap(singleNetBitmap, null, destRect1, null);
            canvas.restore();
        }
    }

    private void drawOwnShipDoubleNet(Canvas canvas) {
        // Draws rings, sector and ship as in the single-net mode, then a second ship icon and the
        // net to the ship's right.
        OwnShipCurrentInfo ownShipInfo = yimaLib.getOwnShipCurrentInfo();
        if (ownShipInfo == null) {
            return;
        }

        float scale = yimaLib.GetCurrentScale();
        M_POINT shipPoint = ownShipInfo.currentPoint;
        M_POINT screenPoi = yimaLib.getScrnPoFromGeoPo(shipPoint.x, shipPoint.y);
        FileLogger.info("当前的经纬度：" + shipPoint.x + "纵的" + shipPoint.y +"屏幕：" + screenPoi.x + "纵向" + screenPoi.y);
        if (shipPoint.x <= 0 && shipPoint.y <= 0) {
            Location location = ConfigPreferences.getInstance(AppContext.getContext()).getLocation("location");
            if (location != null) {
                screenPoi = yimaLib.getScrnPoFromGeoPo((int) (location.getLongitude() * 1e7), (int) (location.getLatitude() * 1e7));
            }
        }

        if (scale <= 800000) {
            // 将海里转换成米
            float outerRadiusMeter = (float) (outerRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float outerRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(outerRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(0xFF32955E);
            canvas.drawCircle(screenPoi.x, screenPoi.y, outerRadiusPixels, circlePaint);

            // 将海里转换成米
            float middleRadiusMeter = (float) (middleRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float middleRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(middleRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setColor(0xFF32955E);
            circlePaint.setStyle(Paint.Style.STROKE);

            canvas.drawCircle(screenPoi.x, screenPoi.y, middleRadiusPixels, circlePaint);
            int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, sectorPaint, Canvas.ALL_SAVE_FLAG);
            // 将海里转换成米
            float sectorRadiusMeter = (float) (sectorRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float sectorRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(sectorRadiusMeter);
            sectorPaint.setColor(Color.GREEN);
            sectorPaint.setAlpha(200);
            sectorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // 定义扇形的外接矩形
            circlePaint.setPathEffect(null);
            RectF arcOval = new RectF(screenPoi.x - sectorRadiusPixels, screenPoi.y - sectorRadiusPixels, screenPoi.x + sectorRadiusPixels, screenPoi.y + sectorRadiusPixels);
            canvas.drawArc(arcOval, ownShipInfo.fHeading  - 90 + yimaLib.GetMapRotatedAngle()- sectorDegree / 2, sectorDegree, true, sectorPaint);

            canvas.restoreToCount(layerId);

        }

        canvas.save();
        RectF destRect = new RectF(-15, -31, 15, 31);
        canvas.translate(screenPoi.x, screenPoi.y);
        canvas.rotate(ownShipInfo.fHeading  + yimaLib.GetMapRotatedAngle());

        canvas.drawBitmap(selfShipIcon, null, destRect, null);
        canvas.restore();

        if (scale < 800000) {

            canvas.save();


            // width, the screen length of 350000, is both the sideways offset of the second ship
            // icon and the width of the net.
            float width = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen(350000);
            // The angle is heading plus map rotation in radians. cos and sin move the second icon
            // width pixels to the ship's right: at angle 0 it moves (+width, 0), and at 90 it
            // moves (0, +width).
            double radians = (ownShipInfo.fHeading + yimaLib.GetMapRotatedAngle()) * Math.PI / 180;
            RectF f = new RectF(-30,-60,30,60);
            canvas.translate((float) (screenPoi.x + width * Math.cos(radians)), (float) (screenPoi.y + Math.sin(radians) * width));
            canvas.rotate(ownShipInfo.fHeading + yimaLib.GetMapRotatedAngle());
            // The second icon reuses destRect, so it is the same 30×62 px size as the own ship.
            canvas.drawBitmap(selfShipIcon, null, destRect, null);

            canvas.restore();


            canvas.save();
            canvas.translate(screenPoi.x, screenPoi.y);
            canvas.rotate(ownShipInfo.fHeading + yimaLib.GetMapRotatedAngle());

            // The net spans x from 0 to width, filling the gap to the second icon, and y from 0 to
            // the screen length of 650000 astern.
            float height = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen(650000);
            Rect destRect1 = new Rect(0, 0, (int) (width), (int) (height));
            canvas.drawBitmap(doubleNetBitmap, null, destRect1, null);
            canvas.restore();
        }
    }

    private void drawOwnShipMirrorNet(Canvas canvas) {
        // Mirror of drawOwnShipDoubleNet: the second icon goes to the ship's left because the
        // offset is subtracted, and the net spans x from -width to 0.
        OwnShipCurrentInfo ownShipInfo = yimaLib.getOwnShipCurrentInfo();
        if (ownShipInfo == null) {
            return;
        }

        float scale = yimaLib.GetCurrentScale();
        M_POINT shipPoint = ownShipInfo.currentPoint;
        M_POINT screenPoi = yimaLib.getScrnPoFromGeoPo(shipPoint.x, shipPoint.y);
        FileLogger.info("当前的经纬度：" + shipPoint.x + "纵的" + shipPoint.y +"屏幕：" + screenPoi.x + "纵向" + screenPoi.y);
        if (shipPoint.x <= 0 && shipPoint.y <= 0) {
            Location location = ConfigPreferences.getInstance(AppContext.getContext()).getLocation("location");
            if (location != null) {
                screenPoi = yimaLib.getScrnPoFromGeoPo((int) (location.getLongitude() * 1e7), (int) (location.getLatitude() * 1e7));
            }
        }

        if (scale <= 800000) {
            // 将海里转换成米
            float outerRadiusMeter = (float) (outerRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float outerRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(outerRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(0xFF32955E);
            canvas.drawCircle(screenPoi.x, screenPoi.y, outerRadiusPixels, circlePaint);

            // 将海里转换成米
            float middleRadiusMeter = (float) (middleRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float middleRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(middleRadiusMeter);
            circlePaint.setAlpha(255);
            circlePaint.setColor(0xFF32955E);
            circlePaint.setStyle(Paint.Style.STROKE);

            canvas.drawCircle(screenPoi.x, screenPoi.y, middleRadiusPixels, circlePaint);
            int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, sectorPaint, Canvas.ALL_SAVE_FLAG);
            // 将海里转换成米
            float sectorRadiusMeter = (float) (sectorRadiusNm * 1.852 * 1000 * 1000);
            // 计算获得对应于地理位置距离米的屏幕距离像素
            float sectorRadiusPixels = (float) yimaLib.GetScrnLenFromGeoLen(sectorRadiusMeter);
            sectorPaint.setColor(Color.GREEN);
            sectorPaint.setAlpha(200);
            sectorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // 定义扇形的外接矩形
            circlePaint.setPathEffect(null);
            RectF arcOval = new RectF(screenPoi.x - sectorRadiusPixels, screenPoi.y - sectorRadiusPixels, screenPoi.x + sectorRadiusPixels, screenPoi.y + sectorRadiusPixels);
            canvas.drawArc(arcOval, ownShipInfo.fHeading - 90 + yimaLib.GetMapRotatedAngle() - sectorDegree / 2, sectorDegree, true, sectorPaint);

            canvas.restoreToCount(layerId);

        }

        canvas.save();
        RectF destRect = new RectF(-15, -31, 15, 31);
        canvas.translate(screenPoi.x, screenPoi.y);
        canvas.rotate(ownShipInfo.fHeading + yimaLib.GetMapRotatedAngle());

        canvas.drawBitmap(selfShipIcon, null, destRect, null);
        canvas.restore();

        if (scale < 800000) {

            canvas.save();


            float width = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen(350000);
            double radians = (ownShipInfo.fHeading + yimaLib.GetMapRotatedAngle()) * Math.PI / 180;
            // At angle 0 the second icon moves (-width, 0), and at 90 it moves (0, -width).
            canvas.translate((float) (screenPoi.x - width * Math.cos(radians)), (float) (screenPoi.y - Math.sin(radians) * width));
            canvas.rotate(ownShipInfo.fHeading  + yimaLib.GetMapRotatedAngle());
            canvas.drawBitmap(selfShipIcon, null, destRect, null);

            canvas.restore();


            canvas.save();
            canvas.translate(screenPoi.x, screenPoi.y);
            canvas.rotate(ownShipInfo.fHeading + yimaLib.GetMapRotatedAngle());

            float height = MapEngine.getInstance().getPrimaryLib().GetScrnLenFromGeoLen(650000);
            // Rect from -width to 0 places the net between the ship and the port-side icon.
            Rect destRect1 = new Rect((int) width * -1, 0, (int) (0), (int) (height));
            canvas.drawBitmap(doubleNetBitmap, null, destRect1, null);
            canvas.restore();
        }
    }


    // 设置搜索收藏点
    public void setSearchResults(List<SearchPoint> results) {
        // Replaces the whole list and redraws. Entries hold degrees.
        this.searchResults = results;
        postInvalidate();
    }

    // 清除收藏点
    public void clearSearchResults() {
        // Removes the search markers; nothing else is reset.
        this.searchResults = null;
        postInvalidate();
    }

    // 绘制收藏
    public void drawFocusData(Canvas canvas) {
        // Returns early when there is nothing to draw. Otherwise each non-null result is drawn on
        // every frame.
        if (searchResults == null || searchResults.isEmpty()) {
            return;
        }
        // index counts only non-null results, so it is a position among drawn points rather than
        // in the list.
        int index = 0;
        for (SearchPoint point : searchResults) {
            if (point == null) {
                continue;
            }
            drawSearchPoint(canvas, point, index);
            index++;
        }
    }

    /**
     * Builds the search_drag_select icon from an ImageView drawing cache on each call and centres
     * it on the point's degrees × 1e7 position. Any exception is swallowed, so one bad point does
     * not stop the rest.
     */
    public void drawSearchPoint(Canvas canvas, SearchPoint point, int index) {
        try {
            ImageView imageView = new ImageView(context);
            imageView.setMinimumHeight(20);
            imageView.setMinimumWidth(20);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.search_drag_select));
            imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            imageView.buildDrawingCache();
            Bitmap mBitmap = imageView.getDrawingCache();
            M_POINT mPoi = yimaLib.getScrnPoFromGeoPo((int) (point.getLon() * 1e7), (int) (point.getLat() * 1e7));
            int drawX = mPoi.x;
            int drawY = mPoi.y;
            canvas.drawBitmap(mBitmap, drawX - imageView.getWidth() / 2, drawY - imageView.getHeight() / 2, null);
            // 图标点击区域
            TouchRegions bounds = new TouchRegions();
            bounds.setBodyBounds(drawX - imageView.getWidth() / 2, drawY - imageView.getHeight() / 2, imageView.getWidth(), imageView.getHeight());
        } catch (Exception e) {
        }
    }

    // 绘制地图刻度线
    private void drawCompassRose(Canvas canvas) {
        // Above scale 800000 no rose is drawn, the same cut-off at which the safety rings
        // disappear.
        if (yimaLib.GetCurrentScale() > 800000f) {
            FileLogger.debug("sDirection", "---不绘制刻度线");
            return;
        } else {
            FileLogger.debug("sDirection", "---绘制刻度线");
        }
        // 获取本船信息
        OwnShipCurrentInfo ownShipInfo = yimaLib.getOwnShipCurrentInfo();
        if (ownShipInfo == null) {
            FileLogger.debug("sDirection", "----本船信息为空，不绘制刻度线");
            return;
        }
        M_POINT shipPoint = ownShipInfo.currentPoint;
        M_POINT shipScreenPoint = yimaLib.getScrnPoFromGeoPo(shipPoint.x, shipPoint.y);
        float mapRotateAngle = yimaLib.GetMapRotatedAngle();
        // 设置圆半径
        float radiusMeter = (float) (outerRadiusNm * 1.852 * 1000 * 1000);
        // Each arm reaches one sixth past the outer ring: with a 300 px outer radius, interval is
        // 50 and each arm is 350 px long.
        float radiusPixels = yimaLib.GetScrnLenFromGeoLen(radiusMeter);
        float interval = (float) (radiusPixels * 1.0 / 6);

        // 设置刻度尺颜色为黑色
        labelPaint.setColor(getResources().getColor(R.color.d_black_textcolor));
        labelPaint.setAlpha(229);
        // 计算文字的宽度和高度
        Rect textBounds1 = new Rect();
        // The four arms sit at 0, 90, 180 and 270 degrees plus the map rotation, so they turn with
        // the chart.
        int angles[] = new int[]{0, 90, 180, 270};
        for (int angle : angles) {
            canvas.save();
            canvas.translate(shipScreenPoint.x, shipScreenPoint.y);
            canvas.rotate(angle + mapRotateAngle);
            // 绘制刻度线
            canvas.drawLine(0, 0, radiusPixels + interval, 0, northMarkPaint);
            canvas.drawLine(0, 0, radiusPixels + interval, 0, labelPaint);
            // Ticks sit at quarters of the outer radius and are 10 px tall on the negative-y side
            // of each arm.
            canvas.drawLine((float) (radiusPixels * 1.0 / 4.0), 0, (float) (radiusPixels * 1.0 / 4.0), -10, labelPaint);
            canvas.drawLine((float) (radiusPixels * 2.0 / 4.0), 0, (float) (radiusPixels * 2.0 / 4.0), -10, labelPaint);
            canvas.drawLine((float) (radiusPixels * 3.0 / 4.0), 0, (float) (radiusPixels * 3.0 / 4.0), -10, labelPaint);
            canvas.drawLine((float) (radiusPixels * 4.0 / 4.0), 0, (float) (radiusPixels * 4.0 / 4.0), -10, labelPaint);
            // 绘制箭头
            canvas.drawLine(radiusPixels + interval, 10, radiusPixels + interval + 10, 0, labelPaint);
            canvas.drawLine(radiusPixels + interval + 10, 0, radiusPixels + interval, -10, labelPaint);
            canvas.drawLine(radiusPixels + interval, -10, radiusPixels + interval, 10, labelPaint);

            // 绘制刻度值
            String scaleValue = "" + new BigDecimal(outerRadiusNm * 2f / 4f).setScale(1, RoundingMode.HALF_UP).floatValue();
            labelPaint.getTextBounds(scaleValue, 0, scaleValue.length(), textBounds1);
            int textWidth1 = textBounds1.width();
            int textHeight1 = textBounds1.height();
            canvas.drawText(scaleValue, (float) (radiusPixels * 2.0 / 4.0) - textWidth1 / 2, textHeight1, labelPaint);
            scaleValue = "" + new BigDecimal(outerRadiusNm).setScale(1, RoundingMode.HALF_UP).floatValue();
            labelPaint.getTextBounds(scaleValue, 0, scaleValue.length(), textBounds1);
            textWidth1 = textBounds1.width();
            textHeight1 = textBounds1.height();
            canvas.drawText(scaleValue, (float) (radiusPixels * 4.0 / 4.0) - textWidth1 / 2, textHeight1, labelPaint);
            canvas.restore();
        }

        // Switches labelPaint to opaque red for the north badge. The paint keeps this colour for
        // later users until they set their own.
        labelPaint.setColor(getResources().getColor(R.color.tip_view_red));
        labelPaint.setAlpha(255);

        String northStr = "北";
        int textWidth, textHeight;
        labelPaint.getTextBounds(northStr, 0, northStr.length(), textBounds1);
        textWidth = textBounds1.width();
        textHeight = textBounds1.height();
        // The badge radius is half the larger text dimension plus 5 px; for example, 24×22 px text
        // gives 17.
        int circleRadius;
        if (textWidth > textHeight) {
            circleRadius = textWidth / 2;
        } else {
            circleRadius = textHeight / 2;
        }
        circleRadius += 5;
        canvas.save();
        canvas.translate(shipScreenPoint.x, shipScreenPoint.y);
        // Rotating only by the map angle keeps the badge on the chart's north side, 40 px plus the
        // text height from the ship.
        canvas.rotate(mapRotateAngle);
        // 绘制圆
        canvas.drawCircle(0, -40 - textHeight, circleRadius, northMarkPaint);
        // 绘制正北标识
        canvas.drawText(northStr, -textWidth / 2, -textHeight / 2 - 40, labelPaint);
        canvas.restore();
    }

    private void drawDrawingMode(Canvas canvas) {
        // Any drawingType other than 1 or 2 draws nothing while measurement mode is on.
        switch (drawingType) {
            case 1: // 测量距离
                drawMeasureLine(canvas);
                break;
            case 2: // 测量面积
                drawMeasureArea(canvas);
                break;
            default:
                break;
        }
    }

    private void drawMeasureLine(Canvas canvas) {
        // Draws every measured point (first green, last red, others blue; a single point is red)
        // and joins neighbours with blue lines labelled with their distance. It then writes the
        // total next to the last point.
        if (drawingPoints != null && drawingPoints.size() > 0) {
            double totalDistance = 0;
            for (int i = 0; i < drawingPoints.size(); i++) {
                M_POINT point = drawingPoints.get(i);
                M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo(point.x, point.y);
                routePaint.setStyle(Paint.Style.FILL);
                routePaint.setColor(Color.BLUE);
                if (i == 0) {
                    routePaint.setColor(Color.GREEN);
                }
                if (i == drawingPoints.size() - 1) {
                    routePaint.setColor(Color.RED);
                }
                // 绘制轨迹点
                canvas.drawCircle(screenPoint.x, screenPoint.y, 10, routePaint);

                // 连接线
                if (i < drawingPoints.size() - 1) {
                    M_POINT point1 = drawingPoints.get(i);
                    M_POINT point2 = drawingPoints.get(i + 1);
                    M_POINT screenPoint1 = yimaLib.getScrnPoFromGeoPo(point1.x, point1.y);
                    M_POINT screenPoint2 = yimaLib.getScrnPoFromGeoPo(point2.x, point2.y);
                    routePaint.setColor(Color.BLUE);
                    routePaint.setStrokeWidth(5);
                    routePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(screenPoint1.x, screenPoint1.y, screenPoint2.x, screenPoint2.y, routePaint);
                    // 计算距离
                    double distance = yimaLib.GetDistBetwTwoPoint(point1.x, point1.y, point2.x, point2.y);
                    totalDistance += distance;

                    // 绘制点点之间的距离
                    distanceTextPaint.setColor(Color.RED);
                    // Rounded half-up to one decimal: 3.456 becomes "3.5海里". The label is centred
                    // on the segment's screen midpoint.
                    String distanceText = new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "海里";

                    // 计算文字的宽度和高度
                    Rect textBounds = new Rect();
                    distanceTextPaint.getTextBounds(distanceText, 0, distanceText.length(), textBounds);
                    int textWidth = textBounds.width();
                    // 绘制文字
                    canvas.drawText(distanceText, ((screenPoint1.x + screenPoint2.x) / 2) - textWidth / 2, ((screenPoint1.y + screenPoint2.y) / 2), distanceTextPaint);
                }
            }

            // 绘制累积距离
            int size = drawingPoints.size();
            // The total appears only with at least two points and a positive sum, so two taps on
            // the same spot show no total.
            if (size >= 2 && totalDistance > 0) {
                double bearing = yimaLib.GetBearingBetwTwoPoint(drawingPoints.get(size - 2).x, drawingPoints.get(size - 2).y, drawingPoints.get(size - 1).x, drawingPoints.get(size - 1).y);
                distanceTextPaint.setColor(Color.BLUE);
                String disText = "总长:" + new BigDecimal(totalDistance).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "海里";

                Rect textBounds = new Rect();
                distanceTextPaint.getTextBounds(disText, 0, disText.length(), textBounds);

                M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo(drawingPoints.get(size - 1).x, drawingPoints.get(size - 1).y);
                // The bearing of the last segment decides where the total goes. Northward legs
                // (0–90 or 270–360) put the baseline at the last point; other legs move it down by
                // the text height.
                if ((bearing >= 0 && bearing <= 90) || (bearing >= 270 && bearing <= 360)) {
                    canvas.drawText(disText, screenPoint.x - textBounds.width() / 2, screenPoint.y, distanceTextPaint);
                } else {
                    canvas.drawText(disText, screenPoint.x - textBounds.width() / 2, screenPoint.y + textBounds.height(), distanceTextPaint);
                }
            }
        }
    }

    private void drawMeasureArea(Canvas canvas) {
        // Fills the polygon of measured points in translucent white over the chart, with the
        // points coloured as in the distance mode. The geo coordinates are also copied into
        // parallel x and y arrays for GetAreaOfGeoRegion.
        if (drawingPoints != null && drawingPoints.size() > 0) {
            int numPoints = drawingPoints.size();
            int[] xPoints = new int[numPoints];
            int[] yPoints = new int[numPoints];
            Path polygonPath = new Path();
            for (int i = 0; i < drawingPoints.size(); i++) {
                M_POINT point = drawingPoints.get(i);
                xPoints[i] = point.x;
                yPoints[i] = point.y;
                M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo(point.x, point.y);

                routePaint.setStyle(Paint.Style.FILL);
                routePaint.setColor(Color.BLUE);

                if (i == 0) {
                    routePaint.setColor(Color.GREEN);
                    // The first point starts the path; the lineTo below then adds the same point
                    // again, which adds no visible edge.
                    polygonPath.moveTo(screenPoint.x, screenPoint.y);
                }
                if (i == drawingPoints.size() - 1) {
                    routePaint.setColor(Color.RED);
                }
                polygonPath.lineTo(screenPoint.x, screenPoint.y);

                // 绘制轨迹点
                canvas.drawCircle(screenPoint.x, screenPoint.y, 10, routePaint);
            }

            // 绘制区域面积
            routePaint.setColor(Color.WHITE);
            // The fill takes FILL style from the last loop pass and alpha 100 on white.
            routePaint.setAlpha(100);
            canvas.drawPath(polygonPath, routePaint);

            yimaLib.GetAreaOfGeoRegion(drawingPoints.size(), xPoints, yPoints);
        }
    }


    private void drawRoute(Canvas canvas) {
        // 绘制“航线”
        routePaint.reset();
        // Route points are coloured like measurement points: first green, last red, others blue,
        // and a single point red.
        for (int i = 0; i < routePoints.size(); i++) {
            Point point = routePoints.get(i);
            // Route points hold 1e7-scaled values as doubles and are truncated to int before
            // projection.
            M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);

            routePaint.setStyle(Paint.Style.FILL);
            routePaint.setColor(Color.BLUE);

            if (i == 0) {
                routePaint.setColor(Color.GREEN);
            }

            if (i == routePoints.size() - 1) {
                routePaint.setColor(Color.RED);
            }
            // 绘制轨迹点
            canvas.drawCircle(screenPoint.x, screenPoint.y, 10, routePaint);

            // 连接线
            if (i < routePoints.size() - 1) {
                Point point1 = routePoints.get(i);
                Point point2 = routePoints.get(i + 1);
                M_POINT screenPoint1 = yimaLib.getScrnPoFromGeoPo((int) point1.x, (int) point1.y);
                M_POINT screenPoint2 = yimaLib.getScrnPoFromGeoPo((int) point2.x, (int) point2.y);

                routePaint.setColor(Color.BLUE);
                routePaint.setStrokeWidth(5);
                routePaint.setStyle(Paint.Style.STROKE);

                canvas.drawLine(screenPoint1.x, screenPoint1.y, screenPoint2.x, screenPoint2.y, routePaint);
            }
        }

        if (showPendingLine) {
            routePaint.reset();
            // pendingLongitude and pendingLatitude are degrees, so they are scaled by 10000000 to
            // match the route points. The gray 5/5 dashed line joins that position to the first
            // route point.
            Point point = new Point(pendingLongitude * 10000000, pendingLatitude * 10000000);

            Point point1 = routePoints.get(0);
            M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo((int) point.x, (int) point.y);
            M_POINT screenPoint1 = yimaLib.getScrnPoFromGeoPo((int) point1.x, (int) point1.y);

            routePaint.setColor(Color.GRAY);
            routePaint.setStrokeWidth(5);
            routePaint.setStyle(Paint.Style.STROKE);
            // 设置画笔效果为 DashPathEffect
            routePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            canvas.drawLine(screenPoint.x, screenPoint.y, screenPoint1.x, screenPoint1.y, routePaint);
        }
    }

    // 清除风向图标
    public void clearIconList() {
        // Clears icons, visibility and tap rectangles together and then redraws.
        windIcons = null;
        windIconsVisible = false;
        windIconRects.clear();
        postInvalidate();
    }

    // 开始测量绘制
    public void startDrawing(int type) {
        // Enters measurement mode: type 1 measures distance and type 2 measures area. The old
        // points are emptied, but nothing is redrawn until the next tap adds a point.
        drawingMode = true;
        drawingType = type;
        if (drawingPoints == null) {
            drawingPoints = new ArrayList<>();
        }
        drawingPoints.clear();
    }

    // 结束测量绘制
    public void stopDrawing() {
        // Leaves drawingPoints intact; they only disappear when the next startDrawing clears them.
        drawingMode = false;
        postInvalidate();
    }

    // 清除路线
    public void clearRoute() {
        // Only the local list is cleared. The chart-library route and waypoints under routeId stay
        // in place.
        this.routePoints = null;
        invalidate();
    }

    public void setRoute(List<Point> points) {

        // A null list only empties the local route, like clearRoute.
        if (points == null) {
            routePoints = null;
            invalidate();
        } else {
            // 关闭绘制选中状态
            showSelectPoint = false;
            showSelectedPoint = false;

            if (routePoints == null) {
                routePoints = new ArrayList<>();
            }
            if (waypointIdStack == null) {
                waypointIdStack = new Stack<>();
            }
            if (routePointStack == null) {
                routePointStack = new Stack<>();
            }
            // Clearing the stacks and the list together keeps them in step with the single new
            // route.
            waypointIdStack.clear();
            routePointStack.clear();
            routePoints.clear();

            // 删除原有的路线和航点
            if (routeId != -1) {
                // Old waypoints are deleted one by one before the route itself. routeId then reads
                // -1 until the new route is created.
                int[] wayPointIds = yimaLib.GetRouteWayPointsID(routeId);
                for (int i = 0; i < wayPointIds.length; i++) {
                    yimaLib.DeleteWayPoint(wayPointIds[i]);
                }
                yimaLib.DeleteRoute(routeId);
                routeId = -1;
            }

            // 新建航线
            int[] newWPIDs = new int[0];
            // The route starts empty; waypoints are appended one at a time below.
            routeId = yimaLib.AddRoute("航线", newWPIDs, 0, true);
            yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
            yimaLib.SetRouteBePlannedOrAlternated(routeId, true);

            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                // 将每个点保存，用于判断是否绘制
                routePoints.add(point);
                double ptX, ptY;
                ptX = point.x;
                ptY = point.y;
                // Each waypoint is appended at the route's current end, using the count read just
                // before. The order therefore matches the input: for three points the positions
                // are 0, 1 and 2.
                int wayPointId = yimaLib.AddWayPoint((int) ptX, (int) ptY, "", 40.0f, "1");
                yimaLib.SetWayPointShowOrNot(true, wayPointId, false);

                // 添加航点
                waypointIdStack.push(wayPointId);
                // 保存点
                routePointStack.push(point);
                // 添加或修改到航线中
                int wpCount = yimaLib.GetRouteWayPointsCount(routeId);
                int[] wpIDs = {wayPointId};
                yimaLib.AddRouteWayPoint(routeId, wpCount, wpIDs, 1);
            }
            postInvalidate(); // 触发重新绘制
        }
    }

    // region 绘制航线
    public void setRouteWithWaypoints(List<Point> routePoint, List<Point> waypoint) {
        // Variant where the drawn polyline and the chart-library waypoints come from separate
        // lists. routePoint feeds drawRoute and tap tests, waypoint feeds the library route with
        // null entries skipped, and the waypoint stacks are left empty.
        if (routePoint == null) {
            routePoints = null;
            invalidate();
        } else {
            // 关闭绘制选中状态
            showSelectPoint = false;
            showSelectedPoint = false;

            if (routePoints == null) {
                routePoints = new ArrayList<>();
            }
            if (waypointIdStack == null) {
                waypointIdStack = new Stack<>();
            }
            if (routePointStack == null) {
                routePointStack = new Stack<>();
            }
            waypointIdStack.clear();
            routePointStack.clear();
            routePoints.clear();

            // 删除原有的路线和航点
            if (routeId != -1) {
                int[] wayPointIds = yimaLib.GetRouteWayPointsID(routeId);
                for (int i = 0; i < wayPointIds.length; i++) {
                    yimaLib.DeleteWayPoint(wayPointIds[i]);
                }
                yimaLib.DeleteRoute(routeId);
                routeId = -1;
            }

            // 新建航线
            int[] newWPIDs = new int[0];
            routeId = yimaLib.AddRoute("航线", newWPIDs, 0, true);
            yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
            yimaLib.SetRouteBePlannedOrAlternated(routeId, true);

            for (int i = 0; i < routePoint.size(); i++) {
                Point point = routePoint.get(i);
                // 保存路线点
                routePoints.add(point);
            }

            if (waypoint != null) {
                for (int i = 0; i < waypoint.size(); i++) {
                    Point point = waypoint.get(i);
                    if (point == null) {
                        continue;
                    }
                    // 绘制航点
                    int wayPointId = yimaLib.AddWayPoint((int) point.x, (int) point.y, "", 40.0f, "1");
                    yimaLib.SetWayPointShowOrNot(true, wayPointId, false);

                    // 添加或修改到航线中
                    int wpCount = yimaLib.GetRouteWayPointsCount(routeId);
                    int[] wpIDs = {wayPointId};
                    yimaLib.AddRouteWayPoint(routeId, wpCount, wpIDs, 1);
                }
            }
            postInvalidate(); // 触发重新绘制
        }
    }

    // endregion

    public List<Point> getRoute() {
        // Returns the live list, not a copy, so callers see later changes.
        return routePoints;
    }

    // region 获取当前航线
    public int getCurRoute() {
        // -1 while no chart-library route exists.
        return routeId;
    }
    // endregion

    // region 绘制选中点
    private void drawSelectedPoint(Canvas canvas) {
        // The pin, close icon and card are rebuilt from ImageView or inflated-layout drawing
        // caches on every frame. Their screen rectangles go into infoRegions for onTapAt.
        ImageView imageView = new ImageView(context);
        imageView.setMinimumHeight(40);
        imageView.setMinimumWidth(40);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.select_mark));
        imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        imageView.buildDrawingCache();
        Bitmap mBitmap = imageView.getDrawingCache();
        // selectPoint holds 1e7-scaled values, so it is projected directly.
        M_POINT mPoi = yimaLib.getScrnPoFromGeoPo((int) selectPoint.x, (int) selectPoint.y);
        int drawX = mPoi.x;
        int drawY = mPoi.y;
        canvas.drawBitmap(mBitmap, (float) (drawX - imageView.getWidth() / 2), drawY - imageView.getHeight() / 2, null);

        // 设置覆盖层的点击区域（对应定位图标）
        infoRegions.setLocateBounds(drawX - imageView.getWidth() / 2, drawY - imageView.getHeight() / 2, imageView.getWidth(), imageView.getHeight());

        // 绘制关闭图标
        ImageView imageView1 = new ImageView(context);
        imageView1.setMinimumHeight(40);
        imageView1.setMinimumWidth(40);
        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.marker_close));
        imageView1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        imageView1.layout(0, 0, imageView1.getMeasuredWidth(), imageView1.getMeasuredHeight());
        imageView1.buildDrawingCache();
        Bitmap mBitmap2 = imageView1.getDrawingCache();
        int drawX2 = mPoi.x;
        // The close icon sits above the pin: its centre is its own height plus 10 dp above the
        // pin's centre.
        int drawY2 = mPoi.y - imageView1.getHeight() - DensityUtil.dpToPx(10.0, AppContext.getContext());
        canvas.drawBitmap(mBitmap2, (float) (drawX2 - imageView1.getWidth() / 2), drawY2 - imageView1.getHeight() / 2, null);

        // 由定位图标向上偏移的关闭按钮区域
        infoRegions.setMarkBounds(drawX2 - imageView1.getWidth() / 2, (drawY2 - imageView1.getHeight() / 2), imageView1.getWidth(), imageView1.getHeight());

        // 绘制位置信息卡片
        if (showInfoCard) {
            View infoView = LayoutInflater.from(context).inflate(R.layout.loc_info_layout, null);

            // 获取视图中的控件
            TextView latView = (TextView) infoView.findViewById(R.id.tv_loc_lat);
            TextView latDView = (TextView) infoView.findViewById(R.id.tv_loc_lat_d);
            TextView lonView = (TextView) infoView.findViewById(R.id.tv_loc_lon);
            TextView lonDView = (TextView) infoView.findViewById(R.id.tv_loc_lon_d);
            ImageView locationIV = (ImageView) infoView.findViewById(R.id.iv_location_restore);

            //判断该收藏点是否已经存在
            storeId = SearchPointDao.getInstance(AppContext.getContext()).findIdByLatLon((selectPoint.x * 1.0) / 10000000, (selectPoint.y * 1.0) / 10000000);

            if (storeId == -1) {
                storedLocation = false;
            } else {
                storedLocation = true;
            }
            if (storedLocation) {
                locationIV.setImageResource(R.drawable.location_stored);
            }

            // 填充数据
            double lonDouble = (double) selectPoint.x / 10000000;
            lonView.setText(CoordinateFormat.formatDms(lonDouble));
            // The hemisphere letter follows the sign: -70.5 shows W, 121.5 shows E, and zero
            // counts as E (and as N for latitude).
            if (lonDouble < 0) {
                lonDView.setText("W");
            } else {
                lonDView.setText("E");
            }

            double latDouble = (double) selectPoint.y / 10000000;
            latView.setText(CoordinateFormat.formatDms(latDouble));
            if (latDouble < 0) {
                latDView.setText("S");
            } else {
                latDView.setText("N");
            }

            //根据控件大小控制
            int width = 200;
            int height = 107;
            // 测量视图
            infoView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(width, AppContext.getContext()), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(height, AppContext.getContext()), View.MeasureSpec.EXACTLY));
            infoView.layout(0, 0, infoView.getMeasuredWidth(), infoView.getMeasuredHeight());
            infoView.buildDrawingCache();

            // 获取绘制缓存并绘制到 View 中
            Bitmap infoCache = infoView.getDrawingCache();
            // The card hangs below the pin and is centred on it horizontally.
            int drawX3 = mPoi.x - infoView.getWidth() / 2;
            int drawY3 = mPoi.y + imageView.getHeight() / 2;
            canvas.drawBitmap(infoCache, (float) (drawX3), drawY3, null);

            //设置收藏框的响应范围
            int left = drawX3;
            int right = mPoi.x + infoView.getWidth() / 2;
            int top = drawY3;
            int bottom = drawY3 + infoView.getHeight();
            // layout takes left, right, top and bottom in that order, unlike the width/height
            // setters of the same class.
            infoRegions.layout(left, right, top, bottom);
        } else {
            // 收起框的时候，清除覆盖层的点击区域
            infoRegions.clearMainBounds();
        }
    }
    // endregion

    // region 绘制风向图标
    private void drawWindIcons(Canvas canvas) {
        // Each icon's PNG is opened from assets/wind_direction/<icon>.png and decoded on every
        // frame, then centred on its position. The screen rectangle is saved under the icon's
        // index.
        canvas.save();
        windIconRects.clear();
        for (int i = 0; i < windIcons.size(); i++) {

            ImageView imageView = new ImageView(context);
            imageView.setMinimumHeight(40);
            imageView.setMinimumWidth(40);
            WindContourIcon.WindiconBean windiconBean = windIcons.get(i);
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("wind_direction/" + windiconBean.getIcon() + ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            imageView.buildDrawingCache();
            Bitmap mBitmap = imageView.getDrawingCache();

            M_POINT mPoi = yimaLib.getScrnPoFromGeoPo((int) (windiconBean.getLon() * 1e7), (int) (windiconBean.getLat() * 1e7));
            int drawX = mPoi.x - mBitmap.getWidth() / 2;
            int drawY = mPoi.y - mBitmap.getHeight() / 2;

            // The rectangle uses the laid-out ImageView size, which matches the cached bitmap
            // drawn at the same corner.
            RectShape rect = new RectShape(drawX, drawY, drawX + imageView.getWidth(), drawY + imageView.getHeight());
            windIconRects.put(i, rect);

            canvas.drawBitmap(mBitmap, drawX, drawY, null);
        }
        canvas.restore();
    }

    // 判断获取当前位置
    public boolean getSelectPlaceState() {
        // Reports the placement-mode flag; nothing else is changed.
        return selectPlaceMode;
    }
    // endregion

    // 更新图标列表
    public void setIconList(List<WindContourIcon.WindiconBean> icons) {
        // Replaces the icon list, makes it visible and redraws.
        this.windIcons = icons;
        this.windIconsVisible = true;
        postInvalidate();
    }
    /**
     * 处理长按事件，选择海图上的位置
     *
     * @param x 屏幕X坐标
     * @param y 屏幕Y坐标
     */
    @Override
    protected void onLongPressAction(float x, float y) {
        if (!isCanClick()) {
            return;
        }

        // A long press moves selectPoint to the pressed position, reports it in degrees and hides
        // the history point and markers. It then calls onSwitchStart.
        M_POINT touchPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
        selectPoint.x = touchPoint.x;
        selectPoint.y = touchPoint.y;

        // 回调到主界面设置为当前位置
        if (seaChartCallback != null) {
            // Dividing by 10000000 turns scaled values back into degrees: x 1215000000 reports
            // longitude 121.5.
            seaChartCallback.onCoordinateTapped(((selectPoint.x * 1.0) / 10000000), ((selectPoint.y * 1.0) / 10000000));
        }

        // 关闭历史点与标注点显示
        showHistoryPoint = false;
        markerMode = false;
        postInvalidate();

        if (seaChartCallback != null) {
            seaChartCallback.onSwitchStart();
        }
    }

    // 按下屏幕时的回调
    @Override
    protected void onPressDown(float x, float y) {
        // The press position is remembered so onPressUp can tell a still press from a moved one.
        lastTouchX2 = x;
        lastTouchY2 = y;
        // 处理按下事件
        if (isCanClick()) {

            {
                // Route segments are hit-tested in screen space on every press. A press within 20
                // px of a segment stores its midpoint, bearing and distance for drawRouteDistance
                // and ends handling there.
                if (routePoints != null && routePoints.size() > 1) {
                    for (int i = 0, size = routePoints.size(); i < size - 1; i++) {
                        Point point1 = routePoints.get(i);
                        Point point2 = routePoints.get(i + 1);
                        M_POINT screenPoint1 = yimaLib.getScrnPoFromGeoPo((int) point1.x, (int) point1.y);
                        M_POINT screenPoint2 = yimaLib.getScrnPoFromGeoPo((int) point2.x, (int) point2.y);
                        // 判断是否点击到连线上了
                        if (pointToLineDistance(screenPoint1.x, screenPoint1.y, screenPoint2.x, screenPoint2.y, (int) x, (int) y) < 20) {
                            M_POINT midPoint = new M_POINT();
                            // Integer midpoint: (100, 200) and (301, 400) give (200, 300).
                            midPoint.x = (screenPoint1.x + screenPoint2.x) / 2;
                            midPoint.y = (screenPoint1.y + screenPoint2.y) / 2;
                            FileLogger.debug("sMap", " 点击了航线段，中点坐标:(" + midPoint.x + "," + midPoint.y + ")");
                            routeMidPoint = midPoint;
                            routeBearing = (float) yimaLib.GetBearingBetwTwoPoint((int) point1.x, (int) point1.y, (int) point2.x, (int) point2.y);
                            routeDistance = yimaLib.GetDistBetwTwoPoint((int) point1.x, (int) point1.y, (int) point2.x, (int) point2.y);
                            showRouteLabel = true;
                            postInvalidate();
                            return;
                        }
                    }
                }

                // Any press that misses the route hides the segment label and is passed on through
                // onZoomChanged.
                showRouteLabel = false;

                if (seaChartCallback != null) {
                    seaChartCallback.onZoomChanged(x, y);
                }

            }

        }
    }

    // 抬起屏幕时的回调函数
    @Override
    protected void onPressUp(float x, float y) {
        // 处理抬起事件
        if (seaChartCallback != null) {
            //判断移动地图事件或放大缩小地图事件
            if(!isDragging() || lastTouchX2 == -1 || lastTouchY2 == -1 || Math.abs(lastTouchX2 - x) > 40 || Math.abs(lastTouchY2 - y) > 40) {
                FileLogger.debug("sWater", "长江航道:地图移动或者缩放事件");
                seaChartCallback.onRotationChanged(x,y);
            }
        }

        if (normalDragMapMode) {
            // In normal drag mode, touch mode 10 applies the accumulated zoomBase to the scale
            // (unless it is 1.0) and shifts the map by the distance from the last touch point.
            if (touchMode == 10) {
                if (zoomBase != 1.0)
                    yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / (float) zoomBase);

                yimaLib.SetMapMoreOffset((int) (x - lastTouchX), (int) (y - lastTouchY));
                this.invalidate();
            }
        }

        if (normalDragMapMode) {
            if (touchMode == 7 || touchMode == 8) {
                FileLogger.error("pinchScaleFactor", "" + zoomBase);
                // Dividing by zoomBase turns a pinch that doubled the bitmap (zoomBase 2) into a
                // halved scale value: 40000 becomes 20000.
                yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / (float) zoomBase);
                this.invalidate();
            }
        }
    }

    // 点击屏幕时的回调函数
    @Override
    protected void onTapAt(float x, float y) {
        // 处理点击事件
        if (isCanClick()) {
            // The map-factor query runs first and does not stop the later checks. After it, checks
            // go in order and the first match wins: measurement point, history point, markers,
            // ports, selected port card, the pin, its card, placement mode and finally vessel
            // selection.
            if (mapFactorSelected) {
                M_POINT touchPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                // 获取点击点信息
                ObjectArrayInfo objInfos = yimaLib.selectObjectsByScrnPo((int) x, (int) y);
                // 获取点击的水深点
                int id = 9260;
                SoundPoint soundPoint = null;
                try {
                    soundPoint = yimaLib.getSoundPointSelectByGeoPoint(touchPoint.x, touchPoint.y, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (seaChartCallback != null) {
                    seaChartCallback.onObjectSelected(objInfos, soundPoint);
                }
            }

            // 点击屏幕添加轨迹点
            if (drawingMode) {
                M_POINT touchPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                // In measurement mode a tap only adds a geographic point; none of the selection
                // checks below run.
                drawingPoints.add(touchPoint);
                postInvalidate();

                // Also reports onScaleChanged, but only when no placement, route label, map-factor
                // query or listener overlay is active.
                if (seaChartCallback != null && !selectPlaceMode && !showRouteLabel && !mapFactorSelected && !seaChartCallback.isOverlayVisible()) {
                    seaChartCallback.onScaleChanged(x, y);
                }
            } else {
                // 风向图标区域，点击暂不处理
                if (windIconRects != null) {
                    for (Integer key : windIconRects.keySet()) {
                        RectShape icon = windIconRects.get(key);
                        if (x < icon.getLowerRightX() && x > icon.getTopLeftX() && y < icon.getLowerRightY() && y > icon.getTopLeftY()) {
                        }
                    }
                }

                // 处理历史标记点的点击事件
                if (showHistoryPoint && historyPointRegions != null && historyPointRegions.hitBody((int) x, (int) y)) {
                    // 点击了历史标记点主体，显示/隐藏信息卡片
                    historyInfoVisible = !historyInfoVisible;
                    // Visibility flips, so a second tap on the history icon hides the card again.
                    invalidate();
                } else if (historyInfoVisible && historyPointRegions != null && historyPointRegions.hitIcon((int) x, (int) y)) {
                    // 点击了信息卡片区域，检查是否点击了卡片底部按钮
                    if (historyPointRegions.hitClose((int) x, (int) y)) {
                        // Inside the open card, only its bottom 40 dp strip reports operation 3
                        // with the history coordinates. Taps elsewhere in the card do nothing
                        // further.
                        seaChartCallback.onPointSelected(3, historyLongitude, historyLatitude);
                    }
                } else if (showHistoryPoint && historyPointRegions.hitInfo((int) x, (int) y)) {
                    // 点击了关闭图标，清除历史标记点
                    showHistoryPoint = false;
                    // hitInfo covers the close icon drawn above the history point, so this branch
                    // removes the point and its card.
                    historyInfoVisible = false;
                    invalidate();
                } else {

                    // Marker rectangles are tested in drawing order and the first hit wins. The
                    // chart is centred on the tap, the marker's coordinates and name are reported,
                    // and the next frame draws that marker enlarged.
                    if (markerMode && markerHitRegions != null) {
                        int index = -1;
                        for (int n = 0; n < markerHitRegions.size(); n++) {
                            if (markerHitRegions.get(n).hitBody((int) x, (int) y)) {
                                index = n;
                                break;
                            }
                        }
                        if (index > -1) {
                            selectedIndex = index;
                            M_POINT touchPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                            yimaLib.CenterMemMaps(touchPoint.x, touchPoint.y, true);
                            SearchPoint searchPoint = markerPoints.get(index);
                            seaChartCallback.onPositionReport(searchPoint.getLon(), searchPoint.getLat(), searchPoint.getName());
                            invalidate();
                            return;
                        }
                    }

                    // Ports are handled like markers. index is a position in portHitRegions, which
                    // holds one entry per non-null port from the last frame, and it is used
                    // directly on the ports list.
                    if (portMode && portHitRegions != null) {
                        int index = -1;
                        for (int n = 0; n < portHitRegions.size(); n++) {
                            if (portHitRegions.get(n).hitBody((int) x, (int) y)) {
                                index = n;
                                break;
                            }
                        }
                        if (index > -1) {
                            selectedIndex = index;
                            M_POINT touchPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                            yimaLib.CenterMemMaps(touchPoint.x, touchPoint.y, true);
                            DBPort dbPort = ports.get(index);
                            seaChartCallback.onPositionReport(dbPort.getLon(), dbPort.getLat(), dbPort.getName());
                            invalidate();
                            return;
                        }
                    }

                    // With a selected port card laid out, any tap inside the card is consumed.
                    // Only its bottom strip reports operation 3 with markLocation.
                    if (portMode && selectedMarkRegions != null && selectedIndex > -1) {
                        FileLogger.debug("sMap", "标注点击事件");
                        if (selectedMarkRegions.hitIcon((int) x, (int) y)) {
                            FileLogger.debug("sMap", "点击标注");
                            if (selectedMarkRegions.hitClose((int) x, (int) y) && seaChartCallback != null) {
                                seaChartCallback.onPointSelected(3, markLocation.getLongitude(), markLocation.getLatitude());
                                invalidate();
                            }
                            return;
                        }
                    }

                    // 点击了定位区域
                    if (showSelectPoint && infoRegions.hitLocate((int) x, (int) y)) {
                        // Tapping the pin opens or closes the coordinate card.
                        showInfoCard = !showInfoCard;
                        invalidate();

                    } else if (showSelectPoint && infoRegions.hitMark((int) x, (int) y)) {
                        // 点击了关闭标记区域
                        showSelectPoint = false;
                        // The close icon above the pin removes both the pin and its card.
                        showInfoCard = false;
                        invalidate();
                    } else {
                        // 处理信息卡片区域的点击事件
                        if (infoRegions != null && showSelectPoint && showInfoCard) {
                            // Only taps inside the open card or on the pin get here; the operation
                            // code is resolved from the sub-areas below.
                            int operation = -1;
                            // Operation codes passed to onPointSelected: 3 for the show strip, 0
                            // for the jump area, 4 for the jump area when already saved, 5 for the
                            // panel, and -1 when no sub-area matched.
                            if (infoRegions.hitMain((int) x, (int) y) || infoRegions.hitLocate((int) x, (int) y)) {
                                FileLogger.debug("sMap", "点击搜索结果区域");
                                // 检查是否点击了特定区域
                                if (infoRegions.hitShow((int) x, (int) y)) {
                                    operation = 3;
                                    invalidate();
                                } else if (infoRegions.hitSearch((int) x, (int) y)) {
                                    operation = 0;

                                    // 如果是已收藏状态
                                    if (storedLocation) {
                                        operation = 4;
                                    }
                                    invalidate();
                                } else if (infoRegions.hitLocate((int) x, (int) y)) {
                                    // 点击了定位图标区域，收起信息卡片
                                    showInfoCard = !showInfoCard;
                                    invalidate();
                                    return;
                                } else if (infoRegions.hitPanel((int) x, (int) y)) {
                                    operation = 5;
                                    invalidate();
                                }

                                // 回调到父视图，传递选中点信息和操作类型
                                if (seaChartCallback != null) {
                                    yimaLib.getGeoPoFromScrnPo((int) x, (int) y);
                                    // Coordinates come from selectPoint, not the tap, divided back
                                    // to degrees. The operation stays -1 when the tap fell inside
                                    // the card but outside every sub-area.
                                    seaChartCallback.onPointSelected(operation,((selectPoint.x * 1.0) / 10000000), ((selectPoint.y * 1.0) / 10000000));
                                }
                                return;
                            }
                        }

                        // 检测是否处于选点放置模式，如果是，则直接在点击位置放置选中标记
                        if (selectPlaceMode) {
                            // Placement mode moves the selection to the tap without checking
                            // vessels, then reports it like a long press does.
                            M_POINT touchPoint = yimaLib.getGeoPoFromScrnPo((int) x, (int) y);

                            selectPoint.x = touchPoint.x;
                            selectPoint.y = touchPoint.y;

                            // 关闭历史点与标注点显示
                            showHistoryPoint = false;
                            markerMode = false;

                            // 回调到主界面设置为当前位置
                            if (seaChartCallback != null) {
                                seaChartCallback.onCoordinateTapped(((selectPoint.x * 1.0) / 10000000), ((selectPoint.y * 1.0) / 10000000));
                            }
                            invalidate(); // 重新绘制界面以反映选中位置

                            if (seaChartCallback != null) {
                                seaChartCallback.onSwitchStart();
                            }

                            // onScaleChanged is sent only while the listener reports no overlay
                            // visible.
                            if (seaChartCallback != null && !seaChartCallback.isOverlayVisible()) {
                                seaChartCallback.onScaleChanged(x, y);
                            }

                        } else {
                            // 如果不是在选点放置模式下，则处理正常的 YIMA 信息获取
                            try {
                                // The vessel id under the tap is turned into a list position
                                // before highlighting and reading the vessel's current and basic
                                // info. With a listener set, the tap ends here.
                                int vesselId = yimaLib.SelectOtherVesselByScrnPoint((int) x, (int) y);
                                if (vesselId != -1) {
                                    FileLogger.error("选中", vesselId + "");
                                    int id = yimaLib.GetOtherVesselPosOfID(vesselId);  //通过id获取索引

                                    // 高亮船图标
                                    yimaLib.HighlightOtherVessel(id);
                                    // 获取本目标当前信息
                                    OtherVesselCurrentInfo currentInfo = yimaLib.getOtherVesselCurrentInfo(id);
                                    // 获取目标静态信息
                                    OtherShipBaicInfo info = yimaLib.getOtherVesselBasicInfo(id);

                                    // 刷新界面
                                    postInvalidate();

                                    if (seaChartCallback != null) {
                                        // 回传点击船信息
                                        seaChartCallback.onVesselSelected(currentInfo, info);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                FileLogger.debug("sMap", "点击船获取YIMA信息失败:" + e.getMessage());
                            }

                            // A tap that reaches the end, with no route label shown and no
                            // map-factor query, goes to onScaleChanged.
                            if (seaChartCallback != null && !selectPlaceMode && !showRouteLabel && !mapFactorSelected) {
                                seaChartCallback.onScaleChanged(x, y);
                            }
                        }
                    }
                }
            }
        }
    }


    // 双击屏幕时的回调函数
    @Override
    protected void onDoubleTapAt(float x, float y) {
        // 处理双击事件
        if (isCanClick()) {
            // A double tap halves the scale value: 40000 becomes 20000.
            yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / 2);
            invalidate();
        }
    }

    // 拖动屏幕时的回调函数
    @Override
    protected void onDragAt(float x, float y) {
        // 处理拖动事件
        if (isCanClick()) {
            if (normalDragMapMode) {
                // Normal drag mode pastes the cached map bitmap at the offset. Otherwise the
                // chart's own offset is moved and rendered again.
                yimaLib.PasteToScrn((int) x, (int) y);
            } else {
                yimaLib.SetMapMoreOffset((int) x, (int) y);
            }
            invalidate();
        }
    }

    // 缩放屏幕时的回调函数
    @Override
    protected void onScale(float factor) {
        if (isCanClick()) {
            if (this.normalDragMapMode) {

                // In normal drag mode a pinch resizes the cached bitmap around its centre instead
                // of rendering the chart again, and zoomBase collects the total factor that
                // onPressUp later applies. A 1000 px bitmap with mapWidth 1000 and factor 1.2
                // gives mapWidth 1200 and offset -100.
                mapWidth = (int) (mapWidth * factor);
                mapHeight = (int) (mapHeight * factor);
                zoomBase *= factor;

                int dstOffsetX = (mapBitmap.getWidth() - mapWidth) / 2;
                int dstOffsetY = (mapBitmap.getHeight() - mapHeight) / 2;

                FileLogger.info("Pinch", "pasteWidth:" + String.valueOf(mapWidth) + ",pasteHeight:" + String.valueOf(mapHeight) + ",dstOffsetX:"
                        + String.valueOf(dstOffsetX) + ",dstOffsetY:" + String.valueOf(dstOffsetY));
                yimaLib.DrawScaledMap(dstOffsetX, dstOffsetY, mapWidth, mapHeight);
            } else {
                // Otherwise the scale is divided directly: factor 2 turns 40000 into 20000.
                yimaLib.SetCurrentScale(yimaLib.GetCurrentScale() / factor);
            }


            invalidate();
        }
    }

    // 视图从窗口中分离时调用
    @Override
    protected void onDetachedFromWindow() {
        // Lets the base view detach first, then stops this view's timer and refresh thread.
        super.onDetachedFromWindow();
        // 停止定时任务
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // 停止动态刷新线程
        if (refreshThread != null) {
            // Clearing the flag ends the refresh loop after its current sleep. The thread field is
            // cleared, so onDraw starts a new thread if the view is attached again.
            refreshRunning = false;
            refreshThread = null;
        }
    }

    // 设置海图回调接口
    public void setSeaChartCallBack(ChartDataListener callBack) {
        // Replaces any earlier listener; only one is held.
        seaChartCallback = callBack;
    }

    /**
     * Receives remaining-distance text and route tracks.
     */
    private MapCallback routeCallback;

    public void setSelectRouteCallBcak(MapCallback callBack) {
        routeCallback = callBack;
    }

    // region 实现绘制标注点
    public void setMarkerPoints(List<SearchPoint> points) {
        // Only takes effect while markers are off; call clearMarkerPoints before passing a new
        // list. It hides the other point overlays but does not redraw.
        if (!markerMode) {
            markerMode = true;
            showSelectPoint = false;
            showHistoryPoint = false;
            showSelectedPoint = false;
            markerPoints = points;
        }
    }
    // endregion

    public void clearMarkerPoints() {
        // Switches marker mode off and redraws. The stored list stays in markerPoints.
        if (markerMode) {
            markerMode = false;
            invalidate();
        }
    }

    private void drawMarkers(Canvas canvas) {
        // Hit rectangles are rebuilt from scratch each frame, one per drawn marker.
        markerHitRegions.clear();
        for (int i = 0, len = markerPoints.size(); i < len; i++) {
            weatherPoints.add(null);
        }
        for (int i = 0; i < markerPoints.size(); i++) {
            SearchPoint point = markerPoints.get(i);
            if (point != null) {
                // Coordinates are turned into strings here and parsed back in drawMarker. Any
                // parse or drawing error is only logged.
                drawMarker(canvas, point.getLat() + "", point.getLon() + "", point.getType(), i);
            }
        }
    }

    /**
     * Draws one marker as an ImageView icon chosen by type: 2 ship, 3 fish, anything else store.
     */
    private void drawMarker(Canvas canvas, String lat, String lon, int iconType, int index) {
        try {
            double lat1 = Double.parseDouble(lat);
            double lon1 = Double.parseDouble(lon);

            ImageView imageView = new ImageView(context);
            imageView.setMinimumHeight(40);
            imageView.setMinimumWidth(40);
            switch (iconType) {
                case 2:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_ship));
                    break;
                case 3:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_fish));
                    break;
                default:
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_store));
                    break;
            }
            imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            imageView.buildDrawingCache();
            Bitmap mBitmap = imageView.getDrawingCache();

            M_POINT mPoi = yimaLib.getScrnPoFromGeoPo((int) (lon1 * 1e7), (int) (lat1 * 1e7));

            int drawX = mPoi.x;
            int drawY = mPoi.y;
            // For the selected index the normal icon is skipped, but its hit rectangle is still
            // recorded at normal size.
            if (selectedIndex != index) {
                canvas.drawBitmap(mBitmap, (float) (drawX - imageView.getWidth() / 2), drawY - imageView.getHeight() / 2, null);
            }
            // 图标点击区域
            TouchRegions bounds = new TouchRegions();
            bounds.setBodyBounds(drawX - imageView.getWidth() / 2, drawY - imageView.getHeight() / 2, imageView.getWidth(), imageView.getHeight());
            markerHitRegions.add(bounds);

            if (selectedIndex == index) {
                imageView = new ImageView(context);
                imageView.setMinimumHeight(80);
                imageView.setMinimumWidth(80);
                switch (iconType) {
                    case 2:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_ship_select));
                        break;
                    case 3:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_fish_select));
                        break;
                    default:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_store_select));
                        break;
                }
                imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                imageView.buildDrawingCache();
                mBitmap = imageView.getDrawingCache();
                M_POINT mPoi2 = yimaLib.getScrnPoFromGeoPo((int) (lon1 * 1e7), (int) (lat1 * 1e7));
                int drawX2 = mPoi.x;
                int drawY2 = mPoi.y;
                // The selected icon is drawn with its bottom edge at the position, so it stands
                // above the point instead of being centred on it.
                canvas.drawBitmap(mBitmap, (float) (drawX2 - imageView.getWidth() / 2), drawY2 - imageView.getHeight(), null);
            }
        } catch (Exception e) {
            FileLogger.debug("sMap", "转换错误:" + e.getMessage());
        }
    }


    /**
     * Id from the last card draw, or -1 when the selected position is not saved.
     */
    public int getStoreId() {
        return storeId;
    }

    // region 绘制收藏点
    private void drawHistoryPoint(Canvas canvas) {
        FileLogger.debug("sMap", "绘制历史或收藏点");

        // Draws the history icon, a close icon above it and an optional card below it, rebuilding
        // each from drawing caches on every frame.
        ImageView imageView = new ImageView(context);
        imageView.setMinimumHeight(40);
        imageView.setMinimumWidth(40);

        // 根据历史点类型设置不同的图标
        switch (historyPointType) {
            case 1:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_store));
                break;
            case 2:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_ship));
                break;
            case 3:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.point_fish));
                break;
            default:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.select_mark));
                break;
        }

        imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        imageView.buildDrawingCache();
        Bitmap mBitmap = imageView.getDrawingCache();
        // History coordinates are stored in degrees and scaled here.
        M_POINT mPoi = yimaLib.getScrnPoFromGeoPo((int) (historyLongitude * 1e7), (int) (historyLatitude * 1e7));
        int drawX = mPoi.x;
        int drawY = mPoi.y;
        canvas.drawBitmap(mBitmap, (float) (drawX - imageView.getWidth() / 2), drawY - imageView.getHeight() / 2, null);

        // 设置点击区域（对应历史点图标）
        historyPointRegions = new TouchRegions();
        historyPointRegions.setBodyBounds(drawX - imageView.getWidth() / 2, drawY - imageView.getHeight() / 2, imageView.getWidth(), imageView.getHeight());

        // 绘制"关闭"图标
        ImageView closeView = new ImageView(context);
        closeView.setMinimumHeight(40);
        closeView.setMinimumWidth(40);
        closeView.setImageDrawable(getResources().getDrawable(R.drawable.marker_close));
        closeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        closeView.layout(0, 0, closeView.getMeasuredWidth(), closeView.getMeasuredHeight());
        closeView.buildDrawingCache();
        Bitmap closeBitmap = closeView.getDrawingCache();
        int closeX = mPoi.x;
        int closeY = mPoi.y - closeView.getHeight() - DensityUtil.dpToPx(10.0, AppContext.getContext());
        // Like the select pin, the close icon sits its own height plus 10 dp above the point.
        canvas.drawBitmap(closeBitmap, (float) (closeX - closeView.getWidth() / 2), closeY - closeView.getHeight() / 2, null);

        // 关闭按钮区域
        historyPointRegions.setInfoBounds(closeX - closeView.getWidth() / 2, closeY - closeView.getHeight() / 2, closeView.getWidth(), closeView.getHeight());

        // 绘制信息卡片
        if (historyInfoVisible) {
            View infoView = LayoutInflater.from(context).inflate(R.layout.store_info_layout, null);

            // 初始化控件
            TextView latView = (TextView) infoView.findViewById(R.id.tv_store_lat);
            TextView lonView = (TextView) infoView.findViewById(R.id.tv_store_lon);
            TextView nameView = (TextView) infoView.findViewById(R.id.tv_store_name);

            // 填充数据
            lonView.setText(CoordinateFormat.formatLongitude(historyLongitude));
            latView.setText(CoordinateFormat.formatLatitude(historyLatitude));
            // A non-empty name wins. Otherwise types of 0 or below read "历史记录点" and positive types
            // read "未命名".
            if (!TextUtils.isEmpty(historyPointName)) {
                nameView.setText(historyPointName);
            } else {
                if (historyPointType <= 0) {
                    nameView.setText("历史记录点");
                } else {
                    nameView.setText("未命名");
                }
            }

            // 计算下卡片尺寸
            int width = 240;
            // The card is measured at exactly 240×105 dp.
            int height = 105;

            // 测量视图
            infoView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(width, AppContext.getContext()), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(height, AppContext.getContext()), View.MeasureSpec.EXACTLY));
            infoView.layout(0, 0, infoView.getMeasuredWidth(), infoView.getMeasuredHeight());
            infoView.buildDrawingCache();

            // 获取绘制缓存并绘制到 View 中
            Bitmap infoCache = infoView.getDrawingCache();
            int infoX = mPoi.x - infoView.getWidth() / 2;
            int infoY = mPoi.y + imageView.getHeight() / 2;
            // The card rectangle goes to setIconBounds as left, right, top, bottom, which also
            // sets the close strip as the card's bottom 40 dp.
            canvas.drawBitmap(infoCache, infoX, infoY, null);

            // 设置卡片区域
            historyPointRegions.setIconBounds(infoX, mPoi.x + infoView.getWidth() / 2, infoY, infoY + infoView.getHeight());
        }
    }
    // endregion

    public void clearHistoryPoint() {
        // Resets to the out-of-range sentinels and redraws, so the point vanishes at once.
        showHistoryPoint = false;
        historyInfoVisible = false;
        historyLatitude = -100;
        historyLongitude = -200;
        historyPointType = -1;
        historyPointName = null;
        invalidate();
    }

    /**
     * Same reset as clearHistoryPoint but without a redraw; the change shows on the next frame.
     */
    public void resetHistoryPoint() {
        showHistoryPoint = false;
        historyInfoVisible = false;
        historyLatitude = -100;
        historyLongitude = -200;
        historyPointType = -1;
        historyPointName = null;
    }

    private void drawRouteDistance(Canvas canvas) {
        // Labels the tapped segment with its distance and bearing, rotated so the text runs along
        // the segment and stays upright.
        if (routeMidPoint != null) {
            // 将距离信息转换为字符串
            String routeDistanceStr = (float) new BigDecimal(routeDistance).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "海里";
            Rect textBounds1 = new Rect();
            routeLabelPaint.getTextBounds(routeDistanceStr, 0, routeDistanceStr.length(), textBounds1);
            float textHeight1 = routeLabelPaint.descent() - routeLabelPaint.ascent();

            // The stored bearing is replaced by its absolute value modulo 360: -30 becomes 30 and
            // 400 becomes 40.
            routeBearing = Math.abs(routeBearing) % 360;

            // 确保文本始终朝上显示
            if (routeBearing >= 0 && routeBearing < 90) {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(270 + routeBearing);
                // 绘制距离文本
                canvas.drawText(routeDistanceStr, -textBounds1.width() / 2, -textHeight1 / 2.0f, routeLabelPaint);

                canvas.restore();
            } else if (routeBearing >= 90 && routeBearing < 180) {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(routeBearing - 90);
                // 绘制距离文本
                canvas.drawText(routeDistanceStr, -textBounds1.width() / 2, -textHeight1 / 2.0f, routeLabelPaint);

                canvas.restore();
            } else if (routeBearing >= 180 && routeBearing < 270) {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(routeBearing + 90);
                canvas.drawText(routeDistanceStr, -textBounds1.width() / 2, -textHeight1 / 2.0f, routeLabelPaint);

                canvas.restore();
            } else {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(routeBearing - 270);
                canvas.drawText(routeDistanceStr, -textBounds1.width() / 2, -textHeight1 / 2.0f, routeLabelPaint);

                canvas.restore();
            }

            // The bearing is truncated, so 45.9 shows "45°". It is drawn one line height below the
            // segment using the same quadrant rotations.
            String direction = "" + (int)routeBearing + "°";
            Rect directionBound = new Rect();
            routeLabelPaint.getTextBounds(direction, 0, direction.length(), directionBound);
            if (routeBearing >= 0 && routeBearing < 90) {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(270 + routeBearing);
                // 绘制航向角度文本
                canvas.drawText(direction, -directionBound.width() / 2, textHeight1, routeLabelPaint);

                canvas.restore();
            } else if (routeBearing >= 90 && routeBearing < 180) {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(routeBearing - 90);
                // 绘制航向角度文本
                canvas.drawText(direction, -directionBound.width() / 2, textHeight1, routeLabelPaint);

                canvas.restore();
            } else if (routeBearing >= 180 && routeBearing < 270) {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(routeBearing + 90);
                canvas.drawText(direction, -directionBound.width() / 2, textHeight1, routeLabelPaint);

                canvas.restore();
            } else {
                canvas.save();
                canvas.translate(routeMidPoint.x, routeMidPoint.y);
                canvas.rotate(routeBearing - 270);
                canvas.drawText(direction, -directionBound.width() / 2, textHeight1, routeLabelPaint);

                canvas.restore();
            }
        }

    }

    public void setPendingPoint(double lat, double lon) {
        // Does nothing without a route. The distance is treated as nautical miles and multiplied
        // by 1852, so 0.006 becomes 11 and switches the line on. This method never hides the line
        // and does not redraw; use hidePendingLine.
        if (routePoints == null || routePoints.isEmpty()) {
            return;
        }
        pendingLatitude = lat;
        pendingLongitude = lon;
        Point point = routePoints.get(0);
        double distance = yimaLib.GetDistBetwTwoPoint((int) (lon * 1e7), (int) (lat * 1e7), (int) point.x, (int) point.y);
        if ((int) (distance * 1852) > 10) {
            showPendingLine = true;
        }
    }

    public void hidePendingLine() {
        // Does not redraw; the line disappears at the next frame.
        showPendingLine = false;
    }

    public void setMarkCircle(double lat, double lon, float rotateDegree) {
        // Stores the centre in degrees and the ship heading, then redraws with the circle on.
        markLatitude = lat;
        markLongitude = lon;
        markBearing = rotateDegree;
        showMarkCircle = true;
        invalidate();
    }

    public void clearMarkCircle() {
        // Redraws only when the circle was actually showing.
        if (showMarkCircle) {
            showMarkCircle = false;
            invalidate();
        }
    }

    private void drawMarkCircle(Canvas canvas) {
        M_POINT screenPro = yimaLib.getScrnPoFromGeoPo((int) (markLongitude * 1e7), (int) (markLatitude * 1e7));
        // 填充内圆
        rangeRingPaint.setColor(0x33ED3F22);
        rangeRingPaint.setStyle(Paint.Style.FILL);
        // Inner circle has a 40 px radius, filled at alpha 0x33 and then outlined opaque; the
        // outer ring has a 60 px radius. Sizes are pixels, so they stay the same at every scale.
        canvas.drawCircle(screenPro.x, screenPro.y, 40, rangeRingPaint);
        // 绘制内圆边框
        rangeRingPaint.setColor(0xFFED3F22);
        rangeRingPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(screenPro.x, screenPro.y, 40, rangeRingPaint);

        // 绘制外圆边框
        canvas.drawCircle(screenPro.x, screenPro.y, 60, rangeRingPaint);

        // 绘制船图标
        canvas.save();
        RectF destRect = new RectF(-15, -31, 15, 31);
        canvas.translate(screenPro.x, screenPro.y);
        // The blue ship turns with markBearing plus map rotation, the same way the own ship turns
        // with its heading.
        canvas.rotate(markBearing + yimaLib.GetMapRotatedAngle());
        canvas.drawBitmap(blueShipBitmap, null, destRect, null);
        canvas.restore();
    }


    //region 地图因子设置
    public void setIsMapFactorSelected(boolean mapFactorSelected) {
        // When true, taps also query chart objects and soundings at the tapped position.
        this.mapFactorSelected = mapFactorSelected;
    }

    public boolean getIsMapFactorSelected() {
        return mapFactorSelected;
    }
    public boolean getMapFactoreState() {
        return this.mapFactorSelected;
    }
    //endregion
    public void setTestRoute(List<Point> testRoute) {
        // Stores the list and redraws.
        this.testRoute = testRoute;
        invalidate();
    }

    //region  绘制图片
    private void drawHistoryImages(Canvas canvas) {
        // Draws a sample of the photos at their positions and records a tap rectangle for each
        // drawn one.
        if (historyImages == null || historyImages.isEmpty()) {
            return;
        }

        float currentScale = MapEngine.getInstance().getPrimaryLib().GetCurrentScale();
        // Scale times screen width divided by 1852. Scale 200000 on a 1080 px screen gives about
        // 116,631, which is above the 100000 cut-off, so no photos are drawn.
        float scaleInNauticalMiles = currentScale * DensityUtil.getScreenWidth(AppContext.getContext()) / 1852.0f;

        // 如果缩放比例过小，直接返回不显示
        if (scaleInNauticalMiles > 100000) {
            return;
        }

        // 计算采样率，使显示的图标数量在 10-30 之间
        int totalCount = historyImages.size();
        int sampleRate = 1; // 默认采样率为 1（显示所有）

        // Up to 30 photos are all shown. Above that, the first step from 2 whose result falls in
        // 10–30 is used, or totalCount / 10 if none does.
        if (totalCount > 30) {
            // 找不到合适采样率时使用最后一个尝试值
            sampleRate = totalCount / 10;
            // 动态计算采样率，使采样后的数量在 10-30 之间
            for (int i = 2; i <= totalCount / 10; i++) {
                // Trace for 100 photos: step 2 gives 50, step 3 gives 33, step 4 gives 25, so step
                // 4 draws indices 0, 4, …, 96. For 35 photos, step 2 gives 17, so 18 are drawn.
                int sampledCount = totalCount / i;
                if (sampledCount >= 10 && sampledCount <= 30) {
                    sampleRate = i;
                    break;
                }
            }
        }

        // 按照采样率遍历历史图片
        for (int i = 0; i < historyImages.size(); i += sampleRate) {
            PhotoOverlay photo = historyImages.get(i);
            if (photo == null || StringUtils.isEmpty(photo.path)) {
                continue;
            }

            String imagePath = photo.path;
            // Each shown photo is checked on disk and decoded again on every frame.
            if (new File(imagePath).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(photo.path);

                if (bitmap != null) {
                    // 计算屏幕位置
                    M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo((int) (photo.longitude * 1e7), (int) (photo.latitude * 1e7));

                    // 绘制图片
                    canvas.drawBitmap(bitmap, (float) (screenPoint.x - bitmap.getWidth() / 2), screenPoint.y - bitmap.getHeight() / 2, null);
                    // The tap rectangle is at least 40×40 px even for small photos, so a 24×60
                    // bitmap gets a 40×60 area.
                    int width = bitmap.getWidth() > 40 ? bitmap.getWidth() : 40;
                    int height = bitmap.getHeight() > 40 ? bitmap.getHeight() : 40;
                    // 记录点击区域
                    historyRegionMap.put(photo.id, new TouchBounds(screenPoint.x - width / 2,
                            screenPoint.x + width / 2,
                            screenPoint.y - height / 2,
                            screenPoint.y + height / 2,
                            photo.id));
                }
            }
        }
    }
    //endregion

    private boolean mapInitialized = false;

    public void setNavigateNoticeArea(NavigateNoticeArea areas) {

        // A notice without points clears the stored notice without redrawing.
        if (areas != null && areas.getPoint() != null && !areas.getPoint().isEmpty()) {
            hasNavigateNotice =true;
            this.navigateNotice = areas;
            postInvalidate();
        } else {
            hasNavigateNotice =false;
            this.navigateNotice = null;
        }
    }

    private void drawNavigateNotice(Canvas canvas) {
        if (!hasNavigateNotice) {
            FileLogger.debug("sMap", "航行通告区域为空，停止绘制");
            return;
        }
        if (navigateNotice == null || navigateNotice.getPoint() == null || navigateNotice.getPoint().isEmpty() || StringUtils.isEmpty(navigateNotice.getLineType())) {
            FileLogger.debug("sMap", "航行通告区域为空，停止绘制");
            return;
        }
        MapScaleHelper.getInstance();
        // 判断显示级别，等级小于通告的级别就不显示
        int level = MapScaleHelper.distanceToZoomLevel(MapEngine.getInstance().getPrimaryLib().GetCurrentScale());
        if (level < navigateNotice.getLevel()) {
            return;
        }
        // 判断已有航行通告中是否存在当前绘制的数据，存在则没有必要绘制了
        int id = navigateNotice.getNavigationId();
        // A notice already present in navigationInfos by id is drawn there, so it is skipped here.
        if (navigationInfos != null) {
            for (DBNavigationInformation navigationInfo : navigationInfos) {
                if (navigationInfo != null && navigationInfo.getNavigationId() == id) {
                    return;
                }
            }
        }

        // A single-point notice is always drawn as a point; its line type is overwritten to "1" on
        // the stored object itself.
        if (navigateNotice.getPoint().size() == 1) {
            navigateNotice.setLineType("1");
        }
        // Line types "1", "2" and "3" select point, line and area drawing, with an empty name.
        switch (navigateNotice.getLineType()) {
            case "1":
                drawNavigationPoint(canvas, navigateNotice.getPt(), "");
                break;
            case "2":
                drawNavigationLine(canvas, navigateNotice.getPt(), "");
                break;
            case "3":
                drawNavigationArea(canvas, navigateNotice.getPt(), "");
                break;
            default:
                // 只绘制点、线、面
                break;
        }

    }



    public void showSelectedPointIcon() {
        // Shows the p_selected icon at selectPoint and hides the marker overlay, marker selection
        // and history card.
        showSelectedPoint = true;
        selectedIndex = -1;
        markerMode = false;
        historyInfoVisible = false;
        invalidate();
    }

    public void hideSelectedPointIcon() {
        showSelectedPoint = false;
        // selectedIndex is reset only when it is above 0, so a selection at index 0 stays.
        if (selectedIndex > 0) {
            selectedIndex = -1;
        }
        invalidate();
    }

    private void drawSelectedPointIcon(Canvas canvas) {
        // Draws the p_selected icon centred on selectPoint, rebuilt from an ImageView drawing
        // cache each frame.
        ImageView imageView = new ImageView(context);
        imageView.setMinimumHeight(40);
        imageView.setMinimumWidth(40);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.p_selected));
        imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        imageView.buildDrawingCache();
        Bitmap mBitmap = imageView.getDrawingCache();
        M_POINT mPoi = yimaLib.getScrnPoFromGeoPo((int) selectPoint.x, (int) selectPoint.y);
        int drawX = mPoi.x;
        int drawY = mPoi.y;
        canvas.drawBitmap(mBitmap, (float) (drawX - imageView.getWidth() / 2), drawY - imageView.getHeight() / 2, null);
    }

    // 设置选点点信息
    public void setSelectPoint(double lon, double lat) {
        // Stores the position scaled by 1e7 without redrawing: 121.5 becomes 1215000000.
        selectPoint.x = lon * 1e7;
        selectPoint.y = lat * 1e7;
    }

    //region 绘制音频点、线、面
    private VoiceItemManager.OnVoiceTimeoutListener voiceCallback = new VoiceItemManager.OnVoiceTimeoutListener() {
        @Override
        public void onTimeout() {
            // A timeout from VoiceItemManager rebuilds the drawn voice items.
            refreshVoiceItems();
        }
    };

    public void refreshVoiceItems() {
        // Rebuilds voiceItems from VoiceItemManager and redraws. An empty or null source clears
        // the list.
        List<VoiceItem> tmpVoiceItems = VoiceItemManager.getInstance().getItems();
        if (tmpVoiceItems != null && !tmpVoiceItems.isEmpty()) {
            voiceItems.clear();
            FileLogger.debug("DVoice", "7.绘制播报完毕的点线面:" + tmpVoiceItems.size());
            for (VoiceItem item : tmpVoiceItems) {
                // With no current voice id, every non-null item is kept. With a current id, only
                // items that VoiceItemManager does not report as highlighted are kept.
                if (item != null && (StringUtils.isEmpty(VoiceItemManager.getInstance().getCurrentId()) || (!StringUtils.isEmpty(VoiceItemManager.getInstance().getCurrentId()) && !VoiceItemManager.getInstance().isHighlighted(item)))) {
                    FileLogger.debug("DVoice", "7.1增加要绘制的点线面到海图");
                    voiceItems.add(item);
                } else {
                    if (item == null) {
                        FileLogger.debug("DVoice", "7.2遍历播报完成语音：语音信息为空");
                        continue;
                    }
                    if (!StringUtils.isEmpty(VoiceItemManager.getInstance().getCurrentId()) && VoiceItemManager.getInstance().isHighlighted(item)) {
                        FileLogger.debug("DVoice", "7.3遍历播报完成语音：语音当前闪烁中");
                    }
                }
            }
        } else {
            FileLogger.debug("DVoice", "6.绘制播报完毕的点线面:为空");
            voiceItems.clear();
        }
        postInvalidate();
    }

    public void clearVoiceItems() {
        // Clears the local copy only; the manager's items are untouched.
        voiceItems.clear();
        invalidate();
    }


    private void drawVoiceItems(Canvas canvas) {
        if (voiceItems == null || voiceItems.isEmpty()) {
            return;
        }
        // 绘制 VoiceItem
        for (int i = 0; i < voiceItems.size(); i++) {
            VoiceItem item = voiceItems.get(i);
            if (item == null) {
                continue;
            }
            String text = item.getText();
            if (text == null) {
                text = "";
            }
            // Collision type 0 is a point, 1 a line and 2 an area; other types are skipped.
            switch (item.getCollisionAttribute().getType()) {
                case 0:
                    drawVoicePoint(canvas, item.getCollisionAttribute(), text);
                    break;
                case 1:
                    drawVoiceLine(canvas, item.getCollisionAttribute(), text);
                    break;
                case 2:
                    drawVoiceArea(canvas, item.getCollisionAttribute(), text);
                    break;
                default:
                    // 什么都不干
                    break;
            }
        }
    }

    private void drawVoicePoint(Canvas canvas, CollisionAttribute attribute, String text) {
        if (attribute == null) {
            FileLogger.debug("DVoice", "8绘制播报点:属性为空");
            return;
        } else {
            FileLogger.debug("DVoice", "8.1绘制播报点:" + text);
        }
        // Same display rule as drawHighlightPoint. The position comes from the attribute in
        // degrees and is scaled by 1e7.
        float scale = yimaLib.GetCurrentScale();
        // 判断是否显示
        if (attribute != null && scale < attribute.getMaxScale() && scale > attribute.getMinScale() && attribute.getIsDisplay() == 1) {

        } else {
            return;
        }

        M_POINT highlightPoint = new M_POINT();
        highlightPoint.x = (int) (attribute.getLon() * 1e7);
        highlightPoint.y = (int) (attribute.getLat() * 1e7);

        if (highlightPoint == null) {
            return;
        }

        // 绘制点
        try {
            String strColor = attribute.getColor();
            FileLogger.debug("DVoice", "8.2高亮点颜色:" + (strColor == null ? "默认" : strColor));
            if (strColor != null && strColor.contains("0x")) {
                strColor = strColor.replace("0x", "#");
            }
            // Colour parsing and alpha capping match drawHighlightPoint. A failure keeps
            // labelPaint's previous colour.
            int color = (strColor != null && strColor.length() > 0) ? Color.parseColor(strColor) : 0x990E5A3F;
            labelPaint.setColor(color & 0x99ffffff);
        } catch (Exception e) {
            FileLogger.debug("DVoice", "8.3高亮点颜色转换失败");
        }

        // 地理坐标转屏幕坐标
        M_POINT screenPoi = yimaLib.getScrnPoFromGeoPo(highlightPoint.x, highlightPoint.y);
        // 绘制点图标
        Bitmap bitmap = parseDisplayPath(attribute.getIcon());
        if (bitmap != null) {
            // 按图片的大小进行绘制
            canvas.drawBitmap(bitmap, screenPoi.x - bitmap.getWidth() / 2, screenPoi.y - bitmap.getHeight() / 2, labelPaint);
        } else {
            canvas.drawCircle(screenPoi.x, screenPoi.y, 15, labelPaint);
        }


        // 绘制名称
        if (attribute.isShowName() && !StringUtils.isEmpty(attribute.getName())) {
            drawLabel(attribute.getName(), nameTextPaint, canvas, new Point(screenPoi.x, screenPoi.y), labelWidth, Layout.Alignment.ALIGN_CENTER, 1.5f, 0f, false);
        }
    }

    private void drawVoiceLine(Canvas canvas, CollisionAttribute attribute, String text) {
        if (attribute == null) {
            FileLogger.debug("DVoice", "9.绘制播报线：属性为空");
            return;
        } else {
            FileLogger.debug("DVoice", "9.1绘制播报线：" + text);
        }
        // Same display rule and line styles as drawHighlightLine. The vertices come from
        // getLinePoint in degrees.
        float scale = yimaLib.GetCurrentScale();
        // 判断是否显示
        if (attribute != null && scale < attribute.getMaxScale() && scale > attribute.getMinScale() && attribute.getIsDisplay() == 1) {

        } else {
            return;
        }

        if (attribute.getLinePoint() == null) {
            return;
        }

        // 绘制线
        try {
            String strColor = attribute.getColor();
            FileLogger.debug("DVoice", "9.2高亮线颜色:" + (strColor == null ? "默认" : strColor));
            if (strColor != null && strColor.contains("0x")) {
                strColor = strColor.replace("0x", "#");
            }
            int color = (strColor != null && strColor.length() > 0) ? Color.parseColor(strColor) : 0x99FF3728;
            highlightLinePaint.setColor(color & 0x99ffffff);
        } catch (Exception e) {
            FileLogger.debug("DVoice", "9.3高亮线颜色转换失败");
        }

        if (attribute.getLinePoint() != null && attribute.getLinePoint().size() > 1) {
            for (int n = 0; n < attribute.getLinePoint().size() - 1; n++) {
                switch (attribute.getLineType()) {
                    case -1:
                        drawSolidLine(canvas, attribute.getLinePoint().get(n), attribute.getLinePoint().get(n + 1), highlightLinePaint);
                        break;
                    case 1:
                        drawSolidLine(canvas, attribute.getLinePoint().get(n), attribute.getLinePoint().get(n + 1), highlightLinePaint);
                        break;
                    case 2:
                        drawWaveLine(canvas, attribute.getLinePoint().get(n), attribute.getLinePoint().get(n + 1), highlightLinePaint);
                        break;
                    case 3:
                        drawArrow(canvas, attribute.getLinePoint().get(n), attribute.getLinePoint().get(n + 1), highlightLinePaint);
                        break;
                    default:
                        // 什么都不干
                        break;
                }
            }
        }
        // 绘制名称
        if (attribute.isShowName() && !StringUtils.isEmpty(attribute.getName())) {
            // The name runs along the voice line's own vertices.
            drawAreaTextOnPath(canvas, attribute.getLinePoint(), attribute.getName());
        }
    }

    private void drawVoiceArea(Canvas canvas, CollisionAttribute attribute, String text) {
        if (attribute == null) {
            FileLogger.debug("DVoice", "10.绘制播报面：为空");
            return;
        } else {
            FileLogger.debug("DVoice", "10.1绘制播报面：" + text);
        }
        // Same display rule as the other voice draws. Area vertices come from getAreaPoint in
        // degrees.
        float scale = yimaLib.GetCurrentScale();
        // 判断是否显示
        if (attribute != null && scale < attribute.getMaxScale() && scale > attribute.getMinScale() && attribute.getIsDisplay() == 1) {

        } else {
            return;
        }

        if (attribute.getAreaPoint() == null || attribute.getAreaPoint() == null || attribute.getAreaPoint().size() <= 0) {
            return;
        }

        // 绘制面
        try {
            // The default area colour is set first, so a bad colour string leaves 0x99FF3728.
            areaPaint.setColor(0x99FF3728);
            String strColor = attribute.getColor();
            FileLogger.debug("DVoice", "10.2高亮区域颜色:" + (strColor == null ? "默认" : strColor));
            if (strColor != null && strColor.contains("0x")) {
                strColor = strColor.replace("0x", "#");
            }
            int color = (strColor != null && strColor.length() > 0) ? Color.parseColor(strColor) : 0x99FF3728;
            areaPaint.setColor(color & 0x99ffffff);
        } catch (Exception e) {
            FileLogger.debug("DVoice", "10.3高亮面颜色转换失败");
        }

        // 将地理坐标转成屏幕坐标集合
        Path areaPath = new Path();
        for (int i = 0; i < attribute.getAreaPoint().size(); i++) {
            M_POINT scrnPt = yimaLib.getScrnPoFromGeoPo((int) (attribute.getAreaPoint().get(i).x * (1e7)), (int) (attribute.getAreaPoint().get(i).y * (1e7)));

            if (i == 0) {
                areaPath.moveTo(scrnPt.x, scrnPt.y);
            } else {
                areaPath.lineTo(scrnPt.x, scrnPt.y);
            }
        }
        canvas.drawPath(areaPath, areaPaint);

        // 绘制名称
        if (attribute.isShowName() && !StringUtils.isEmpty(attribute.getName())) {
            FileLogger.debug("sPoi", "绘制面名称:" + attribute.getName());
            if (attribute.getAreaPoint() != null && !attribute.getAreaPoint().isEmpty()) {
                List<Point> geoPoi = new ArrayList<>();
                for (Point point : attribute.getAreaPoint()) {
                    if (point != null) {
                        geoPoi.add(new Point((point.x) * (1e7), (point.y) * (1e7)));
                    }
                }
                // The label needs at least three non-null vertices, which are scaled by 1e7 for
                // drawAreaLabelCenter.
                if (geoPoi.size() > 2) {
                    drawAreaLabelCenter(canvas, geoPoi, attribute.getName());
                } else {
                    FileLogger.debug("sPoi", "绘制面：点数量少于2");
                }
            }

        } else {
            FileLogger.debug("sPoi", "绘制面:是否显示名称--" + attribute.isShowName() + ",名称--" + (attribute.getName() == null ? "NULL" : attribute.getName()));
        }
    }
    //endregion

    //region 航行通告
    public void setNavigationInfos(List<DBNavigationInformation> navigationInfos) {
        // Replaces the list and redraws. The same list also suppresses duplicate single notices.
        this.navigationInfos = navigationInfos;
        postInvalidate();
    }

    private void drawNavigationInfos(Canvas canvas) {
        if (navigationInfos == null || navigationInfos.isEmpty()) {
            return;
        }

        for (DBNavigationInformation navigationInfo : navigationInfos) {
            // Notices without point data or a line type are skipped.
            if (navigationInfo != null && !StringUtils.isEmpty(navigationInfo.getPoint()) && !StringUtils.isEmpty(navigationInfo.getLineType())) {
                drawNavigationInfo(canvas, navigationInfo);
            }
        }
    }

    private void drawNavigationInfo(Canvas canvas, DBNavigationInformation navigationInfo) {
        // Line types "1", "2" and "3" select point, line and area; the title is the label.
        switch (navigationInfo.getLineType()) {
            case "1":
                drawNavigationPoint(canvas, navigationInfo.getPoint(), navigationInfo.getNaviTitle());
                break;
            case "2":
                drawNavigationLine(canvas, navigationInfo.getPoint(), navigationInfo.getNaviTitle());
                break;
            case "3":
                drawNavigationArea(canvas, navigationInfo.getPoint(), navigationInfo.getNaviTitle());
                break;
            default:
                // 只绘制点、线、面
                break;
        }
    }

    // region 绘制航行点信息
    private void drawNavigationPoint(Canvas canvas, String point, String navName) {
        try {
            // Only the first ';'-separated entry is used. Its first two comma fields are already
            // 1e7-scaled longitude and latitude, truncated to int. Any parse error is logged and
            // nothing is drawn.
            String[] infos = point.split(";");
            // 取第一个点
            String[] coordinate = infos[0].split(",");
            int lon = (int) Double.parseDouble(coordinate[0]);
            int lat = (int) Double.parseDouble(coordinate[1]);

            // 将经纬度转为像素点
            M_POINT mPoi = yimaLib.getScrnPoFromGeoPo(lon, lat);
            int drawX = mPoi.x;
            int drawY = mPoi.y;
            // 绘制图标
            canvas.drawBitmap(stationBitmap, (float) (drawX - stationBitmap.getWidth() / 2), drawY - stationBitmap.getHeight() / 2, null);
            // 绘制名称
            if (yimaLib.GetCurrentScale() <= 50000) {
                drawLabel(navName, nameTextPaint, canvas, new Point(drawX, drawY), labelWidth, Layout.Alignment.ALIGN_CENTER, 1.5f, 0f, false);
            }
        } catch (Exception e) {
            FileLogger.error("sNavigation", "绘制通航信息点错误:" + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }
    }

    /**
     * Lays the text out with StaticLayout wrapped at width and centres the block on pr by
     * translating by half its width and height. f, f2 and z go straight to the StaticLayout
     * constructor as spacing multiplier, extra spacing and include-padding flag.
     */
    private void drawLabel(String label, TextPaint textPaint, Canvas canvas, Point pr, int width, Layout.Alignment alignment, float f, float f2, boolean z) {
        StaticLayout staticLayout = new StaticLayout(label, textPaint, width, alignment, f, f2, z);
        canvas.save();
        // With width 720 and a two-line layout 80 px tall centred at (500, 300), drawing starts at
        // (140, 260).
        canvas.translate((float) (-staticLayout.getWidth() / 2 + pr.x), (float) (-staticLayout.getHeight() / 2 + pr.y));
        staticLayout.draw(canvas);
        canvas.restore();
    }
    // endregion

    // region 绘制航行线信息
    private void drawNavigationLine(Canvas canvas, String line, String navName) {
        try {
            // Entries are "x,y,z" separated by ';'. At least two raw entries and two valid points
            // are needed, and any exception is logged.
            String[] navigationPoints = line.split(";");
            if (navigationPoints.length <= 1) {
                FileLogger.error("sNavigation", "绘制通航信息线错误，线点数量错误：" + line);
            } else {
                List<Point> geoPoints = new ArrayList<>();
                List<Point> geoLabelPoints = new ArrayList<>();
                for (String point : navigationPoints) {
                    if (StringUtils.isEmpty(point)) {
                        continue;
                    }
                    String[] coordinate = point.split(",");
                    // Only entries with exactly three comma fields count. "1215000000,310000000,0"
                    // becomes Point(121.5, 31.0) for the segments and Point(1215000000, 310000000)
                    // for the label.
                    if (coordinate.length == 3) {
                        geoPoints.add(new Point(Double.parseDouble(coordinate[0]) / (1e7), Double.parseDouble(coordinate[1]) / (1e7)));
                        geoLabelPoints.add(new Point(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1])));
                    }
                }
                // Fewer than two valid points are rejected, so a two-point line is still drawn.
                if (geoPoints.size() < 2) {
                    FileLogger.error("sNavigation", "绘制通航信息线错误，线点数量错误：" + line);
                } else {
                    // 绘制线
                    for (int n = 0; n < geoPoints.size() - 1; n++) {
                        // Segments use the semi-transparent red border paint, the same as border
                        // lines.
                        drawSolidLine(canvas, geoPoints.get(n), geoPoints.get(n + 1), borderLinePaint);
                    }
                    // The label goes to the bounding-box centre, which uses the scaled copies.
                    drawLineLabelCenter(canvas, geoLabelPoints, navName);
                }
            }
        } catch (Exception e) {
            FileLogger.error("sNavigation", "绘制通航信息线错误:" + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }
    }
    // endregion

    // region 绘制航行面
    private void drawNavigationArea(Canvas canvas, String line, String navName) {
        try {
            // Same entry format as notice lines, but points stay 1e7-scaled and at least three are
            // required.
            String[] navigationPoints = line.split(";");
            if (navigationPoints.length <= 1) {
                FileLogger.error("sNavigation", "绘制通航信息面错误，面点数量错误：" + line);
            } else {
                List<Point> geoPoints = new ArrayList<>();
                for (String point : navigationPoints) {
                    if (StringUtils.isEmpty(point)) {
                        continue;
                    }
                    String[] coordinate = point.split(",");
                    if (coordinate.length == 3) {
                        geoPoints.add(new Point(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1])));
                    }
                }
                if (geoPoints.size() <= 2) {
                    FileLogger.error("sNavigation", "绘制通航信息面错误，面点数量错误：" + line);
                } else {
                    // 绘制面
                    Path areaPath = new Path();
                    for (int i = 0; i < geoPoints.size(); i++) {
                        // 将地理坐标转成屏幕坐标
                        M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo((int) geoPoints.get(i).x, (int) geoPoints.get(i).y);
                        if (i == 0) {
                            areaPath.moveTo(screenPoint.x, screenPoint.y);
                        } else {
                            areaPath.lineTo(screenPoint.x, screenPoint.y);
                        }
                    }
                    // The open path is filled with the semi-transparent red border paint.
                    canvas.drawPath(areaPath, borderLinePaint);
                    drawLineLabelCenter(canvas, geoPoints, navName);
                }
            }
        } catch (Exception e) {
            FileLogger.error("sNavigation", "绘制通航信息面错误:" + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }
    }

    // endregion
    private void drawLineLabelCenter(Canvas canvas, List<Point> geoPoi, String label) {
        // Label goes at the centre of the projected points' screen bounding box, and only at scale
        // 100000 or below. Integer.MIN_VALUE marks a bound not yet set.
        float scale = yimaLib.GetCurrentScale();
        if (scale <= 100000) {
            List<M_POINT> scrnPoi = new ArrayList<>();
            for (Point geoPt : geoPoi) {
                if (geoPt == null) {
                    continue;
                }
                M_POINT scrnPt = yimaLib.getScrnPoFromGeoPo((int) geoPt.x, (int) geoPt.y);
                scrnPoi.add(scrnPt);
                FileLogger.info("sNavigation", "经纬度转换到屏幕的位置:(" + scrnPt.x + "," + scrnPt.y + ")");
            }
            int minScrnX = Integer.MIN_VALUE, maxScrnX = Integer.MIN_VALUE;
            int minScrnY = Integer.MIN_VALUE, maxScrnY = Integer.MIN_VALUE;
            for (M_POINT scrnPt : scrnPoi) {
                if (scrnPt == null) {
                    continue;
                }
                minScrnY = (minScrnY == Integer.MIN_VALUE || minScrnY > scrnPt.y) ? scrnPt.y : minScrnY;
                maxScrnY = (maxScrnY == Integer.MIN_VALUE || maxScrnY < scrnPt.y) ? scrnPt.y : maxScrnY;
                minScrnX = (minScrnX == Integer.MIN_VALUE || minScrnX > scrnPt.x) ? scrnPt.x : minScrnX;
                maxScrnX = (maxScrnX == Integer.MIN_VALUE || maxScrnX < scrnPt.x) ? scrnPt.x : maxScrnX;
            }
            // Points projected to (100, 50) and (300, 250) put the label at (200, 150).
            drawLabel(label, nameTextPaint, canvas, new Point((minScrnX + maxScrnX) / 2, (minScrnY + maxScrnY) / 2), labelWidth, Layout.Alignment.ALIGN_CENTER, 1.5f, 0f, false);
        }
    }
    //endregion

    //region 绘制港口
    public void setPorts(List<DBPort> ports) {
        // Setting ports also turns port mode on, which enables port taps.
        this.ports = ports;
        portMode = true;
        postInvalidate();
    }

    public void clearPorts() {
        // Clears the list and turns port mode off.
        ports = null;
        portMode = false;
        postInvalidate();
    }

    private void drawPorts(Canvas canvas) {
        if (ports == null || ports.isEmpty()) {
            return;
        }
        // Hit rectangles are rebuilt each frame. index counts only non-null ports.
        portHitRegions.clear();
        int index = 0;
        for (DBPort port : ports) {
            if (port == null) {
                continue;
            }
            drawPort(canvas, port, index);
            index++;
        }
    }

    public void refreshLatMode() {
        // Re-reads the preference without redrawing.
        showLatMode = ConfigPreferences.getInstance(context).getBoolean2("showlatmode");
    }

    private void drawPort(Canvas canvas, DBPort port, int index) {
        // Draws one port icon, or the larger selected icon when index matches selectedIndex, and
        // records its tap rectangle.
        try {
            ImageView imageView = new ImageView(context);
            imageView.setMinimumHeight(40);
            imageView.setMinimumWidth(40);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.menu_port_icon));
            imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            imageView.buildDrawingCache();
            Bitmap mBitmap = imageView.getDrawingCache();

            M_POINT mPoi = yimaLib.getScrnPoFromGeoPo((int) (port.getLon() * 1e7), (int) (port.getLat() * 1e7));

            int drawX = mPoi.x;
            int drawY = mPoi.y;
            // The normal icon is skipped for the selected port, but its tap rectangle is still
            // recorded.
            if (selectedIndex != index) {
                canvas.drawBitmap(mBitmap, (float) (drawX - imageView.getWidth() / 2), drawY - imageView.getHeight() / 2, null);
            }
            // 图标点击区域
            TouchRegions bounds = new TouchRegions();
            bounds.setBodyBounds(drawX - imageView.getWidth() / 2, drawY - imageView.getHeight() / 2, imageView.getWidth(), imageView.getHeight());
            portHitRegions.add(bounds);

            if (selectedIndex == index) {
                imageView = new ImageView(context);
                imageView.setMinimumHeight(80);
                imageView.setMinimumWidth(80);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.menu_port_select_icon));
                imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                imageView.buildDrawingCache();
                mBitmap = imageView.getDrawingCache();
                M_POINT mPoi2 = yimaLib.getScrnPoFromGeoPo((int) (port.getLon() * 1e7), (int) (port.getLat() * 1e7));
                int drawX2 = mPoi.x;
                int drawY2 = mPoi.y;
                // The selected port icon is drawn with its bottom edge at the position.
                canvas.drawBitmap(mBitmap, (float) (drawX2 - imageView.getWidth() / 2), drawY2 - imageView.getHeight(), null);
            }
        } catch (Exception e) {
            FileLogger.debug("sPort", "绘制港口到海图错误");
        }
    }
    //endregion

    //region 绘制边界
    public void setBorders(List<DBBorder> borders) {
        // Replaces the border list and redraws.
        this.borders = borders;
        postInvalidate();
    }

    private void drawBorders(Canvas canvas) {
        if (borders == null || borders.isEmpty()) {
            return;
        }
        for (DBBorder dbBorder : borders) {
            // Borders without area text are skipped.
            if (dbBorder == null || StringUtils.isEmpty(dbBorder.getArea())) {
                continue;
            }
            drawBorder(canvas, dbBorder);
        }
    }

    private void drawBorder(Canvas canvas, DBBorder dbBorder) {
        // Type 1 is drawn as a point, 2 as a line and 3 as an area; other types are skipped.
        switch (dbBorder.getPoiType()) {
            case 1:
                drawBorderPoint(canvas, dbBorder.getArea(), dbBorder.getName());
                break;
            case 2:
                drawBorderLine(canvas, dbBorder.getArea(), dbBorder.getName());
                break;
            case 3:
                drawBorderArea(canvas, dbBorder.getArea(), dbBorder.getName());
                break;
            default:
                // 只绘制点、线、面
                break;
        }
    }

    private void drawBorderPoint(Canvas canvas, String point, String name) {
        try {
            // Border areas are "lon:lat" pairs in degrees separated by ';'. Only the first pair is
            // drawn, scaled by 10000000, so "121.5:31.0" becomes (1215000000, 310000000).
            String[] navigationPoints = point.split(";");
            // 这里默认只绘制第一个点
            String[] coordinate = navigationPoints[0].split(":");
            int lon = (int) (Double.parseDouble(coordinate[0]) * 10000000);
            int lat = (int) (Double.parseDouble(coordinate[1]) * 10000000);

            // 将经纬度转为像素点
            M_POINT mPoi = yimaLib.getScrnPoFromGeoPo(lon, lat);
            int drawX = mPoi.x;
            int drawY = mPoi.y;

            // The border name is always drawn centred on the point, with no scale limit.
            FileLogger.info("sBorder", "绘制点:(" + drawX + "," + drawY + ")");
            // 绘制图标
            canvas.drawBitmap(stationBitmap, (float) (drawX - stationBitmap.getWidth() / 2), drawY - stationBitmap.getHeight() / 2, null);
            // 绘制名称
            drawLabel(name, nameTextPaint, canvas, new Point(drawX, drawY), labelWidth, Layout.Alignment.ALIGN_CENTER, 1.5f, 0f, false);
        } catch (Exception e) {
            FileLogger.error("sBorder", "绘制边界信息点错误:" + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }
    }

    private void drawBorderLine(Canvas canvas, String point, String name) {
        try {
            FileLogger.info("sBorder", "绘制线");
            // Pairs must split into exactly two ':' fields. The degree copies feed the segments
            // and the scaled copies feed the label.
            String[] navigationPoints = point.split(";");
            if (navigationPoints.length <= 1) {
                FileLogger.error("sBorder", "绘制通航信息线错误，线点数量错误：" + point);
            } else {
                List<Point> geoPoints = new ArrayList<>();
                List<Point> geoPoints1 = new ArrayList<>(); // 用于计算中心点
                for (String line : navigationPoints) {
                    if (StringUtils.isEmpty(line)) {
                        continue;
                    }
                    String[] coordinate = line.split(":");
                    if (coordinate.length == 2) {
                        geoPoints.add(new Point(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1])));
                        geoPoints1.add(new Point(Double.parseDouble(coordinate[0]) * (1e7), Double.parseDouble(coordinate[1]) * (1e7)));
                    }
                }
                if (geoPoints.size() < 2) {
                    FileLogger.error("sBorder", "绘边界线错误，线点数量错误：" + point);
                } else {
                    // 绘制线
                    for (int n = 0; n < geoPoints.size() - 1; n++) {
                        // Each pair of neighbours is drawn as a red segment in degrees.
                        drawSolidLine(canvas, geoPoints.get(n), geoPoints.get(n + 1), borderLinePaint);
                    }
                    // 绘制名称
                    drawAreaLabelCenter(canvas, geoPoints1, name);
                }
            }
        } catch (Exception e) {
            FileLogger.error("sBorder", "绘边界线错误:" + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }
    }

    // region 绘制边界面
    private void drawBorderArea(Canvas canvas, String point, String name) {
        try {
            FileLogger.info("sBorder", "绘制面");
            // Points are scaled by 1e7 here. Two points are accepted, while notice areas need
            // three.
            String[] navigationPoints = point.split(";");
            if (navigationPoints.length <= 1) {
                FileLogger.error("sBorder", "绘边界面错误，面点数量错误：" + point);
            } else {
                List<Point> geoPoints = new ArrayList<>();
                for (String line : navigationPoints) {
                    if (StringUtils.isEmpty(line)) {
                        continue;
                    }
                    String[] coordinate = line.split(":");
                    if (coordinate.length == 2) {
                        geoPoints.add(new Point(Double.parseDouble(coordinate[0]) * (1e7), Double.parseDouble(coordinate[1]) * (1e7)));
                    }
                }
                if (geoPoints.size() < 2) {
                    FileLogger.error("sBorder", "绘制边界面错误，面点数量错误：" + point);
                } else {
                    // 绘制面
                    Path areaPath = new Path();
                    for (int i = 0; i < geoPoints.size(); i++) {
                        // 将地理坐标转成屏幕坐标
                        M_POINT screenPoint = yimaLib.getScrnPoFromGeoPo((int) geoPoints.get(i).x, (int) geoPoints.get(i).y);
                        if (i == 0) {
                            areaPath.moveTo(screenPoint.x, screenPoint.y);
                        } else {
                            areaPath.lineTo(screenPoint.x, screenPoint.y);
                        }
                    }
                    canvas.drawPath(areaPath, borderLinePaint);
                    // 绘制名称
                    drawAreaLabelCenter(canvas, geoPoints, name);
                }
            }
        } catch (Exception e) {
            FileLogger.error("sBorder", "绘边界面错误:" + ((e == null || StringUtils.isEmpty(e.getMessage())) ? "" : e.getMessage()));
        }
    }

    // endregion
    private void drawAreaLabelCenter(Canvas canvas, List<Point> geoPoi, String label) {
        // Same bounding-box centring as drawLineLabelCenter, but with no scale limit. Points must
        // already be 1e7-scaled.
        List<M_POINT> scrnPoi = new ArrayList<>();
        for (Point geoPt : geoPoi) {
            if (geoPt == null) {
                continue;
            }
            M_POINT scrnPt = yimaLib.getScrnPoFromGeoPo((int) geoPt.x, (int) geoPt.y);
            scrnPoi.add(scrnPt);
            FileLogger.info("sBorder", "经纬度转换到屏幕的位置:(" + scrnPt.x + "," + scrnPt.y + ")");
        }
        int minScrnX = Integer.MIN_VALUE, maxScrnX = Integer.MIN_VALUE;
        int minScrnY = Integer.MIN_VALUE, maxScrnY = Integer.MIN_VALUE;
        for (M_POINT scrnPt : scrnPoi) {
            if (scrnPt == null) {
                continue;
            }
            minScrnY = (minScrnY == Integer.MIN_VALUE || minScrnY > scrnPt.y) ? scrnPt.y : minScrnY;
            maxScrnY = (maxScrnY == Integer.MIN_VALUE || maxScrnY < scrnPt.y) ? scrnPt.y : maxScrnY;
            minScrnX = (minScrnX == Integer.MIN_VALUE || minScrnX > scrnPt.x) ? scrnPt.x : minScrnX;
            maxScrnX = (maxScrnX == Integer.MIN_VALUE || maxScrnX < scrnPt.x) ? scrnPt.x : maxScrnX;
        }
        drawLabel(label, nameTextPaint, canvas, new Point((minScrnX + maxScrnX) / 2, (minScrnY + maxScrnY) / 2), labelWidth, Layout.Alignment.ALIGN_CENTER, 1.5f, 0f, false);
    }


    private void drawAreaTextOnPath(Canvas canvas, List<Point> lines, String text) {
        // Returns when there are no points or no text; points are in degrees and scaled by
        // 10000000 before projection.
        if (lines == null || lines.isEmpty() || StringUtils.isEmpty(text)) {
            return;
        }

        // 根据路径生成文字
        List<Point> textPathPoints = new ArrayList<>();
        for (int n = 0; n < lines.size(); n++) {
            if (lines.get(n) == null) {
                continue;
            }
            M_POINT point = yimaLib.getScrnPoFromGeoPo((int) (lines.get(n).x * 10000000), (int) (lines.get(n).y * 10000000));
            textPathPoints.add(new Point(point.x, point.y));
        }

        if (textPathPoints.size() == 0) {
            return;
        }

        // 生成 path
        Path textPath = new Path();
        textPath.moveTo((float) textPathPoints.get(0).x, (float) textPathPoints.get(0).y);
        for (int n = 1; n < textPathPoints.size(); n++) {
            textPath.lineTo((float) textPathPoints.get(n).x, (float) textPathPoints.get(n).y);
        }

        Rect textBounds1 = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), textBounds1);
        int textHeight1 = textBounds1.height();
        // The text starts one text height along the path and is drawn one text height away from
        // it.
        canvas.drawTextOnPath(text, textPath, textHeight1, textHeight1, nameTextPaint);
    }
    //endregion

    public List<Point> getRouteList() {
        // Returns the live list or null, the same as getRoute.
        return routePoints != null ? routePoints : null;
    }


    public void startRouteFromShip(M_POINT shipPt) {
        // Starts a new two-point route from the own ship to shipPt (1e7-scaled), after deleting
        // the old library route. From then on, onDraw reports the remaining distance.
        routeFromShip = true;
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        }
        if (waypointIdStack == null) {
            waypointIdStack = new Stack<>();
        }
        if (routePointStack == null) {
            routePointStack = new Stack<>();
        }
        waypointIdStack.clear();
        routePointStack.clear();
        routePoints.clear();

        // 删除原有的路线和航点
        if (routeId != -1) {
            int[] wayPointIds = yimaLib.GetRouteWayPointsID(routeId);
            for (int i = 0; i < wayPointIds.length; i++) {
                yimaLib.DeleteWayPoint(wayPointIds[i]);
            }
            yimaLib.DeleteRoute(routeId);
            routeId = -1;
        }

        // 新建航线
        int[] newWPIDs = new int[0];
        routeId = yimaLib.AddRoute("航线", newWPIDs, 0, true);
        yimaLib.SetRouteShowOrNot(true, routeId, false, false, 255, 255, 255);
        // The ship's current position becomes the first route point and the first library
        // waypoint.
        OwnShipCurrentInfo ownShipCurrentInfo = yimaLib.getOwnShipCurrentInfo();
        M_POINT currentPoint = ownShipCurrentInfo.currentPoint;
        Point shipPoint = new Point(currentPoint.x, currentPoint.y);
        routePoints.add(shipPoint);
        int shipWayPointId = yimaLib.AddWayPoint((int) shipPoint.x, (int) shipPoint.y, "", 40.0f, "1");
        yimaLib.SetWayPointShowOrNot(true, shipWayPointId, false);

        // 添加或修改到航线中
        int shipWpCount = yimaLib.GetRouteWayPointsCount(routeId);
        int[] wpIDs = {shipWayPointId};
        yimaLib.AddRouteWayPoint(routeId, shipWpCount, wpIDs, 1);

        // 添加第二个
        if (routePoints.size() == 1) {
            Point newPoint = new Point(shipPt.x, shipPt.y);
            routePoints.add(newPoint);
            routePointStack.push(newPoint);

            int wayPointId = yimaLib.AddWayPoint((int) newPoint.x, (int) newPoint.y, "", 40.0f, "1");
            yimaLib.SetWayPointShowOrNot(true, wayPointId, false);
            waypointIdStack.push(wayPointId);

            // 添加或修改到航线中
            int wpCount = yimaLib.GetRouteWayPointsCount(routeId);
            int[] nwpIDs = {wayPointId};
            yimaLib.AddRouteWayPoint(routeId, wpCount, nwpIDs, 1);
            postInvalidate();
        }

    }

    /**
     * Remaining distance from the own ship's current position (or the first route point when no
     * own-ship info exists), with RouteChecker tolerances of 370.4 m (0.2
     * nm) and 926 m (0.5 nm). The checker is reset after each call, so every frame starts fresh.
     */
    private void updateRouteDistance() {
        if(routePoints != null && routePoints.size() > 1) {
            RouteChecker.getInstance().initRoute(routePoints, 370.40000000000003, 926.0, 370.40000000000003);
            OwnShipCurrentInfo ownShipInfo = yimaLib.getOwnShipCurrentInfo();
            Point point = ownShipInfo != null ? new Point(ownShipInfo.currentPoint.x, ownShipInfo.currentPoint.y) : routePoints.get(0);
            if(point != null) {
                // RouteChecker takes latitude then longitude in degrees, hence y / 1e7 before x /
                // 1e7. The result is rounded to one decimal for the callback: 12.36 gives "12.4".
                double distance = RouteChecker.getInstance().getRemainingDistance(point.y / 1e7, point.x / 1e7);
                if(routeCallback != null) {
                    routeCallback.showMessage("" + new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                }
                RouteChecker.getInstance().reset();
            }
        } else {
            routeCallback.showMessage("0");
        }
    }


    public void notifyRouteChanged() {
        // Passes the live route list to the route callback.
        if (routeCallback != null) {
            routeCallback.drawTrack(routePoints);
        }
    }

    /**
     * Screen rectangles for the select pin, its close icon and its card's sub-areas.
     * drawSelectedPoint fills them and onTapAt tests them; all edges are inclusive.
     */
    private class MapOverlayRegions {

        // 信息卡片主体区域
        int mainLeft = -1, mainTop = -1, mainRight = -1, mainBottom = -1;

        // 定位图标区域
        int locateLeft, locateTop, locateRight, locateBottom;

        // 关闭标记按钮区域
        int markLeft, markTop, markRight, markBottom;

        // 跳转按钮区域
        int searchLeft, searchTop, searchRight, searchBottom;

        // 显示按钮区域
        int showLeft, showTop, showRight, showBottom;

        // 面板区域
        int panelLeft, panelTop, panelRight, panelBottom;

        // 布局定义了主卡片的区域
        void layout(int l, int r, int t, int b) {
            mainLeft = l;
            mainRight = r;
            mainTop = t;
            mainBottom = b;

            // 跳转区域（右上角）
            searchLeft = r - DensityUtil.dpToPx(60.0, AppContext.getContext());
            searchRight = r;
            searchTop = t + DensityUtil.dpToPx(7.0, AppContext.getContext());
            searchBottom = t + DensityUtil.dpToPx(67.0, AppContext.getContext());

            // 显示区域（底部）
            showTop = b - DensityUtil.dpToPx(40.0, AppContext.getContext());
            showBottom = b;

            // The panel is the left 100 dp of the bottom 40 dp strip, and the show area is the
            // next 100 dp to its right.
            panelLeft = l;
            panelTop = b - DensityUtil.dpToPx(40.0, AppContext.getContext());
            // 展示区域的宽度
            int panelWidth = DensityUtil.dpToPx(100.0, AppContext.getContext());
            int panelHeight = DensityUtil.dpToPx(40.0, AppContext.getContext());
            setPanelBounds(panelLeft, panelTop, panelWidth, panelHeight);

            // 展示按钮的点击区域
            setShowBounds(l + DensityUtil.dpToPx(100.0, AppContext.getContext()), b - DensityUtil.dpToPx(40.0, AppContext.getContext()), DensityUtil.dpToPx(100.0, AppContext.getContext()), DensityUtil.dpToPx(40.0, AppContext.getContext()));
        }

        // 设置定位区域
        void setLocateBounds(int left, int top, int width, int height) {
            // Same left, top, width, height convention as setMarkBounds, setShowBounds and
            // setPanelBounds.
            locateLeft = left;
            locateRight = left + width;
            locateTop = top;
            locateBottom = top + height;
        }

        // 设置标记关闭区域
        void setMarkBounds(int left, int top, int width, int height) {
            markLeft = left;
            markRight = left + width;
            markTop = top;
            markBottom = top + height;
        }

        // 设置显示区域
        void setShowBounds(int left, int top, int width, int height) {
            showLeft = left;
            showRight = left + width;
            showTop = top;
            showBottom = top + height;
        }

        // 设置面板区域
        void setPanelBounds(int left, int top, int width, int height) {
            panelLeft = left;
            panelRight = left + width;
            panelTop = top;
            panelBottom = top + height;
        }

        // 清除主区域
        void clearMainBounds() {
            // -1 marks that no card is shown; hitMain checks for it before comparing.
            mainLeft = -1;
            mainTop = -1;
            mainRight = -1;
            mainBottom = -1;
        }

        // 检查指定点是否在主区域内
        boolean hitMain(int x, int y) {
            // Hits only while a card is laid out; edges count as inside.
            return mainLeft != -1 && mainTop != -1 && mainRight != -1 && mainBottom != -1 && x >= mainLeft && x <= mainRight && y >= mainTop && y <= mainBottom;
        }

        // 检查指定点是否在显示区域内
        boolean hitShow(int x, int y) {
            return x >= showLeft && x <= showRight && y >= showTop && y <= showBottom;
        }

        // 检查指定点是否在跳转区域内
        boolean hitSearch(int x, int y) {
            return x >= searchLeft && x <= searchRight && y >= searchTop && y <= searchBottom;
        }

        // 检查指定点是否在定位区域内
        boolean hitLocate(int x, int y) {
            return x >= locateLeft && x <= locateRight && y >= locateTop && y <= locateBottom;
        }

        // 检查指定点是否在标记区域内
        boolean hitMark(int x, int y) {
            return x >= markLeft && x <= markRight && y >= markTop && y <= markBottom;
        }

        // 检查指定点是否在面板区域内
        boolean hitPanel(int x, int y) {
            return x >= panelLeft && x <= panelRight && y >= panelTop && y <= panelBottom;
        }
    }

    /**
     * Plain screen rectangle tagged with a photo id, stored in historyRegionMap.
     */
    private class TouchBounds {
        int left;
        int right;
        int top;
        int bottom;
        int id;

        TouchBounds(int left, int right, int top, int bottom, int id) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
            this.id = id;
        }
    }

    /**
     * Photo overlay entry: a file path, a position in degrees and an id used as the tap map key.
     */
    private class PhotoOverlay {
        private String path;
        private double latitude;
        private double longitude;
        private int id;
    }

    /**
     * Tap rectangles for one marker, port or history point. body is the icon, info is the close
     * icon above it, icon is the card and close is the card's bottom strip.
     */
    public static class TouchRegions {
        int infoLeft, infoRight, infoTop, infoBottom;
        /**
         * Card bounds start at -1, so any tap at a non-negative position misses until
         * setIconBounds runs.
         */
        int iconLeft = -1, iconRight = -1, iconTop = -1, iconBottom = -1;
        // 图标区域底部的按钮区域
        int closeLeft, closeRight, closeTop, closeBottom;

        // 内容主体区域
        int bodyLeft, bodyRight, bodyTop, bodyBottom;

        /**
         * Takes left, right, top, bottom, unlike the width/height setters, and also sets the close
         * strip to the bottom 40 dp of the same box.
         */
        void setIconBounds(int left, int right, int top, int bottom) {
            iconLeft = left;
            iconRight = right;
            iconTop = top;
            iconBottom = bottom;

            closeLeft = left;
            closeRight = right;
            closeTop = bottom - DensityUtil.dpToPx(40.0, AppContext.getContext());
            closeBottom = bottom;
        }

        /**
         * Takes left, top, width and height; used for the close icon above a history point.
         */
        void setInfoBounds(int left, int top, int width, int height) {
            infoLeft = left;
            infoRight = left + width;
            infoTop = top;
            infoBottom = top + height;
        }

        /**
         * Takes left, top, width and height; used for the icon itself.
         */
        void setBodyBounds(int left, int top, int width, int height) {
            bodyLeft = left;
            bodyRight = left + width;
            bodyTop = top;
            bodyBottom = top + height;
        }

        boolean hitIcon(int x, int y) {
            // All hit tests treat edges as inside.
            return x >= iconLeft && x <= iconRight && y >= iconTop && y <= iconBottom;
        }

        boolean hitClose(int x, int y) {
            return x >= closeLeft && x <= closeRight && y >= closeTop && y <= closeBottom;
        }

        boolean hitBody(int x, int y) {
            return x >= bodyLeft && x <= bodyRight && y >= bodyTop && y <= bodyBottom;
        }

        boolean hitInfo(int x, int y) {
            return x >= infoLeft && x <= infoRight && y >= infoTop && y <= infoBottom;
        }

    }

}
