/*
 * Creates Retrofit service implementations for API interfaces, one per interface, all sharing a
 * single Retrofit built over OkHttpClientManager's client with the response converter and RxJava2
 * call adapter.
 */
package com.rensaza.basemodule.http;

import com.rensaza.basemodule.http.gson.ResponseConverterFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpClient {

    private static final Map<String,Object> mCache=new HashMap<>();

    private HttpClient() {
    }

    @SuppressWarnings("unchecked")
    public static  <T> T create(Class<T> api) {
        // Cached by class name, so repeated create calls for the same interface return the same
        // proxy instead of building a new one.
        String key=api.getName();
        Object o = mCache.get(key);
        if(o!=null){
            return (T)o;
        }
        T t=Singleton.mRetrofit.create(api);
        mCache.put(key,t);
        return t;
    }

    public static void sendError(String moduleName, String msg) {

    }

    private static class Singleton {
        private static Retrofit mRetrofit=new Retrofit.Builder()
                .client(OkHttpClientManager.getClient())
                .baseUrl("https://app.server.example/")
                        .addConverterFactory(ResponseConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
    }
}
