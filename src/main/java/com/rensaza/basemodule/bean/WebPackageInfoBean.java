/*
 * Describes a web package app by its id, type, URL, name, logo, latest version (with nested app
 * metadata), an extra string and a loading page path, using Lombok-generated accessors. The nested
 * static classes follow the nesting of the version info.
 */
package com.rensaza.basemodule.bean;

import lombok.Data;

@Data
public class WebPackageInfoBean {

    /**
     * appId : 017003
     * appType : 1
     * appUrl :
     * name :
     * logo : ewpk1573112475005yasd.png
     * latestVersionInfo : {}
     * extraStr :
     */

    private String appId;
    private int appType;
    private String appUrl;
    private String name;
    private String logo;
    private LatestVersionInfo latestVersionInfo;
    private String extraStr;
    private String loadingPath;//启动页路径

    @Data
    public static class LatestVersionInfo {

        private String version;
        private String description;
        private String downloadUrl;
        private int forceUpdate;
        private int status;
        private int deleted;
        private AppInfo appInfo;

        @Data
        public static class AppInfo {

            private long size;
            private String appName;
            private String sign;
            private String icon;
            private String packageName;
            private String version;
        }
    }

    /**
     * Returns true only when str parses as a base-10 int. For example, "12" gives true, while
     * "1.5", null, an empty string and values beyond int range throw NumberFormatException and
     * give false.
     */
    public static boolean isStr2Num(String str) {
        try {
            Integer.parseInt(str);//取到之后判断此值能否用Integer解析 String就用Float Double之类
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
