/*
 * Decides the first screen after launch and opens it through ARouter. skipWithGuide shows the
 * guide screen when the stored guide config is newer than the last one shown, else falls to
 * skipJumpGuide, which picks skipToMain or skipToLogin from the not-login flag and the stored
 * token. Both targets read a module URL from SPManagerDefault and use getAppData to choose a
 * native screen (app type 0, via skipNative) or CommonWebViewActivity. The listener's success is
 * called after navigation is requested, and not at all when listener is null.
 */
package com.rensaza.basemodule.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.utils.toast.ToastUtil;

import timber.log.Timber;

/**
 * @description: 验证Token,跳转登入页面或者首页页面
 */

public class SkipUtils {

    /**
     * Callback told that a navigation was started; skipToMain does not call it when it hits an
     * exception.
     */
    public interface SkipListener {
        public void success();
    }

    public static void skipWithGuide(SkipListener listener) {
        // Gson returns null for the empty default, so a missing config goes to skipJumpGuide.
        AppConfigKeyBean.AppSysGuide sysGuide = new Gson().fromJson(SPManagerDefault.getInstance().getString("base_config_app_sys_guide", ""), AppConfigKeyBean.AppSysGuide.class);
        long timeStamp = SPManagerDefault.getInstance().getLong("base_config_app_sys_guide_time_stamp", 0);
        Timber.i("timeStamp = %s", timeStamp);
        // The guide shows once per timestamp: stored 0 and diagram timestamp 5 opens the guide and
        // stores 5; the next call sees 5 < 5 false and skips it. State 0 or an empty URL list also
        // skips.
        if (sysGuide != null && sysGuide.getLeadingDiagram() != null && sysGuide.getState() != 0
                && sysGuide.getLeadingDiagram().getTimeStamp() > 0
                && (timeStamp <= 0 || timeStamp < sysGuide.getLeadingDiagram().getTimeStamp())
                && sysGuide.getLeadingDiagram().getUrlList() != null && sysGuide.getLeadingDiagram().getUrlList().size() > 0) {
            // Stored before navigating so the next call compares against this timestamp.
            SPManagerDefault.getInstance().putLong("base_config_app_sys_guide_time_stamp", sysGuide.getLeadingDiagram().getTimeStamp());
            ARouter.getInstance().build("/basemodule/GuideActivity").navigation();
            if (listener == null) return;
            listener.success();
        } else {
            skipJumpGuide(listener);
        }
    }

    public static void skipJumpGuide(SkipListener listener) {
        int notLogin = SPManagerDefault.getInstance().getInt("base_config_not_login", 0);
        String token = SPManagerDefault.getInstance().getString("user_token", "");
        Timber.i("hasToken = " + !TextUtils.isEmpty(token) + " notLogin = " + notLogin);
        // A not-login flag of 0, the default, opens main whether or not a token exists; the token
        // is checked only when the flag is nonzero.
        if (notLogin == 0) {
            skipToMain(listener);
        } else if (TextUtils.isEmpty(token)) {
            skipToLogin(listener);
        } else {
            skipToMain(listener);
        }
    }

    public static void skipToLogin(SkipListener listener) {
        String loginModule = SPManagerDefault.getInstance().getString("base_config_login_moudle", "");
        Timber.i("loginModule = %s", loginModule);
        WebPackageInfoBean appData = getAppData(loginModule);
        // A null appData (no package map, or an unknown gframework authority) and every non-zero
        // app type open the login URL in the web view.
        if (appData != null && appData.getAppType() == 0) {
            //原生页面
            skipNative(appData.getAppUrl());
        } else {
            //H5页面
            ARouter.getInstance().build("/app/CommonWebViewActivity")
                    .withString("url", loginModule).withBoolean("isFromSplash", true)
                    .navigation();
        }
        if (listener == null) return;
        listener.success();
    }

    public static void skipToMain(SkipListener listener) {
        String homModule = SPManagerDefault.getInstance().getString("base_config_home_module", "");
        Timber.i("homModule = %s", homModule);
        try {
            String authority = Uri.parse(homModule).getAuthority();
            String configList = SPManagerDefault.getInstance().getString("base_project_main_config", "");
            // contains is a substring test on the raw config string, so authority "b" matches a
            // config holding "ab". Non-gframework URLs skip it and go straight to the app lookup.
            if (!TextUtils.isEmpty(configList) && homModule.startsWith("gframework")) {
                if (configList.contains(authority)) {
                    Timber.i("toMain = main");
                    ARouter.getInstance().build("/main/MainActivity").withString("url", homModule).navigation();
                } else {
                    Timber.i("toMain = login");
                    WebPackageInfoBean appData = getAppData(homModule);

                    if (appData != null && appData.getAppType() == 0) {
                        //原生页面
                        skipNative(appData.getAppUrl());
                    } else {
                        //H5页面
                        ARouter.getInstance().build("/app/CommonWebViewActivity")
                                .withString("url", homModule).withBoolean("isFromSplash", true)
                                .navigation();
                    }
                }
            } else {
                Timber.i("toMain = login");
                WebPackageInfoBean appData = getAppData(homModule);
                if (appData != null && appData.getAppType() == 0) {
                    //原生页面
                    skipNative(appData.getAppUrl());
                } else {
                    //H5页面
                    ARouter.getInstance().build("/app/CommonWebViewActivity")
                            .withString("url", homModule).withBoolean("isFromSplash", true)
                            .navigation();
                }
            }
            if (listener == null) return;
            listener.success();
        } catch (Exception e) {
            ToastUtil.showToast(e.getMessage());
        }
    }

    /**
     * 跳转原生页面，传递alias参数
     *
     * @param url
     */
    private static void skipNative(String url) {
        // A URL without appAlias sends an empty alias rather than null.
        String appAlias = Uri.parse(url).getQueryParameter("appAlias");
        if (appAlias == null) appAlias = "";
        ARouter.getInstance().build("/app/CommonToolsActivity")
                .withString("alias", appAlias)
                .navigation();
    }

    /***
     * 获取应用详细信息
     * @return
     */
    private static WebPackageInfoBean getAppData(String url) {
        // Parsed before the branch; only the gframework branch uses it.
        String authority = Uri.parse(url).getAuthority();
        //无号段管理(空)
        if (BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap() == null) {
            return null;
        }
        //是H5
        else if (url.startsWith("gframework")) {
            // Only gframework URLs reach this lookup by authority; an absent entry yields null.
            WebPackageInfoBean appData = BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap().get(authority);
            if (appData == null) {
                //无此应用数据
                return null;
            } else {
                return appData;
            }
        }
        //不进行管理
        else {
            //外联H5
            WebPackageInfoBean appData = new WebPackageInfoBean();
            // Any other URL gets a fresh bean with type 3, which callers treat as web content
            // since only type 0 goes native.
            appData.setAppType(3);
            return appData;
        }
    }
}
