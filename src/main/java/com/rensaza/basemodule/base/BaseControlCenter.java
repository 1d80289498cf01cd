/*
 * Holds process-wide static state for the module: the application context, the debug flag and the
 * two activity stacks used by AppManager. getContext returns null until init has run. In debug
 * mode init also plants a Timber DebugTree.
 */
package com.rensaza.basemodule.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

import timber.log.Timber;

/**
 * @ Description: 模块管控类
 */
public class BaseControlCenter {


    /**
     * 应用上下文
     */
    private static Context mContext;

    /**
     * 是否是debug模式
     */
    private static boolean isDebug;
    /**
     * 堆栈式管理Activity
     */
    private static Stack<Activity> activityList = new Stack<>();

    private static Stack<Activity> commonWebViewStack = new Stack<>();

    private BaseControlCenter() {
    }

    public static Stack<Activity> getActivityList() {
        return activityList;
    }

    public static Stack<Activity> getCommonWebViewStack() {
        return commonWebViewStack;
    }

    public  static BaseControlCenter init(Context context,boolean isDebug) {
        // The application context is kept rather than the one passed in, so no activity is held by
        // a static field.
        mContext = context.getApplicationContext();
        BaseControlCenter.isDebug =isDebug;
        if (isDebug) {
            Timber.plant(new Timber.DebugTree());
        }
        return new  BaseControlCenter();
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static Context getContext() {
        return mContext;
    }
}
