/*
 * Defines the parts of in-app links: schemes, hosts, public paths and prebuilt link prefixes.
 * GWRouter routes only gw with g1.com and gframework with rensaza.com; the other schemes are
 * declared here but toUri does not act on them. PATH values are the keys RouterMapping maps to
 * LocalPath routes.
 */
package com.rensaza.router;

/**
 * 应用内跳转路由中心
 */
public class RouterHub {

  private RouterHub() {

  }

  public static class SCHEME {

    public static final String GW = "gw";
    public static final String G_FRAMEWORK = "gframework";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String FILE = "file";
    public static final String GW_MINI = "gwmini";


    private SCHEME() {
    }
  }

  public static class AUTHORITY {

    public static final String G1COM = "g1.com";
    public static final String RENSAZA_COM = "rensaza.com";

    private AUTHORITY() {
    }
  }

  /**
   * A path here opens something only if it is also a key in RouterMapping; the two TEST_ paths
   * have no entry there, and APP_IM_USER_INFO must match with its capital I.
   */
  public static class PATH {

    //主页
    public static final String APP_MAIN = "/app/main";
    //扫一扫
    public static final String APP_SCAN = "/app/scan";
    //普通web
    public static final String APP_WEBVIEW = "/app/webview";
    //原生应用
    public static final String APP_NATIVE = "/app/native";
    //系统设置
    public static final String APP_SETTINGS = "/app/settings";
    //清理缓存
    public static final String APP_DEVICE_CACHE = "/app/device/cache";
    //登录
    public static final String USER_LOGIN = "/app/user/login";
    //修改密码
    public static final String USER_PWD_RESET = "/app/user/password/reset";
    //用户信息
    public static final String USER_INFO = "/app/user/info";
    //编辑修改用户信息
    public static final String USER_CONTACT_EDIT = "/app/user/contact/edit";
    //编辑修改用户头像
    public static final String USER_AVATAR_EDIT = "/app/user/avatar/edit";
    //安全设置
    public static final String USER_SECURITY = "/app/user/security";
    //消息通知
    public static final String USER_NOTIFICATION = "/app/user/notifications";
    //手势密码
    public static final String USER_LOCK_SETTINGS = "/app/user/lock/settings";
    //会话
    public static final String APP_IM_CONVERSATION = "/app/im/conversation";
    //用户信息
    public static final String APP_IM_USER_INFO = "/app/im/user/Info";
    //地图定位
    public static final String APP_MAP_LOCATION = "/app/map/location";
    //切换环境
    public static final String TEST_CHANGE_HOST_ACTIVITY = "/appRouter/changeHost";
    //网页
    public static final String TEST_WEB_ACTIVITY = "/appRouter/testWeb";

    private PATH() {
    }
  }

  public static class IMPLEMENT {

    public static final String NATIVE = SCHEME.GW + "://" + AUTHORITY.G1COM + PATH.APP_NATIVE
        + "?appAlias=";
    /**
     * The appended URL must be percent-encoded, or its own ? and & would split into separate query
     * parameters when GWRouter reads them.
     */
    public static final String WEB = SCHEME.GW + "://" + AUTHORITY.G1COM + PATH.APP_WEBVIEW
        + "?url=";

    private IMPLEMENT() {

    }
  }

  public static class TESTUri {

    /**
     * The url value is encoded, so GWRouter decodes it back into one url extra while title stays a
     * separate parameter.
     */
    public static final String LINK2 =
        SCHEME.GW + "://" + AUTHORITY.G1COM + PATH.APP_WEBVIEW + "?url="
            + "http%3A%2F%2Fwww.baidu.com%3Fg_fullscreen%3Dtrue%26lang%3Dch&title=百度";
    public static final String LINK3 =
        SCHEME.GW + "://" + AUTHORITY.G1COM + PATH.APP_NATIVE + "?appAlias=workspace";

    private TESTUri() {
    }
  }
}
