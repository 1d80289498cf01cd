/*
 * Application entry point that sets the process-wide static context and global data and
 * initialises module control. It then hands the generated route classes to ARouter by reflection
 * before starting ARouter and the analytics SDK.
 */
package com.rensaza.basemodule.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.BuildConfig;
import com.rensaza.basemodule.bean.AppGlobalDataBean;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Method;

/**
 * 应用基类：创建全局数据，初始化模块管控与路由。
 */
public class BaseApplication extends Application {

    public static Context mContext;

    /**
     * 全局数据，进程内唯一
     */
    public static AppGlobalDataBean appGlobalDataBean;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Created before anything else so that any page opened later finds the page stack and
        // flags ready; pages read this field statically, without a null check.
        appGlobalDataBean = new AppGlobalDataBean();
        BaseControlCenter.init(this, BuildConfig.DEBUG);
        // 路由表须在 ARouter.init 之前注册，init 结束时要用到 arouter-api 自带的拦截器服务
        registerRoutes();
        ARouter.init(this);
        // 神策埋点（log 等事件）：未配置数据接收地址，事件只记在本地库
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
    }

    /**
     * arouter-register 插件会注入到 LogisticsCenter.loadRouterMap() 的注册调用：
     * 直接把生成的路由类交给 ARouter，而不靠扫描 dex。模块名 "app" 即编译时的 AROUTER_MODULE_NAME。
     */
    private static void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // Two modules times three kinds gives up to six class names, for example
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            for (String module : new String[]{"arouterapi", "app"}) {
                for (String kind : new String[]{"Root", "Providers", "Interceptors"}) {
                    String name = "com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + module;
                    try {
                        // Loading the class first lets an absent kind be skipped instead of
                        // failing inside register.
                        Class.forName(name);
                    } catch (ClassNotFoundException absent) {
                        // 例如没有拦截器的模块
                        continue;
                    }
                    // The null receiver means register is called as a static method.
                    register.invoke(null, name);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure stops startup with an unchecked exception rather than letting
            // the app run without routes.
            throw new IllegalStateException(e);
        }
    }
}
