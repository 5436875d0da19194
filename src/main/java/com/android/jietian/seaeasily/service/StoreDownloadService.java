/*
 * Downloads the user's server-side collections of saved routes, saved points and saved ships into
 * local stores, as a started Service with no binding. onStart registers a cancel receiver, resets
 * the retry counters, gets the three store singletons and starts a thread that calls requestLines,
 * requestPoints and requestShips in that order. Each list's success handler starts a worker thread
 * that skips items whose server id is already stored locally and saves the rest. Three done flags
 * record when each list is handled, and stopIfFinished stops the service only once all three are
 * set. A static running flag stops a second start from launching a parallel download, and a cancel
 * broadcast clears the pending maps and stops the service.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.database.RouteStore;
import com.android.jietian.seaeasily.database.SearchPointDao;
import com.android.jietian.seaeasily.database.SearchShipDao;
import com.android.jietian.seaeasily.http.request.StoreRequest;
import com.android.jietian.seaeasily.http.request.callback.PathListCallback;
import com.android.jietian.seaeasily.http.request.callback.PointListCallback;
import com.android.jietian.seaeasily.http.request.callback.ShipDetailCallback;
import com.android.jietian.seaeasily.http.request.callback.ShipListCallback;
import com.android.jietian.seaeasily.http.request.vo.PathList;
import com.android.jietian.seaeasily.http.request.vo.PointList;
import com.android.jietian.seaeasily.http.request.vo.ShipDetail;
import com.android.jietian.seaeasily.http.request.vo.ShipList;
import com.android.jietian.seaeasily.http.request.vo.StorePath;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDownloadService extends Service {
    private RouteStore routeStore;
    /**
     * Static, so it is shared by every instance of the class; set in onStart and cleared by
     * stopIfFinished or the cancel receiver, it makes repeat starts during a run return early.
     */
    private static boolean running = false;
    /**
     * Counts consecutive failed route-list requests; reset on any success and again after the
     * tenth failure gives up.
     */
    private int routeRetryCount = 0;
    /**
     * Holds the server ids, as decimal strings, of routes saved in this run, each with a count of
     * 0; emptied on stop or cancel.
     */
    private Map<String, Integer> pendingRoutes = new HashMap<>();
    /**
     * Set once the route list has been saved, found empty or given up on; read only by
     * stopIfFinished.
     */
    private boolean routesDone = false;
    private SearchPointDao pointDao;
    private int pointRetryCount = 0;
    /**
     * Same role as pendingRoutes, for the server ids of points saved in this run.
     */
    private Map<String, Integer> pendingPoints = new HashMap<>();
    private boolean pointsDone = false;
    private SearchShipDao shipDao;
    private int shipRetryCount = 0;
    // ship server id -> number of failed detail requests
    private Map<String, Integer> pendingShips = new HashMap<>();
    private boolean shipsDone = false;
    /**
     * Created and registered in onStart, unregistered in onDestroy.
     */
    private CancelReceiver cancelReceiver;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy with no registered receiver; nulling it afterwards keeps
        // a second onDestroy from unregistering it twice.
        if (this.cancelReceiver != null) {
            unregisterReceiver(this.cancelReceiver);
            this.cancelReceiver = null;
        }
    }

    private class CancelReceiver extends BroadcastReceiver {
        private CancelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the same action the IntentFilter in onStart registers; other intents
            // are ignored.
            if (intent != null && "com.android.jietian.seachart.push_bind_cancel".equals(intent.getAction())) {
                StoreDownloadService.this.pendingPoints.clear();
                StoreDownloadService.this.pendingRoutes.clear();
                StoreDownloadService.this.pendingShips.clear();
                // Clearing the static flag lets a later onStart begin a fresh run; the done flags
                // are reset by the request methods when that run starts.
                StoreDownloadService.running = false;
                StoreDownloadService.this.stopSelf();
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        FileLogger.error("sMap", "开启收藏下载");
        // A start during a running download only logs and returns, so no second receiver is
        // registered and no second set of requests is sent.
        if (running) {
            FileLogger.error("sMap", "收藏下载服务已经启动运行中");
            return;
        }
        // The receiver is registered before running is set, so a cancel can be received as soon as
        // the run counts as started.
        this.cancelReceiver = new CancelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.jietian.seachart.push_bind_cancel");
        registerReceiver(this.cancelReceiver, filter);
        running = true;
        // Counters are reset so each run gets a full budget of ten list retries per kind.
        this.routeRetryCount = 0;
        this.pointRetryCount = 0;
        this.shipRetryCount = 0;
        this.routeStore = RouteStore.getInstance(this);
        this.pointDao = SearchPointDao.getInstance(this);
        this.shipDao = SearchShipDao.getInstance(this);
        // The three requests are issued from a new thread so onStart returns without waiting on
        // them.
        new Thread() {
            @Override
            public void run() {
                FileLogger.error("StoreDownloadService", "requestLines");
                StoreDownloadService.this.requestLines();
                StoreDownloadService.this.requestPoints();
                StoreDownloadService.this.requestShips();
            }
        }.start();
    }

    private void requestLines() {
        // Cleared on every call, retries included, so stopIfFinished cannot stop the service while
        // a route request is still unresolved.
        this.routesDone = false;
        StoreRequest.getInstance().requestLines(new PathListCallback() {
            @Override
            public void onSuccess(int code, String msg, PathList obj) {
                handleSuccess(code, msg, (PathList) obj);
            }

            @Override
            public void onFailed(int code, String msg) {
                StoreDownloadService.this.onLinesFailed();
            }

            public void handleSuccess(int code, String msg, final PathList pathList) {
                // A success of any kind, even an empty one, ends the current failure streak.
                StoreDownloadService.this.routeRetryCount = 0;
                // A null or empty list leaves nothing to save, so routes are marked done straight
                // away.
                if (pathList == null || pathList.getList() == null || pathList.getList().isEmpty()) {
                    FileLogger.debug("sMap", "获取收藏路径列表为空");
                    StoreDownloadService.this.routesDone = true;
                    StoreDownloadService.this.stopIfFinished();
                    return;
                }
                // Saving runs on its own worker thread; routesDone is set only after the loop has
                // saved every new route.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Local ids are read once before the loop and compared as strings, so
                        // server id 42 is matched as "42".
                        List<String> route_ids = StoreDownloadService.this.routeStore.listServerIds();
                        for (StorePath storePath : pathList.getList()) {
                            if (storePath != null) {
                                long serverId = storePath.getId();
                                // skip routes that are already stored locally
                                if (route_ids == null || serverId <= 0 || !route_ids.contains(serverId + "")) {
                                    StoreDownloadService.this.pendingRoutes.put(serverId + "", 0);
                                    List<StorePath.StorePoint> points = storePath.getPath();
                                    if (points != null && !points.isEmpty()) {
                                        // Each path point becomes one RoutePoint tagged as a
                                        // collection and carrying the route's server id and name,
                                        // so every saved point of one route shares the same
                                        // serverId.
                                        for (StorePath.StorePoint point : points) {
                                            RoutePoint mapPoint = new RoutePoint();
                                            mapPoint.setCollection(1);
                                            mapPoint.setServerId(serverId);
                                            mapPoint.setRouteId(point.getRouteId());
                                            mapPoint.setName(storePath.getName());
                                            mapPoint.setLat(point.getLat());
                                            mapPoint.setLon(point.getLon());
                                            mapPoint.setType(point.getType());
                                            mapPoint.setTime(point.getTime());
                                            FileLogger.debug("sMap", "下载保存航行:" + mapPoint);
                                            StoreDownloadService.this.routeStore.saveRoutePoint(mapPoint);
                                        }
                                    }
                                } else {
                                    FileLogger.debug("sMap", "航行本地已保存");
                                }
                            }
                        }
                        FileLogger.debug("sMap", "服务器航线保存到本地");
                        StoreDownloadService.this.routesDone = true;
                        StoreDownloadService.this.stopIfFinished();
                    }
                }).start();
            }
        });
    }

    // stops the service once routes, points and ships have all been handled
    private void stopIfFinished() {
        // For example, with routes and points done but ships still false nothing happens;
        // whichever branch finishes last triggers the stop.
        if (this.routesDone && this.pointsDone && this.shipsDone) {
            FileLogger.debug("sMap", "停止下载服务");
            // Flags and maps are reset before stopSelf so the static state left behind is clean
            // for the next start.
            this.routesDone = false;
            this.pointsDone = false;
            this.shipsDone = false;
            this.pendingRoutes.clear();
            this.pendingPoints.clear();
            this.pendingShips.clear();
            running = false;
            stopSelf();
        }
    }

    // retries the route list request up to 10 times before giving up
    private void onLinesFailed() {
        // Failures one to nine call requestLines again; the tenth brings the count to 10, resets
        // it and marks routes done so the other two kinds can still finish the run.
        this.routeRetryCount++;
        if (this.routeRetryCount >= 10) {
            this.routeRetryCount = 0;
            FileLogger.debug("sMap", "获取收藏路线列表失败");
            this.routesDone = true;
            stopIfFinished();
            return;
        }
        FileLogger.debug("sMap", "获取收藏路线列表重试:第" + this.routeRetryCount + "次");
        // requestLines clears routesDone again before the retry is sent.
        requestLines();
    }

    private void requestPoints() {
        // Same reset as in requestLines, so the point branch counts as unfinished until this
        // request resolves.
        this.pointsDone = false;
        StoreRequest.getInstance().requestPoints(new PointListCallback() {
            @Override
            public void onSuccess(int code, String msg, PointList obj) {
                handleSuccess(code, msg, (PointList) obj);
            }

            public void handleSuccess(int code, String msg, final PointList point_list) {
                // The retry counter is reset here only when the list is empty; a non-empty success
                // leaves it unchanged.
                if (point_list == null || point_list.getList() == null || point_list.getList().isEmpty()) {
                    StoreDownloadService.this.pointRetryCount = 0;
                    FileLogger.debug("sMap", "获取收藏列表为空");
                    StoreDownloadService.this.pointsDone = true;
                    StoreDownloadService.this.stopIfFinished();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Server ids are compared as strings, as for routes; points need no detail
                        // request and are inserted directly.
                        List<String> local_ids = StoreDownloadService.this.pointDao.getServerIds();
                        List<PointList.PointItem> pointItems = point_list.getList();
                        for (PointList.PointItem item : pointItems) {
                            if (item != null) {
                                long id = item.getId();
                                // The same rule as for routes: with local ids ["7"], item 7 is
                                // skipped and item 8 is inserted with its coordinates, point type
                                // and name.
                                if (local_ids == null || id <= 0 || !local_ids.contains(id + "")) {
                                    StoreDownloadService.this.pendingPoints.put(id + "", 0);
                                    SearchPoint searchPoint = new SearchPoint();
                                    searchPoint.setCollection(1);
                                    searchPoint.setServerId(id);
                                    searchPoint.setLat(item.getLat());
                                    searchPoint.setLon(item.getLon());
                                    searchPoint.setType(item.getPointType());
                                    searchPoint.setName(item.getName());
                                    FileLogger.debug("sMap", "保存下载的收藏点：(" + item.getLat() + "," + item.getLon() + ")");
                                    StoreDownloadService.this.pointDao.insertPoint(searchPoint);
                                }
                            }
                        }
                        // Set after every new point has been inserted, from the worker thread.
                        StoreDownloadService.this.pointsDone = true;
                        StoreDownloadService.this.stopIfFinished();
                    }
                }).start();
            }

            @Override
            public void onFailed(int code, String msg) {
                StoreDownloadService.this.onPointsFailed();
            }
        });
    }

    // retries the point list request up to 10 times before giving up
    private void onPointsFailed() {
        // Same ten-failure limit as routes; on giving up, points count as done so the run can
        // still end.
        this.pointRetryCount++;
        if (this.pointRetryCount >= 10) {
            this.pointRetryCount = 0;
            FileLogger.debug("sMap", "获取收藏路线列表失败");
            this.pointsDone = true;
            stopIfFinished();
            return;
        }
        FileLogger.debug("sMap", "获取收藏路线列表重试:第" + this.pointRetryCount + "次");
        requestPoints();
    }

    private void requestShips() {
        // Reset so the ship branch blocks stopIfFinished until this request resolves.
        this.shipsDone = false;
        StoreRequest.getInstance().requestShips(new ShipListCallback() {
            @Override
            public void onSuccess(int code, String msg, ShipList obj) {
                handleSuccess(code, msg, (ShipList) obj);
            }

            @Override
            public void onFailed(int code, String msg) {
                StoreDownloadService.this.onShipsFailed();
            }

            public void handleSuccess(int code, String msg, final ShipList shipList) {
                // A null or empty ship list marks ships done without any detail requests.
                if (shipList == null || shipList.getList() == null || shipList.getList().isEmpty()) {
                    StoreDownloadService.this.shipRetryCount = 0;
                    FileLogger.debug("sMap", "获取收藏船列表为空");
                    StoreDownloadService.this.shipsDone = true;
                    StoreDownloadService.this.stopIfFinished();
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Ships are not saved from the list; each new id is entered in
                        // pendingShips with zero failures and a detail request is sent, and only
                        // the detail's success handler saves the ship.
                        List<String> ships = StoreDownloadService.this.shipDao.getServerIds();
                        List<ShipList.ShipItem> shipItems = shipList.getList();
                        for (ShipList.ShipItem item : shipItems) {
                            if (item != null) {
                                long id = item.getId();
                                if (ships == null || id <= 0 || !ships.contains(id + "")) {
                                    StoreDownloadService.this.pendingShips.put(id + "", 0);
                                    StoreDownloadService.this.requestShipDetail(id);
                                }
                            }
                        }
                        // Set once the loop has sent the detail requests; the detail callbacks
                        // never change shipsDone.
                        StoreDownloadService.this.shipsDone = true;
                        StoreDownloadService.this.stopIfFinished();
                    }
                }).start();
            }
        });
    }

    private void requestShipDetail(final long shipId) {
        // The id is sent as a decimal string, and both callbacks capture shipId so the outcome is
        // tied to the right pending entry.
        StoreRequest.getInstance().detailShip(shipId + "", new ShipDetailCallback() {
            @Override
            public void onSuccess(int code, String msg, ShipDetail obj) {
                handleSuccess(code, msg, (ShipDetail) obj);
            }

            @Override
            public void onFailed(int code, String msg) {
                StoreDownloadService.this.onShipDetailFailed(shipId);
            }

            public void handleSuccess(int code, String msg, ShipDetail detail) {
                // Removing the entry first, even when the detail is empty, means a later failure
                // callback for this ship finds no entry and sends no retry.
                StoreDownloadService.this.pendingShips.remove(shipId + "");
                // Nothing is saved when the detail is null, reports no ship, or lacks info.
                if (detail == null || !detail.isGetShip() || detail.getInfo() == null) {
                    FileLogger.debug("sMap", "收藏船详情为空");
                    return;
                }
                SearchShip searchShip = new SearchShip();
                searchShip.setCollection(1);
                searchShip.setServerId(shipId);
                searchShip.setLat(detail.getInfo().getLat());
                searchShip.setLon(detail.getInfo().getLon());
                searchShip.setType(detail.getInfo().getType());
                searchShip.setName(detail.getInfo().getName());
                searchShip.setCallSign(detail.getInfo().getCallsign());
                searchShip.setDest(detail.getInfo().getDestination());
                // Draught, speed and width are numeric in the detail and are stored as strings by
                // concatenation, e.g. 5.2 becomes "5.2".
                searchShip.setDraught(detail.getInfo().getDrought() + "");
                searchShip.setMmsi(detail.getInfo().getMmsi());
                searchShip.setNation(detail.getInfo().getNantion());
                searchShip.setSpeed(detail.getInfo().getSpeedOverGround() + "");
                searchShip.setTime(detail.getInfo().getUpdateDate());
                searchShip.setWidth(detail.getInfo().getWidth() + "");
                StoreDownloadService.this.shipDao.save(searchShip);
            }
        });
    }

    // retries the ship list request up to 10 times before giving up
    private void onShipsFailed() {
        // Same ten-failure limit as the other lists; on giving up, ships count as done.
        this.shipRetryCount++;
        if (this.shipRetryCount >= 10) {
            this.shipRetryCount = 0;
            FileLogger.debug("sMap", "获取收藏路线列表失败");
            this.shipsDone = true;
            stopIfFinished();
            return;
        }
        FileLogger.debug("sMap", "获取收藏路线列表重试:第" + this.shipRetryCount + "次");
        requestShips();
    }

    // retries a ship detail request up to 3 times while the ship is still pending
    private void onShipDetailFailed(long shipId) {
        // Ships no longer pending, because their detail succeeded or a stop or cancel cleared the
        // map, are not retried.
        if (this.pendingShips == null || !this.pendingShips.containsKey(shipId + "")) {
            return;
        }
        // Worked through: the first failure turns 0 into 1 and retries, the second turns 1 into 2
        // and retries, the third reaches 3 and gives up, so at most three detail requests are sent
        // per ship.
        int tempCount = this.pendingShips.get(shipId + "");
        int tempCount2 = tempCount + 1;
        // When giving up, the entry is neither updated nor removed, so it stays in the map with a
        // count of 2.
        if (tempCount2 >= 3) {
            FileLogger.debug("sMap", "请求路线详情失败");
        } else {
            this.pendingShips.put(shipId + "", tempCount2);
            FileLogger.debug("sMap", "请求路线详情重试:第" + tempCount2 + "次");
            requestShipDetail(shipId);
        }
    }
}
