/*
 * Contract for a fragment: report EventBus use, inflate its view, initialise from the saved-state
 * bundle and accept data as an Object.
 */
package com.rensaza.basemodule.base.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IFragment {

    /**
     * 是否使用 EventBus
     */
    boolean useEventBus();

    /**
     * 初始化布局
     */
    View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    void initData(Bundle savedInstanceState);

    /**
     * 设置数据
     */
    void setData(Object object);
}
