package com.rensaza.basemodule.fingerprint.bean;

import lombok.Data;

/**
 * 指纹验证弹窗样式
 */
@Data
public class VerificationDialogStyleBean {
    /**
     * 指纹图标颜色
     */
    private int fingerprintColor;
    /**
     * 验证说明
     */
    private String description;
}
