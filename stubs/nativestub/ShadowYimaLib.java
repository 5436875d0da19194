// Stands in for the native chart renderer libYimaSkiaSDK.so behind the native methods of
// mellerio.skia.YimaLib (only the natives the app reaches). It is a Robolectric shadow, registered
// in src/test/resources/robolectric.properties. The chart itself needs the licensed vendor engine,
// which cannot be had: this stand-in keeps the map state per YimaLib object (screen size, centre,
// scale, rotation, own ship, other vessels, routes and way points, user layers, display options),
// converts between geo and screen points with a plain Mercator projection, computes distances and
// bearings on a sphere, and paints the chart bitmap one plain colour. No chart objects are loaded,
// so the chart object queries find nothing. The licence is never accepted.
package nativestub;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mellerio.skia.YimaLib;

@Implements(YimaLib.class)
public class ShadowYimaLib {

    /** Geo coordinates are degrees x 1e7. */
    private static final double GEO_UNIT = 1e7;
    /** Sphere radius for the Mercator plane. */
    private static final double MERC_R = 6378137.0;
    /** Sphere radius for distances. */
    private static final double EARTH_R = 6371008.8;
    private static final double NM = 1852.0;
    private static final double MAX_LAT = 85.0;
    /** Plain sea colour the chart bitmap is painted with. */
    private static final int SEA_COLOR = 0xFFCFE4EC;

    private static class Vessel {
        int id;
        int mmsi;
        int x, y;
        float heading, cog, ctw, sog, stw;
        int time;
        String name = "";
        float length, breadth;
        int shipType, aisType = -1, navStatus;
        boolean show;
        String text = "";
        boolean showText;
        boolean showTrack;
    }

    private static class WayPoint {
        int id, x, y;
        String name;
        boolean show = true;
    }

    private static class Route {
        int id;
        String name;
        List<Integer> wayPoints = new ArrayList<>();
        boolean planned, show = true, showName;
        int color;
    }

    private static class UserObject {
        int type;
        int[] xs = new int[0], ys = new int[0];
        Map<Integer, String> attrValues = new HashMap<>();
        boolean filled;
        int fillColor, lineColor, lineWidth;
    }

    private static class UserLayer {
        int type;
        String name = "";
        boolean draw = true;
        List<String> attrTokens = new ArrayList<>();
        List<UserObject> objects = new ArrayList<>();
    }

    private boolean created;
    private String workDir;
    private int width, height;
    private Bitmap drawerBitmap;
    private double centerLon, centerLat;
    private float scale = 10000000f;
    private float rotation;
    private int pasteOffX, pasteOffY;
    private int[] scaledRect;

    private int ownX, ownY;
    private float ownHeading, ownCog, ownCtw, ownSog, ownStw;
    private boolean showOwnShip = true;

    private final List<Vessel> vessels = new ArrayList<>();
    private int nextVesselId = 1;
    private int highlightedVessel = -1;

    private final Map<Integer, WayPoint> wayPoints = new HashMap<>();
    private final Map<Integer, Route> routes = new HashMap<>();
    private int nextWayPointId = 1, nextRouteId = 1;

    private final List<UserLayer> userLayers = new ArrayList<>();
    private final List<String> openMaps = new ArrayList<>();
    private final Map<String, Boolean> layerDraw = new HashMap<>();
    private final List<String> aisTypes = new ArrayList<>();
    private final Map<Integer, String> aisTypeInfo = new HashMap<>();

    private int displayCategory, colorModel = 1;
    private boolean showGrid, showMapFrame = true, showScaleBar, showFishArea;
    private boolean scaleBarCentral;
    private int scaleBarX, scaleBarY;
    private float loadMapScaleFactor = 1f;
    private int judgeH = 10, judgeV = 10;
    private int[] fishAreaLineStyle;
    private int[] highlightObject;
    private int[] shipOptions, shipOptionsForOthers, trackStyle;
    private int ownHeadingLineMm, otherHeadingLineMm;
    private boolean ymcNeedEncrypt;
    private int ymcKey;

    // ---------------------------------------------------------------- life cycle

    @Implementation
    protected boolean createObject(int pos) {
        created = true;
        return true;
    }

    @Implementation
    protected boolean DeleteObject(int pos) {
        boolean was = created;
        created = false;
        return was;
    }

    @Implementation
    protected int Init(int pos, String sWorkDirectory) {
        workDir = sWorkDirectory;
        return 0;
    }

    // ---------------------------------------------------------------- licence

    @Implementation
    protected String GetDeviceIDForLicSvr(int pos, int nUserId) {
        String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.FINGERPRINT;
        return String.format(Locale.US, "%09d%08X", nUserId, device.hashCode());
    }

    /** The vendor's licence server and key format cannot be had: no key is ever accepted. */
    @Implementation
    protected void SetLicenceKeyFromSvr(int pos, String sKeyFromSvr, String sCmpCode) {
    }

    @Implementation
    protected boolean GetIfHadSetRightLicenceKey(int pos) {
        return false;
    }

    // ---------------------------------------------------------------- chart files

    @Implementation
    protected void SetIfYmcFileNeedEncrypt(int pos, boolean bNeedEncrypt) {
        ymcNeedEncrypt = bNeedEncrypt;
    }

    @Implementation
    protected void SetYMCFileEncryptKey(int pos, int nEncryptKey) {
        ymcKey = nEncryptKey;
    }

    /** The vendor's chart encryption is not known here: nothing is written. */
    @Implementation
    protected boolean EncryptYmcFile(int pos, String sSrcFile, String sDstFile, int nEncryptKey) {
        return false;
    }

    @Implementation
    protected int OpenMap(int pos, String pFileName) {
        if (pFileName == null || !new File(pFileName).isFile()) {
            return 1;
        }
        openMaps.add(new File(pFileName).getName());
        return 0;
    }

    @Implementation
    protected void CloseMap(int pos, int nLibMapPos) {
        if (nLibMapPos >= 0 && nLibMapPos < openMaps.size()) {
            openMaps.remove(nLibMapPos);
        }
    }

    @Implementation
    protected int GetLibMapPosOfName(int pos, String pMapSymbolOrName) {
        for (int i = 0; i < openMaps.size(); i++) {
            String name = openMaps.get(i);
            if (name.equalsIgnoreCase(pMapSymbolOrName) || stripExt(name).equalsIgnoreCase(stripExt(pMapSymbolOrName))) {
                return i;
            }
        }
        return -1;
    }

    private static String stripExt(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    @Implementation
    protected void SetLoadMapScaleFactor(int pos, float fScaleFactor) {
        loadMapScaleFactor = fScaleFactor;
    }

    // ---------------------------------------------------------------- drawing

    @Implementation
    protected boolean RefreshDrawer(int pos, Bitmap bmp, String buffer) {
        if (bmp == null) {
            return false;
        }
        drawerBitmap = bmp;
        width = bmp.getWidth();
        height = bmp.getHeight();
        return true;
    }

    @Implementation
    protected boolean ViewDraw(int pos, Bitmap bmp, String buffer, String bmpFile) {
        Bitmap target = bmp != null ? bmp : drawerBitmap;
        if (target == null) {
            return false;
        }
        target.eraseColor(SEA_COLOR);
        return true;
    }

    @Implementation
    protected int GetDrawerScreenWidth(int pos) {
        return width;
    }

    @Implementation
    protected int GetDrawerScreenHeight(int pos) {
        return height;
    }

    @Implementation
    protected boolean PasteToScrnSetDstOff(int pos, int nXOff, int nYOff) {
        pasteOffX = nXOff;
        pasteOffY = nYOff;
        return true;
    }

    @Implementation
    protected boolean DrawScaledMap(int pos, int nDstLeftTopX, int nDstLeftTopY, int nDstRightDownX, int nDstRightDownY) {
        scaledRect = new int[]{nDstLeftTopX, nDstLeftTopY, nDstRightDownX, nDstRightDownY};
        return true;
    }

    private void clearPaste() {
        pasteOffX = 0;
        pasteOffY = 0;
        scaledRect = null;
    }

    @Implementation
    protected void SetDisplayCategory(int pos, int nDisplayCategory) {
        displayCategory = nDisplayCategory;
    }

    @Implementation
    protected void SetColorModel(int pos, int nColorModle) {
        colorModel = nColorModle;
    }

    @Implementation
    protected void SetLayerDrawOrNot(int pos, int nMapIdx, int nLayerIdx, boolean bDraw) {
        layerDraw.put(nMapIdx + ":" + nLayerIdx, bDraw);
    }

    @Implementation
    protected void SetIfShowGrid(int pos, boolean bShowGrid) {
        showGrid = bShowGrid;
    }

    @Implementation
    protected boolean GetIfShowGrid(int pos) {
        return showGrid;
    }

    @Implementation
    protected void SetIfShowMapFrame(int pos, boolean bShowMapFrame) {
        showMapFrame = bShowMapFrame;
    }

    @Implementation
    protected boolean GetIfShowMapFrame(int pos) {
        return showMapFrame;
    }

    @Implementation
    protected void SetIfShowScaleBar(int pos, boolean bShowScaleBar) {
        showScaleBar = bShowScaleBar;
    }

    @Implementation
    protected boolean GetIfShowScaleBar(int pos) {
        return showScaleBar;
    }

    @Implementation
    protected void SetScaleBarPosition(int pos, boolean bCentral_LeftRight, int nX, int nY) {
        scaleBarCentral = bCentral_LeftRight;
        scaleBarX = nX;
        scaleBarY = nY;
    }

    @Implementation
    protected void SetIfShowFishArea(int pos, boolean bshow) {
        showFishArea = bshow;
    }

    @Implementation
    protected boolean GetIfShowFishArea(int pos) {
        return showFishArea;
    }

    @Implementation
    protected void SetFishAreaLineStyle(int pos, int nSolid, int nWidth, int nRed, int nGreen, int nBlue) {
        fishAreaLineStyle = new int[]{nSolid, nWidth, nRed, nGreen, nBlue};
    }

    /** No fish-area data is loaded: an empty rectangle (left, right, bottom, top). */
    @Implementation
    protected String GetFishAreaAndSmallNumbolGeo(int pos, String pAreaSignature) {
        return "0,0,0,0";
    }

    @Implementation
    protected void SetPointSelectJudgeDist(int pos, int nHLineLen, int nVLineLen) {
        judgeH = nHLineLen;
        judgeV = nVLineLen;
    }

    @Implementation
    protected boolean SetHighLightObject(int pos, int nObjectGeoType, int bExchangeForegroundAndBackColor, int nFaceBakIdx,
                                         int nFaceFntIdx, int nFacePatternIdx, int nLineStyleElementIdx, int nSpreadSheetToken,
                                         int nSymPackageCmtVtor, int nSymPage, int nSymbolPos, int nJunX, int nJunY,
                                         int nAddAttrCount, int nPosOfExtraAttr, boolean bObjectLine_Text_DiffLayer, boolean bWaitMoment, int nSymbolDepth) {
        highlightObject = new int[]{nObjectGeoType, bExchangeForegroundAndBackColor, nFaceBakIdx};
        return true;
    }

    // ---------------------------------------------------------------- view state

    @Implementation
    protected float GetCurrentScale(int pos) {
        return scale;
    }

    @Implementation
    protected void SetCurrentScale(int pos, float fValue) {
        if (fValue > 0 && !Float.isInfinite(fValue)) {
            scale = fValue;
        }
        clearPaste();
    }

    @Implementation
    protected void RotateMapByScrnCenter(int pos, float fAngle) {
        float a = fAngle % 360f;
        rotation = a < 0 ? a + 360f : a;
    }

    @Implementation
    protected float GetMapRotatedAngle(int pos) {
        return rotation;
    }

    @Implementation
    protected void CenterMap(int pos, int x, int y) {
        double[] geo = screenToGeo(x, y);
        setCenter(geo[0], geo[1]);
        clearPaste();
    }

    @Implementation
    protected void CenterMemMaps(int pos, int nCenterX, int nCenterY, boolean bResetOffsetPixel) {
        setCenter(nCenterX / GEO_UNIT, nCenterY / GEO_UNIT);
        if (bResetOffsetPixel) {
            clearPaste();
        }
    }

    /** Moves the map content by (offsetX, offsetY) pixels. */
    @Implementation
    protected void SetMapMoreOffset(int pos, int offsetX, int offsetY) {
        double[] geo = screenToGeo(width / 2.0 - offsetX, height / 2.0 - offsetY);
        setCenter(geo[0], geo[1]);
        clearPaste();
    }

    /** Zooms so the screen rectangle (left, top, right, bottom) fills the screen. */
    @Implementation
    protected boolean ZoomInByScreenRect(int pos, int nClickX, int nClickY, int nLeftTopX, int nRightBtmX) {
        int left = Math.min(nClickX, nLeftTopX), right = Math.max(nClickX, nLeftTopX);
        int top = Math.min(nClickY, nRightBtmX), bottom = Math.max(nClickY, nRightBtmX);
        if (right - left <= 0 || bottom - top <= 0 || width <= 0 || height <= 0) {
            return false;
        }
        double[] geo = screenToGeo((left + right) / 2.0, (top + bottom) / 2.0);
        double factor = Math.max((right - left) / (double) width, (bottom - top) / (double) height);
        setCenter(geo[0], geo[1]);
        scale = (float) (scale * factor);
        clearPaste();
        return true;
    }

    @Implementation
    protected boolean OverViewGeoRect(int pos, int nLeftTopGeoX, int nLeftTopGeoY, int nRightDownGeoX, int nRightDownGeoY) {
        return overView(nLeftTopGeoX / GEO_UNIT, nLeftTopGeoY / GEO_UNIT, nRightDownGeoX / GEO_UNIT, nRightDownGeoY / GEO_UNIT);
    }

    /** No chart extents are known: the overview of a library map shows the whole world. */
    @Implementation
    protected boolean OverViewLibMap(int pos, int nNo) {
        return overView(-180, MAX_LAT, 180, -MAX_LAT);
    }

    private boolean overView(double lon1, double lat1, double lon2, double lat2) {
        double mx1 = mercX(lon1), mx2 = mercX(lon2), my1 = mercY(lat1), my2 = mercY(lat2);
        double cLat = clampLat(Math.toDegrees(2 * Math.atan(Math.exp((my1 + my2) / 2 / MERC_R)) - Math.PI / 2));
        setCenter((lon1 + lon2) / 2, cLat);
        if (width > 0 && height > 0) {
            double mpp = Math.max(Math.abs(mx2 - mx1) / width, Math.abs(my2 - my1) / height);
            if (mpp > 0) {
                scale = (float) (mpp * Math.cos(Math.toRadians(centerLat)) / pixelMetres());
            }
        }
        clearPaste();
        return true;
    }

    private void setCenter(double lon, double lat) {
        centerLon = lon;
        centerLat = clampLat(lat);
    }

    // ---------------------------------------------------------------- geometry

    @Implementation
    protected String GetScrnPoFromGeoPo(int pos, int nGeoX, int nGeoY) {
        double[] p = geoToScreen(nGeoX / GEO_UNIT, nGeoY / GEO_UNIT);
        return Math.round(p[0]) + "," + Math.round(p[1]);
    }

    @Implementation
    protected String GetGeoPoFromScrnPo(int pos, int nScrnX, int nScrnY) {
        double[] g = screenToGeo(nScrnX, nScrnY);
        return Math.round(((g[0] + 540) % 360 - 180) * GEO_UNIT) + "," + Math.round(g[1] * GEO_UNIT);
    }

    /** fGeoLen is in millimetres on the ground. */
    @Implementation
    protected float GetScrnLenFromGeoLen(int pos, float fGeoLen) {
        return (float) (fGeoLen / 1000.0 / (scale * pixelMetres()));
    }

    /** Nautical miles. */
    @Implementation
    protected double GetDistBetwTwoPoint(int pos, int x1, int y1, int x2, int y2) {
        return distMetres(x1 / GEO_UNIT, y1 / GEO_UNIT, x2 / GEO_UNIT, y2 / GEO_UNIT) / NM;
    }

    /** Degrees clockwise from north, 0 to 360. */
    @Implementation
    protected double GetBearingBetwTwoPoint(int pos, int pt1_x, int pt1_y, int pt2_x, int pt2_y) {
        return bearing(pt1_x / GEO_UNIT, pt1_y / GEO_UNIT, pt2_x / GEO_UNIT, pt2_y / GEO_UNIT);
    }

    /**
     * Destination point from a start point. As every caller passes them, the fourth argument is the
     * distance in nautical miles and the fifth the bearing in degrees.
     */
    @Implementation
    protected String GetDesPointOfCrsAndDist(int pos, int nStartX, int nStartY, double Bearing, double Dist) {
        double lat1 = Math.toRadians(nStartY / GEO_UNIT), lon1 = Math.toRadians(nStartX / GEO_UNIT);
        double d = Bearing * NM / EARTH_R, b = Math.toRadians(Dist);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(b));
        double lon2 = lon1 + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(lat1), Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        double lonDeg = (Math.toDegrees(lon2) + 540) % 360 - 180;
        return Math.round(lonDeg * GEO_UNIT) + "," + Math.round(Math.toDegrees(lat2) * GEO_UNIT);
    }

    /** Area of a geo polygon in square nautical miles. */
    @Implementation
    protected float GetAreaOfGeoRegion(int pos, int nBndryPointCount, int[] pXArray, int[] pYArray) {
        int n = Math.min(nBndryPointCount, Math.min(pXArray.length, pYArray.length));
        if (n < 3) {
            return 0f;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            double lon1 = Math.toRadians(pXArray[i] / GEO_UNIT), lon2 = Math.toRadians(pXArray[j] / GEO_UNIT);
            double lat1 = Math.toRadians(pYArray[i] / GEO_UNIT), lat2 = Math.toRadians(pYArray[j] / GEO_UNIT);
            sum += (lon2 - lon1) * (2 + Math.sin(lat1) + Math.sin(lat2));
        }
        double area = Math.abs(sum * EARTH_R * EARTH_R / 2);
        return (float) (area / (NM * NM));
    }

    /** Nearest point of the segment (x1, y1)-(x2, y2) to the geo point: "x,y,distance in nm". */
    @Implementation
    protected String GetLinePointNearestToPoint(int pos, int nGeoX, int nGeoY, int nMapPos, int nLayerPos, int nObjectPos, int nRoughDist,
                                                boolean bReturnUnLoadMapPointToo) {
        double k = Math.cos(Math.toRadians(nGeoY / GEO_UNIT));
        double ax = (nMapPos - (double) nGeoX) * k, ay = nLayerPos - (double) nGeoY;
        double bx = (nObjectPos - (double) nGeoX) * k, by = nRoughDist - (double) nGeoY;
        double dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
        int px = (int) Math.round(nMapPos + t * ((double) nObjectPos - nMapPos));
        int py = (int) Math.round(nLayerPos + t * ((double) nRoughDist - nLayerPos));
        double nm = distMetres(nGeoX / GEO_UNIT, nGeoY / GEO_UNIT, px / GEO_UNIT, py / GEO_UNIT) / NM;
        return px + "," + py + "," + (float) nm;
    }

    // ---------------------------------------------------------------- chart objects (none loaded)

    @Implementation
    protected String SelectObjectsByScrnPo(int pos, int nX, int nY) {
        return "0";
    }

    @Implementation
    protected String SelectObjectsByLine(int pos, int nX1, int nY1, int nX2, int nY2, int nLineWidth, int bGeoOrScrnFlag) {
        return "0";
    }

    @Implementation
    protected String SelectObjectsByLine2(int pos, int nX1, int nY1, int nX2, int nY2, int nX3, int[] pObjectsInAreaArray, int nPolygonCount) {
        return "0";
    }

    @Implementation
    protected String SelectObjectsByGeoSector(int pos, int dwStartPointX, int dwStartPointY, int dwRadius, float fBearingFrom, float fBearingTo,
                                              int[] pHandleArray, int nVesselCount) {
        return "0";
    }

    @Implementation
    protected String SelectPointObjectsByGeoSector(int pos, int nCenterGeoX, int nCenterGeoY, int nR, float fMinAngle, float fMaxAngle) {
        return "0";
    }

    @Implementation
    protected String GetPointObjectCoor(int pos, int nMapElePos, int nLayerElePos, int nObjectElePos) {
        return "0,0";
    }

    @Implementation
    protected String GetLineObjectCoors(int pos, int bGeoOrScrnFlag, int nMapPosInMemLib, int nObjectPosOfMap) {
        return "0";
    }

    @Implementation
    protected String GetFaceOutBndryCoors(int pos, int nMapID, int nPosOfID, int bGeoXOrScrnXFlag) {
        return "0";
    }

    @Implementation
    protected int GetLayerObjectAttrPosByToken(int pos, int nMapIdx, int nLayerIdx, String pSpreadSheetToken) {
        return -1;
    }

    @Implementation
    protected String GetObjectAttrValueString(int pos, int nMapPosInLib, int nObjectPostOfMap, int nAttrPostOfObject, int nAttrExtraCount) {
        return "";
    }

    /** depth,memMapPos,layerPos,innerLayerObjPos,soundingInObjPos: no sounding found. */
    @Implementation
    protected String GetSoundPointSelectByGeoPoint(int pos, int nPosInMemLib, int nGeoX, int nGeoY) {
        return "0,-1,-1,-1,-1";
    }

    // ---------------------------------------------------------------- own ship

    /** Arguments as the callers pass them: x, y, heading, COG, CTW, SOG, STW. */
    @Implementation
    protected void SetOwnShipCurrentInfo(int pos, int nNavStatus, int nShipHandle, float fb, float fa, float fLon, float fLat, float fCOG) {
        ownX = nNavStatus;
        ownY = nShipHandle;
        ownHeading = fb;
        ownCog = fa;
        ownCtw = fLon;
        ownSog = fLat;
        ownStw = fCOG;
    }

    @Implementation
    protected String GetOwnShipCurrentInfo(int pos) {
        return ownX + "," + ownY + "," + ownHeading + "," + ownCog + "," + ownCtw + "," + ownSog + "," + ownStw;
    }

    @Implementation
    protected void SetIfShowOwnship(int pos, boolean bShowOwnship) {
        showOwnShip = bShowOwnship;
    }

    @Implementation
    protected boolean ClearOwnShipHistoryTracks(int pos) {
        return true;
    }

    @Implementation
    protected void SetDrawShipOptions(int pos, boolean bShowShipLengtLine, boolean bShowExtraShipTrack, boolean bShowHeadingLine, boolean bShowText,
                                      float fShowTextScale, int nShipText, int nTextColor, int nSymbolShowType, int nSize) {
        shipOptions = new int[]{bShowHeadingLine ? 1 : 0, bShowText ? 1 : 0, nShipText, nTextColor, nSymbolShowType, nSize};
    }

    @Implementation
    protected void SetDrawShipOptions(int pos, boolean bShowShipLengtLine, boolean bShowExtraShipTrack, boolean bShowHeadingLine, boolean bShowText,
                                      float fShowTextScale, int nShipText, int nTextColor, int nSymbolShowType, int nSize, int scale) {
        int[] options = {bShowHeadingLine ? 1 : 0, bShowText ? 1 : 0, nShipText, nTextColor, nSymbolShowType, nSize, scale};
        if (bShowShipLengtLine) {
            shipOptionsForOthers = options;
        } else {
            shipOptions = options;
        }
    }

    @Implementation
    protected void SetDrawShipHeadingLineLenByMm(int pos, int nOwnShipLen, int nOtherVesselLen) {
        ownHeadingLineMm = nOwnShipLen;
        otherHeadingLineMm = nOtherVesselLen;
    }

    @Implementation
    protected void SetShipTrackStyle(int pos, boolean bOnDrawShipTrack, int nTrackShowType, boolean bSegSolidLineHollowShowOrNot, int RealLineToVtlLineMinDist,
                                     int nHollowShowDistBetwTwoPoints, int nDahsShowCountBetwTwoPoints, int nSolidPointCountBeforeVeryBeginTrackPoint,
                                     boolean bShowDashTrack, int nDashPointCountAfterVeryBeginTrackPoint, int nTrackColorR, int nTrackColorG, int nTrackColorB) {
        trackStyle = new int[]{bOnDrawShipTrack ? 1 : 0, nTrackShowType, nTrackColorR, nTrackColorG, nTrackColorB};
    }

    // ---------------------------------------------------------------- other vessels
    // As the callers use them: AddOtherVessel returns an id, GetOtherVesselPosOfID turns it into a
    // list position, and the other calls take that position. Positions arrive as x, y, heading,
    // COG, CTW, SOG, STW.

    private Vessel vesselAt(int index) {
        return index >= 0 && index < vessels.size() ? vessels.get(index) : null;
    }

    @Implementation
    protected int AddAisType(int pos, String pAisTypeName) {
        aisTypes.add(pAisTypeName);
        return aisTypes.size() - 1;
    }

    @Implementation
    protected boolean SetAisTypeInfo(int pos, long nAisType, String pDescription, boolean bNewSymbolBrush, long nSymbolColor1, float nSymbolLineWidth,
                                     boolean bSymbolTransparent, long nSymbolColor2, long nLineColor, float nLineWidth, boolean bOnShowSymbolTrack,
                                     boolean bEqualLen, float fStandardLen, boolean bShowRealLength, int nColorIdxOfRealLengthDashLine) {
        if (nAisType < 0 || nAisType >= aisTypes.size()) {
            return false;
        }
        aisTypeInfo.put((int) nAisType, pDescription);
        return true;
    }

    @Implementation
    protected int AddOtherVessel(int pos, boolean bShowOrNot, int nShipType, int nMMSI, float nLongitude, float nLaType, float nCog, float nSog, float nHeading) {
        Vessel v = new Vessel();
        v.id = nextVesselId++;
        v.show = bShowOrNot;
        setVesselPosition(v, nShipType, nMMSI, nLongitude, nLaType, nCog, nSog, nHeading);
        vessels.add(v);
        return v.id;
    }

    private void setVesselPosition(Vessel v, int x, int y, float heading, float cog, float ctw, float sog, float stw) {
        v.x = x;
        v.y = y;
        v.heading = heading;
        v.cog = cog;
        v.ctw = ctw;
        v.sog = sog;
        v.stw = stw;
        v.time = (int) (System.currentTimeMillis() / 1000);
    }

    @Implementation
    protected boolean SetOtherVesselCurrentInfo(int pos, int nVesselId, int nMMSI, int nShipType, float nLongitude, float nlaType, float nCog,
                                                float nSog, float nHeading) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return false;
        }
        setVesselPosition(v, nMMSI, nShipType, nLongitude, nlaType, nCog, nSog, nHeading);
        return true;
    }

    @Implementation
    protected boolean SetOtherVesselCurrentInfo2(int pos, int nVesselId, int nMMSI, int nShipType, float nLongitude, float nlaType, float nCog,
                                                 float nSog, float nHeading, int NavStatus, String pName) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return false;
        }
        setVesselPosition(v, nMMSI, nShipType, nLongitude, nlaType, nCog, nSog, nHeading);
        v.navStatus = NavStatus;
        if (pName != null) {
            v.name = pName;
        }
        return true;
    }

    /** As the callers pass them: position, length, breadth, name, MMSI. */
    @Implementation
    protected boolean SetOtherVesselBasicInfo(int pos, int nVesselId, float fBow, float fStern, String pMmsi, int nShipType) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return false;
        }
        v.length = fBow;
        v.breadth = fStern;
        v.name = pMmsi == null ? "" : pMmsi;
        v.mmsi = nShipType;
        return true;
    }

    @Implementation
    protected boolean SetOtherVesselBasicInfo2(int pos, int nVesselId, float fBow, float fStern, String pMmsi, int nShipType, String sName) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return false;
        }
        v.length = fBow;
        v.breadth = fStern;
        v.mmsi = parseInt(pMmsi, v.mmsi);
        v.shipType = nShipType;
        v.name = sName == null ? "" : sName;
        return true;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    @Implementation
    protected boolean SetOtherVesselAisPosition(int pos, int nVesselId, int nFileMapPos, int nLayerPos, int nObjectPos, int nObjectHandle) {
        return vesselAt(nVesselId) != null;
    }

    @Implementation
    protected boolean SetOtherVesselShowText(int pos, int nVesselId, boolean bShowTextOrNot, String pMsgToShow, boolean bShowTextBakShape,
                                             int nTextBakStyle, boolean bTextSwithShow, int nTextBakIfWhite, int nColor, int nScale) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return false;
        }
        v.showText = bShowTextOrNot;
        v.text = pMsgToShow == null ? "" : pMsgToShow;
        return true;
    }

    @Implementation
    protected boolean SetAisTargetType(int pos, int nVesselId, int nAisType) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return false;
        }
        v.aisType = nAisType;
        return true;
    }

    /** Takes the vessel id (not its position), as AisVesselManager passes it. */
    @Implementation
    protected boolean SetShipTrackShowOrNot(int pos, boolean bShowTrackToGetMemFromTrackLib, boolean bOnShowing, int nVesselId, boolean bShowAllHistoryTrack) {
        for (Vessel v : vessels) {
            if (v.id == nVesselId) {
                v.showTrack = bOnShowing;
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected boolean RemoveOtherVessel(int pos, int nVesselId) {
        if (vesselAt(nVesselId) == null) {
            return false;
        }
        vessels.remove(nVesselId);
        if (highlightedVessel == nVesselId) {
            highlightedVessel = -1;
        }
        return true;
    }

    @Implementation
    protected void ClearOtherVessels(int pos) {
        vessels.clear();
        highlightedVessel = -1;
    }

    @Implementation
    protected int GetOtherVesselCount(int pos) {
        return vessels.size();
    }

    @Implementation
    protected int GetOtherVesselPosOfID(int pos, int nVesselId) {
        for (int i = 0; i < vessels.size(); i++) {
            if (vessels.get(i).id == nVesselId) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected int GetOtherVesselPosOfMMSI(int pos, int nPosOfEncKey) {
        for (int i = 0; i < vessels.size(); i++) {
            if (vessels.get(i).mmsi == nPosOfEncKey) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected void HighlightOtherVessel(int pos, int nVesselId) {
        highlightedVessel = vesselAt(nVesselId) != null ? nVesselId : -1;
    }

    /** flag,x,y,heading,COG,CTW,SOG,STW,time (flag false: an AIS target). */
    @Implementation
    protected String GetOtherVesselCurrentInfo(int pos, int nVesselId) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return "false,0,0,0.0,0.0,0.0,0.0,0.0,0";
        }
        return "false," + v.x + "," + v.y + "," + v.heading + "," + v.cog + "," + v.ctw + "," + v.sog + "," + v.stw + "," + v.time;
    }

    /** name,mmsi,length,breadth (commas in the name would shift the fields, so they are dropped). */
    @Implementation
    protected String GetOtherVesselBasicInfo(int pos, int nVesselId) {
        Vessel v = vesselAt(nVesselId);
        if (v == null) {
            return ",0,0.0,0.0";
        }
        return v.name.replace(",", " ") + "," + v.mmsi + "," + v.length + "," + v.breadth;
    }

    /** Id of the vessel nearest the screen point within the select distance, else -1. */
    @Implementation
    protected int SelectOtherVesselByScrnPoint(int pos, int nScrnPointX, int nScrnPointY) {
        int found = -1;
        double best = Double.MAX_VALUE;
        for (Vessel v : vessels) {
            double[] p = geoToScreen(v.x / GEO_UNIT, v.y / GEO_UNIT);
            double dx = Math.abs(p[0] - nScrnPointX), dy = Math.abs(p[1] - nScrnPointY);
            if (dx <= judgeH && dy <= judgeV && dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                found = v.id;
            }
        }
        return found;
    }

    /** As AisVesselManager passes them: centre x, y, radius in metres, bearing range: vessel positions. */
    @Implementation
    protected int[] SelectOtherVesselsByGeoSector(int pos, int nDestination, int nR, int nBearing, float fMinAngle, float fMaxAngle) {
        List<Integer> hits = new ArrayList<>();
        double lon = nDestination / GEO_UNIT, lat = nR / GEO_UNIT;
        for (int i = 0; i < vessels.size(); i++) {
            Vessel v = vessels.get(i);
            double d = distMetres(lon, lat, v.x / GEO_UNIT, v.y / GEO_UNIT);
            if (d > nBearing) {
                continue;
            }
            double b = bearing(lon, lat, v.x / GEO_UNIT, v.y / GEO_UNIT);
            if (inSector(b, fMinAngle, fMaxAngle)) {
                hits.add(i);
            }
        }
        int[] out = new int[hits.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = hits.get(i);
        }
        return out;
    }

    private static boolean inSector(double b, double from, double to) {
        if (to - from >= 360) {
            return true;
        }
        double f = ((from % 360) + 360) % 360, t = ((to % 360) + 360) % 360;
        return f <= t ? (b >= f && b <= t) : (b >= f || b <= t);
    }

    // ---------------------------------------------------------------- routes and way points

    @Implementation
    protected int AddWayPoint(int pos, int x, int y, String pWayPointName, float fSafeRadius, String pUsageString) {
        WayPoint w = new WayPoint();
        w.id = nextWayPointId++;
        w.x = x;
        w.y = y;
        w.name = pWayPointName;
        wayPoints.put(w.id, w);
        return w.id;
    }

    @Implementation
    protected boolean DeleteWayPoint(int pos, int nWayPointID) {
        for (Route r : routes.values()) {
            r.wayPoints.remove(Integer.valueOf(nWayPointID));
        }
        return wayPoints.remove(nWayPointID) != null;
    }

    @Implementation
    protected boolean SetWayPointCoor(int pos, int nPosOfID, int nGeoX, int nGeoY) {
        WayPoint w = wayPoints.get(nPosOfID);
        if (w == null) {
            return false;
        }
        w.x = nGeoX;
        w.y = nGeoY;
        return true;
    }

    @Implementation
    protected boolean SetWayPointShowOrNot(int pos, boolean bAllOrFirst, int wayPoint, boolean bShowOrNot) {
        if (bAllOrFirst && wayPoint < 0) {
            for (WayPoint w : wayPoints.values()) {
                w.show = bShowOrNot;
            }
            return true;
        }
        WayPoint w = wayPoints.get(wayPoint);
        if (w == null) {
            return false;
        }
        w.show = bShowOrNot;
        return true;
    }

    /** Id of the way point nearest the screen point within the select distance, else -1. */
    @Implementation
    protected int SelectWayPointByScrnPoint(int pos, int nScrnPointX, int nScrnPointY) {
        int found = -1;
        double best = Double.MAX_VALUE;
        for (WayPoint w : wayPoints.values()) {
            double[] p = geoToScreen(w.x / GEO_UNIT, w.y / GEO_UNIT);
            double dx = Math.abs(p[0] - nScrnPointX), dy = Math.abs(p[1] - nScrnPointY);
            if (dx <= judgeH && dy <= judgeV && dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                found = w.id;
            }
        }
        return found;
    }

    @Implementation
    protected int AddRoute(int pos, String pRouteName, int[] pWayPointIDs, int nArrayCount, boolean bRoutePlannedInApp) {
        Route r = new Route();
        r.id = nextRouteId++;
        r.name = pRouteName;
        r.planned = bRoutePlannedInApp;
        for (int i = 0; pWayPointIDs != null && i < nArrayCount && i < pWayPointIDs.length; i++) {
            r.wayPoints.add(pWayPointIDs[i]);
        }
        routes.put(r.id, r);
        return r.id;
    }

    @Implementation
    protected boolean AddRouteWayPoint(int pos, int nRouteID, int nWayPointPos, int[] pWayPointIDs, int nCount) {
        Route r = routes.get(nRouteID);
        if (r == null || pWayPointIDs == null) {
            return false;
        }
        int at = Math.max(0, Math.min(nWayPointPos, r.wayPoints.size()));
        for (int i = 0; i < nCount && i < pWayPointIDs.length; i++) {
            r.wayPoints.add(at + i, pWayPointIDs[i]);
        }
        return true;
    }

    @Implementation
    protected boolean DeleteRouteWayPoint(int pos, int nRouteID, int nWayPointPos, int nCount) {
        Route r = routes.get(nRouteID);
        if (r == null || nWayPointPos < 0 || nWayPointPos >= r.wayPoints.size()) {
            return false;
        }
        for (int i = 0; i < nCount && nWayPointPos < r.wayPoints.size(); i++) {
            r.wayPoints.remove(nWayPointPos);
        }
        return true;
    }

    @Implementation
    protected boolean DeleteRoute(int pos, int nRouteID) {
        return routes.remove(nRouteID) != null;
    }

    @Implementation
    protected int GetRouteWayPointsCount(int pos, int nRouteElePos) {
        Route r = routes.get(nRouteElePos);
        return r == null ? 0 : r.wayPoints.size();
    }

    @Implementation
    protected int[] GetRouteWayPointsID(int pos, int nRouteElePos) {
        Route r = routes.get(nRouteElePos);
        if (r == null) {
            return new int[0];
        }
        int[] ids = new int[r.wayPoints.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = r.wayPoints.get(i);
        }
        return ids;
    }

    @Implementation
    protected boolean SetRouteBePlannedOrAlternated(int pos, int nRouteID, boolean bRoutePlannedInApp) {
        Route r = routes.get(nRouteID);
        if (r == null) {
            return false;
        }
        r.planned = bRoutePlannedInApp;
        return true;
    }

    @Implementation
    protected boolean SetRouteShowOrNot(int pos, boolean bRoutePlannedInApp, int id, boolean bShow, boolean bShowRouteName, int nColorR, int nColorG, int nColorB) {
        Route r = routes.get(id);
        if (r == null) {
            return false;
        }
        r.show = bShow;
        r.showName = bShowRouteName;
        r.color = 0xFF000000 | (nColorR & 0xFF) << 16 | (nColorG & 0xFF) << 8 | (nColorB & 0xFF);
        return true;
    }

    // ---------------------------------------------------------------- user layers (tm*)
    // As NaviActivity uses them: layers and objects are addressed by their positions.

    private UserLayer layerAt(int i) {
        return i >= 0 && i < userLayers.size() ? userLayers.get(i) : null;
    }

    private UserObject objectAt(int layer, int object) {
        UserLayer l = layerAt(layer);
        return l != null && object >= 0 && object < l.objects.size() ? l.objects.get(object) : null;
    }

    @Implementation
    protected void tmAppendLayer(int pos, int nLayerID) {
        UserLayer l = new UserLayer();
        l.type = nLayerID;
        userLayers.add(l);
    }

    @Implementation
    protected int tmGetLayerCount(int pos) {
        return userLayers.size();
    }

    @Implementation
    protected boolean tmSetLayerName(int pos, int nNewID, String pLayerName) {
        UserLayer l = layerAt(nNewID);
        if (l == null) {
            return false;
        }
        l.name = pLayerName == null ? "" : pLayerName;
        return true;
    }

    @Implementation
    protected boolean tmSetLayerDrawOrNot(int pos, int nLayerID, boolean bShow) {
        UserLayer l = layerAt(nLayerID);
        if (l == null) {
            return false;
        }
        l.draw = bShow;
        return true;
    }

    @Implementation
    protected boolean tmAddLayerAttribute(int pos, int nLibMapID, int nLayerParam, String pTokenName) {
        UserLayer l = layerAt(nLibMapID);
        if (l == null) {
            return false;
        }
        l.attrTokens.add(pTokenName);
        return true;
    }

    @Implementation
    protected int tmGetLayerObjectAttrCount(int pos, int nIDOfLayer) {
        UserLayer l = layerAt(nIDOfLayer);
        return l == null ? 0 : l.attrTokens.size();
    }

    @Implementation
    protected boolean tmAppendObjectInLayer(int pos, int nLayerID, int nObjectPos) {
        UserLayer l = layerAt(nLayerID);
        if (l == null) {
            return false;
        }
        UserObject o = new UserObject();
        o.type = nObjectPos;
        l.objects.add(o);
        return true;
    }

    @Implementation
    protected int tmGetLayerObjectCount(int pos, int nLayerID) {
        UserLayer l = layerAt(nLayerID);
        return l == null ? 0 : l.objects.size();
    }

    @Implementation
    protected boolean tmClearLayer(int pos, int nLayerID) {
        UserLayer l = layerAt(nLayerID);
        if (l == null) {
            return false;
        }
        l.objects.clear();
        return true;
    }

    /** As NaviActivity passes them: layer, object, attribute position, value. */
    @Implementation
    protected boolean tmSetObjectAttrValueString(int pos, int nPicOrTxtFlag, int nPosInLayer, int nObjectPosOfLayer, String pSpreadSheetToken) {
        UserObject o = objectAt(nPicOrTxtFlag, nPosInLayer);
        if (o == null) {
            return false;
        }
        o.attrValues.put(nObjectPosOfLayer, pSpreadSheetToken);
        return true;
    }

    @Implementation
    protected boolean tmSetFaceObjectCoors(int pos, int nPosInLayer, int nPosOfObject, int nGeoPointCount, int[] pGeoX, int[] pGeoY) {
        UserObject o = objectAt(nPosInLayer, nPosOfObject);
        if (o == null || pGeoX == null || pGeoY == null) {
            return false;
        }
        int n = Math.max(0, Math.min(nGeoPointCount, Math.min(pGeoX.length, pGeoY.length)));
        o.xs = java.util.Arrays.copyOf(pGeoX, n);
        o.ys = java.util.Arrays.copyOf(pGeoY, n);
        return true;
    }

    @Implementation
    protected boolean tmSetFaceObjectStyle(int pos, int nPosInLayer, int nObjectPosOfLayer, boolean bFilledOrNot, int nFillColorR, int nFillColorG,
                                           int nFillColorB, int nPatternImgWidth, int nPatternImgHeight, int nPatternFaceBak, int nPointColorStyle,
                                           String pPatternName, String pPatternContent, int nLineWidth, int nLineColorR, int nLineColorG,
                                           int nLineColorB, boolean bOnTransparent, boolean bOnFirstPoint, boolean bWaitMoment, int nSymbolPageID,
                                           int nSymbolID) {
        UserObject o = objectAt(nPosInLayer, nObjectPosOfLayer);
        if (o == null) {
            return false;
        }
        o.filled = bFilledOrNot;
        o.fillColor = 0xFF000000 | (nFillColorR & 0xFF) << 16 | (nFillColorG & 0xFF) << 8 | (nFillColorB & 0xFF);
        o.lineColor = 0xFF000000 | (nLineColorR & 0xFF) << 16 | (nLineColorG & 0xFF) << 8 | (nLineColorB & 0xFF);
        o.lineWidth = nLineWidth;
        return true;
    }

    // ---------------------------------------------------------------- projection helpers

    /** Metres of screen per pixel, from the display density. */
    private static double pixelMetres() {
        float dpi = 160f;
        try {
            float x = Resources.getSystem().getDisplayMetrics().xdpi;
            if (x > 0) {
                dpi = x;
            }
        } catch (Throwable ignored) {
        }
        return 0.0254 / dpi;
    }

    /** Mercator metres per screen pixel at the current scale (true scale at the centre latitude). */
    private double mercPerPixel() {
        return scale * pixelMetres() / Math.cos(Math.toRadians(centerLat));
    }

    private static double clampLat(double lat) {
        return Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
    }

    private static double mercX(double lon) {
        return MERC_R * Math.toRadians(lon);
    }

    private static double mercY(double lat) {
        double r = Math.toRadians(clampLat(lat));
        return MERC_R * Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    private double[] geoToScreen(double lon, double lat) {
        double mpp = mercPerPixel();
        double dx = (mercX(lon) - mercX(centerLon)) / mpp;
        double dy = -(mercY(lat) - mercY(centerLat)) / mpp;
        double a = Math.toRadians(rotation), c = Math.cos(a), s = Math.sin(a);
        return new double[]{width / 2.0 + dx * c - dy * s, height / 2.0 + dx * s + dy * c};
    }

    private double[] screenToGeo(double sx, double sy) {
        double mpp = mercPerPixel();
        double x = sx - width / 2.0, y = sy - height / 2.0;
        double a = Math.toRadians(rotation), c = Math.cos(a), s = Math.sin(a);
        double dx = x * c + y * s, dy = -x * s + y * c;
        double mx = mercX(centerLon) + dx * mpp, my = mercY(centerLat) - dy * mpp;
        double lon = Math.toDegrees(mx / MERC_R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(my / MERC_R)) - Math.PI / 2);
        return new double[]{lon, lat};
    }

    private static double distMetres(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_R * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double bearing(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
