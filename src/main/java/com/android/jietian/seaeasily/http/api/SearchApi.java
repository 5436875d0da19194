/*
 * Declares the paged keyword search call. preTags and postTags are sent with the keyword, and
 * pageNum with pageSize select the page.
 */
package com.android.jietian.seaeasily.http.api;

import com.android.jietian.seaeasily.bean.HttpResult;
import com.android.jietian.seaeasily.bean.SearchKey;

import rx.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchApi {
    /**
     * pageSize and pageNum are ints and always sent, while a null keyword or tag is omitted from
     * the query.
     */
    @POST("nav/searchAllByKeywordByPage")
    Observable<HttpResult<SearchKey>> searchAllByKeyword(@Query("token") String token, @Query("keyword") String keyword, @Query("timestamp") String timestamp,
                                                  @Query("preTags") String preTags, @Query("postTags") String postTags,
                                                  @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

}
