/*
 * Declares Retrofit endpoints for fetching message types and a page of messages of a given type,
 * each returning an RxJava Observable of an HttpResult.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.MessageBeanEntity;
import com.android.jietian.seaeasily.bean.MessageTypeEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApi {
    /**
     * Although this is a POST, every argument goes in the URL query string, not the request body.
     */
    @POST("app/messageTypes")
    Observable<HttpResult<MessageTypeEntity>> getMessageTypes(@Query("token") String token, @Query("timestamp") String timestamp,
                                                         @Query("sign") String sign);


    /**
     * The caller must format the paging values and type as strings.
     */
    @POST("app/getMessages")
    Observable<HttpResult<MessageBeanEntity>> getMessages(@Query("pageNum") String pageNum,
                                                     @Query("pageSize") String pageSize,
                                                     @Query("type") String type,
                                                     @Query("token") String token,
                                                     @Query("timestamp") String timestamp,
                                                     @Query("sign") String sign);
}
