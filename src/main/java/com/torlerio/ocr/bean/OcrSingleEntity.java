package com.torlerio.ocr.bean;

import java.util.List;

import lombok.Data;

/**
 * 一张图片的识别数据。Field names are the server's keys: the list of these is sent back as is
 * to the export interfaces.
 */
@Data
public class OcrSingleEntity {

    private String img_url;
    private List<OcrContent> result;
}
