/*
 * Presenter contract with a start hook and a teardown hook.
 */
package com.rensaza.basemodule.mvp;

public interface IPresenter {

    void onStart();

    void onDestroy();

}
