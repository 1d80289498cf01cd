package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Share's SHARE_MEDIA: the share targets the app uses, each with the package of
 * the app that receives the share.
 */
public enum SHARE_MEDIA {
    SINA("新浪微博", "com.sina.weibo"),
    QQ("QQ", "com.tencent.mobileqq"),
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"),
    WEIXIN_FAVORITE("微信收藏", "com.tencent.mm");

    private final String name;
    private final String packageName;

    SHARE_MEDIA(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    /**
     * The package of the target app; for ShareAction.
     */
    public String getPackageName() {
        return packageName;
    }
}
