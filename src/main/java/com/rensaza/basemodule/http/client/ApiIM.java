/*
 * Retrofit endpoint that posts a caller-built body and returns a BaseBean-wrapped list of
 * ImUserIdBean.
 */
package com.rensaza.basemodule.http.client;

import com.rensaza.basemodule.bean.ImUserIdBean;
import com.rensaza.basemodule.http.BaseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 获取IM用户信息
 */
public interface ApiIM {
    /**
     * ResetInterceptor strips this url_name header and sends the call to its fixed base address.
     */
    @Headers(value = "url_name:app_base_module")
    @POST("/im/user/infos")
    Observable<BaseBean<List<ImUserIdBean>>> getImUserId(@Body RequestBody body);
}
