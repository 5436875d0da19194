/*
 * Sends the user's collected routes, points and ships to the server and fetches, inspects or
 * deletes them, through one lazily created shared instance. Every method first reads "token" from
 * ConfigPreferences and, if it is null or empty, returns without touching the callback, so the
 * caller hears nothing back. Methods taking an id, mmsi or point data check it next and report
 * code -4000 through callback.onFailed before any request is built. The rest add the token and
 * their fields as POST body parameters and pass a URL under ServerConfig.baseUrl to
 * BaseRequest.request, and the callback's type fixes how its translate parses the reply.
 */
package com.android.jietian.seaeasily.http.request;

import android.text.TextUtils;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.request.callback.PathDetailCallback;
import com.android.jietian.seaeasily.http.request.callback.PathListCallback;
import com.android.jietian.seaeasily.http.request.callback.PointDetailCallback;
import com.android.jietian.seaeasily.http.request.callback.PointListCallback;
import com.android.jietian.seaeasily.http.request.callback.ShipDetailCallback;
import com.android.jietian.seaeasily.http.request.callback.ShipListCallback;
import com.android.jietian.seaeasily.http.request.callback.StringCallback;
import com.android.jietian.seaeasily.http.request.callback.UploadLineCallback;
import com.android.jietian.seaeasily.http.request.callback.UploadPointCallback;
import com.android.jietian.seaeasily.http.request.callback.UploadShipCallback;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 存储数据上传
 */
public class StoreRequest {

    /**
     * Volatile so that a thread reading instance outside the lock in getInstance sees a fully
     * constructed object, which double-checked locking depends on.
     */
    private static volatile StoreRequest instance;

    /**
     * Private so getInstance is the only way to obtain the shared object.
     */
    private StoreRequest() {
    }

    /**
     * Double-checked locking: once created, the outer null check returns without locking, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static StoreRequest getInstance() {
        if (instance == null) {
            synchronized (StoreRequest.class) {
                if (instance == null) {
                    instance = new StoreRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 保存航线接口
     *
     * @param name     航线名称
     * @param remark   备注
     * @param path     路径点集合串
     * @param callback 回调
     */
    public void saveLine(String name, String remark, String path,
                         UploadLineCallback callback) {
        // Read again on every call, so a token stored or cleared after startup takes effect on the
        // next request.
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        // An empty string counts as missing too; here the callback gets neither success nor
        // failure, so any UI waiting on it stays as it was.
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", name);
        // A null remark leaves the field out of the body entirely, while an empty remark is still
        // sent as an empty value.
        if (remark != null) {
            params.addBodyParameter("remark", remark);
        }
        // The path string is sent exactly as given; no parsing or splitting of the points happens
        // here.
        params.addBodyParameter("path", path);

        String url = ServerConfig.baseUrl + "collect/route/collectionRoute";
        // The UploadLineCallback passed in turns the reply text into an UploadLine.
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 获取航线接口
     *
     * @param callback 回调
     */
    public void requestLines(PathListCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);

        // The token is the only body parameter for this list call.
        String url = ServerConfig.baseUrl + "collect/route/getCollectionRoutes";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 删除航线
     *
     * @param id       航线id
     * @param callback 回调
     */
    public void deleteLine(String id, StringCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either fails at once with -4000 on
        // the calling thread and no network call is made.
        if (TextUtils.isEmpty(id)) {
            callback.onFailed(-4000, "请求参数错误:航线id为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        // The id goes under the key "cid" here and in every other delete and detail call, for
        // lines, points and ships alike.
        params.addBodyParameter("cid", id);
        String url = ServerConfig.baseUrl + "collect/route/deleteCollectionRoute";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 航线详情
     *
     * @param id       航线id
     * @param callback 回调
     */
    public void detailLine(String id, PathDetailCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        if (TextUtils.isEmpty(id)) {
            // Same -4000 check as deleteLine; detail and delete differ only in URL and in the
            // callback type that parses the reply.
            callback.onFailed(-4000, "请求参数错误:航线id为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cid", id);
        String url = ServerConfig.baseUrl + "collect/route/getRoute";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 上传位置点
     *
     * @param name     点的名称
     * @param remark   备注
     * @param lat      纬度
     * @param lon      经度
     * @param type     点类型，不小于-1
     * @param callback 回调
     */
    public void savePoint(String name, String remark,
                          double lat, double lon, int type,
                          UploadPointCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        // Bounds are inclusive: lat 90 and lon -180 pass, lat 90.5 or lon 181 fail, and type -1
        // passes while -2 fails. A NaN coordinate passes, since every comparison with NaN is
        // false. One general -4000 message covers all four checks.
        if (TextUtils.isEmpty(name) || Math.abs(lat) > 90 || Math.abs(lon) > 180
                || type < -1) {
            callback.onFailed(-4000, "请求参数错误");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("name", name);
        if (remark != null) {
            params.addBodyParameter("remark", remark);
        }
        // Concatenation uses Double.toString, so 121.5 goes out as "121.5", but a value below
        // 0.001 in size, such as 0.0005, goes out as "5.0E-4".
        params.addBodyParameter("lon", "" + lon);
        params.addBodyParameter("lat", "" + lat);
        // The int type travels under the key "pointType".
        params.addBodyParameter("pointType", "" + type);

        String url = ServerConfig.baseUrl + "collect/point/collectionPoint";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 获取位置点集合
     *
     * @param callback 回调
     */
    public void requestPoints(PointListCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);

        String url = ServerConfig.baseUrl + "collect/point/getCollectionPoints";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 删除点
     *
     * @param id       点id
     * @param callback 回调
     */
    public void deletePoint(String id, StringCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        if (TextUtils.isEmpty(id)) {
            callback.onFailed(-4000, "请求参数错误:点id为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cid", id);
        String url = ServerConfig.baseUrl + "collect/point/deleteCollectionPoint";
        // Delete calls take a StringCallback, so the reply is handed back as the raw string with
        // no parsing.
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 点详情
     *
     * @param id       点id
     * @param callback 回调
     */
    public void detailPoint(String id, PointDetailCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        if (TextUtils.isEmpty(id)) {
            callback.onFailed(-4000, "请求参数错误:点id为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cid", id);
        String url = ServerConfig.baseUrl + "collect/point/getPoint";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 保存船舶接口
     *
     * @param mmsi     船舶mmsi
     * @param remark   备注
     * @param callback 回调
     */
    public void saveShip(String mmsi, String remark,
                         UploadShipCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        // The mmsi is required; the remark, as in saveLine and savePoint, is optional.
        if (TextUtils.isEmpty(mmsi)) {
            callback.onFailed(-4000, "请求参数错误:船舶mmsi为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("mmsi", mmsi);
        if (remark != null) {
            params.addBodyParameter("remark", remark);
        }
        String url = ServerConfig.baseUrl + "collect/ship/collectionShip";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 获取船舶列表接口
     *
     * @param callback 回调
     */
    public void requestShips(ShipListCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        String url = ServerConfig.baseUrl + "collect/ship/getCollectionShips";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 删除船舶
     *
     * @param id       船舶id
     * @param callback 回调
     */
    public void deleteShip(String id, StringCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        if (TextUtils.isEmpty(id)) {
            callback.onFailed(-4000, "请求参数错误:船舶id为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cid", id);
        String url = ServerConfig.baseUrl + "collect/ship/deleteCollectionShip";
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * 船舶详情
     *
     * @param id       船舶id
     * @param callback 回调
     */
    public void detailShip(String id, ShipDetailCallback callback) {
        String token = ConfigPreferences.getInstance(AppContext.getContext())
                .getString2("token");
        if (token == null || token.isEmpty()) {
            // 不发送请求
            return;
        }
        if (TextUtils.isEmpty(id)) {
            callback.onFailed(-4000, "请求参数错误:船舶id为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("cid", id);

        String url = ServerConfig.baseUrl + "collect/ship/getShip";
        // ShipDetailCallback parses this reply into a ShipDetail.
        BaseRequest.request(url, params, HttpRequest.HttpMethod.POST, callback);
    }
}
