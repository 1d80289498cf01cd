package com.rensaza.basemodule.base.delegate;

import android.os.Bundle;
import android.view.View;

/**
 * ================================================
 * 框架要求框架中的每个 Activity 都需要实现此类,以满足规范
 * ================================================
 */
public interface IActivity {

    /**
     * 从布局文件中给 Activity 添加布局
     */
    View setRootView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    void initData(Bundle savedInstanceState);

    /**
     * 初始化启动启动时的监听器,如按钮的点击事件
     */
    void initListener();

    /**
     * 是否使用 EventBus
     */
    boolean useEventBus();

    /**
     * 用于控制流程，是否使用fragment与fragment逻辑控制器
     */
    boolean useFragment();

}
