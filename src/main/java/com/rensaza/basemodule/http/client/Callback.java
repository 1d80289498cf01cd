/*
 * Generic result callback that receives the value on success, or an int code and a message on
 * failure.
 */
package com.rensaza.basemodule.http.client;

public interface Callback<T> {
    void onSuccess(T entry);

    void onFailure(int code, String msg);
}
