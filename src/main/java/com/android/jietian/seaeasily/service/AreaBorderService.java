/*
 * Downloads border data once and stores it locally. The first start sends the request, and a
 * successful result is split into two tasks on a two-thread pool. One task saves valid border
 * types; the other computes each area's latitude and longitude bounds and then saves the area.
 * Each task sets its own volatile flag when done, and the one that finishes second stops the
 * service. Failed requests are retried until the third failure, which stops the service.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.jietian.seaeasily.database.BorderDao;
import com.android.jietian.seaeasily.http.request.BorderRequest;
import com.android.jietian.seaeasily.http.request.callback.BorderCallback;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorder;
import com.android.jietian.seaeasily.http.request.vo.JAreaBorderName;
import com.android.jietian.seaeasily.http.request.vo.JBorderResult;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

  /**
   *@description 边界数据服务
  */
 public class AreaBorderService extends Service {

     /**
      * Guards onStart so that later start commands do not send another request while this instance
      * lives.
      */
     private boolean started = false;

     /**
      * Counts failed requests for this instance; it is reset to 0 once the third failure stops the
      * service.
      */
     private int failCount = 0;

     /**
      * Set by the type-saving task and read by the area task on another thread, hence volatile;
      * areasLoaded mirrors it the other way.
      */
     private volatile boolean namesLoaded = false;

     private volatile boolean areasLoaded = false;

     @Nullable
     @Override
     public IBinder onBind(Intent intent) {
         // Returns null because the service is only started, never bound.
         return null;
     }

     @Override
     public void onStart(Intent intent, int startId) {
         super.onStart(intent, startId);
         if (!started) {
             started = true;
             requestBorders();
         }
     }

     private void requestBorders() {
         BorderRequest.getInstance().requestBorder(new BorderCallback() {
             @Override
             public void onSuccess(int code, String message, JBorderResult list) {
                 // Forwards to onBorderResult; a null result does nothing.
                 onBorderResult(code, message, (JBorderResult) list);
             }

             public void onBorderResult(int code, String message, JBorderResult result) {
                 if (result != null) {
                     // Two threads let the type list and the area list be saved at the same time.
                     final ExecutorService executorService = Executors.newFixedThreadPool(2);

                     //边界类型
                     final List<JAreaBorderName> typeNames = result.getTypeName();
                     if (typeNames != null && !typeNames.isEmpty()) {
                         executorService.execute(new Runnable() {
                             @Override
                             public void run() {
                                 for (JAreaBorderName type : typeNames) {
                                     //只保存有效值
                                     if (type != null && type.getValue() > 0 && type.getContent() != null) {
                                         // Valid here means a non-null type with a value above 0
                                         // and non-null content.
                                         BorderDao.getInstance().saveBorderType(type);
                                     }
                                 }

                                 // Whichever task finishes second sees the other flag already set
                                 // and stops the service.
                                 namesLoaded = true;
                                 if (areasLoaded) {
                                     stopSelf();
                                 }
                             }
                         });
                     }

                     //边界
                     final List<JAreaBorder> areas = result.getList();
                     if (areas != null && !areas.isEmpty()) {
                         executorService.execute(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     for (JAreaBorder area : areas) {
                                         //数据有效性判断
                                         if (area == null || StringUtils.isEmpty(area.getArea())) {
                                             continue;
                                         } else {
                                             // The area string holds points as lon:lat pairs
                                             // separated by semicolons, e.g.
                                             // "121.5:31.2;122.0:30.8".
                                             String areas = area.getArea();
                                             // -9999 marks a bound that no valid point has set
                                             // yet.
                                             double maxLat = -9999;//最大纬度
                                             double minLat = -9999;//最小纬度
                                             double maxLon = -9999;//最大经度
                                             double minLon = -9999;//最小经度
 
                                             String[] area_item = areas.split(";");
                                             for (String ai : area_item) {
                                                 if (!StringUtils.isEmpty(ai)) {
                                                     String[] area_i = ai.split(":");
                                                     //判断格式
                                                     if (area_i.length != 2 || !area_i[0].matches
                                                             ("^([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])$") || !area_i[1].matches
                                                             ("^([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])$")) {
                                                         // A pair is skipped if it does not have exactly two
                                                         // parts, or if either part is not a positive number
                                                         // matching the pattern (negatives or a plain 0
                                                         // fail).
                                                         continue;
                                                     } else {
                                                         // The first part is the longitude and the second the
                                                         // latitude.
                                                         double aiLat = Double.parseDouble(area_i[1]);
                                                         double aiLon = Double.parseDouble(area_i[0]);
                                                         // The first valid point sets all four bounds, and
                                                         // later points only widen them. For the example
                                                         // above this gives minLat 30.8, maxLat 31.2, minLon
                                                         // 121.5 and maxLon 122.0.
                                                         if (minLat==-9999|| minLat > aiLat) {
                                                             minLat = aiLat; //获取最小纬度
                                                         }
                                                         if (maxLat==-9999||maxLat < aiLat) {
                                                             maxLat = aiLat; //获取最大纬度
                                                         }
                                                         if (minLon==-9999|| minLon > aiLon) {
                                                             minLon = aiLon; //获取最小经度
                                                         }
                                                         if (maxLon==-9999 || maxLon < aiLon) {
                                                             maxLon = aiLon; //获取最大经度
                                                         }
                                                     }
                                                 }
                                             }
 
                                             // If no point passed the format check, every bound is
                                             // still -9999, so the area is logged and not saved.
                                             if (maxLat == -9999 || minLat == -9999 || maxLon == -9999 || minLon == -9999) {
                                                 //不符合规范边界
                                                 FileLogger.debug("sBorder", "经纬度数据错误");
                                             } else {
                                                 // Bounds are stored multiplied by 10,000,000, so
                                                 // 31.2 becomes 312000000.0.
                                                 area.setMinLat(minLat * 10000000);
                                                 area.setMaxLat(maxLat * 10000000);
                                                 area.setMinLon(minLon * 10000000);
                                                 area.setMaxLon(maxLon * 10000000);
 
                                                 BorderDao.getInstance().saveBorder(area);
                                             }
                                         }
                                     }
                                 } catch (Exception e) {
                                     // Any exception ends the rest of the area loop, but
                                     // areasLoaded is still set below, so the stop check still
                                     // runs.
                                     FileLogger.debug("sBorder", "经纬度解析失败:" + e.getMessage());
                                 }

                                 areasLoaded = true;
                                 if (namesLoaded) {
                                     stopSelf();
                                 }
                             }
                         });
                     }
                 }
             }

             @Override
             public void onFailed(int code, String message) {
                 failCount++;
                 // The third failure stops the service; before that, each failure sends a fresh
                 // request right away.
                 if (failCount >= 3) {
                     FileLogger.debug("sBorder", "获取边界数据失败：关闭请求");
                     AreaBorderService.this.stopSelf();
                     failCount = 0;
                 } else {
                     FileLogger.debug("sBorder", "获取边界数据失败：重新请求");
                     requestBorders();
                 }
             }
         });
     }
}
