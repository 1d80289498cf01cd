/*
 * Receives a list result, or an error code and message.
 */
package com.rensaza.basemodule.http;

import java.util.List;

public interface ArrayCallback<T> {

    void onSuccess(List<T> t);

    void onError(int code, String msg);
}
