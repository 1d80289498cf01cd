/*
 * Supplies the main-screen configuration by building the getMainConfig request from ApiSerVer and
 * handing it to ClientHelper, which runs it and reports the resulting list to the caller's
 * ArrayCallback.
 */
package com.rensaza.g.module.main.model;

import com.rensaza.basemodule.bean.MainConfigBean;
import com.rensaza.basemodule.common.ApiSerVer;
import com.rensaza.basemodule.http.ArrayCallback;
import com.rensaza.basemodule.http.HttpClient;
import com.rensaza.basemodule.http.client.ClientHelper;
import com.rensaza.basemodule.mvp.BaseModel;
import com.rensaza.g.module.main.contract.MainContract;

public class MainModel extends BaseModel implements MainContract.IMainModel {
    @Override
    public void getMainConfig(ArrayCallback<MainConfigBean> arrayCallback) {
        // The callback is passed on unchanged, so whether success or error is delivered depends
        // entirely on ClientHelper.
        ClientHelper.GetInstance.INSTACNE.excute(HttpClient.create(ApiSerVer.class).getMainConfig(), arrayCallback);
    }
}
