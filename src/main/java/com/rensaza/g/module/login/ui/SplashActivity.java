/*
 * A launch screen that waits for three things before it moves on: a 3000 ms countdown, a server
 * configuration call, and a known agent id. After the permission request, the host is saved and
 * the agent id is resolved. If no id can be found, InputAgentIdActivity opens for result 101.
 * Message -1 on mHandler starts the countdown and the server call. Message 0 is a check. Once the
 * countdown is done, both config strings are in preferences and App's web package map is not null,
 * it navigates through SkipUtils.skipWithGuide. The timer and a successful server call each send a
 * 0, so whichever finishes last passes the check. haveSkip makes sure navigation happens only
 * once.
 */
package com.rensaza.g.module.login.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.ProjectConst;
import com.rensaza.basemodule.common.SplashHandler;
import com.rensaza.basemodule.http.HostHub;
import com.rensaza.basemodule.ui.statusbar.TransparentStateBarLifecycle;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.SkipUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.rensaza.g.App;
import com.rensaza.g.R;
import com.rensaza.g.databinding.ActivitySplashBinding;
import com.rensaza.router.RouterQueueHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import timber.log.Timber;

@Route(path = "/app/SplashActivity")
public class SplashActivity extends BaseActivity {
    private ActivitySplashBinding activitySplashBinding;
    /**
     * The minimum time in milliseconds before the check can navigate. It is used as both the
     * duration and the tick interval of the countdown.
     */
    private long totalTime = 3000;
    /**
     * Set after the first navigation so that later 0 messages cannot navigate a second time.
     */
    private boolean haveSkip = false;
    private CountDownTimer countDownTimer;
    private SplashHandler splashHandler;
    private boolean countDownTimeDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        splashHandler = new SplashHandler();
        super.onCreate(savedInstanceState);
        // A launch that carries a data URI has that URI handed to RouterQueueHelper.routerOffer.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            if (uri == null) {
                finish();
                return;
            }
            Timber.i("uri = %s", uri.toString());
            //路由队列
            RouterQueueHelper.getInstance().routerOffer(uri);
        }
    }

    @Override
    protected LifecycleObserver initStateBar() {
        return new TransparentStateBarLifecycle(this);
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        activitySplashBinding = ActivitySplashBinding.inflate(LayoutInflater.from(this));
        return activitySplashBinding.getRoot();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new RxPermissions(this)
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .subscribe(granted -> {
                    // The lambda never reads granted, so the host is saved and the agent id is
                    // resolved whether or not the permissions were granted.
                    HostHub.getInstance().saveHost("app_main_host", getString(R.string.app_main_host));
                    // A stored id takes precedence over builtInAgentId. The input screen opens only
                    // when both are empty.
                    String  aid = SPManagerDefault.getInstance().getString(ProjectConst.AGENT_ID, null);
                    String builtInAgentId = getString(R.string.built_in_agent_id);
                    if (TextUtils.isEmpty(builtInAgentId) && TextUtils.isEmpty(aid)) {
                        ARouter.getInstance().build("/app/InputAgentIdActivity").navigation(SplashActivity.this, 101);
                    } else {
                        // For example, if nothing is stored and the built-in id is "X", "X" is
                        // used. A stored "Y" is used instead whenever it is present.
                        splashHandler.setAgentId(TextUtils.isEmpty(aid) ? builtInAgentId : aid);
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(-1);
                    }
                });
    }

    @Override
    public void initListener() {
    }

    /**
     * A Handler with no looper argument binds to the looper of the thread that creates it. Here
     * that is the thread that constructs the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                startBackTime();
                startCall();
                // This immediate check can navigate only if the countdown has already finished,
                // for example when a second -1 message arrives.
                mHandler.sendEmptyMessage(0);
            } else {
                boolean projectConfigMapEmpty = TextUtils.isEmpty(SPManagerDefault.getInstance().getString("base_project_config_map", ""));
                boolean mainConfigEmpty = TextUtils.isEmpty(SPManagerDefault.getInstance().getString("base_project_main_config", ""));
                // Both preference checks use an empty default. A key that is missing therefore
                // counts as empty and blocks navigation.
                if (countDownTimeDone && !haveSkip && !projectConfigMapEmpty && App.appGlobalDataBean.getWebPackageInfoBeanMap() != null && !mainConfigEmpty) {
                    // finish is passed as the callback, so the splash closes after the skip.
                    SkipUtils.skipWithGuide(SplashActivity.this::finish);
                    haveSkip = true;
                }
            }
        }
    };

    private void startCall() {
        splashHandler.callServer(new SplashHandler.CallServerListener() {
            @Override
            public void onSuccess() {
                if (mHandler != null)
                    mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed() {
                // 首次启动没有本地配置时无法进入主页，提示后退出
                if (mHandler != null && TextUtils.isEmpty(SPManagerDefault.getInstance().getString("base_project_main_config", ""))) {
                    ToastUtil.showToast("加载配置失败，请稍后重试");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes pending checks. Setting mHandler to null afterwards stops the timer and
            // server callbacks from posting, because each of them tests for null first.
            mHandler.removeMessages(0);
        }
        mHandler = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation for this activity.
        overridePendingTransition(0, 0);
    }

    private void startBackTime() {
        // Only onFinish does any work. After 3000 ms it marks the countdown as done and sends a
        // check.
        countDownTimer = new CountDownTimer(totalTime, totalTime) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                countDownTimeDone = true;
                if (mHandler != null){
                    mHandler.sendEmptyMessage(0);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //代理ID输入页确认返回
        if (requestCode == 101 && resultCode == RESULT_OK) {
            mHandler.sendEmptyMessage(-1);
        }
    }
}
