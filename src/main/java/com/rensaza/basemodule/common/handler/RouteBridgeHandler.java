/*
 * Handles navigation requests that web pages send over a JS bridge: registerHandler binds seven
 * route names to this instance, and inheritHandler dispatches each call by its name. Most routes
 * turn the message's appId and path into a page URL through jointUrl, open an ARouter destination
 * with it, and answer through buildSuccessMsg or buildErrorMsg. The routes share the page list and
 * the appId-to-package map held in BaseApplication.appGlobalDataBean, along with stored preference
 * strings. jointUrl fills that map from the stored module list on first use. openNative only takes
 * effect after setOpenNativeInterface has supplied a receiver.
 */
package com.rensaza.basemodule.common.handler;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensaza.basemodule.base.AppManager;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.bean.MainConfigBean;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.common.OpenNativeInterface;
import com.rensaza.basemodule.common.activity.BaseCommonWebViewActivity;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.rensaza.basemodule.utils.RouterUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Relies on mActivity, bridgeWebView and config from BaseBridgeHandler; config.appId is the
 * default target app whenever a message carries no appId.
 */
public class RouteBridgeHandler extends BaseBridgeHandler {

    /**
     * JSON keys in a bridge message: a non-empty appId replaces config.appId, and path is the page
     * inside that app used to build the URL.
     */
    public static final String APP_ID = "appId";
    public static final String PATH = "path";

    /**
     * Bridge handler names; every one is registered on this same instance and told apart only by
     * the handlerName passed to inheritHandler.
     */
    public static final String SWITCH_TAB = "switchTab";

    public static final String NAVIGATE_TO = "navigateTo";

    public static final String REDIRECT_TO = "redirectTo";

    public static final String RE_LAUNCH = "reLaunch";

    public static final String NAVIGATE_BACK = "navigateBack";

    /**
     * 获取页面信息
     */
    public static final String GET_CURRENT_PAGES = "getCurrentPages";
    public static final String OPEN_NATIVE = "openNative";

    /**
     * Receiver for openNative; while it is null, openNative messages are parsed but get no reply
     * and open nothing.
     */
    private OpenNativeInterface openNativeInterface;

    public RouteBridgeHandler(AppCompatActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    public RouteBridgeHandler(FragmentActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    @Override
    public void registerHandler() {
        // The base handler registers its own names first, then this instance is bound to all seven
        // route names.
        super.registerHandler();
        bridgeWebView.registerHandler(SWITCH_TAB, this);

        bridgeWebView.registerHandler(RE_LAUNCH, this);

        bridgeWebView.registerHandler(REDIRECT_TO, this);
        bridgeWebView.registerHandler(NAVIGATE_TO, this);
        bridgeWebView.registerHandler(NAVIGATE_BACK, this);

        bridgeWebView.registerHandler(GET_CURRENT_PAGES, this);
        bridgeWebView.registerHandler(OPEN_NATIVE, this);
    }

    @Override
    public void inheritHandler(String handlerName, String message, CallBackFunction callBackFunction) {
        // The base class sees every call before the route switch below runs.
        super.inheritHandler(handlerName, message, callBackFunction);

        // Shared by the branches that build a URL; it stays null when jointUrl could not resolve
        // the app.
        String newUrl;
        switch (handlerName) {
            case RE_LAUNCH:
                Timber.i("RE_LAUNCH %s", message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Same appId resolution as jointUrl, done here so the skip URL is stored under
                    // the app actually targeted.
                    String appId = config.appId;
                    if (!TextUtils.isEmpty(jsonObject.optString(APP_ID))){
                        appId = jsonObject.optString(APP_ID);
                    }
                    // jointUrl returns null for a malformed message, an empty module list or an
                    // appId with no package; in the last case it has already sent its own error
                    // reply.
                    newUrl = jointUrl(message, callBackFunction);
                    if (!TextUtils.isEmpty(newUrl)){
                        // Order matters: the page list is emptied and AppManager.loginOut runs
                        // before the skip URL is stored under appId, and the splash route starts
                        // only after that.
                        BaseApplication.appGlobalDataBean.getCurrentPages().clear();
                        AppManager.getInstance().loginOut();
                        BaseApplication.appGlobalDataBean.putSkipUrl(appId, newUrl);
                        ARouter.getInstance().build("/app/SplashActivity").navigation();
                        buildSuccessMsg(callBackFunction, handlerName + " successful");
                    } else {
                        buildErrorMsg(callBackFunction, "应用不存在");
                    }
                } catch (JSONException e) {
                    // A malformed message is only printed; the web page gets no reply.
                    e.printStackTrace();
                }
                break;
            case SWITCH_TAB:
                Timber.i("SWITCH_TAB  %s", message);
                this.switchTab(message, handlerName, callBackFunction);
                break;
            case NAVIGATE_TO:
                Timber.i("OPEN_VIEW: %s", message);
                newUrl = jointUrl(message, callBackFunction);
                if (!TextUtils.isEmpty(newUrl)){
                    // Opens the new page on top of the current one, using mActivity as the
                    // navigation context, so the caller stays in the stack.
                    ARouter.getInstance().build("/app/CommonWebViewActivity")
                            .withString("url", newUrl)
                            .navigation(mActivity);
                    buildSuccessMsg(callBackFunction, handlerName + " successful");
                } else {
                    buildErrorMsg(callBackFunction, "应用不存在");
                }
                break;
            case REDIRECT_TO:
                Timber.i("message = %s", message);
                newUrl = jointUrl(message, callBackFunction);
                if (!TextUtils.isEmpty(newUrl)){
                    // Opens the target without a context, then closes the current page only when
                    // more than one page is recorded, so the last remaining page is never
                    // finished.
                    ARouter.getInstance().build("/app/CommonWebViewActivity")
                            .withString("url", newUrl)
                            .navigation();

                    // 栈中不止一个页面时，关闭当前页面
                    if (BaseApplication.appGlobalDataBean.getCurrentPages().size() > 1) {
                        BaseApplication.appGlobalDataBean.removeLast();
                        mActivity.finish();
                    }
                    buildSuccessMsg(callBackFunction, handlerName + " successful");
                } else {
                    buildErrorMsg(callBackFunction, "应用不存在");
                }
                break;
            case NAVIGATE_BACK:
                Timber.i("CLOSE_WINDOW: ");
                // Only web view activities of the common base type can go back; any other host
                // gets a failure reply. This branch sends no success reply.
                if (mActivity instanceof BaseCommonWebViewActivity) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // 没传入页面数时，默认返回一页
                        final int pages = jsonObject.optInt("pages", 1);

                        // With a config present, the page itself decides: it is sent onBackPress
                        // with from=navigateBack, and activities close only when it answers the
                        // exact string "false"; any other answer cancels the back step.
                        if (config.haveConfig){
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("from", NAVIGATE_BACK);
                            bridgeWebView.callHandler("onBackPress", jsonObject1.toString(), s -> {
                                if ("false".equals(s)) {
                                    AppManager.getInstance().finishActivityByNum(pages);
                                }
                            });
                        } else {
                            AppManager.getInstance().finishActivityByNum(pages);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    buildErrorMsg(callBackFunction, handlerName + " failure");
                }
                break;
            case GET_CURRENT_PAGES:
                Timber.i("GET_CURRENT_PAGES: ");
                if (BaseApplication.appGlobalDataBean.getCurrentPages().size() > 0) {
                    // The page list goes back as raw Gson JSON, not wrapped by buildSuccessMsg; an
                    // empty list is reported as a failure.
                    callBackFunction.onCallBack(new Gson().toJson(BaseApplication.appGlobalDataBean.getCurrentPages()));
                } else {
                    buildErrorMsg(callBackFunction, handlerName + " failure");
                }
                break;
            case OPEN_NATIVE:
                Timber.i("OPEN_NATIVE: ");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String alias = jsonObject.optString("alias");
                    // optJSONObject gives null when param is missing or is not an object, so the
                    // receiver must accept null params.
                    JSONObject params = jsonObject.optJSONObject("param");
                    // 打开某个界面
                    if (openNativeInterface != null) {
                        openNativeInterface.onOpenNative(mActivity, alias, params, callBackFunction);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any name this switch does not route shows an error toast, except "config".
                if(!handlerName.equals("config")){
                    Timber.i("操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
                break;
        }
    }

    /**
     * Tab栏一级跳转
     * @param message bridge传递的数据
     * @param handlerName bridge传递的key
     * @param callBackFunction 回调
     */
    private void switchTab(String message, String handlerName, CallBackFunction callBackFunction) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String appId = config.appId;
            if (!TextUtils.isEmpty(jsonObject.optString(APP_ID))) {
                appId = jsonObject.optString(APP_ID);
            }
            // An empty stored config fails this test for any non-empty appId, giving the route
            // configuration error.
            if (SPManagerDefault.getInstance().getString("base_project_main_config", "").contains(appId)) {
                String newUrl = jointUrl(message, callBackFunction);
                if (!TextUtils.isEmpty(newUrl)) {

                    // 清空所有页面
                    BaseApplication.appGlobalDataBean.getCurrentPages().clear();
                    WebPackageInfoBean webPackageInfoBean = BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap().get(appId);
                    if (webPackageInfoBean == null) {
                        buildErrorMsg(callBackFunction, "应用不存在");
                        return;
                    }
                    Postcard postcard = ARouter.getInstance().build("/main/MainActivity")
                            .withString("url", newUrl);
                    // appType 为 3 时，按主配置中的位置指定 tab
                    if (webPackageInfoBean.getAppType() == 3) {
                        List<MainConfigBean> mainConfigBeans = new Gson().fromJson(SPManagerDefault.getInstance().getString("base_project_main_config", ""),
                                new TypeToken<List<MainConfigBean>>() {
                                }.getType()
                        );
                        for (int i = 0; i < mainConfigBeans.size(); i++) {
                            // The first matching entry wins; entries with an empty appId are
                            // skipped.
                            if (!TextUtils.isEmpty(mainConfigBeans.get(i).getAppId()) && appId != null
                                    && appId.equals(mainConfigBeans.get(i).getAppId())){
                                // fragment 指定位置
                                postcard.withString("index", String.valueOf(i));
                                break;
                            }
                        }
                    }
                    postcard.navigation();
                    buildSuccessMsg(callBackFunction, handlerName + " successful");
                } else {
                    buildErrorMsg(callBackFunction, "应用不存在");
                }
            } else {
                buildErrorMsg(callBackFunction, "跳转路由配置异常");
            }
        } catch (Exception e) {
            buildErrorMsg(callBackFunction, handlerName + " failure");
        }
    }

    /**
     * Builds the page URL for the message's app and path; it returns null instead of throwing, and
     * sends an error reply itself only when the app has no package.
     */
    private String jointUrl(String message, CallBackFunction callBackFunction){
        String newUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            // web层调用api，需要传appId和path
            String appId = config.appId;
            if (!TextUtils.isEmpty(jsonObject.optString(APP_ID))){
                appId = jsonObject.optString(APP_ID);
            }
            String path = jsonObject.optString(PATH);
            // 为空，再次从本地获取
            if (BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap() == null) {
                String moduleList = SPManagerDefault.getInstance().getString("module_list", null);
                ArrayList<WebPackageInfoBean> moduleBaseInfoBeans = new Gson().fromJson(moduleList, new TypeToken<ArrayList<WebPackageInfoBean>>() {
                }.getType());
                // The empty map is installed before the list is checked, so when the stored list
                // is empty, later calls skip reloading and every lookup finds no package.
                BaseApplication.appGlobalDataBean.setWebPackageInfoBeanMap(new HashMap<>());
                if (CollectionUtils.isEmpty(moduleBaseInfoBeans)) {
                    return null;
                }
                for (WebPackageInfoBean bean : moduleBaseInfoBeans) {
                    // Keyed by appId; when two stored entries share an appId, the later one
                    // replaces the earlier.
                    BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap().put(bean.getAppId(), bean);
                }
            }
            WebPackageInfoBean webPackageInfoBean = BaseApplication.appGlobalDataBean.getWebPackageInfoBeanMap().get(appId);
            if (webPackageInfoBean == null) {
                buildErrorMsg(callBackFunction, "应用不存在");
            } else {
                // 动态拼凑URL
                newUrl = RouterUtils.jointPath(webPackageInfoBean.getAppType(), appId, webPackageInfoBean.getAppUrl(), path);
                Timber.i("newUrl " + newUrl);
            }
        } catch (JSONException e) {
            // A JSON parse failure is only logged, and null is returned with no reply sent.
            Timber.i("OPEN_VIEW printStackTrace=%s", e.getMessage());
        }
        return newUrl;
    }

    /**
     * Call this before pages use openNative; until then those requests are ignored.
     */
    public void setOpenNativeInterface(OpenNativeInterface openNativeInterface) {
        this.openNativeInterface = openNativeInterface;
    }
}
