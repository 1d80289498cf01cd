package com.rensaza.basemodule.ui.activity;

/**
 * function:设置隐藏标题栏
 */

public interface TitleBarCallback {
    /**
     * function:需要隐藏titleBar的地方调用
     */
    void hideTitleBar();
}
