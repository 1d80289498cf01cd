/*
 * Rebuilds each request URL before sending it on. Requests with a url_name header lose that header
 * and go to a fixed base address with the old path and query appended; all others keep their own
 * scheme, host, port, path and query.
 */
package com.rensaza.basemodule.http.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重定向
 */
public class ResetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        //获取老的url
        HttpUrl oldHttpUrl = oldRequest.url();
        //获取scheme：请求协议 如http或者https
        String oldScheme = oldHttpUrl.scheme();
        //获取request请求中的host
        String baseUrl = oldHttpUrl.host();
        // HttpUrl always reports a port, using the scheme's default when none is written.
        int port = oldHttpUrl.port();
        //获取编码后的路径
        String oldPath = oldHttpUrl.encodedPath();
        //获取编码后的查询参数
        String oldQuery = oldHttpUrl.encodedQuery();

        //获取request的创建者builder
        List<String> headerValues = oldRequest.headers("url_name");
        Request.Builder builder = oldRequest.newBuilder();
        //如果有这个header，先将配置的header删除，因此header仅用作app层的判断
        if (headerValues != null && !headerValues.isEmpty()) {
            //删除url_name
            builder.removeHeader("url_name");
            //匹配获得新的域名
            baseUrl = "http://203.0.113.10:32768/g-app";
        } else {
            baseUrl = baseUrl + ":" + port;
        }

        // 将原有的路径和查询参数配置到新的url中
        HttpUrl newBaseUrl = HttpUrl.parse(baseUrl);
        StringBuilder newUrl = new StringBuilder();

        //重建新的baseUrl
        if (newBaseUrl == null || TextUtils.isEmpty(newBaseUrl.scheme())) {
            newUrl.append(oldScheme);
            newUrl.append("://");
        }
        newUrl.append(baseUrl);
        newUrl.append(oldPath);
        // The query is added back only when non-empty, so a bare "?" is dropped.
        newUrl.append(TextUtils.isEmpty(oldQuery) ? "" : "?" + oldQuery);

        //建立新的请求
        Request newRequest = builder
                .url(newUrl.toString())
                .build();
        return chain.proceed(newRequest);
    }
}
