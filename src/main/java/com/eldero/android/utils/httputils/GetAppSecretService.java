/*
 * @Url supplies the full address for each call, overriding the base URL; the four values are sent
 * as query parameters.
 */
package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 获取轻应用的key和secret，返回 {"key":"..","secret":".."}
 */
public interface GetAppSecretService {
    @GET
    Call<String> check(@Url String requestUrl, @Query("url") String url, @Query("udid") String udid,
                       @Query("time") String time, @Query("tokenuuid") String tokenuuid);
}
