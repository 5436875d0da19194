/*
 * Declares a member identity check that posts only the phone number and the app number (key
 * appNum), with no token, and emits a CheckUser result.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.CheckUser;
import com.android.jietian.seaeasily.bean.HttpResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MemberConfirmApi {
    /**
     * 人员身份验证
     */
    @POST("app/confirmMember")
    Observable<HttpResult<CheckUser>> confirmMember(@Query("phone") String phone, @Query("appNum") String appId);
}
