/*
 * Declares the two roles of the main screen's MVP pair: the model fetches a list of MainConfigBean
 * entries and reports it through an ArrayCallback, and the view receives that list to rebuild its
 * navigation tabs.
 */
package com.rensaza.g.module.main.contract;

import com.rensaza.basemodule.bean.MainConfigBean;
import com.rensaza.basemodule.http.ArrayCallback;
import com.rensaza.basemodule.mvp.IModel;
import com.rensaza.basemodule.mvp.IView;

import java.util.List;

public interface MainContract {
    interface IMainView extends IView {
        /**
         * 刷新导航标签
         * @param dataList
         */
        void refreshNavigation(List<MainConfigBean> dataList);
    }
    interface IMainModel extends IModel {
        /**
         * 获取首页的配置
         * @param Callback
         */
        void getMainConfig(ArrayCallback<MainConfigBean> Callback);
    }
}
