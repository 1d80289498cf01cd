/*
 * The constructor stores the model and view and calls onStart, which adds the presenter to the
 * view's lifecycle, along with the model if it is a LifecycleObserver. At ON_DESTROY the annotated
 * method removes the presenter and calls onDestroy, which destroys the model and clears both
 * references. A view that isn't a LifecycleOwner registers nothing, so only a direct onDestroy()
 * call releases them.
 */
package com.rensaza.basemodule.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Presenter 基类。View 是 LifecycleOwner 时，Presenter 和 Model 跟随它的生命周期，
 * View 销毁时释放 Model 与 View 的引用（mRootView 变为 null）。
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter, LifecycleObserver {

    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        onStart();
    }

    @Override
    public void onStart() {
        if (mRootView instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) mRootView).getLifecycle();
            lifecycle.addObserver(this);
            if (mModel instanceof LifecycleObserver) {
                lifecycle.addObserver((LifecycleObserver) mModel);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;
        mRootView = null;
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        onDestroy();
    }
}
