/*
 * Base fragment that keeps the attached context and registers with EventBus when useEventBus is
 * true. View creation and data setup are left to the IFragment callbacks initView and initData.
 */
package com.rensaza.basemodule.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rensaza.basemodule.base.delegate.IFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 基类：onCreateView 返回 initView 的布局，布局创建后调用 initData。
 */
public abstract class BaseFragment extends Fragment implements IFragment {

    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext stays null until onAttach, so it cannot be read from a constructor or field
        // initializer.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy both depend on useEventBus, so an
        // override must return a constant value.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after onCreateView has returned, so the views built by initView already
        // exist.
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 子类自行注册 EventBus，这里默认不注册
     */
    @Override
    public boolean useEventBus() {
        return false;
    }
}
