/*
 * Exposes native features to a JS-bridge web page under the names registered on the BridgeWebView,
 * with inheritHandler branching on the handler name. Synchronous branches cover token and
 * user-info storage in default preferences, supported-biometrics queries and login/logout
 * navigation. Asynchronous branches cover the version check, Alipay or WeChat payment, and
 * fingerprint or face authentication. These answer later through the page's CallBackFunction.
 * Payment and authentication keep that callback in a field, so the listeners that fire afterwards
 * can reply. The authentication challenge is also kept in a field, and buildData echoes it back on
 * success.
 */
package com.rensaza.basemodule.common.handler;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.AppManager;
import com.rensaza.basemodule.base.ProjectConst;
import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.bean.CheckVersionBean;
import com.rensaza.basemodule.common.CheckVersionHandler;
import com.rensaza.basemodule.dialog.VersionDialog;
import com.rensaza.basemodule.fingerprint.FingerprintCallback;
import com.rensaza.basemodule.fingerprint.FingerprintVerifyManager;
import com.rensaza.basemodule.fingerprint.uitls.FingerPrintUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.SkipUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.rensaza.pay.PayUtils;
import com.rensaza.pay.listener.PayResultListener;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnCallback;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnResult;
import com.huawei.hms.support.api.fido.bioauthn.FaceManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * @Description: 封装给与web提供的接口
 */
public class OpenInterfaceBridgeHandler extends BaseBridgeHandler {

    /**
     * 重新登录
     */
    public static final String REFRESH_LOGIN = "login";
    /**
     * 获取用户token
     */
    public static final String GET_USER_TOKEN = "getToken";

    /**
     * 设置用户token
     */
    public static final String SET_TOKEN = "setToken";

    /**
     * 设置用户信息
     */
    public static final String SET_USER_INFO = "setUserInfo";

    /**
     * 获取用户用户信息
     */
    public static final String GET_USER_INFO = "getUserInfo";

    /**
     * 退出登录
     */
    public static final String LOGOUT = "logout";

    /**
     * 微信、支付宝支付
     */
    public static final String REQUEST_PAYMENT = "requestPayment";
    /**
     * 生物认证（指纹、人脸）
     */
    public static final String START_SOTER_AUTHENTICATION = "startSoterAuthentication";
    /**
     * 查看支持的生物识别方式
     */
    public static final String CHECK_ISSUPPORT_SOTER_AUTHENTICATION = "checkIsSupportSoterAuthentication";
    /**
     * 查看是否存在生物认证信息（录入了指纹信息）
     */
    public static final String CHECK_ISSOTER_ENROLLEDIN_DEVICE = "checkIsSoterEnrolledInDevice";
    /**
     * 检查版本号
     */
    public static final String CHECK_VERSION = "checkVersion";

    /**
     * Latest callback from a startSoterAuthentication request, answered by fingerprintCallback; a
     * newer request replaces it, so any pending result goes to the newer page callback.
     */
    private CallBackFunction authenticationFunction;
    /**
     * Latest callback from a requestPayment request, used by the Alipay listener posted to the
     * main thread; like authenticationFunction, each new request overwrites it.
     */
    private CallBackFunction payFunction;

    /**
     * Two overloads let the handler be built on either activity type; both pass straight to the
     * base constructor, and later code uses mActivity for dialogs and the support fragment
     * manager.
     */
    public OpenInterfaceBridgeHandler(AppCompatActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    public OpenInterfaceBridgeHandler(FragmentActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    /**
     * Registers the base class's names first, then each open-interface name with this object as
     * the handler, so calls under these names reach inheritHandler below.
     */
    @Override
    public void registerHandler() {
        super.registerHandler();
        bridgeWebView.registerHandler(REFRESH_LOGIN, this);
        bridgeWebView.registerHandler(GET_USER_TOKEN, this);
        bridgeWebView.registerHandler(SET_TOKEN, this);
        bridgeWebView.registerHandler(SET_USER_INFO, this);
        bridgeWebView.registerHandler(GET_USER_INFO, this);
        bridgeWebView.registerHandler(LOGOUT, this);
        bridgeWebView.registerHandler(REQUEST_PAYMENT, this);
        bridgeWebView.registerHandler(START_SOTER_AUTHENTICATION, this);
        bridgeWebView.registerHandler(CHECK_ISSUPPORT_SOTER_AUTHENTICATION, this);
        bridgeWebView.registerHandler(CHECK_ISSOTER_ENROLLEDIN_DEVICE, this);
        bridgeWebView.registerHandler(CHECK_VERSION, this);
    }

    @Override
    public void inheritHandler(String handlerName, String data, CallBackFunction function) {
        // The base class gets the call first; names it does not list here fall into the default
        // branch, which shows a toast, while "config" is matched only to stay silent.
        super.inheritHandler(handlerName, data, function);
        //三方接口
        switch (handlerName) {
            case GET_USER_TOKEN://获取token
                Timber.i("GET_USER_TOKEN");
                // Returns the stored token as a bare string, or "" when none has been set or after
                // logout cleared it.
                function.onCallBack(SPManagerDefault.getInstance().getString("user_token", ""));
                break;
            case SET_TOKEN://设置token
                Timber.i("SET_TOKEN");
                // Stores the raw payload string as the token, without parsing or validation.
                SPManagerDefault.getInstance().putString("user_token", data);
                buildSuccessMsg(function, handlerName + " successful");
                break;
            case SET_USER_INFO://设置用户信息
                Timber.i("SET_USER_INFO " + data);
                // The user info is kept exactly as the page sent it, so GET_USER_INFO returns the
                // same string unchanged.
                SPManagerDefault.getInstance().putString(ProjectConst.PERSON_INFO, data);
                buildSuccessMsg(function, handlerName + " successful");
                break;
            case GET_USER_INFO://获取用户信息
                String personInfo = SPManagerDefault.getInstance().getString(ProjectConst.PERSON_INFO, "");
                Timber.i("GET_USER_INFO === " + personInfo);
                function.onCallBack(personInfo);
                break;
            case LOGOUT://退出登录
                // Clearing the token happens before navigation, so a GET_USER_TOKEN issued during
                // the transition already returns "".
                SPManagerDefault.getInstance().putString("user_token", "");
                SkipUtils.SkipListener skipListener = () -> {
                    String msg = handlerName + " successful";
                    buildSuccessMsg(function, msg);
                };
                // A stored flag of 0 (also the default when unset) sends the user to the main
                // screen; any other value also calls loginOut and opens the login screen, and in
                // both cases success is reported only when the skip listener runs.
                if (SPManagerDefault.getInstance().getInt("base_config_not_login", 0) == 0) {
                    SkipUtils.skipToMain(skipListener);
                } else {
                    AppManager.getInstance().loginOut();
                    SkipUtils.skipToLogin(skipListener);
                }

                break;
            case REFRESH_LOGIN://要求重新登录
                SkipUtils.SkipListener skipListener1 = () -> {
                    String msg = handlerName + " successful";
                    buildSuccessMsg(function, msg);
                };
                // Unlike logout, this keeps the stored token and only opens the login screen,
                // answering the page once the skip completes.
                SkipUtils.skipToLogin(skipListener1);
                break;
            case CHECK_VERSION://检查版本
                CheckVersionHandler.getInstance(mActivity).checkVersion(new CheckVersionHandler.CheckVersionListener() {
                    @Override
                    public void onSuccess(CheckVersionBean checkVersionBean) {
                        // The check is asynchronous, so a finishing activity may no longer host a
                        // dialog; in that case the page gets no reply at all.
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        try {
                            // Update type "NONE" means no update; any other value shows the
                            // upgrade dialog.
                            if ("NONE".equals(checkVersionBean.getUpdateType())) {
                                ToastUtil.showToast("当前已是最新版本");
                                buildSuccessMsg(function, "当前已是最新版本");
                            } else {
                                // The dialog is built once and reused: on a later check the old
                                // instance is dismissed and shown again, so its content stays from
                                // the first CheckVersionBean it was built with.
                                if (versionDialog == null) {
                                    String style = SPManagerDefault.getInstance().
                                            getString("base_config_app_upgrade_style", "");
                                    // The upgrade style comes from a JSON string in preferences,
                                    // parsed by Gson into AppUpgradeStyle; an empty stored value
                                    // parses to null.
                                    versionDialog = new VersionDialog.BuildDialog().
                                            setUpInfo(checkVersionBean).
                                            setStyleInfo(new Gson().fromJson(style, AppConfigKeyBean.AppUpgradeStyle.class)).build();
                                    // Not cancelable, so back or an outside tap cannot dismiss the
                                    // upgrade prompt.
                                    versionDialog.setCancelable(false);
                                } else {
                                    versionDialog.dismiss();
                                }
                                versionDialog.show(mActivity.getSupportFragmentManager(), "");
                                buildSuccessMsg(function, handlerName + " successful");
                            }
                        } catch (Exception e) {
                            // Any exception while building or showing the dialog is only logged,
                            // and the page is left without a reply.
                            Timber.i("checkVersionBack e=%s", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The failure code and message from the checker are dropped; the page only
                        // sees "checkVersion failure".
                        buildErrorMsg(function, handlerName + " failure");
                    }
                });
                break;
            case REQUEST_PAYMENT://支付宝微信支付
                payFunction = function;
                try {
                    // The payload must be a JSON object with "provider" and "orderInfo";
                    // unparseable data is only printed and the page gets no callback.
                    JSONObject payJSON = new JSONObject(data);
                    String provider = payJSON.optString("provider");
                    // For Alipay, orderInfo is a string; for WeChat, it must be a nested object,
                    // e.g. {"provider":"wxpay","orderInfo":{...}}.
                    if ("alipay".equals(provider)) {
                        final String orderInfo = payJSON.optString("orderInfo");
                        if (TextUtils.isEmpty(orderInfo)) {
                            buildErrorMsg(payFunction, "orderInfo不可为空");
                            return;
                        }
                        // PayUtils answers on its pay thread; the bridge writes to the page on the main thread
                        PayUtils.aliPay(mActivity, orderInfo, true, new PayResultListener() {
                            @Override
                            public void onSuccess(String msg) {
                                handler.post(() -> payFunction.onCallBack(msg));
                            }

                            @Override
                            public void onFailure(String msg) {
                                handler.post(() -> buildErrorMsg(payFunction, msg));
                            }
                        });
                    } else if ("wxpay".equals(provider)) {
                        JSONObject orderInfo = payJSON.optJSONObject("orderInfo");
                        if (orderInfo == null) {
                            buildErrorMsg(payFunction, "orderInfo不可为空");
                            return;
                        }
                        // Only a failed launch is reported here; when weChatPay returns true, this
                        // method sends nothing to the page.
                        if (!PayUtils.weChatPay(mActivity, orderInfo)) {
                            buildErrorMsg(payFunction, "微信支付调起失败");
                        }
                    } else {
                        buildErrorMsg(payFunction, "暂不支持该支付方式");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CHECK_ISSUPPORT_SOTER_AUTHENTICATION:
                List<String> list = new ArrayList<>();
                // Builds the list in a fixed order, fingerprint first, then face when the HMS
                // FaceManager detects hardware.
                if (FingerPrintUtils.isSupportFinger(mActivity)) {
                    list.add("fingerPrint");
                }
                FaceManager faceManager = new FaceManager(mActivity);
                if (faceManager.isHardwareDetected()) {
                    list.add("facial");
                }
                try {
                    JSONObject supportJson = new JSONObject();
                    // The list goes in as its toString text, not as a JSON array; with both
                    // supported the reply is {"supportMode":"[fingerPrint, facial]"}, with none
                    // {"supportMode":"[]"}.
                    supportJson.put("supportMode", list.toString());
                    function.onCallBack(supportJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CHECK_ISSOTER_ENROLLEDIN_DEVICE:
                try {
                    // A missing checkAuthMode yields "", which matches no case and leaves
                    // isEnrolled false with errMsg null.
                    JSONObject checkAuthModeJSON = new JSONObject(data);
                    String checkAuthMode = checkAuthModeJSON.optString("checkAuthMode");
                    JSONObject checkJSON = new JSONObject();
                    boolean isEnrolled = false;
                    String errMsg = null;
                    switch (checkAuthMode) {
                        case "facial":
                            FaceManager faceManager1 = new FaceManager(mActivity);
                            isEnrolled = faceManager1.hasEnrolledTemplates();
                            break;
                        case "fingerPrint":
                            isEnrolled = FingerPrintUtils.isEnrolledFinger(mActivity);
                            break;
                        case "speech":
                            errMsg = "暂不支持该方式";
                            break;
                    }
                    checkJSON.put("isEnrolled", isEnrolled);
                    // org.json's put drops the key when the value is null, so only "speech" adds
                    // errMsg; a fingerprint check replies e.g. {"isEnrolled":true}.
                    checkJSON.put("errMsg", errMsg);
                    function.onCallBack(checkJSON.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case START_SOTER_AUTHENTICATION://开始生物认证
                authenticationFunction = function;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray requestAuthModes = jsonObject.optJSONArray("requestAuthModes");
                    // The challenge is kept in a field, not passed along, because the fingerprint
                    // result arrives later in fingerprintCallback and buildData reads it from
                    // there; an absent challenge becomes "".
                    challenge = jsonObject.optString("challenge");
                    String authContent = jsonObject.optString("authContent");
                    if (requestAuthModes != null && requestAuthModes.length() > 0) {
                        // Only the first requested mode is honoured, e.g. ["facial","fingerPrint"]
                        // tries face only.
                        if ("fingerPrint".equals(requestAuthModes.getString(0))) {
                            showFingerDialog(authContent);
                        } else if ("facial".equals(requestAuthModes.getString(0))) {
                            FaceManager faceManager1 = new FaceManager(mActivity);
                            // Face is attempted only with both hardware and an enrolled template;
                            // the fingerprint branch does no such check and leaves those cases to
                            // fingerprintCallback.
                            if (faceManager1.isHardwareDetected() && faceManager1.hasEnrolledTemplates()) {
                                face(function, faceManager1);
                            } else {
                                buildErrorMsg(authenticationFunction, "暂不支持该方式");
                            }
                        } else {
                            buildErrorMsg(authenticationFunction, "暂不支持该方式");
                        }
                    } else {
                        buildErrorMsg(authenticationFunction, "requestAuthModes不可为空");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "config":
                break;

            default:
                Timber.i("操作异常: ");
                ToastUtil.showToast("操作异常");
                break;
        }

    }

    /**
     * Challenge from the most recent START_SOTER_AUTHENTICATION request, written into the "raw"
     * field of the success reply.
     */
    private String challenge;

    /**
     * Shared callback for every fingerprint dialog; it always answers through
     * authenticationFunction, so it assumes START_SOTER_AUTHENTICATION has set that field first.
     */
    private final FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        @Override
        public void onSucceeded() {
            buildData(authenticationFunction, "fingerPrint");
        }

        @Override
        public void onFailed() {
            Timber.i("onFailed");
            buildErrorMsg(authenticationFunction, "认证失败");
        }

        // Choosing the password option is only logged; the page receives no reply for it.
        @Override
        public void onUsepwd() {
            Timber.i("onUsepwd");
        }

        @Override
        public void onCancel() {
            Timber.i("onCancel");
            buildErrorMsg(authenticationFunction, "用户点击取消");
        }

        @Override
        public void onHwUnavailable() {
            Timber.i("onHwUnavailable");
            buildErrorMsg(authenticationFunction, "无指纹硬件或者指纹硬件不可用");
        }

        @Override
        public void onNoneEnrolled() {
            Timber.i("onNoneEnrolled");
            // With no fingerprint enrolled, the page is not answered; instead a non-cancelable
            // dialog either opens the device's fingerprint setup or just closes, and each button
            // click is also reported to SensorsDataAutoTrackHelper.
            new AlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.biometricprompt_tip))
                    .setMessage(mActivity.getString(R.string.biometricprompt_finger_add))
                    .setCancelable(false)
                    .setNegativeButton(mActivity.getString(R.string.biometricprompt_finger_add_confirm),
                            (dialog, which) -> {
                                FingerPrintUtils.startFingerprint(mActivity);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setPositiveButton(mActivity.getString(R.string.biometricprompt_cancel),
                            (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            })
                    .create()
                    .show();
        }
    };

    private VersionDialog versionDialog;

    /**
     * Builds a verification manager with the shared fingerprintCallback, the primary colour and
     * the page's authContent as description; its results reach the page only through that
     * callback.
     */
    public void showFingerDialog(String content) {
        new FingerprintVerifyManager.Builder(mActivity)
                .callback(fingerprintCallback)
                .fingerprintColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .description(content)
                .build();
    }

    /**
     * Main-looper handler used to move Alipay results off the pay thread before calling the
     * bridge.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor = handler::post;

    /**
     * Starts HMS face authentication with no crypto object and flags 0; results go to the callback
     * passed in, which at this point is the same object stored in authenticationFunction.
     */
    private void face(CallBackFunction function, FaceManager faceManager) {
        faceManager.auth(null,
                new CancellationSignal(), 0,
                new BioAuthnCallback() {
                    @Override
                    public void onAuthError(int errorCode, CharSequence errString) {
                        // 1012: no camera permission
                        String errMsg = "认证报错. errorCode=" + errorCode + ",errorMessage=" +
                                errString + (errorCode == 1012 ? " 没有相机权限." : "");
                        buildErrorMsg(function, errMsg);
                    }

                    @Override
                    public void onAuthSucceeded(BioAuthnResult result) {
                        // Success uses the same reply format as fingerprint, differing only in
                        // authMode.
                        buildData(function, "facial");
                    }

                    @Override
                    public void onAuthFailed() {
                        buildErrorMsg(function, "认证失败");
                    }

                    @Override
                    public void onAuthHelp(int helpCode, CharSequence helpString) {

                    }
                },
                null);
    }

    /**
     * Builds the success reply: authMode at the top level, and resultJSON as a string-encoded
     * object whose "raw" echoes the challenge while the device and key fields stay empty. With
     * challenge "abc" the reply is
     * {"authMode":"fingerPrint","resultJSON":"{\"raw\":\"abc\",\"fid\":\"\",...}","resultJSONSignature":""}.
     */
    private void buildData(CallBackFunction function, String authMode) {
        try {
            JSONObject signJSON = new JSONObject();
            signJSON.put("authMode", authMode);
            JSONObject resultJSON = new JSONObject();
            resultJSON.put("raw", challenge);
            resultJSON.put("fid", "");
            resultJSON.put("tee_n", "");
            resultJSON.put("tee_v", "");
            resultJSON.put("fp_n", "");
            resultJSON.put("fp_v", "");
            resultJSON.put("cpu_id", "");
            resultJSON.put("uid", "");

            // resultJSON is stored as its string form, so the page must parse it a second time to
            // read "raw".
            signJSON.put("resultJSON", resultJSON.toString());
            signJSON.put("resultJSONSignature", "");
            function.onCallBack(signJSON.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
