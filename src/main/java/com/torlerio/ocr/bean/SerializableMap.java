package com.torlerio.ocr.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 识别结果页的入参：body 为识别结果的 JSON 数组，type 为识别类型（0 文本，1 公文，2 表格）。
 */
@Data
public class SerializableMap implements Serializable {

    private String body;
    private int type;
}
