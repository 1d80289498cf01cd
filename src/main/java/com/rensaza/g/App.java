package com.rensaza.g;

import com.previewlibrary.ZoomMediaLoader;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.http.interceptor.ResetInterceptorManager;
import com.rensaza.g.utils.ImageLoader;

/**
 * The app's Application. BaseApplication starts the modules (control center, routes, ARouter) and
 * holds the shared statics such as appGlobalDataBean; the app maps its backend host here.
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // ApiSerVer's calls carry Domain-Name: base_module; they go to the app_main_host setting
        ResetInterceptorManager.getInstance().putDomain("base_module", getString(R.string.app_main_host));
        // the picture preview (previewImage) loads through the app's Glide loader
        ZoomMediaLoader.getInstance().init(new ImageLoader());
    }
}
