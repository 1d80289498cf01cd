/*
 * Sends the same request again after an IOException until MAX_RETRY retries are used up or the
 * call is canceled, then rethrows the last exception. With MAX_RETRY at 2, a request is sent at
 * most three times.
 */
package com.rensaza.basemodule.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * 请求失败（网络异常、超时）时重试，最多再试 MAX_RETRY 次；取消的请求不再重试
 */
public class RetryInterceptor implements Interceptor {

    private static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retry = 0;
        while (true) {
            try {
                // An error status such as 500 still arrives as a normal Response and is returned
                // without any retry.
                return chain.proceed(request);
            } catch (IOException e) {
                if (retry >= MAX_RETRY || chain.call().isCanceled()) {
                    throw e;
                }
                retry++;
                Timber.i("retry %d %s : %s", retry, request.url(), e.getMessage());
            }
        }
    }
}
