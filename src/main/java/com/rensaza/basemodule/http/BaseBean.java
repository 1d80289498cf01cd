/*
 * Lombok @Data generates the accessors that the response converter reads.
 */
package com.rensaza.basemodule.http;

import lombok.Data;

/**
 * 接口返回的统一结构 {"code":200,"message":"...","data":...}
 */
@Data
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;
}
