/*
 * Uploads favourites saved locally but not yet on the server (routes, points and ships) and stops
 * itself once every queued upload has ended. onStart guards with a static running flag, then a
 * worker thread holding the service lock queues one request per record through StoreRequest; each
 * kind first sets its started flag and marks its keys as not done. Every response re-enters the
 * same lock and either stores the returned server id or counts a retry; after a success or a third
 * failure it marks the key done and calls checkAllDone. That method stops the service only after
 * all three kinds have started and every done flag is true, then resets all shared maps and flags.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.http.request.StoreRequest;
import com.android.jietian.seaeasily.http.request.callback.UploadLineCallback;
import com.android.jietian.seaeasily.http.request.callback.UploadPointCallback;
import com.android.jietian.seaeasily.http.request.callback.UploadShipCallback;
import com.android.jietian.seaeasily.http.request.vo.PathDetail;
import com.android.jietian.seaeasily.http.request.vo.UploadLine;
import com.android.jietian.seaeasily.http.request.vo.UploadPoint;
import com.android.jietian.seaeasily.http.request.vo.UploadShip;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来将本地的新增加收藏信息上传到服务器上去
 */

public class StoreUpdateService extends Service {

    /**
     * Obtained through getInstance in onStart; read for unsynced rows by the worker thread and
     * written with server ids from the response callbacks.
     */
    private RouteStore routeStore;
    private SearchPointDao pointStore;
    private SearchShipDao shipStore;

    /**
     * Static, so it spans service instances: set in onStart and cleared only by checkAllDone, and
     * while it is set any further onStart returns without uploading.
     */
    private static boolean running = false;

    /**
     * Attempts counted so far per key, starting at 0 when a record is queued and removed once it
     * succeeds or gives up; route keys are route ids, point keys the local id as text, ship keys
     * the MMSI as text.
     */
    private Map<String, Integer> routeRetries = new HashMap<>();
    private Map<String, Integer> pointRetries = new HashMap<>();
    private Map<String, Integer> shipRetries = new HashMap<>();

    /**
     * Per-key completion flags read by checkAllDone: false while a request is outstanding, true
     * after a success or after the third failure, so true means finished, not necessarily
     * uploaded.
     */
    private Map<String, Boolean> routeDone = new HashMap<>();
    private Map<String, Boolean> pointDone = new HashMap<>();
    private Map<String, Boolean> shipDone = new HashMap<>();

    /**
     * Each is set at the start of its upload method; checkAllDone does nothing until all three are
     * true, so an early kind with nothing to send cannot stop the service before the later kinds
     * are queued.
     */
    private boolean routesStarted = false;
    private boolean pointsStarted = false;
    private boolean shipsStarted = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        FileLogger.error("sMap", "开启收藏上传");
        // A start while a pass is in progress is ignored; the flag is reset only when checkAllDone
        // stops the service.
        if (running) {
            FileLogger.error("sMap", "收藏上传服务已经启动运行中");
            return;
        }
        running = true;
        routeStore = RouteStore.getInstance(this);
        pointStore = SearchPointDao.getInstance(this);
        shipStore = SearchShipDao.getInstance(this);

        // The three uploads run one after another on a single worker thread. Each one only queues
        // its requests, and responses wait on the service lock until all three kinds have started.
        new Thread() {
            @Override
            public void run() {
                synchronized (StoreUpdateService.this) {
                    uploadRoutes();
                    uploadPoints();
                    uploadShips();
                }
            }
        }.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Empty done maps pass the check, so when no kind queued anything the call made at the end of
     * uploadShips stops the service at once. Example: routeDone {r1:true}, pointDone {}, shipDone
     * {412:false} keeps running; once 412 turns true, the next call clears everything and stops.
     */
    private void checkAllDone() {
        if (routesStarted && pointsStarted && shipsStarted) {
            boolean flag = true;
            for (Boolean flag0 : routeDone.values()) {
                if (!flag0.booleanValue())
                    flag = false;
            }
            for (Boolean flag1 : pointDone.values()) {
                if (!flag1.booleanValue()) {
                    flag = false;
                }
            }
            for (Boolean flag1 : shipDone.values()) {
                if (!flag1.booleanValue()) {
                    flag = false;
                }
            }
            if (flag) {
                FileLogger.debug("sMap", "停止上传服务");
                // Clearing every map and flag and resetting the static running flag lets a later
                // onStart begin a fresh pass.
                routeDone.clear();
                pointDone.clear();
                shipDone.clear();
                routesStarted = false;
                pointsStarted = false;
                shipsStarted = false;

                routeRetries.clear();
                pointRetries.clear();
                shipRetries.clear();

                running = false;
                StoreUpdateService.this.stopSelf();
            }
        }
    }

    /**
     * 上传路线信息
     */
    private void uploadRoutes() {
        routesStarted = true;
        // 首先检查本地数据库中是否有未上传的数据
        List<String> routes = routeStore.listUnsyncedCollectionRouteIds();

        // 上传收藏路线
        if (routes == null || routes.isEmpty()) {
            FileLogger.debug("sMap", "没有未上传的收藏路线");
            // In the worker's order points and ships have not started yet, so this checkAllDone
            // call returns without stopping anything.
            routeDone.clear();
            checkAllDone();
        } else {
            for (String routeId : routes) {
                if (!TextUtils.isEmpty(routeId)) {
                    // Routes with an empty id or no stored points are skipped without a done
                    // entry, so they never hold the service open.
                    List<RoutePoint> points = routeStore.queryRoutePoints(routeId);
                    if (points == null || points.isEmpty()) {
                        continue;
                    }

                    // From here on the key is the route id read from the points, while the listed
                    // routeId goes into the id field.
                    PathDetail pd = buildPathDetail(points);
                    pd.setId(routeId);

                    routeRetries.put(pd.getRouteId(), 0);

                    if (pd.getPath() == null || pd.getPath().isEmpty()) {
                        return;
                    }
                    routeDone.put(pd.getRouteId(), false);
                    // The whole path list is sent as one JSON string, and the fixed remark PATH
                    // travels as the routeType argument of uploadRoute.
                    String data = JSON.toJSONString(pd.getPath());
                    FileLogger.debug("sMap", "上传路径点信息:" + data);
                    uploadRoute(pd.getRouteId(), pd.getName(), pd.getRemark(), data);
                }
            }
        }
    }

    /**
     * Copies each non-null point into a Path with its position, time, type and route id, skipping
     * nulls; the name and route id come from the last non-null point. Example: [p1 named A, null,
     * p2 named B] yields two paths, name B, remark PATH.
     */
    private PathDetail buildPathDetail(List<RoutePoint> points) {
        PathDetail detail = new PathDetail();
        String name = null;
        String routeId = null;
        List<PathDetail.Path> paths = new ArrayList<>();
        for (RoutePoint point : points) {
            if (point != null) {
                name = point.getName();
                routeId = point.getRouteId();
                PathDetail.Path path = detail.new Path();
                path.setLat(point.getLat());
                path.setLon(point.getLon());
                path.setTime(point.getTime());
                path.setType(point.getType());
                path.setRouteId(point.getRouteId());
                paths.add(path);
            }
        }
        detail.setName(name);
        detail.setPath(paths);
        detail.setRemark("PATH");
        detail.setRouteId(routeId);

        return detail;
    }

    /**
     * 上传路线数据
     */
    private void uploadRoute(final String localId, final String routeName,
                             final String routeType, final String data) {
        // Each call sends one request; the callback either records the result or calls uploadRoute
        // again with the same arguments, so every retry resends the same JSON data.
        StoreRequest.getInstance().saveLine(routeName, routeType, data, new UploadLineCallback() {
            @Override
            public void onSuccess(int statusCode, String responseMessage, UploadLine dataObj) {
                // Holding the service lock keeps map updates from interleaving with the worker
                // thread and with other callbacks.
                synchronized (StoreUpdateService.this) {
                    handleLineResult(statusCode, responseMessage, (UploadLine) dataObj);
                }
            }

            // A success needs a non-null result flagged as a collection route; the server id is
            // then written against the local id and the key is marked done. Any other result
            // counts as a failed attempt.
            public void handleLineResult(int statusCode, String responseMessage, UploadLine result) {
                if (result != null && result.isCollectionRoute()) {
                    FileLogger.debug("sMap", "上传路线成功:" + result.getId());
                    routeRetries.remove(localId);
                    routeStore.updateServerId(result.getId(), localId);
                    routeDone.put(localId, true);
                    checkAllDone();
                } else {
                    FileLogger.debug("sMap", "上传航行返回为空");
                    // Example: the counter starts at 0, so the first two failures raise it to 1
                    // and 2 with a resend each time, and the third reaches 3 and gives up, three
                    // attempts in all.
                    int count = routeRetries.get(localId);
                    count += 1;
                    routeRetries.put(localId, count);
                    if (count >= 3) { // 默认重试三次
                        FileLogger.debug("sMap", "上传收藏路线失败");
                        routeRetries.remove(localId);
                        // Giving up still marks the key done so the service can stop; the local
                        // row receives no server id.
                        routeDone.put(localId, true);
                        checkAllDone();
                    } else {
                        FileLogger.debug("sMap", "上传收藏线路重试：第" + count + "次");
                        // The resend is issued while this thread still holds the reentrant lock;
                        // its response will wait for the lock like any other.
                        uploadRoute(localId, routeName, routeType, data);
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                synchronized (StoreUpdateService.this) {
                // A transport failure takes the same counting path as an unusable response.
                int count = routeRetries.get(localId);
                count += 1;
                routeRetries.put(localId, count);
                if (count >= 3) { // 默认重试三次
                    FileLogger.debug("sMap", "上传收藏路线失败");
                    routeRetries.remove(localId);
                    routeDone.put(localId, true);
                    checkAllDone();
                } else {
                    FileLogger.debug("sMap", "上传收藏线路重试：第" + count + "次");
                    uploadRoute(localId, routeName, routeType, data);
                }
                }
            }
        });
    }

    /**
     * Follows the route pattern, keyed by the local point id as text; each record gets its done
     * flag and a zero counter before its request is sent.
     */
    private void uploadPoints() {
        pointsStarted = true;
        List<SearchPoint> points = pointStore.loadUnsynced();
        if (points == null || points.isEmpty()) {
            FileLogger.debug("sMap", "没有未上传的收藏点");
            pointDone.clear();
            checkAllDone();
        } else {
            for (final SearchPoint entry : points) {
                if (entry != null) {
                    pointDone.put(entry.getId() + "", false);
                    FileLogger.debug("sMap", "本地未上传的收藏点:(" + entry.getLat() + "," + entry.getLon() + ")");
                    pointRetries.put(entry.getId() + "", 0);
                    uploadPoint(entry);
                }
            }
        }
    }

    /**
     * 上传点信息
     */
    private void uploadPoint(final SearchPoint searchPoint) {
        FileLogger.debug("sMap", "开始上传收藏点");
        // The second argument is passed as null; name, position and type come from the local row.
        StoreRequest.getInstance().savePoint(searchPoint.getName(), null,
                searchPoint.getLat(), searchPoint.getLon(), searchPoint.getType(), new UploadPointCallback() {
                    @Override
                    public void onSuccess(int statusCode, String responseMessage, UploadPoint data) {
                        synchronized (StoreUpdateService.this) {
                            handlePointResult(statusCode, responseMessage, (UploadPoint) data);
                        }
                    }

                    public void handlePointResult(int statusCode, String responseMessage, UploadPoint result) {
                        // A success stores the server id against the local point id; other results
                        // and onFailed share the same three-attempt count.
                        if (result != null && result.isCollectionPoint()) {
                            pointRetries.remove(searchPoint.getId() + "");
                            pointStore.updateServerId(result.getId(), searchPoint.getId());
                            pointDone.put(searchPoint.getId() + "", true);
                            checkAllDone();
                        } else {
                            int count = pointRetries.get(searchPoint.getId() + "");
                            count += 1;
                            pointRetries.put(searchPoint.getId() + "", count);
                            if (count >= 3) { // 默认重试三次
                                FileLogger.debug("sMap", "上传收藏点失败");
                                pointRetries.remove(searchPoint.getId() + "");
                                pointDone.put(searchPoint.getId() + "", true);
                                checkAllDone();
                            } else {
                                FileLogger.debug("sMap", "上传收藏点重试：第" + count + "次");
                                uploadPoint(searchPoint);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        synchronized (StoreUpdateService.this) {
                        int count = pointRetries.get(searchPoint.getId() + "");
                        count += 1;
                        pointRetries.put(searchPoint.getId() + "", count);
                        if (count >= 3) { // 默认重试三次
                            FileLogger.debug("sMap", "上传收藏点失败");
                            pointRetries.remove(searchPoint.getId() + "");
                            pointDone.put(searchPoint.getId() + "", true);
                            checkAllDone();
                        } else {
                            FileLogger.debug("sMap", "上传收藏点重试：第" + count + "次");
                            uploadPoint(searchPoint);
                        }
                        }
                    }
                });
    }

    /**
     * 上传收藏的船
     */
    private void uploadShips() {
        // Runs last on the worker thread, so its checkAllDone in the empty case sees all three
        // started flags set.
        shipsStarted = true;
        List<SearchShip> ships = shipStore.loadUnsynced();

        if (ships == null || ships.isEmpty()) {
            FileLogger.debug("sMap", "没有未上传的收藏船");
            shipDone.clear();
            checkAllDone();
        } else {
            for (SearchShip entry : ships) {
                if (entry != null) {
                    // Ship keys are the MMSI as text, while the local database id goes along for
                    // the later server-id update; two rows with the same MMSI share one key.
                    shipDone.put(entry.getMmsi() + "", false);
                    shipRetries.put(entry.getMmsi() + "", 0);
                    uploadShip(entry.getMmsi() + "", entry.getId());
                }
            }
        }
    }

    /**
     * 上传收藏的船
     *
     * @param id   本地数据库ID
     */
    private void uploadShip(final String mmsi, final int id) {
        // Only the MMSI is sent, with a null second argument; id is used only when storing the
        // server id.
        StoreRequest.getInstance().saveShip(mmsi, null, new UploadShipCallback() {
            @Override
            public void onSuccess(int statusCode, String responseMessage, UploadShip data) {
                synchronized (StoreUpdateService.this) {
                    handleShipResult(statusCode, responseMessage, (UploadShip) data);
                }
            }

            public void handleShipResult(int statusCode, String responseMessage, UploadShip result) {
                if (result != null && result.isCollectionShip()) {
                    shipRetries.remove(mmsi);
                    shipStore.updateServerId(result.getId(), id);
                    shipDone.put(mmsi, true);
                    checkAllDone();
                } else {
                    // Unlike routes and points, a missing counter is read here as 0.
                    Integer retries = shipRetries.get(mmsi);
                    int count = retries == null ? 0 : retries;
                    count += 1;
                    shipRetries.put(mmsi, count);
                    if (count >= 3) { // 默认重试三次
                        FileLogger.debug("sMap", "上传收藏船失败");
                        shipRetries.remove(mmsi);
                        shipDone.put(mmsi, true);
                        checkAllDone();
                    } else {
                        FileLogger.debug("sMap", "上传船信息重试:第" + count + "次");
                        uploadShip(mmsi, id);
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                synchronized (StoreUpdateService.this) {
                Integer retries = shipRetries.get(mmsi);
                int count = retries == null ? 0 : retries;
                count += 1;
                shipRetries.put(mmsi, count);
                if (count >= 3) { // 默认重试三次
                    FileLogger.debug("sMap", "上传收藏船失败");
                    shipRetries.remove(mmsi);
                    shipDone.put(mmsi, true);
                    checkAllDone();
                } else {
                    FileLogger.debug("sMap", "上传船信息重试:第" + count + "次");
                    uploadShip(mmsi, id);
                }
                }
            }
        });
    }
}
