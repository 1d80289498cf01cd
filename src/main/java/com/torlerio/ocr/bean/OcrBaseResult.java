package com.torlerio.ocr.bean;

import lombok.Data;

/**
 * OCR 服务返回的通用外层：{"code":200,"data":{...}}，只有 code 为 200 时 data 可用。
 */
@Data
public class OcrBaseResult<T> {

    private int code;
    private T data;
}
