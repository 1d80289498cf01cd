/*
 * Sends the getWebPackage request through the shared ClientHelper instance and handles the outcome
 * asynchronously: a successful list leads to a post on the supplied Handler, while an error is
 * only logged. The call does not wait, so checkWebPackage returns false before any response
 * arrives.
 */
package com.rensaza.basemodule.webkit.impl;

import android.os.Handler;

import com.google.gson.Gson;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.common.ApiSerVer;
import com.rensaza.basemodule.http.HttpClient;
import com.rensaza.basemodule.http.RequestCallback;
import com.rensaza.basemodule.http.client.ClientHelper;
import com.rensaza.basemodule.webkit.inte.PackageChecker;

import java.util.List;

import timber.log.Timber;

public class CheckNewVersionImpl implements PackageChecker {


    private Gson gson = new Gson();
    /**
     * Handler supplied at construction; success handling is posted to its thread.
     */
    private Handler mHandler;

    public CheckNewVersionImpl(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean checkWebPackage(Callback callback) {
        Timber.i("checkWebPackage()");
        ClientHelper.GetInstance.INSTACNE.excute(HttpClient.create(ApiSerVer.class).getWebPackage(), new RequestCallback<List<WebPackageInfoBean>>() {
            @Override
            public void onSuccess(List<WebPackageInfoBean> entity) {
                mHandler.post(() -> {
                });
            }

            @Override
            public void onError(int code, String msg) {
                Timber.i("onError()::msg=" + msg);

            }
        });

        return false;
    }
}
