/*
 * Receives one result of type T, or an error code and message.
 */
package com.rensaza.basemodule.http;

public interface RequestCallback<T> {


    void onSuccess(T data);

    void onError(int code, String msg);
}
