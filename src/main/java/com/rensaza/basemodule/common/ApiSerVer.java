/*
 * Declares the Retrofit endpoints the base module calls: app version check, navigation config, app
 * config map, two web package list lookups, and two POSTs that record push tokens and devices.
 * Each method returns an RxJava Observable of BaseBean wrapping the payload. Callers hand that
 * Observable to ClientHelper's excute together with a callback that receives the unwrapped data or
 * an error code and message. Every endpoint sends the same two headers, Domain-Name base_module
 * and token no.
 */
package com.rensaza.basemodule.common;

import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.bean.CheckVersionBean;
import com.rensaza.basemodule.bean.MainConfigBean;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.http.BaseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime through HttpClient.create, so only the annotations
 * here decide the path, query and body of each call.
 */
public interface ApiSerVer {

    /**
     * 检查升级
     */
    @GET("/agent/app/version")
    @Headers({"Domain-Name: base_module", "token:no"})
    Observable<BaseBean<CheckVersionBean>> checkVersion(@Query("version") String version,
                                                        @Query("platform") String platform,
                                                        @Query("packageName") String packageName);

    /**
     * 获取主页导航配置
     */
    @GET("/app/navigation")
    @Headers({"Domain-Name: base_module", "token:no"})
    Observable<BaseBean<List<MainConfigBean>>> getMainConfig();

    /**
     * 获取应用配置项
     */
    @GET("/config/app-*")
    @Headers({"Domain-Name: base_module", "token:no"})
    Observable<BaseBean<AppConfigKeyBean>> getAppConfigMap();

    /**
     * 获取应用信息列表
     */
    @GET("/app/application")
    @Headers({"Domain-Name: base_module", "token:no"})
    Observable<BaseBean<List<WebPackageInfoBean>>> getWebPackage();

    /**
     * 检查H5安装包版本
     */
    @GET("/version/check/h5")
    @Headers({"Domain-Name: base_module", "token:no"})
    Observable<BaseBean<List<WebPackageInfoBean>>> checkWebPackage();

    /**
     * The caller supplies the JSON body; the reply's data is typed Object, and SplashHandler
     * ignores it.
     */
    @POST("/app/push")
    @Headers({"Domain-Name: base_module", "token:no"})
    Observable<BaseBean<Object>> savePushMessage(@Body RequestBody body);
    /**
     * Same shape as savePushMessage: a caller-built JSON body and an untyped reply.
     */
    @POST("/app/device")
    @Headers({"Domain-Name: base_module", "token:no"})
    Observable<BaseBean<Object>> saveDevice(@Body RequestBody body);
}
