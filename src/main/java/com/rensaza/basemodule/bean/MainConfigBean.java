package com.rensaza.basemodule.bean;

import lombok.Data;

@Data
public class MainConfigBean {
    /**
     * appAlias : 企业信用信息查询
     * appId : BYSQ0004
     * appType : 1
     * appUrl : BYSQ/ysq/dist/index.html
     * icon : ysq_active.png
     * iconActive : ysq.png
     * name : 一事一查询
     * nativeUrl :
     */

    private String appAlias;
    private String appId;
    /**
     * appType is a primitive int, so when never set it reads as 0 rather than null.
     */
    private int appType;
    private String appUrl;
    private String icon;
    private String iconActive;
    private String name;
    private String nativeUrl;
}
