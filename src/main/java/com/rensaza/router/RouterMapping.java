/*
 * Whitelist from public link paths to ARouter routes, filled by a static block when the class is
 * first used. GWRouter calls hasPath before getPath and opens only mapped paths; GWRouter.register
 * writes into this same public map, replacing any entry with an equal key.
 */
package com.rensaza.router;

import java.util.HashMap;
import java.util.Map;

public class RouterMapping {

  /**
   * Keys are compared with String equals, so a URI path must match exactly, including case, the
   * leading slash and the absence of a trailing slash.
   */
  public static final Map<String, String> mAllowPath = new HashMap<>();

  static {
    mAllowPath.put(RouterHub.PATH.APP_MAIN, LocalPath.MAIN_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.APP_SCAN, LocalPath.BASE_SCAN);
    mAllowPath.put(RouterHub.PATH.APP_WEBVIEW, LocalPath.COMMON_WEBVIEW);
    mAllowPath.put(RouterHub.PATH.APP_NATIVE, LocalPath.COMMON_TOOLS_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.APP_SETTINGS, LocalPath.SYSTEM_SETTINGS_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.APP_DEVICE_CACHE, LocalPath.ONE_KEY_CLEAN_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.USER_LOGIN, LocalPath.LOGIN_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.USER_PWD_RESET, LocalPath.RESET_PASSWORD_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.USER_INFO, LocalPath.PERSONAL_INFO_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.USER_SECURITY, LocalPath.ACCOUNT_SAFE_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.USER_CONTACT_EDIT, LocalPath.EDIT_USER_MESSAGE_ACTIVITY);
    // Two keys may share one target; the destination then receives only the query extras, not
    // which key matched.
    mAllowPath.put(RouterHub.PATH.USER_AVATAR_EDIT, LocalPath.EDIT_USER_MESSAGE_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.USER_NOTIFICATION, LocalPath.MESSAGE_PUSHMANAGER_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.USER_LOCK_SETTINGS, LocalPath.LOCK_PATTERN_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.APP_IM_CONVERSATION, LocalPath.IM_CONVERSATION_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.APP_IM_USER_INFO, LocalPath.USER_CENTER_ACTIVITY);
    mAllowPath.put(RouterHub.PATH.APP_MAP_LOCATION, LocalPath.OPEN_LOCATION_ACTIVITY);
  }

  private RouterMapping() {
  }

  public static boolean hasPath(String path) {
    return mAllowPath.containsKey(path);
  }

  /**
   * Returns null for an unknown path, which GWRouter's isEmpty check also catches.
   */
  public static String getPath(String path) {
    return mAllowPath.get(path);
  }
}
