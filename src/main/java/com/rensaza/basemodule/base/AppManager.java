/*
 * Singleton facade over two activity stacks held statically by BaseControlCenter: one with all
 * activities and one with common web-view pages. Activities are pushed as they are added. The
 * finish methods take them off the stack and call finish(). finishActivityByNum also drops the
 * last entry of BaseApplication.appGlobalDataBean for each web-view page it closes.
 */
package com.rensaza.basemodule.base;

import android.app.Activity;

import com.rensaza.basemodule.common.activity.BaseCommonWebViewActivity;

import java.util.ArrayList;
import java.util.Stack;

import timber.log.Timber;

public class AppManager {
    private AppManager() {
    }

    public static AppManager getInstance() {
        return SingleClassInstance.intance;
    }

    /**
     * 把所有activity加入堆栈事件委托
     */
    public void addActivity(Activity activity) {
        BaseControlCenter.getActivityList().add(activity);
    }

    /**
     * 获取Activity堆栈中位于栈顶的activity （最后打开的activity）
     */
    public Activity getTopActivity() {
        // peek throws EmptyStackException on an empty stack rather than returning null.
        return BaseControlCenter.getActivityList().peek();
    }

    /**
     * 结束堆栈中最后打开的一个activity
     */
    public void finishLastActivity() {
        // lastElement throws on an empty stack; the exception is logged and nothing is finished.
        try {
            Activity last = BaseControlCenter.getActivityList()
                    .lastElement();
            finishActivity(last);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * 结束指定的activity
     *
     * @param activity 制定的activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            BaseControlCenter.getActivityList().remove(activity);


            activity.finish();
        }
    }

    /**
     * 根据指定class结束activity
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免在迭代时从堆栈中移除元素
        for (Activity activity : new ArrayList<>(BaseControlCenter.getActivityList())) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束几个Activity页面
     */
    public void finishActivityByNum(int sum) {
        Stack<Activity> stack = BaseControlCenter.getActivityList();
        // Stops at the first top activity that is not a BaseCommonWebViewActivity: with sum 3 and
        // web, web, other from the top, two pages close. On an empty stack the loop just runs out.
        for (int i = 0; i < sum; i++) {
            if (stack.size() > 0) {
                if (stack.peek() instanceof BaseCommonWebViewActivity) {
                    BaseApplication.appGlobalDataBean.removeLast();
                    Activity activity = stack.pop();
                    activity.finish();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity() {
        Stack<Activity> stack = BaseControlCenter.getActivityList();
        // Every tracked activity is finished before the whole stack is cleared in one step.
        for (Activity activity : stack) {
            activity.finish();
        }
        stack.clear();
    }

    /**
     * 用户登出并且关闭所有页面
     */
    public void loginOut() {
        try {
            finishAllActivity();
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    public void addCommonWebViewActivity(Activity activity) {
        BaseControlCenter.getCommonWebViewStack().add(activity);
    }

    public void removeCommonWebViewActivity(Activity activity) {
        if (activity != null) {
            BaseControlCenter.getCommonWebViewStack().remove(activity);
        }
    }

    public void finishSeveralCommonWebView(int finishCount) {
        Stack<Activity> mActivityStack = BaseControlCenter.getCommonWebViewStack();
        // Finishes at most finishCount pages and stops early once the web-view stack is empty.
        for (int i = 0; i < finishCount; i++) {
            // The newest web-view pages are taken off their stack and finished; each leaves the
            // activity stack when it is destroyed.
            if (!mActivityStack.empty()) {
                mActivityStack.pop().finish();
            } else {
                break;
            }
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, giving lazy single initialization
     * guaranteed by the JVM.
     */
    private static class SingleClassInstance {
        private static final AppManager intance = new AppManager();
    }
}
