package com.rensaza.basemodule.common;

import android.view.SurfaceView;

/**
 * 提供给主应用的接口，用于修改titleBar样式
 */
public interface TitleBarInterface {

    /**
     * 开始下拉刷新
     */
    void startPullDownRefresh();

    /**
     * 设置TitleBar颜色
     */
    void setTitleBarBackgroundColor(int colorStart, int colorEnd);

    /**
     * 设置statusBar
     */
    void setStatusBarBackgroundColor(String bgStyle);

    /**
     * 在Toolbar中添加自定义View
     */
    public void addView(SurfaceView view);

    /**
     * 在Toolbar中移除自定义View
     */
    public void removeView(SurfaceView view);

    /**
     * 修改title
     */
    void setTitleBarTitle(String title);
}
