/*
 * Lazily builds the one OkHttpClient the app's HTTP layer shares. getClient creates it under a
 * lock on first use. init fills the interceptor list, then builds a client with no timeouts,
 * connection retry and a cookie jar. The jar stores response cookies per host, and on every
 * request it sends six fresh cookies describing the device: its id, app version, URL-encoded
 * Bluetooth name, OS, model and Android release. Interceptors run in the order token, reset,
 * retry, dynamic timeout, logging.
 */
package com.rensaza.basemodule.http;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.rensaza.basemodule.base.BaseControlCenter;
import com.rensaza.basemodule.http.interceptor.DynamicTimeoutInterceptor;
import com.rensaza.basemodule.http.interceptor.ResetInterceptorManager;
import com.rensaza.basemodule.http.interceptor.RetryInterceptor;
import com.rensaza.basemodule.http.interceptor.TokenInterceptor;
import com.rensaza.basemodule.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientManager {

    // 0 表示不限制超时
    private static final int CONNECT_TIME_OUT = 0;
    private static final int READ_TIME_OUT = 0;
    private static final int WRITE_TIME_OUT = 0;
    /**
     * Unit for the three timeouts; with all of them at 0 it has no effect.
     */
    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

    /**
     * Concurrent map from host to the cookies of that host's last response.
     */
    private final static Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

    /**
     * Filled by initInterceptor and added to the builder in list order; because init runs only
     * while mClient is null, it is filled once.
     */
    private static List<Interceptor> mInterceptor = new ArrayList<>();

    private static OkHttpClient mClient;

    private static ReentrantLock lock = new ReentrantLock();

    private OkHttpClientManager() {
    }

    public static OkHttpClient getClient() {
        // The lock makes the null check and init atomic, so concurrent first callers build only
        // one client; later calls still lock briefly before returning the cached client.
        lock.lock();
        if (mClient == null) {
            init();
        }
        lock.unlock();
        return mClient;

    }

    private static void init() {

        // Must run before the loop below, which reads mInterceptor.
        initInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TIME_UNIT)
                .readTimeout(READ_TIME_OUT, TIME_UNIT)
                .writeTimeout(WRITE_TIME_OUT, TIME_UNIT)

                .cookieJar(new CookieJar() {

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Replaces any earlier list for the host rather than merging, so cookies
                        // from an older response are dropped.
                        cookieStore.put(url.host(), cookies);

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {

                        // A new list per request: the six cookies below are rebuilt each time from
                        // the current device values.
                        List<Cookie> cookies = new ArrayList<>();

                        cookies.add(new Cookie.Builder()
                                .name("deviceId")
                                .value(DeviceUtils.getDeviceId())
                                .domain(url.host())
                                .build());

                        cookies.add(new Cookie.Builder()
                                .name("version")
                                .value(DeviceUtils.getVersionName(BaseControlCenter.getContext()))
                                .domain(url.host())
                                .build());

                        // May be null. The name is URL-encoded as UTF-8, so "My Phone" becomes
                        // "My+Phone"; a null name or an encoding error leaves an empty value.
                        String bluetoothName = Settings.Secure.getString(BaseControlCenter.getContext().getContentResolver(), "bluetooth_name");
                        String userPhoneName = "";
                        try {
                            if (bluetoothName != null) {
                                userPhoneName = URLEncoder.encode(bluetoothName, "UTF-8");
                            }
                        } catch (UnsupportedEncodingException e) {

                        }

                        cookies.add(new Cookie.Builder()
                                .name("userPhoneName")
                                .value(userPhoneName)
                                .domain(url.host())
                                .build());

                        cookies.add(new Cookie.Builder()
                                .name("os")
                                .value("Android")
                                .domain(url.host())
                                .build());

                        cookies.add(new Cookie.Builder()
                                .name("device_model")
                                .value(Build.MODEL)
                                .domain(url.host())
                                .build());

                        cookies.add(new Cookie.Builder()
                                .name("version_release")
                                .value(Build.VERSION.RELEASE)
                                .domain(url.host())
                                .build());

                        return cookies;
                    }
                })
                .retryOnConnectionFailure(true);

        // addInterceptor registers application interceptors, which run in the order added, so the
        // token step sees each request first and logging sees it last.
        for (Interceptor interceptor : mInterceptor) {
            builder.addInterceptor(interceptor);

        }
        mClient = builder.build();
    }

    //初始化拦截器
    private static void initInterceptor() {

        // Logs at BODY level (headers and full request and response bodies) in debug builds only,
        // with the Authorization token hidden.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.i("Okhttp", "log: " + message))
                .setLevel(BaseControlCenter.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        logging.redactHeader("Authorization");

        mInterceptor.add(new TokenInterceptor());

        // The reset interceptor is fetched from ResetInterceptorManager rather than created here.
        mInterceptor.add(ResetInterceptorManager.getInstance().getmInterceptor());

        mInterceptor.add(new RetryInterceptor());

        mInterceptor.add(new DynamicTimeoutInterceptor());

        mInterceptor.add(logging);
    }
}
