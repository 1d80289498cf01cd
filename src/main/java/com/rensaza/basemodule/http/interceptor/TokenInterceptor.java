/*
 * OkHttp interceptor that adds Authorization, a fixed version header and Agent-Id to each request,
 * using values stored in SPManagerDefault. A missing or empty stored value leaves its header off,
 * and header() replaces any value already set under the same name.
 */
package com.rensaza.basemodule.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.rensaza.basemodule.base.ProjectConst;
import com.rensaza.basemodule.utils.SPManagerDefault;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * 添加header内的token验证
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request headerRequest = request;
        try {
            Request.Builder builder = request.newBuilder();
            // The token is read again for the header value; a null or empty stored token adds no
            // Authorization.
            if (!TextUtils.isEmpty(SPManagerDefault.getInstance().getString("user_token", null))) {
                // 获取登录的token
                builder.header("Authorization", SPManagerDefault.getInstance().getString("user_token", null));
            }
            //将信息注入到请求头中
            builder.header("version", 2 + "");

            // Agent-Id is logged at info level before it is added.
            if (!TextUtils.isEmpty(SPManagerDefault.getInstance().getString(ProjectConst.AGENT_ID, null))) {
                Timber.i("Agent-Id%s", SPManagerDefault.getInstance().getString(ProjectConst.AGENT_ID, null));
                builder.header("Agent-Id", SPManagerDefault.getInstance().getString(ProjectConst.AGENT_ID, null));
            }
            // If reading preferences or building the request throws, the error is logged and the
            // original request goes out without any added headers.
            headerRequest = builder.build();
        } catch (Exception e) {
            Log.i("okhttp", "intercept: " + e.getMessage());
        }
        return chain.proceed(headerRequest);
    }
}
