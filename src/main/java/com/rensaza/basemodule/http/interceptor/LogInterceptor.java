/*
 * OkHttp interceptor that logs request and response lines, headers and bodies to Timber according
 * to a bit-flag level. The request side is logged before chain.proceed and the response side after
 * it, and the elapsed time is measured around that call. The response body is buffered in full and
 * read from a clone, so the caller still receives every byte. Response body text is printed only
 * when BaseControlCenter.isDebug() is true, and encoded bodies are never printed.
 */
package com.rensaza.basemodule.http.interceptor;

import com.rensaza.basemodule.base.BaseControlCenter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import timber.log.Timber;

/**
 * 自定义日志记录拦截器
 */
public class LogInterceptor implements Interceptor {
    /**
     * Bit flags: BASIC is 2, HEADERS is 6 and BODY is 14, so each level also sets the bits of the
     * levels below it; NONE is the separate bit 1.
     */
    public static final int LEVEL_NONE = 1;
    public static final int LEVEL_BASIC = 1 << 1;
    public static final int LEVEL_HEADERS = 1 << 2 | LEVEL_BASIC;
    public static final int LEVEL_BODY = 1 << 3 | LEVEL_HEADERS;
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    /**
     * Set once in the constructor; intercept copies it into a local.
     */
    private int level;

    public LogInterceptor(int level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //自定义日志拦截管理器
        //NONE：None：没有记录
        //BASIC：Basic：请求/响应行
        //HEADERS：Headers：请求/响应行和它们的标题
        //BODY：正文：请求/响应行和它们的标题和正文（流请求正文排除两次）
        int level = this.level;
        Request request = chain.request();
        // Any level with bit 1 set skips all logging; for example, LEVEL_BODY | LEVEL_NONE (15)
        // logs nothing.
        if ((level & LEVEL_NONE) == LEVEL_NONE) {
            return chain.proceed(request);
        }
        // These are exact-bit checks: with LEVEL_HEADERS (6), 6 & 14 is 6, not 14, so logBody is
        // false while logHeaders is true.
        boolean logBody = (level & LEVEL_BODY) == LEVEL_BODY;
        boolean logHeaders = (level & LEVEL_HEADERS) == LEVEL_HEADERS;
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        Connection connection = chain.connection();
        // When there is no connection, as in an application interceptor, the protocol is logged as
        // HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        // 输出请求行
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol(protocol);
        // At BASIC level, a request with a body gets its length appended, such as "(42-byte
        // body)", which shows -1 when the length is unknown.
        log(logHeaders || !hasRequestBody ? requestStartMessage : requestStartMessage + " (" + requestBody.contentLength() + "-byte body)");
        if (logHeaders) {
            if (hasRequestBody) {
                // 输出内容类型
                if (requestBody.contentType() != null) {
                    log("Content-Type: " + requestBody.contentType());
                }
                // 输出主体长度
                if (requestBody.contentLength() != -1) {
                    log("Content-Length: " + requestBody.contentLength());
                }
            }
            Headers headers = request.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                String headerName = headers.name(i);
                // 省略已经输出的标题
                if (!"Content-Type".equalsIgnoreCase(headerName) && !"Content-Length".equalsIgnoreCase(headerName)) {
                    log(headerName + ": " + headers.value(i));
                }
            }
            if (!logBody || !hasRequestBody) {
                log("--> END " + request.method());
            } else if (bodyEncoded(request.headers())) {
                log("--> END " + request.method() + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                // Copies the body into a local buffer only for logging, then decodes it with the
                // Content-Type charset, or UTF-8 when none is given.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                log("");
                log(buffer.readString(charset));
                log("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
            }
        }
        // The timer covers only chain.proceed, meaning the rest of the chain and the network
        // exchange.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        String length = "unknown-length";
        // A length of -1 means unknown and is logged as "unknown-length".
        long contentLength = responseBody.contentLength();
        if (contentLength != -1) {
            length = contentLength + "-byte";
        }
        // The length appears on this line only when headers are not logged; with headers on, the
        // END line reports the buffered size instead.
        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms" + (!logHeaders ? ", " + length + " body" : "") + ')');
        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                log(headers.name(i) + ": " + headers.value(i));
            }
            // Bodies of HEAD responses are never read, nor those of 1xx, 204 and 304 responses
            // that have no length or chunked transfer.
            if (!logBody || !hasBody(request, response)) {
                log("<-- END HTTP");
            } else if (bodyEncoded(response.headers())) {
                log("<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // Loads the whole body into the source's buffer; reading through clone() leaves
                // those bytes in place for the caller.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.getBuffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                // A declared empty body prints nothing, but an unknown length (-1) still prints in
                // debug mode.
                if (contentLength != 0L) {
                    log("");
                    if (BaseControlCenter.isDebug() && charset != null) {
                        log(buffer.clone().readString(charset));
                    }
                }
                // Reports the bytes actually buffered, which are known even when the declared
                // length was -1.
                log("<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }
        return response;
    }

    /**
     * 打印日志
     */
    private void log(String message) {
        // Every line is logged at error priority, whatever the level.
        Timber.e(message);
    }

    /**
     * A missing Content-Encoding or "identity" counts as plain; any other value, such as gzip,
     * suppresses body text.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private boolean hasBody(Request request, Response response) {
        if (response.request().method().equals("HEAD")) {
            return false;
        }
        int responseCode = response.code();
        // Any code below 100 or from 200 up, except 204 and 304, counts as having a body. For 1xx,
        // 204 and 304, a body is assumed only when the request's Content-Length parses or the
        // response is chunked.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true;
        }
        return stringToLong(request.headers().get("Content-Length")) != -1L || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
    }

    /**
     * Null or non-numeric text yields -1, the same value that means "no length".
     */
    private long stringToLong(String s) {
        if (s == null) return -1;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String protocol(Protocol protocol) {
        return protocol.toString();
    }
}
