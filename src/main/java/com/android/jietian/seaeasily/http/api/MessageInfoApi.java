/*
 * Fetches the detail of one message by its int memberMsgId. It posts the token and a long
 * timestamp as query parameters and parses the payload as JNewsDetail.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.JNewsDetail;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageInfoApi {
    @POST("app/getMessageInfo")
    Observable<HttpResult<JNewsDetail>> getMessageInfo(@Query("token") String token,
                                               @Query("timestamp") long timestamp,
                                                  @Query("memberMsgId") int id);
}
