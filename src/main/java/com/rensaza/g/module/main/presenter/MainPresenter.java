/*
 * Connects the main screen's model and view: getMainConfig asks the model for the configuration
 * list and forwards a successful result to the view's refreshNavigation.
 */
package com.rensaza.g.module.main.presenter;

import com.rensaza.basemodule.bean.MainConfigBean;
import com.rensaza.basemodule.http.ArrayCallback;
import com.rensaza.basemodule.mvp.BasePresenter;
import com.rensaza.g.module.main.contract.MainContract;

import java.util.List;

public class MainPresenter extends BasePresenter<MainContract.IMainModel, MainContract.IMainView> {
    public MainPresenter(MainContract.IMainModel iMainModel, MainContract.IMainView iMainView) {
        super(iMainModel, iMainView);
    }

    public void getMainConfig() {
        mModel.getMainConfig(new ArrayCallback<MainConfigBean>() {
            @Override
            public void onSuccess(List<MainConfigBean> dataList) {
                // mRootView can be null by the time the response arrives, and in that case the
                // check skips the refresh instead of calling a missing view.
                if (mRootView != null) {
                    mRootView.refreshNavigation(dataList);
                }
            }

            @Override
            public void onError(int status, String errString) {

            }
        });
    }
}
