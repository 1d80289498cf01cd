/*
 * Runs the startup handshake with the server. callServer first checks that an agent id is stored,
 * then fires four requests at once: app config, web package list, navigation and device record.
 * Their results are cached in SPManagerDefault preferences. The app config, package list and
 * navigation callbacks each bump a shared counter; when it reaches 3, the stored login and home
 * module URLs are rewritten through appendUrl and the listener's onSuccess runs, while an error in
 * any of them calls onFailed. The constructor registers the instance on the default EventBus, so a
 * later push-registration event reports the device token using the push platform and type chosen
 * while reading the config.
 */
package com.rensaza.basemodule.common;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.wildfirechat.push.PushService;
import cn.wildfirechat.push.ThirdPartyPushService;
import cn.wildfirechat.push.event.RegisterSuccessEvent;

import com.google.gson.Gson;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.base.ProjectConst;
import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.bean.MainConfigBean;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.http.ArrayCallback;
import com.rensaza.basemodule.http.HttpClient;
import com.rensaza.basemodule.http.RequestCallback;
import com.rensaza.basemodule.http.client.ClientHelper;
import com.rensaza.basemodule.location.LocationInitializer;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.basemodule.utils.RouterUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

public class SplashHandler {

    /**
     * Registration makes registerSuccessEvent receive RegisterSuccessEvent posts; that method
     * unregisters after the first non-null event.
     */
    public SplashHandler(){
        EventBus.getDefault().register(this);
    }
    /**
     * callServer fails immediately until a non-empty agent id has been stored here.
     */
    public void setAgentId(String data){
        SPManagerDefault.getInstance().putString(ProjectConst.AGENT_ID,data);
    }
    /**
     * Replaced on every callServer; all request callbacks read this field, so a later callServer
     * also receives the callbacks of requests still pending.
     */
    private CallServerListener listener;
    /**
     * Becomes "2" for a Huawei or Honor gPush setup and "1" for a Xiaomi gPush setup; jPush and
     * uPush leave it unchanged, initially a single space.
     */
    private String pushType = " ";
    /**
     * The Android push type string from the app config; null until that response arrives.
     */
    private String pushPlatform;

    public interface CallServerListener{
        public void onSuccess();
        public void onFailed();
    }
    /**
     * Counts successes of getAppConfigMap, checkWebPackage and getMainConfig only; saveDevice
     * never changes it.
     */
    private int successTime = 0;//覆盖3个请求

    public void callServer(final CallServerListener listener){

        // 未绑定agentId时直接失败
        this.listener = listener;
        // Reset so a repeat call does not start from an earlier run's total, for example 3 after a
        // completed run.
        successTime = 0;
        String agentId = SPManagerDefault.getInstance().getString(ProjectConst.AGENT_ID, null);
        if(TextUtils.isEmpty(agentId)){
            listener.onFailed();
            return;
        }
        // The four requests are issued back to back and complete in any order; success waits for
        // the count instead of relying on order.
        getAppConfigMap();
        checkWebPackage();
        getMainConfig();
        saveDevice();
    }

    /**
     * Called after each counted increment; only the call that brings the count to 3 rewrites the
     * URLs. For example, config (1), then packages (2), then navigation (3) fires on the
     * navigation callback.
     */
    private void success(){
        // Navigation JSON written by getMainConfig; empty if never stored.
        String navigation = SPManagerDefault.getInstance().getString("base_project_main_config", "");
        //三个请求都成功后，改写登录页和首页地址
        if(successTime == 3){
            String loginMoudle = SPManagerDefault.getInstance().getString("base_config_login_moudle", null);
            String homeMoudle = SPManagerDefault.getInstance().getString("base_config_home_module", null);
            // Overwrites the raw module values that getAppConfigMap stored in this run; appendUrl
            // returns null when no value was stored.
            SPManagerDefault.getInstance().putString("base_config_login_moudle", appendUrl(loginMoudle,navigation));
            SPManagerDefault.getInstance().putString("base_config_home_module", appendUrl(homeMoudle,navigation));
            listener.onSuccess();
        }
    }

    /**
     * Looks up the URL's authority in the package map, which checkWebPackage keys by appId. For a
     * URL with authority A, no package A leaves it unchanged, and so does a package A of type 3
     * whose id appears anywhere in the navigation JSON text. Otherwise RouterUtils.jointPath
     * builds the new path from the package's type, id and URL plus the old URL.
     */
    private String appendUrl(String oldUrl, String navigation){
        if(null== oldUrl){
            return null;
        }
        Uri uri = Uri.parse(oldUrl);
        String authority = uri.getAuthority();
        WebPackageInfoBean webPackageInfoBean = BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap().get(authority);
        if(webPackageInfoBean == null){
            return oldUrl;
        }
        // Plain substring match on the raw JSON string, not a parsed lookup.
        if(navigation.contains(authority) && webPackageInfoBean.getAppType() == 3){
            return oldUrl;
        }
        return RouterUtils.jointPath(webPackageInfoBean.getAppType(), webPackageInfoBean.getAppId(), webPackageInfoBean.getAppUrl(), oldUrl);
    }

    /**
     * 获取主页导航配置，通过接口获取
     */
    private void getMainConfig() {
        ApiSerVer apiSerVer = HttpClient.create(ApiSerVer.class);
        // ArrayCallback because this endpoint returns a list.
        ClientHelper.GetInstance.INSTACNE.excute(apiSerVer.getMainConfig(), new ArrayCallback<MainConfigBean>() {
            @Override
            public void onSuccess(List<MainConfigBean> data) {
                Gson gson = new Gson();
                // Stored before counting so success can read it when this is the third completion.
                SPManagerDefault.getInstance().putString("base_project_main_config", gson.toJson(data));
                successTime++;
                success();
            }

            @Override
            public void onError(int code, String msg) {
                Timber.i(msg);
                // The counter is not advanced, so onSuccess cannot fire in this run.
                listener.onFailed();
            }
        });
    }

    /**
     * 获取应用配置项（推送、地图等），保存到本地并初始化推送
     */
    private void getAppConfigMap() {
        ApiSerVer apiSerVer = HttpClient.create(ApiSerVer.class);
        ClientHelper.GetInstance.INSTACNE.excute(apiSerVer.getAppConfigMap(), new RequestCallback<AppConfigKeyBean>() {
            @Override
            public void onSuccess(AppConfigKeyBean data) {
                // Null data is no config: it counts as a failure.
                if (data == null) {
                    listener.onFailed();
                    return;
                }
                Gson gson = new Gson();
                SPManagerDefault.getInstance().putString("base_project_config_map", gson.toJson(data));
                // Stored raw here; success replaces them once all three counted requests finish.
                SPManagerDefault.getInstance().putString("base_config_login_moudle", data.getLoginModule());
                SPManagerDefault.getInstance().putString("base_config_home_module", data.getHomeModule());
                SPManagerDefault.getInstance().putInt("base_config_not_login", data.getNotLogin());
                SPManagerDefault.getInstance().putString("base_config_tab_bar", gson.toJson(data.getTabBar()));
                SPManagerDefault.getInstance().putString("base_config_app_sys_guide", gson.toJson(data.getAppSysGuide()));
                SPManagerDefault.getInstance().putString("base_config_app_download_style", gson.toJson(data.getAppDownloadStyle()));
                SPManagerDefault.getInstance().putString("base_config_app_upgrade_style", gson.toJson(data.getAppUpgradeStyle()));
                // Push setup: jPush inits third_jpush with its app key, and uPush inits
                // third_umeng with app key and message secret. gPush on a HONOR or HUAWEI brand,
                // matched ignoring case, with an hwPush appId uses PushService with that id.
                // Failing that, it falls back to the Xiaomi appId and key if an xmPush appId is
                // present.
                if(data.getAppPush() != null){
                    if(data.getAppPush().getAndroid() != null && data.getAppPush().getAndroid() != null){
                        pushPlatform = data.getAppPush().getAndroid().getType();
                    }
                    if(data.getAppPush().getAndroid() != null && "jPush".equals(data.getAppPush().getAndroid().getType()) && data.getAppPush().getAndroid().getJPush() != null){
                        ThirdPartyPushService.init(BaseApplication.mContext, "third_jpush", data.getAppPush().getAndroid().getJPush().getAppKey(), null);
                    }else if(data.getAppPush().getAndroid() != null && "uPush".equals(data.getAppPush().getAndroid().getType()) && data.getAppPush().getAndroid().getUPush() != null){
                        ThirdPartyPushService.init(BaseApplication.mContext, "third_umeng", data.getAppPush().getAndroid().getUPush().getAppKey(), data.getAppPush().getAndroid().getUPush().getMessageSecret());
                    } else if(data.getAppPush().getAndroid() != null && "gPush".equals(data.getAppPush().getAndroid().getType()) && data.getAppPush().getAndroid().getGPush() != null){
                        if((DeviceUtils.getBrand().equalsIgnoreCase("HONOR") || DeviceUtils.getBrand().equalsIgnoreCase("HUAWEI")) && data.getAppPush().getAndroid().getGPush().getHwPush() != null && !TextUtils.isEmpty(data.getAppPush().getAndroid().getGPush().getHwPush().getAppId())){
                            PushService.init(BaseApplication.mContext, data.getAppPush().getAndroid().getGPush().getHwPush().getAppId(),null,null);
                            pushType = "2";
                        }else if( data.getAppPush().getAndroid().getGPush().getXmPush() != null && !TextUtils.isEmpty(data.getAppPush().getAndroid().getGPush().getXmPush().getAppId())){
                            pushType = "1";
                            PushService.init(BaseApplication.mContext, null,data.getAppPush().getAndroid().getGPush().getXmPush().getAppId(),data.getAppPush().getAndroid().getGPush().getXmPush().getAppKey());
                        }
                    }
                }

                // Location is initialized only when the map config has an Android section.
                if (data.getAppMap()!= null && data.getAppMap().getAndroid() != null){
                    //初始化定位
                    LocationInitializer.init(data.getAppMap());
                }

                // Silent mode is true only when appH5Silent equals 1.
                SPManagerDefault.getInstance().putBoolean(ProjectConst.IS_SILENT,data.getAppH5Silent() == 1);
                successTime ++;
                success();
            }

            @Override
            public void onError(int code, String msg) {
                Timber.i(msg);
                listener.onFailed();
            }
        });
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerSuccessEvent(RegisterSuccessEvent event){
        if(event != null){
            //注册成功
            savePushMessage(pushPlatform,pushType,event.getDeviceToken());
            // Posted once per start; a later start's handler posts the next token with its own config.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reports the device with platform fixed at 2; its result affects neither the counter nor the
     * listener.
     */
    private void saveDevice() {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", DeviceUtils.getDeviceId());
        param.put("deviceName", android.os.Build.MODEL);
        param.put("imei", DeviceUtils.getImei());
        param.put("platform", 2);

        ApiSerVer apiSerVer = HttpClient.create(ApiSerVer.class);
        ClientHelper.GetInstance.INSTACNE.excute(apiSerVer.saveDevice(buildParams(param)), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
    /**
     * 上报推送设备令牌
     */
    private void savePushMessage(String pushPlatform, String pushType, String deviceToken) {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", DeviceUtils.getDeviceId());
        param.put("deviceToken", deviceToken);
        param.put("platform", 2);
        param.put("pushPlatform", pushPlatform);
        param.put("pushType", pushType);

        ApiSerVer apiSerVer = HttpClient.create(ApiSerVer.class);
        ClientHelper.GetInstance.INSTACNE.excute(apiSerVer.savePushMessage(buildParams(param)), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 获取应用信息列表
     */
    private void checkWebPackage() {
        // Uses the getWebPackage endpoint (/app/application), not checkWebPackage.
        ApiSerVer apiSerVer = HttpClient.create(ApiSerVer.class);
        ClientHelper.GetInstance.INSTACNE.excute(apiSerVer.getWebPackage(), new RequestCallback<List<WebPackageInfoBean>>() {
            @Override
            public void onSuccess(List<WebPackageInfoBean> data) {
                Timber.i("checkWebPackage()::onSuccess()");
                Gson gson = new Gson();
                SPManagerDefault.getInstance().putString("module_list", gson.toJson(data));
                // A fresh map drops entries from earlier runs before refilling; with duplicate
                // appIds the later entry wins.
                BaseApplication.appGlobalDataBean.setWebPackageInfoBeanMap(new HashMap<String, WebPackageInfoBean>());
                // An empty or null list leaves the map empty and still counts.
                if (!CollectionUtils.isEmpty(data)) {
                    for (WebPackageInfoBean info : data) {
                        BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap().put(info.getAppId(), info);
                    }
                    successTime ++;
                    success();
                    Timber.i("checkWebPackage()::onSuccess()::data=" + data.size() + ",dataJson=" + gson.toJson(data));
                } else {
                    Timber.i("onSuccess()::data_null");
                    successTime ++;
                    success();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Timber.i(msg);
                listener.onFailed();
            }
        });
    }


    /**
     * Serializes the map with org.json and sends it as UTF-8 JSON; a numeric value such as
     * platform 2 stays a JSON number.
     */
    private RequestBody buildParams(Map<String, Object> params) {
        JSONObject object = new JSONObject(params);
        String json = object.toString();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
