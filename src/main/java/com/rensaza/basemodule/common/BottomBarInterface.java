package com.rensaza.basemodule.common;

/**
 * 提供给主应用的接口
 * 用于显示和隐藏底部栏
 */
public interface BottomBarInterface {

    /**
     * 显示底部栏
     */
    void showBottomBar();

    /**
     * 隐藏底部栏
     */
    void hideBottomBar();
}
