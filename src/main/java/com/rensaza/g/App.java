package com.rensaza.g;

import com.rensaza.basemodule.base.BaseApplication;

/**
 * The app's Application. BaseApplication starts the modules (control center, routes, ARouter) and
 * holds the shared statics such as appGlobalDataBean.
 */
public class App extends BaseApplication {
}
