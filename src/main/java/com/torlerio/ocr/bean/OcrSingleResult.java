package com.torlerio.ocr.bean;

/**
 * 单张图片的识别结果（text_recognition、official_document、form 三个接口）。
 */
public class OcrSingleResult extends OcrBaseResult<OcrSingleEntity> {
}
