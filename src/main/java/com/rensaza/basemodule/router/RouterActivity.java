/*
 * Handles an incoming deep link so it lands on the right screen whether or not the app is already
 * in the foreground. onCreate reads the intent's data URI and checks whether this app's process is
 * in the foreground. If it is, handlerUri maps the URI's path through RouterMapping and navigates
 * with ARouter, passing the query parameters along. If it is not, the URI is queued in
 * RouterQueueHelper and the splash route is started so the link can be handled later. Once the
 * link is handed off, the activity finishes itself; an intent with no data leaves it open.
 */
package com.rensaza.basemodule.router;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.router.RouterMapping;
import com.rensaza.router.RouterQueueHelper;

import java.util.List;
import java.util.Set;

/**
 * function:处理深度链接跳转的Activity，app在前台时直接跳转，否则缓存跳转地址并启动闪屏页
 */
public class RouterActivity extends FragmentActivity {

    /**
     * 处理navigation的result，当跳转成功，finish当前页
     */
    private NavCallback mNavCallback = new NavCallback() {
        // Fires once ARouter has reached its target; it takes effect only when a navigation call
        // is given this callback.
        @Override
        public void onArrival(Postcard postcard) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without a data URI does nothing here, and the activity is not finished.
        if(getIntent().getData()!=null){
            Uri uri = getIntent().getData();
            // getBaseContext supplies the package name that is matched against the running
            // processes.
            if (isAppForeground(getBaseContext())) {
                handlerUri(uri);
            } else {
                startAppSaveRouter(uri);
            }
        }
    }

    /**
     * Null and empty strings are ignored; anything else is parsed and passed to the Uri overload.
     */
    public void handlerUri(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        handlerUri(Uri.parse(url));
    }

    /**
     * A link with no scheme, host or path is dropped, but the activity still closes on every path
     * that gets past the null check.
     */
    public void handlerUri(Uri uri) {
        if (null == uri) {
            return;
        }
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        String path = uri.getPath();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            return;
        }
        // getAuthority includes any port or user info, so "g1.com:8080" does not match. The path
        // must also be accepted by RouterMapping.hasPath.
        if("gw".equals(scheme)&&"g1.com".equals(host)&&RouterMapping.hasPath(path)){
            /**
             * 约定带参url规则: gw://g1.com/path?key=value
             * path:/xxx/xxx  统一在RouterMapping中映射
             * parameter:全部以字符串形式放入Bundle
             */
            String realPath = RouterMapping.getPath(path);
            Postcard postcard = ARouter.getInstance().build(realPath);
            Bundle bundle = new Bundle();
            // Every query value travels as a String, so id=7 arrives as "7" and the target screen
            // must parse any numbers itself.
            Set<String> keys = uri.getQueryParameterNames();
            for (String key : keys) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
            postcard.with(bundle);
            postcard.navigation(this);
        }
        // Runs whether or not the link matched, so an unrecognised link closes this screen without
        // going anywhere.
        finish();
    }

    public boolean interceptPath(Uri uri){
        return false;
    }

    /**
     * 缓存跳转地址，启动app
     */
    private void startAppSaveRouter(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }
        // The URI has to be queued before the splash screen starts, so the splash screen can read
        // it back from the same queue.
        RouterQueueHelper.getInstance().routerOffer(uri);
        ARouter.getInstance().build("/app/SplashActivity").navigation();
        finish();
    }

    /**
     * 检测App是否正在运行
     */
    boolean isAppRunning(Context context) {
        // Asks for up to 100 running tasks and reports true as soon as one of them has a base
        // activity from this package.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = null;
        if (mActivityManager != null) {
            taskList = mActivityManager.getRunningTasks(100);
        }
        if (taskList != null && !taskList.isEmpty()) {
            for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
                if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断本应用是否在前台
     */
    private boolean isAppForeground(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo runningApp : processInfoList) {
                    // Matches on process name equal to the package name, so only the main process
                    // counts, and only while it has IMPORTANCE_FOREGROUND.
                    if (runningApp.processName.equals(context.getPackageName()) && runningApp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
