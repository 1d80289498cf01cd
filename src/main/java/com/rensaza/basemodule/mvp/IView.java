/*
 * View operations: show or hide loading, show messages, launch activities, close itself.
 */
package com.rensaza.basemodule.mvp;

import android.content.Intent;

public interface IView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void launchActivity(Intent intent);

    void killMyself();

}
