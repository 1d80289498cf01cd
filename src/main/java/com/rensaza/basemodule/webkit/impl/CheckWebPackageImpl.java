/*
 * Implements WebChecker with a server check only. checkServer sends the getWebPackage request and
 * hands the resulting WebPackageInfoBean list to the caller's callback, while checkLocal and
 * checkAssets do nothing.
 */
package com.rensaza.basemodule.webkit.impl;

import android.content.Context;

import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.common.ApiSerVer;
import com.rensaza.basemodule.http.HttpClient;
import com.rensaza.basemodule.http.RequestCallback;
import com.rensaza.basemodule.http.client.ClientHelper;
import com.rensaza.basemodule.webkit.inte.WebChecker;

import java.util.List;

public class CheckWebPackageImpl implements WebChecker {

    private Context mContext;



    @Override
    public void bindContext(Context context) {
        mContext=context;
    }

    @Override
    public void checkServer(Callback callback) {

        ClientHelper.GetInstance.INSTACNE.excute(HttpClient.create(ApiSerVer.class).getWebPackage(), new RequestCallback<List<WebPackageInfoBean>>() {
            @Override
            public void onSuccess(List<WebPackageInfoBean> entity) {
                // The callback is optional. When it is null, a successful response is dropped, and
                // in either case an error reaches no callback.
                if (callback!=null){
                    callback.checkCallback(entity);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    @Override
    public void checkLocal() {

    }

    @Override
    public void checkAssets() {

    }
}
