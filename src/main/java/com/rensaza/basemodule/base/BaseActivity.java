/*
 * Base activity that connects each screen to shared services. It registers itself with AppManager,
 * registers with EventBus only when useEventBus returns true, attaches the optional status-bar
 * observer to its lifecycle, and refreshes the watermark on every resume. Subclasses supply the
 * layout, data setup and listeners through the IActivity callbacks. They may also override the
 * defaults for status bar, swipe-back, EventBus and fragments.
 */
package com.rensaza.basemodule.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.base.delegate.IActivity;
import com.rensaza.basemodule.mvp.IPresenter;
import com.rensaza.basemodule.utils.WaterMarkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类。onCreate 的顺序：ARouter 注入 → setContentView(setRootView) → 状态栏观察者 →
 * initData → initListener；setRootView 中创建的 binding 在 initData 中使用，initData 中创建的对象在
 * initListener 中使用。
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injection runs before setRootView and initData, so injected fields are already filled
        // when the subclass builds its views and data.
        ARouter.getInstance().inject(this);
        AppManager.getInstance().addActivity(this);
        // useEventBus is checked again in onDestroy, so a subclass must return the same value both
        // times; otherwise register and unregister no longer pair up.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // The root view is set before initStateBar and initData run, so the binding's views
        // already exist for them.
        setContentView(setRootView(savedInstanceState));
        LifecycleObserver stateBar = initStateBar();
        if (stateBar != null) {
            getLifecycle().addObserver(stateBar);
        }
        initData(savedInstanceState);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 水印按 activity 记录，回到页面时补上或更新
        WaterMarkUtils.showWaterMark(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaterMarkUtils.hideDurationWaterMark(this);
        BaseControlCenter.getActivityList().remove(this);
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 状态栏样式，作为生命周期观察者加入；返回 null 则不处理
     */
    protected LifecycleObserver initStateBar() {
        return null;
    }

    /**
     * 是否支持滑动返回
     */
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * 子类自行注册 EventBus，这里默认不注册，避免重复注册
     */
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public boolean useFragment() {
        return false;
    }
}
