/*
 * Fetches the offline-package configuration; WPManager calls checkServer when an appId is unknown
 * locally and accepts a null list in the callback.
 */
package com.rensaza.basemodule.webkit.inte;

import android.content.Context;

import com.rensaza.basemodule.bean.WebPackageInfoBean;

import java.util.List;

/**
 * 离线包配置检查
 */
public interface WebChecker {

    void bindContext(Context context);

    /**
     * 从服务端获取应用列表
     */
    void checkServer(Callback callback);

    void checkLocal();

    void checkAssets();

    interface Callback {

        void checkCallback(List<WebPackageInfoBean> list);
    }
}
