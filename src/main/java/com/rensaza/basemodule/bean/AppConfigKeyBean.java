/*
 * Holds a micro-app configuration as plain data objects: tab bar colors, the login requirement
 * flag, the guide, push, map, silent-H5, download and upgrade styles, and the login and home
 * module descriptors. Lombok generates most accessors, while a few are hand-written.
 * getLoginModule and getHomeModule read a ResolvingModule and join its protocol, appId and
 * parameters into one address string. The class only stores and exposes values; it does no
 * validation or defaulting beyond the few field initializers in the nested classes.
 */
package com.rensaza.basemodule.bean;

import android.text.TextUtils;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 微应用配置实体类
 */
public class AppConfigKeyBean {

    /**
     * Exposed through the hand-written getTabBar rather than a Lombok getter, so no getAppTabBar
     * exists.
     */
    private TabBarConfig appTabBar;
    /**
     * Returned as-is by getNotLogin; no mapping of its values happens here.
     */
    private int appMandatoryLogin;
    @Getter
    private AppSysGuide appSysGuide;
    @Getter
    private AppPush appPush;
    @Getter
    private AppMap appMap;
    /**
     * Lombok generates getAppH5Silent for this int, which is 0 unless set.
     */
    @Getter
    private int appH5Silent;
    @Getter
    private AppDownloadStyle appDownloadStyle;
    @Getter
    private AppUpgradeStyle appUpgradeStyle;
    /**
     * Read by getLoginModule; when null, that method returns null.
     */
    private ResolvingModule appLoginModule;
    private ResolvingModule appHomeModule;

    public TabBarConfig getTabBar() {
        return appTabBar;
    }

    public int getNotLogin() {
        return appMandatoryLogin;
    }

    /**
     * 登录模块
     */
    public String getLoginModule() {
        // A missing module yields null rather than a partial address, so callers must handle null.
        if (appLoginModule == null) return null;
        String appModule = appLoginModule.pact + "://" + appLoginModule.appId;
        // Null or empty para returns the bare address with no trailing "?".
        if (TextUtils.isEmpty(appLoginModule.para)) {
            return appModule;
        }
        appModule += appLoginModule.para.startsWith("?") ? appLoginModule.para : "?" + appLoginModule.para;
        return appModule;
    }

    /**
     * 首页模块
     */
    public String getHomeModule() {
        // Same joining rule as getLoginModule, applied to appHomeModule.
        if (appHomeModule == null) return null;
        String appModule = appHomeModule.pact + "://" + appHomeModule.appId;
        if (TextUtils.isEmpty(appHomeModule.para)) {
            return appModule;
        }
        appModule += appHomeModule.para.startsWith("?") ? appHomeModule.para : "?" + appHomeModule.para;
        return appModule;
    }

    /**
     * Stores colors and border style as raw strings; nothing here parses or checks their format.
     */
    public class TabBarConfig {
        public String backgroundColor;
        public String color;
        public String selectedColor;
        public String borderStyle;

    }

    @Data
    public static class AppSysGuide {
        public LeadingDiagram leadingDiagram;
        public BottonAttribute buttonAttribute;
        @Getter
        public int state = 1;

        @Data
        public static class LeadingDiagram {
            private List<String> urlList;
            private long timeStamp;
        }

        @Data
        public static class BottonAttribute {
            private int width;
            private int height;
            private String picture;
            private int bottomDistance;
        }
    }

    /**
     * The explicit no-arg constructor keeps the field defaults, such as checkUpdate = 1, when an
     * instance is built empty.
     */
    @NoArgsConstructor
    @Data
    public static class AppUpgradeStyle {
        /**
         * 弹窗顶部的图片
         */
        private String topImage;
        /**
         * 弹窗的背景颜色
         */
        private String backgroundColor;
        /**
         * 升级按钮背景颜色
         */
        private String updateBtnBgColor;
        /**
         * 升级按钮字体颜色
         */
        private String updateBtnTitleColor;
        /**
         * 暂不升级背景颜色
         */
        private String ignoreBtnBgColor;
        /**
         * 暂不升级字体颜色
         */
        private String ignoreBtnTitleColor;
        /**
         * 标题颜色
         */
        private String titleColor;
        /**
         * 描述颜色
         */
        private String describeColor;
        /**
         * 进度条背景颜色
         */
        private String progressBarBackgroundColor;
        /**
         * 进度条颜色
         */
        private String progressBarColor;

        /**
         * 是否检查升级 ：1校验，0不校验
         */
        private int checkUpdate = 1;
    }

    /**
     * Two Loading styles cover the download and decompression phases, and two Failed styles cover
     * the matching failure screens.
     */
    @Data
    public static class AppDownloadStyle {
        @Getter
        public Loading downloading;
        @Getter
        public Loading decompressing;
        @Getter
        public Failed downloadFailed;
        @Getter
        public Failed decompressionFailed;

        /**
         * Describes an icon, a text label, a progress bar and a percentage label; sizes and
         * margins are plain ints with no unit fixed here.
         */
        @Data
        public static class Loading {
            // 图标
            @Getter
            private String icon;
            // 图标宽度
            @Getter
            private int iconWidth;
            // 图标高度
            @Getter
            private int iconHeight;
            // 文字
            @Getter
            private String title;
            // 文字大小
            @Getter
            private int fontSize;
            // 文字颜色
            @Getter
            private String fontColor;
            // 文字距离上方间距
            @Getter
            private int fontTopMargin;
            // 进度条颜色
            @Getter
            private String progressBarColor;
            // 进度条高度
            @Getter
            private int progressBarHeight;
            // 进度条背景颜色
            @Getter
            private String progressBarBackgroundColor;
            // 进度条左右边距
            @Getter
            private int progressBarLeftMargin;
            // 进度条距离顶部间距
            @Getter
            private int progressBarTopMargin;
            // 进度条圆角
            @Getter
            private int progressBarAngle;
            // 进度百分比：字体颜色
            @Getter
            private String percentageColor;
            // 进度百分比：字体大小
            @Getter
            private int percentageSize;

        }

        /**
         * Same icon and text fields as Loading but without any progress bar or percentage
         * settings.
         */
        @Data
        public static class Failed {
            // 图标
            @Getter
            private String icon;
            // 图标的宽度
            @Getter
            private int iconWidth;
            // 图标的高度
            @Getter
            private int iconHeight;
            // 文字
            @Getter
            private String title;
            // 文字大小
            @Getter
            private int fontSize;
            // 文字颜色
            @Getter
            private String fontColor;
            // 文字距离上方间距
            @Getter
            private int fontTopMargin;
        }

    }

    /**
     * Wraps the Android map key under an android field.
     */
    @Data
    public static class AppMap {
        @Getter
        public Android android;

        @Data
        public static class Android {
            // 地图的key
            @Getter
            private String appKey;
        }
    }

    @Data
    public static class AppPush {
        @Getter
        public Android android;

        /**
         * type names the push vendor, and the sibling fields carry credentials for the possible
         * vendors; this class does not check that the matching one is set.
         */
        @Data
        public static class Android {
            // 厂商类型
            @Getter
            private String type;
            // 选择极光作为厂商时，该字段表示极光的appkey
            @Getter
            private ThirdPush jPush;
            // 选择友盟作为厂商时，该字段表示友盟的appKey和messageSecret
            @Getter
            private ThirdPush uPush;
            // 该字段表示华为和小米的appId和appKey
            @Getter
            private GPush gPush;
            // 小米
            @Getter
            private GPush.Push xmPush;
            // 华为
            @Getter
            private GPush.Push hwPush;

            @Data
            public static class ThirdPush {
                @Getter
                private String appKey;
                @Getter
                private String messageSecret;
            }

            /**
             * Groups Huawei and Xiaomi credentials of the same Push shape. Android also has its
             * own top-level xmPush and hwPush fields of type Push, so the same credentials can
             * appear in two places; nothing here chooses between them.
             */
            @Data
            public static class GPush {
                // 华为
                @Getter
                private Push hwPush;
                // 小米
                @Getter
                private Push xmPush;

                @Data
                public static class Push {
                    @Getter
                    private String appId;
                    @Getter
                    private String appKey;
                }
            }
        }
    }

    public class ResolvingModule {
        //“appId”，本解析方式用此参数拼接模块相对应的appId
        public String appId;
        //协议名称，本解析方式用此参数拼接模块协议（key:pact）
        public String pact;
        //参数，本解析方式用此参数拼接需要携带的参数（key:para）
        public String para;
    }
}
