/*
 * Declares the main backend calls as a Retrofit interface. Retrofit generates the implementation,
 * and each method returns an RxJava Observable that performs its request when subscribed. Every
 * argument travels as a URL query entry, even on POST, so no request body is sent. Every call
 * except getWindContourIcon takes a token. Timestamps are long in some methods and String in
 * others, matching each endpoint's query.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.ExitResult;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.bean.HomeMenuResult;
import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JBanner;
import com.android.jietian.seaeasily.bean.JCommon;
import com.android.jietian.seaeasily.bean.JFleetShipList;
import com.android.jietian.seaeasily.bean.JNews;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.bean.PositioningResult;
import com.android.jietian.seaeasily.bean.ShoreBaseHotResult;
import com.android.jietian.seaeasily.bean.ShoreBaseResult;
import com.android.jietian.seaeasily.bean.WindContourIcon;
import com.android.jietian.seaeasily.bean.WindData;
import com.android.jietian.seaeasily.http.request.vo.SosCommonResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.AgreeSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.CancleSosResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SubmitSosResult;

import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MainApi {

    /**
     * The radius argument is named value in Java but sent as nmi. lon and lat are doubles and are
     * written into the query with their plain string form, e.g. 121.5 becomes "121.5".
     */
    @POST("ais/getShipPositionByNMI")
    Observable<HttpResult<AisShipMsg>> getShipPositionByNMI(@Query("lon")double lon,@Query("lat")double lat,@Query("token")String token,@Query("nmi")float value);

    @GET
    Observable<WindContourIcon> getWindContourIcon(@Url String url);


    /**
     * The header asks any HTTP cache on the client to accept a stored response up to 120 seconds
     * old, so repeated menu loads within two minutes may be served without reaching the server.
     */
    @Headers({"Cache-Control:public,max-age=120"})
    @POST("app/appUtilsIndexList0_8_3")
    Observable<HomeMenuResult> getHomeMenu(@Query("token") String token, @Query("versionNum") int versionNum, @Query("type") int type);

    /**
     * The query name here is timeStamp with a capital S, unlike timestamp in the message calls.
     * The server receives each name exactly as written.
     */
    @POST("app/exitApp")
    Observable<HttpResult<ExitResult>> exitApp(@Query("token") String token, @Query("timeStamp") long timeStamp);

    /**
     * Shares the same 120-second cache header as getHomeMenu. memberMsgId is a primitive int, so
     * it is always present in the query.
     */
    @Headers({"Cache-Control:public,max-age=120"})
    @POST("app/getMessageInfo")
    Observable<HttpResult<JNewsDetail>> getMessageInfo(@Query("token") String token, @Query("timestamp") long timestamp, @Query("memberMsgId") int memberMsgId);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths elsewhere here. type, pageNum, pageSize
     * and collectioned are primitives, so they are always sent.
     */
    @Headers({"Cache-Control:public,max-age=120"})
    @POST("/app/getMessages")
    Observable<HttpResult<JNews>> getMessages(@Query("token") String token, @Query("timestamp") long timestamp,
                                       @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                       @Query("type") int type, @Query("collectioned") int collectioned);

    /**
     * Retrofit leaves a null query value out of the URL, so a null channelCode produces a request
     * with no channelCode entry at all.
     */
    @POST("app/getBannersByChannelCode")
    Observable<HttpResult<JBanner>> getBannersByChannelCode(@Query("token") String token, @Query("timestamp") long timestamp,
                                                     @Query("channelCode") String channelCode);


    /**
     * timestamp is a String here, and sign is passed in by the caller. Nothing in this interface
     * computes it.
     */
    @POST("weather/getWindAreaData1_0_0")
    Observable<HttpResult<WindData>> getWindAreaData(@Query("token") String token, @Query("timestamp") String timestamp,
                                              @Query("sign") String sign);

    /**
     * startDate is a preformatted String, so the server receives whatever format the caller
     * builds.
     */
    @POST("sos/agreeSos")
    Observable<HttpResult<AgreeSosResult>> agreeSos(@Query("token") String token, @Query("sosCode") String sosCode, @Query("startDate") String startDate,
                                             @Query("rescueCode") String rescueCode);


    /**
     * Coordinates, course and speed are all Strings, so the caller decides their precision. Query
     * names are sent exactly as written, including lan.
     */
    @POST("app/positioning")
    Observable<HttpResult<PositioningResult>> positioning(@Query("token") String token, @Query("lon") String lon,
                                                   @Query("lan") String lan, @Query("courseOverGround") String courseOverGround,
                                                   @Query("speedOverGround") String speedOverGround);


    /**
     * Uses the same path and query names as SosApi2.submitSos. Changing one declaration without
     * the other makes the two callers send different requests.
     */
    @POST("sos/submitSos")
    Observable<HttpResult<SubmitSosResult>> submitSos(@Query("token") String token, @Query("lon") String lon, @Query("lat") String lat,
                                               @Query("sosCode") String sosCode, @Query("reason") String reason,
                                               @Query("startDate") String startDate);

    /**
     * Identical in path and parameters to SosApi2.sendMsg. Every value, including content, is
     * URL-encoded into the query string.
     */
    @POST("sos/sendMsg")
    Observable<HttpResult<SosCommonResult>> sendMsg(@Query("token") String token, @Query("sosCode") String sosCode,
                                             @Query("messageCode") String messageCode, @Query("receiveMemberId") String receiveMemberId,
                                             @Query("type") String type, @Query("content") String content, @Query("sendTime") String sendTime);

    /**
     * All eleven values go into the URL. A null field is omitted rather than sent empty, and a
     * long remark lengthens the request line.
     */
    @POST("fleet/saveFleetShip")
    Observable<HttpResult<JCommon>> saveFleetShip(@Query("token") String token, @Query("timestamp") String timestamp, @Query("fleetShipId") String fleetShipId, @Query("fleetGroupIds") String fleetGroupIds,
                                           @Query("mmsi") String mmsi, @Query("name") String name, @Query("cnName") String cnName, @Query("callsign") String callsign,
                                           @Query("captain") String captain, @Query("phone") String phone, @Query("remark") String remark);

    /**
     * Returns ShoreBaseResult directly rather than inside HttpResult, so callers read its fields
     * without that envelope.
     */
    @POST("navShoreBased/getShoreBasedClass")
    Observable<ShoreBaseResult> getShoreBasedClass(@Query("token") String token);


    @POST("fleet/getFleetShipList")
    Observable<HttpResult<JFleetShipList>> getFleetShipList(@Query("token") String token, @Query("timestamp") String timestamp, @Query("fleetGroupId") String fleetGroupId);

    @POST("sos/cancelSos")
    Observable<HttpResult<CancleSosResult>> cancelSos(@Query("token") String token, @Query("endDate") String endDate, @Query("sosCode") String sosCode, @Query("rescueCode") String rescueCode);


    /**
     * pointsStr carries all points as one String. Retrofit URL-encodes it, so separator characters
     * arrive intact.
     */
    @POST("navPoi/postPoiInfo")
    Observable<HttpResult<FeedbackNewResult>> postPoiInfo(@Query("token") String token, @Query("name") String name,
                                                   @Query("type") String type, @Query("pointsStr") String pointsStr, @Query("remark") String remark);

    /**
     * Like getShoreBasedClass, the result is not wrapped in HttpResult.
     */
    @POST("navShoreBased/getDefaultShoreBasedClass")
    Observable<ShoreBaseHotResult> getDefaultShoreBasedClass(@Query("token") String token);

    /**
     * contactPhone and reason go into the query alongside sosCode. Any null among them is dropped
     * from the URL.
     */
    @POST("sos/reportSos")
    Observable<HttpResult<SosReportResult>> reportSos(@Query("token") String token, @Query("sosCode") String sosCode, @Query("reason") String reason, @Query("contactPhone") String contactPhone);

}
