/*
 * One recognised line of text together with its type.
 */
package com.torlerio.ocr.bean;

import lombok.Data;

/**
 * 识别出的一行文字及其类型。
 */
@Data
public class OcrContent {

    private String text;
    private String type;
}
