/*
 * Extends IOException so the converter may throw it and it reaches the caller as a request error.
 * It keeps the code and message, and getMessage returns the same message.
 */
package com.rensaza.basemodule.http.gson;

import java.io.IOException;

/**
 * 返回结果无法按接口类型解析时抛出，带着返回的 code 与 message
 */
public class ResultException extends IOException {
    private final int code;
    private final String errorMsg;

    public ResultException(int code, String errorMsg) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
