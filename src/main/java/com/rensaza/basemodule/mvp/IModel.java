/*
 * Model contract with a single teardown hook for releasing resources.
 */
package com.rensaza.basemodule.mvp;

public interface IModel {
    void onDestroy();
}
