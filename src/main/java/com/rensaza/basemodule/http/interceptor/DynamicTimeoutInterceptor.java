/*
 * Sets a connect timeout of 15 s and read and write timeouts of 30 s on the chain for the rest of
 * each request only, leaving the client's own settings untouched.
 */
package com.rensaza.basemodule.http.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 客户端本身不设超时（0，即不限），在这里给每个请求设置超时；
 * 放在 RetryInterceptor 之后，每次重试都重新计时。
 */
public class DynamicTimeoutInterceptor implements Interceptor {

    private static final int CONNECT_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 30;
    private static final int WRITE_TIMEOUT = 30;

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.withConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .withReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .withWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .proceed(chain.request());
    }
}
