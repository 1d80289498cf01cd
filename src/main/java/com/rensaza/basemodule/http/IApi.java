/*
 * Retrofit service that fetches any URL as a raw response body, which RCDownloadManager streams to
 * a file.
 */
package com.rensaza.basemodule.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IApi {
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
