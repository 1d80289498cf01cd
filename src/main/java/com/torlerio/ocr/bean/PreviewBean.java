package com.torlerio.ocr.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 预览页的一张本地图片，choose 为当前选中的那张。
 * Boolean rather than boolean, so that Lombok names the getter getChoose.
 */
@Data
@AllArgsConstructor
public class PreviewBean {

    private Boolean choose;
    private String file;
}
