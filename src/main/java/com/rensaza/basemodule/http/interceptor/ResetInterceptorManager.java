/*
 * Keeps a name-to-URL map and exposes one OkHttp interceptor that redirects requests by their
 * Domain-Name header. processRequest removes that header, swaps in the mapped scheme, host and
 * port, prefixes the mapped path, and records the new host in a Domain header. Requests without a
 * name, or whose name has no mapping, keep their URL. The same pass strips Authorization and token
 * from requests marked token:no. putDomain must register a name before requests that use it
 * arrive.
 */
package com.rensaza.basemodule.http.interceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 存放域名及其路径
 *
 * 获得对象对应的拦截器
 * ResetInterceptorManager.getInstance().getmInterceptor()
 */
public class ResetInterceptorManager {
    private static final String DOMAIN_NAME = "Domain-Name";
    /**
     * Header-string form of the name: DOMAIN_NAME_HEADER + "user" gives "Domain-Name: user".
     */
    public static final String DOMAIN_NAME_HEADER = DOMAIN_NAME + ": ";
    /**
     * 是否使用Authorization
     */
    public static final String DOMAIN_NOTOKEN_HEADER = "token:no";
    /**
     * Only the exact value "no" under this name triggers token removal.
     */
    public static final String DOMAIN_NOTOKEN_NAME = "token";

    private static final String TAG = "ResetInterceptorManager";

    /**
     * DOMAIN_NAME 与 URL 的映射
     */
    private final Map<String, String> mDomainNameHub = new HashMap<>();

    /**
     * Built once in the constructor; every call goes through processRequest, so an exception there
     * fails the call.
     */
    private final Interceptor mInterceptor;

    /**
     * 使用内部类的单例模式
     */
    private static class RetrofitUrlManagerHolder {
        /**
         * Created on the first getInstance call, giving one shared map and one interceptor.
         */
        private static final ResetInterceptorManager INSTANCE = new ResetInterceptorManager();
    }

    private ResetInterceptorManager() {
        //构造函数
        mInterceptor = chain -> {
            //对上游的request对象进行重新建设
            Request request = processRequest(chain.request());
            return chain.proceed(request);
        };
    }

    public Interceptor getmInterceptor() {
        return mInterceptor;
    }

    public static final ResetInterceptorManager getInstance() {
        return RetrofitUrlManagerHolder.INSTANCE;
    }

    /**
     * 按Domain-Name重写请求地址
     */
    public Request processRequest(Request request) {
        if (request == null) return request;
        Request.Builder builder = request.newBuilder();

        //获得request中Domain-Name对应的url
        HttpUrl httpUrl = request.url();
        String domainName = obtainDomainNameFromHeaders(request);
        // A name with no mapping yields null, and the URL is then left unchanged.
        String domainUrl = domainName == null ? null : fetchDomain(domainName);

        //删除domain-name
        builder.removeHeader(DOMAIN_NAME);

        // 移除Authorization令牌，针对某些API
        String noToken = request.header(DOMAIN_NOTOKEN_NAME);
        // Removes only headers present when this runs; removing "token" also drops this marker,
        // and any other value leaves both headers in place.
        if ("no".equals(noToken)) {
            builder.removeHeader("Authorization");
            builder.removeHeader("token");
        }

        if (domainUrl != null) {
            //获得真实的domainUrl信息
            HttpUrl domainHttpUrl = HttpUrl.parse(domainUrl);
            // The mapped URL must be a full http or https URL; otherwise HttpUrl.parse returns
            // null and this line throws NullPointerException.
            String domainPath = domainHttpUrl.encodedPath();
            String bodyPath = httpUrl.encodedPath();
            // Joins the mapped path and the request path, then collapses every double slash:
            // "/api/" plus "/user" gives "/api//user", which becomes "/api/user".
            String path = new StringBuffer()
                    .append(domainPath)
                    .append(bodyPath)
                    .toString()
                    .replace("//", "/");
            // Only the scheme, host, port and path change; the original query carries over.
            httpUrl = httpUrl.newBuilder()
                    .scheme(domainHttpUrl.scheme())
                    .host(domainHttpUrl.host())
                    .port(domainHttpUrl.port())
                    .encodedPath(path)
                    .build();
            // header() replaces any existing Domain header with the mapped host.
            builder.header("Domain", domainHttpUrl.host());
            return builder.url(httpUrl).build();
        }
        //返回未处理的builder
        return builder.build();
    }

    /**
     * 添加domain=> url  映射
     * @param domainName 域名
     * @param domainUrl  域名路径
     */
    public void putDomain(String domainName, String domainUrl) {
        checkNotNull(domainName, "domainName cannot be null");
        checkNotNull(domainUrl, "domainUrl cannot be null");
        // Locks the instance, the same monitor as the synchronized fetchDomain, so writes and
        // interceptor reads don't overlap; a repeated name replaces the earlier URL.
        synchronized (this) {
            //保存域名和URL
            mDomainNameHub.put(domainName, domainUrl);
        }
    }

    /**
     * 对应的domainUrl
     */
    public synchronized String fetchDomain(String domainName) {
        checkNotNull(domainName, "domainName cannot be null");
        //获取domainName对应的url
        return mDomainNameHub.get(domainName);
    }

    /**
     * 获得domainName
     * @param request 需要获取数据的request对象
     * @return 域名信息
     */
    private String obtainDomainNameFromHeaders(Request request) {
        //获得Domain-Name
        List<String> headers = request.headers(DOMAIN_NAME);
        if (headers == null || headers.size() == 0) {
            return null;
        }
        // Two or more Domain-Name headers throw IllegalArgumentException, which aborts the call.
        if (headers.size() > 1) {
            throw new IllegalArgumentException("Only one Domain-Name in the headers");
        }
        return request.header(DOMAIN_NAME);
    }

    private <T> T checkNotNull(T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }
}
