/*
 * Copies the Android map key from the given AppConfigKeyBean.AppMap onto the map, location and
 * search services, so all three use one key. A null appMap or getAndroid() throws before any key
 * is set.
 */
package com.rensaza.basemodule.location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.rensaza.basemodule.bean.AppConfigKeyBean;

public class LocationInitializer {

    /**
     * 地图初始化
     */
    public static void init(AppConfigKeyBean.AppMap appMap){
        //设置高德地图Key
        MapsInitializer.setApiKey(appMap.getAndroid().getAppKey());
        //定位
        AMapLocationClient.setApiKey(appMap.getAndroid().getAppKey());
        //搜索服务
        ServiceSettings.getInstance().setApiKey(appMap.getAndroid().getAppKey());
    }
}
