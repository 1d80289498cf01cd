/*
 * Builds one lambda converter per response type. It reads the whole body into a string, closing
 * the body even if reading fails, and parses that string with a single shared Gson into the
 * requested type. If that parse fails, the same text is parsed again as a bare BaseBean.
 */
package com.rensaza.basemodule.http.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rensaza.basemodule.http.BaseBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 基于 Gson 的返回解析。任何 code 的 BaseBean 都原样交给 ClientHelper 判断（200/402/403/404/其他）；
 * 只有当 data 与接口类型对不上（失败时常见）时，取出 code 与 message 抛出 ResultException。
 * 请求体都是 RequestBody，由 Retrofit 自带的转换处理。
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) value -> {
            String response;
            try {
                response = value.string();
            } finally {
                value.close();
            }
            try {
                return gson.fromJson(response, type);
            } catch (JsonParseException e) {
                BaseBean<?> envelope;
                try {
                    envelope = gson.fromJson(response, BaseBean.class);
                } catch (JsonParseException notEnvelope) {
                    // When the text isn't an envelope either, the original error is rethrown. For
                    // example, {"code":500,"message":"x","data":""} read as a type whose data is
                    // an object fails the first parse but reads as an envelope, so it becomes
                    // ResultException(500, "x").
                    throw e;
                }
                throw new ResultException(envelope.getCode(), envelope.getMessage());
            }
        };
    }
}
