/*
 * Serves JavaScript bridge calls from a BridgeWebView that reach device features: system info, QR
 * scanning, screen orientation and bars, watermark, contacts, dialing, calendar events, NFC reader
 * mode and Wi-Fi. registerHandler binds every action name to this one handler, and inheritHandler
 * dispatches on the action string, usually after an RxPermissions request, replying through the
 * CallBackFunction it was given. Scan and contact-pick results arrive later as EventBus events, so
 * the callback is parked in a field, and onCreate must register with EventBus before such events
 * are posted. The Wi-Fi actions share wifiManager and wifiReceiver: startWifi must run first, or
 * checkWifiReady answers errCode 12000 ("not init").
 */
package com.rensaza.basemodule.common.handler;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.common.TitleBarInterface;
import com.rensaza.basemodule.common.activity.BaseCommonWebViewActivity;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.basemodule.event.ChooseContactEvent;
import com.rensaza.basemodule.event.ScanEvent;
import com.rensaza.basemodule.http.HostHub;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.basemodule.utils.NetUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.WaterMarkUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 设备
 */

public class DeviceBridgeHandler extends BaseBridgeHandler {
    /**
     * Action names the page passes over the bridge. Each must be registered in registerHandler and
     * have a case in inheritHandler, or the call falls to the default branch and only shows a
     * toast.
     */
    public static final String SCAN = "scan";//扫码
    public static final String GET_DEVICES_MESSAGE = "getSystemInfo";//获取设备信息
    public static final String ROTATE_VIEW = "rotateView";//横屏请求
    public static final String RESET_VIEW = "resetView";//取消横屏请求
    public static final String SHOW_WATER_MARK = "showWatermark";//显示水印
    public static final String HIDE_WATER_MARK = "hideWatermark";//隐藏水印
    public static final String CHOOSE_CONTACT = "chooseContact";//选择通讯录
    public static final String ADD_PHONE_CONTACT = "addPhoneContact";//新增系统通讯录联系人
    public static final String MAKE_PHONE_CALL = "makePhoneCall";//拨打电话
    public static final String ADD_PHONE_REPEAT_CALENDAR = "addPhoneRepeatCalendar";//新增重复日程
    public static final String ADD_PHONE_CALENDAR = "addPhoneCalendar";//新增日程
    public static final String CONNECT_WIFI = "connectWifi";//连接WiFi
    public static final String GET_WIFI_LIST = "getWifiList";//获取WiFi列表
    public static final String GET_CONNECTED_WIFI = "getConnectedWifi";//获取连接的wifi
    public static final String START_WIFI = "startWifi";//初始化wifi模块
    public static final String STOP_WIFI = "stopWifi";//关闭wifi模块
    public static final String START_HCE = "startHCE";
    public static final String STOP_HCE = "stopHCE";
    public static final String SEND_HCE_MESSAGE = "sendHCEMessage";
    public static final String GET_HCE_STATE = "getHCEState";

    /**
     * Flags for use with NFC polling / discovery
     */
    private static final int READER_FLAGS =
            NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK |
                    NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;
    /**
     * Non-null only between startWifi and stopWifi; checkWifiReady treats null as "not init"
     * (12000), which is what blocks list, connected-info and connect calls before startWifi.
     */
    private WifiManager wifiManager;
    /**
     * Created and registered on mActivity by registerWifiReceiver and unregistered by stopWifi;
     * the null check in stopWifi keeps a second stopWifi from unregistering twice.
     */
    private WifiReceiver wifiReceiver;
    /**
     * Held from the chooseContact request until onChooseContactResult runs; a newer chooseContact
     * call overwrites it, so only the latest request gets the answer.
     */
    private CallBackFunction chooseContactFunc;// 选择联系人回调
    /**
     * Used by showActionSheet for validation and permission error replies, because the sheet runs
     * after inheritHandler has returned.
     */
    private CallBackFunction addContactFunc;// 添加联系人回调
    /**
     * Set only once connectWifi actually starts a connection attempt, so an authentication failure
     * reported later by WifiReceiver is answered (12002) to the caller of that attempt.
     */
    private CallBackFunction connectWifiFunc;
    /**
     * Kept after a reply is sent, so every later ScanEvent is also delivered to the most recent
     * scan caller.
     */
    private CallBackFunction scanBackFunc; // 扫码回调
    /**
     * Reset to false when addPhoneContact starts and set to true by saveExist once the contacts
     * editor has been launched.
     */
    private boolean isAddContact;// 是否已发起保存联系人

    /**
     * Forwards to the base class so the same handler can be hosted by an AppCompatActivity.
     */
    public DeviceBridgeHandler(AppCompatActivity appCompatActivity, BridgeWebView bridgeWebView, Config config) {
        super(appCompatActivity, bridgeWebView, config);
    }

    /**
     * Forwards to the base class so the same handler can be hosted by a plain FragmentActivity.
     */
    public DeviceBridgeHandler(FragmentActivity fragmentActivity, BridgeWebView bridgeWebView, Config config) {
        super(fragmentActivity, bridgeWebView, config);
    }

    /**
     * All names map to this same object, so inheritHandler receives every action and decides by
     * its name. The HCE and Wi-Fi groups need only registration here; their behavior is in the
     * switch.
     */
    @Override
    public void registerHandler() {
        bridgeWebView.registerHandler(SCAN, this);
        bridgeWebView.registerHandler(GET_DEVICES_MESSAGE, this);
        bridgeWebView.registerHandler(ROTATE_VIEW, this);
        bridgeWebView.registerHandler(RESET_VIEW, this);
        bridgeWebView.registerHandler(SHOW_WATER_MARK, this);
        bridgeWebView.registerHandler(HIDE_WATER_MARK, this);
        bridgeWebView.registerHandler(CHOOSE_CONTACT, this);
        bridgeWebView.registerHandler(ADD_PHONE_CONTACT, this);
        bridgeWebView.registerHandler(MAKE_PHONE_CALL, this);
        bridgeWebView.registerHandler(ADD_PHONE_REPEAT_CALENDAR, this);
        bridgeWebView.registerHandler(ADD_PHONE_CALENDAR, this);

        bridgeWebView.registerHandler(START_HCE, this);
        bridgeWebView.registerHandler(STOP_HCE, this);
        bridgeWebView.registerHandler(SEND_HCE_MESSAGE, this);
        bridgeWebView.registerHandler(GET_HCE_STATE, this);

        bridgeWebView.registerHandler(STOP_WIFI, this);
        bridgeWebView.registerHandler(START_WIFI, this);
        bridgeWebView.registerHandler(GET_WIFI_LIST, this);
        bridgeWebView.registerHandler(GET_CONNECTED_WIFI, this);
        bridgeWebView.registerHandler(CONNECT_WIFI, this);
    }

    /**
     * Registration lets onScanResult and onChooseContactResult receive events; it must stay paired
     * with the unregister in onDestroy, or a destroyed handler would keep receiving events and
     * replying through stale callbacks.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The base handler sees each action first, then the switch runs. Most branches reply once
     * through callBackFunction, but several reply later from an async permission callback, and a
     * few never reply at all.
     */
    @Override
    public void inheritHandler(String action, String params, CallBackFunction callBackFunction) {
        super.inheritHandler(action, params, callBackFunction);
        switch (action) {
            case GET_DEVICES_MESSAGE:
                Timber.i("GET_DEVICES_MESSAGE: ");
                getDevicesMessage(callBackFunction);
                break;
            case SHOW_WATER_MARK:
                // The raw params string, not a parsed field, becomes the stored watermark data.
                addWatermark(callBackFunction, action, params);
                Timber.i("SHOW_WATER_MARK " + params);
                break;
            case HIDE_WATER_MARK:
                Timber.i("HIDE_WATER_MARK " + params);
                // Clearing both the global flag and the stored data, not just hiding the view,
                // keeps later code that reads them from showing the watermark again.
                WaterMarkUtils.hideDurationWaterMark(mActivity);
                BaseApplication.appGlobalDataBean.setShowWaterMark(false);
                BaseApplication.appGlobalDataBean.setWaterMarkData(null);
                buildSuccessMsg(callBackFunction, action + " successful");
                break;
            case ROTATE_VIEW:
                // Resets the bars to transparent full screen with the bars hidden, collapses the
                // host's bar layout to size 0 when it is a BaseCommonWebViewActivity, then
                // requests sensor landscape. Success is reported right away, before the rotation
                // has happened.
                ImmersionBar.with(mActivity)
                        .reset()
                        .transparentBar()//透明状态栏、导航栏
                        .transparentNavigationBar()
                        .transparentStatusBar()
                        .fullScreen(true)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .init();
                if (mActivity instanceof BaseCommonWebViewActivity) {
                    ((BaseCommonWebViewActivity) mActivity).setBarLayoutSize(0);
                }
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                buildSuccessMsg(callBackFunction, action + " successful");
                break;
            case RESET_VIEW:
                Timber.i("RESET_VIEW");
                // With no activity there is nothing to restore, and no reply is sent.
                if (mActivity == null) {
                    return;
                }
                // Restores dark status-bar text, resets the status-bar color through
                // TitleBarInterface and restores the bar layout before asking for sensor portrait.
                // The cast means every host activity must implement TitleBarInterface, or this
                // branch throws.
                ImmersionBar.with(mActivity)
                        .reset()
                        .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                        .autoDarkModeEnable(true) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                        .init();
                ((TitleBarInterface) (mActivity)).setStatusBarBackgroundColor(null);
                if (mActivity instanceof BaseCommonWebViewActivity) {
                    ((BaseCommonWebViewActivity) mActivity).setBarLayoutSize(1);
                }
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                buildSuccessMsg(callBackFunction, action + " successful");
                break;
            case SCAN:
                Timber.i("SCAN: ");
                // Stored before openScan because the scan result does not come back here; it
                // arrives later as a ScanEvent.
                scanBackFunc = callBackFunction;
                openScan();
                break;
            case CHOOSE_CONTACT:
                chooseContactFunc = callBackFunction;
                // The picker is started with request code 1, and its result is not read here.
                // onChooseContactResult answers once a ChooseContactEvent carrying the returned
                // Intent is posted.
                new RxPermissions(mActivity)
                        .request(Manifest.permission.READ_CONTACTS)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                mActivity.startActivityForResult(intent, 1);
                            } else {
                                buildErrorMsg(chooseContactFunc, "没有权限");
                            }
                        });
                break;
            case ADD_PHONE_CONTACT:
                addContactFunc = callBackFunction;
                // Marks a new add-contact flow as not yet handed to the system editor; saveExist
                // flips it.
                isAddContact = false;
                new RxPermissions(mActivity)
                        .request(Manifest.permission.WRITE_CONTACTS)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                try {
                                    // Parsing happens inside the permission callback, so a
                                    // malformed params string, or any exception while building the
                                    // contact rows, is answered with that exception's message.
                                    JSONObject jsonObject = new JSONObject(params);
                                    showActionSheet(jsonObject);
                                } catch (Exception e) {
                                    buildErrorMsg(callBackFunction, e.getMessage());
                                }
                            } else {
                                buildErrorMsg(addContactFunc, "没有权限");
                            }
                        });
                break;
            case MAKE_PHONE_CALL:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call. A missing or empty phoneNumber, where optString yields an empty
                // string, is rejected before any intent is sent.
                new RxPermissions(mActivity)
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                try {
                                    JSONObject jsonObject = new JSONObject(params);
                                    String phoneNumber = jsonObject.optString("phoneNumber");
                                    if (TextUtils.isEmpty(phoneNumber)) {
                                        buildErrorMsg(callBackFunction, "phoneNumber 为必填项");
                                        return;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + phoneNumber);
                                    intent.setData(data);
                                    mActivity.startActivity(intent);
                                    buildSuccessMsg(callBackFunction, action + " successful");
                                } catch (JSONException e) {
                                    buildErrorMsg(callBackFunction, e.getMessage());
                                }
                            } else {
                                buildErrorMsg(callBackFunction, "没有权限");
                            }
                        });
                break;
            case ADD_PHONE_REPEAT_CALENDAR:
                // Reads the event fields with defaults: endTime falls back to startTime,
                // repeatInterval to "month", and repeatEndTime to 0, which means no end date. All
                // times are seconds, and addCalendar multiplies them by 1000. A params string that
                // fails to parse is only logged, and no reply is sent.
                new RxPermissions(mActivity)
                        .request(Manifest.permission.WRITE_CALENDAR
                                , Manifest.permission.READ_CALENDAR)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                try {
                                    JSONObject jsonObject = new JSONObject(params);
                                    String title = jsonObject.optString("title");
                                    long startTime = jsonObject.optLong("startTime");
                                    boolean allDay = jsonObject.optBoolean("allDay");
                                    String description = jsonObject.optString("description");
                                    String location = jsonObject.optString("location");
                                    long endTime = jsonObject.optLong("endTime", startTime);
                                    boolean alarm = jsonObject.optBoolean("alarm");
                                    int alarmOffset = jsonObject.optInt("alarmOffset");
                                    String repeatInterval = jsonObject.optString("repeatInterval", "month");
                                    int repeatEndTime = jsonObject.optInt("repeatEndTime");
                                    // title and a positive startTime are required; for example
                                    // {"title":"x"} with no startTime gives startTime 0 and is
                                    // rejected.
                                    if (TextUtils.isEmpty(title) || startTime <= 0) {
                                        buildErrorMsg(callBackFunction, "title和startTime为必填项");
                                        return;
                                    }
                                    addCalendar(callBackFunction, action, title, description, location, startTime, endTime, allDay, alarm, alarmOffset, true, repeatInterval, repeatEndTime);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                buildErrorMsg(callBackFunction, "没有权限");
                            }
                        });
                break;
            case ADD_PHONE_CALENDAR:
                new RxPermissions(mActivity)
                        .request(Manifest.permission.WRITE_CALENDAR
                                , Manifest.permission.READ_CALENDAR)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                try {
                                    // The same fields as the repeating case without the repeat
                                    // settings; addCalendar is called with repeat false, so no
                                    // RRULE is written.
                                    JSONObject jsonObject = new JSONObject(params);
                                    String title = jsonObject.optString("title");
                                    long startTime = jsonObject.optLong("startTime");
                                    boolean allDay = jsonObject.optBoolean("allDay");
                                    String description = jsonObject.optString("description");
                                    String location = jsonObject.optString("location");
                                    long endTime = jsonObject.optLong("endTime", startTime);
                                    boolean alarm = jsonObject.optBoolean("alarm");
                                    int alarmOffset = jsonObject.optInt("alarmOffset");
                                    if (TextUtils.isEmpty(title) || startTime <= 0) {
                                        buildErrorMsg(callBackFunction, "title和startTime为必填项");
                                        return;
                                    }
                                    addCalendar(callBackFunction, action, title, description, location, startTime, endTime, allDay, alarm, alarmOffset, false, null, 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                buildErrorMsg(callBackFunction, "没有权限");
                            }
                        });

                break;
            // Only switches NFC reader mode off; no reply is sent.
            case STOP_HCE:
                //关闭NFC读卡模式
                disableReaderMode();
                break;
            // Starts NFC reader mode, which reads tags through mReaderCallback; no reply is sent.
            case START_HCE:
                //开启NFC读卡模式
                enableReaderMode();
                break;
            case SEND_HCE_MESSAGE:
                break;
            case GET_HCE_STATE:
                // Derives errCode from two system features plus the adapter state, using the codes
                // in the comment below. HCE supported gives 0 if NFC is switched on, otherwise
                // 13001. No HCE with NFC hardware gives 13002, and no NFC at all gives 13000. For
                // example, a phone with NFC hardware but without the host-card-emulation feature
                // answers {"errCode":13002}.
                boolean isEmulated = mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
                //0: 正常，13000：设备不支持nfc 13001:nfc功能没有打开 13002:当前手机不支持硬件模拟
                int errCode = 0;
                JSONObject object = new JSONObject();
                boolean supportNfc = mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
                if (isEmulated) {
                    boolean hasNfc = hasNfc(mActivity);
                    if (!hasNfc) {
                        errCode = 13001;
                    }
                } else {
                    if (supportNfc) {
                        errCode = 13002;
                    } else {
                        //设备不支持nfc
                        errCode = 13000;
                    }
                }
                try {
                    object.put("errCode", errCode);
                    callBackFunction.onCallBack(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // On denial of any of the six permissions, the reply is errCode 12007; on grant,
            // startWifi replies 0.
            case START_WIFI:
                //申请定位与网络、Wi-Fi 相关权限
                new RxPermissions(mActivity)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.CHANGE_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_STATE)
                        .subscribe(granted -> {
                            if (granted) { // Always true pre-M
                                startWifi(callBackFunction);
                            } else {
                                buildCodeMessage(callBackFunction, 12007);
                            }
                        });
                break;
            // Always answers errCode 0, even if Wi-Fi was never started.
            case STOP_WIFI:
                stopWifi(callBackFunction);
                break;
            // checkWifiReady answers the error itself (12000 or 12005), so the list is only
            // fetched when it returns true.
            case GET_WIFI_LIST:
                //获取WIFI列表
                if (checkWifiReady(callBackFunction)) {
                    getWifiList(callBackFunction);
                }
                break;
            case GET_CONNECTED_WIFI:
                if (checkWifiReady(callBackFunction)) {
                    getConnectWifi(callBackFunction);
                }
                break;
            case CONNECT_WIFI:
                if (checkWifiReady(callBackFunction)) {
                    connectWifi(params, callBackFunction);
                }
                break;
            // "config" is ignored silently; any other unknown action shows a toast and gets no
            // reply.
            default:
                if (!action.equals("config")) {
                    Timber.i("操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
        }

    }

    /**
     * 开启NFC读卡模式
     */
    private void enableReaderMode() {
        // Requires KitKat or later and an NFC adapter; otherwise it does nothing. While enabled,
        // discovered tags go to mReaderCallback with READER_FLAGS: NFC-A only, no NDEF check and
        // no system sound.
        Activity activity = mActivity;
        Timber.i("Enabling reader mode");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
            if (nfc != null) {
                nfc.enableReaderMode(activity, mReaderCallback, READER_FLAGS, null);
            }
        }
    }

    /**
     * 关闭NFC读卡模式
     */
    private void disableReaderMode() {
        Activity activity = mActivity;
        Timber.i("Disabling reader mode");
        // Same version and adapter guards as enableReaderMode, so it is harmless on devices
        // without NFC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
            if (nfc != null) {
                nfc.disableReaderMode(activity);
            }
        }
    }

    /**
     * Only logs the discovered tag's technology list; nothing is passed back to the page.
     */
    private NfcAdapter.ReaderCallback mReaderCallback = new NfcAdapter.ReaderCallback() {
        @Override
        public void onTagDiscovered(Tag tag) {
            Timber.i("onTagDiscovered: " + Arrays.toString(tag.getTechList()));
        }
    };

    /**
     * True only when an adapter exists and is switched on, and false for a null context.
     * GET_HCE_STATE uses it to tell 13001 (NFC off) apart from 0.
     */
    public boolean hasNfc(Context context) {
        if (context == null) {
            return false;
        }
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }


    /**
     * 打开扫描activity
     */
    public void openScan() {
        // Opens the scan screen through its ARouter path with notJumpUrl set to true; the result
        // comes back as a ScanEvent. When permission is denied, only a toast is shown and
        // scanBackFunc is never answered.
        new RxPermissions(mActivity)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) { // Always true pre-M
                        ARouter.getInstance().build("/basemodule/ScanActivity").withBoolean("notJumpUrl", true).navigation();
                    } else {
                        // Oups permission denied
                        ToastUtil.showToast("权限拒绝");
                    }
                });
    }
    
    /**
     * Wraps the scanned text as {"code": text}. Events that arrive while no scan was requested are
     * ignored, and a JSON error drops the reply.
     */
    @Subscribe
    public void onScanResult(ScanEvent event) {
        if (scanBackFunc != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("code", event.getScanMessage());
                scanBackFunc.onCallBack(object.toString());
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 添加水印
     *
     * @param callBackFunction
     */
    public void addWatermark(CallBackFunction callBackFunction, String action, String data) {
        // Returns without a reply when the activity is gone or finishing. The flag and data are
        // stored in app-wide state before WaterMarkUtils.showWaterMark is called on the activity.
        if (mActivity == null || mActivity.isFinishing()) return;
        BaseApplication.appGlobalDataBean.setShowWaterMark(true);
        BaseApplication.appGlobalDataBean.setWaterMarkData(data);
        WaterMarkUtils.showWaterMark(mActivity);
        buildSuccessMsg(callBackFunction, action + " successful");
    }

    /**
     * 获取设备信息
     */

    private void getDevicesMessage(CallBackFunction callBackFunction) {
        // 获取设备的IMEI号码
        String imei = DeviceUtils.getImei();
        // 获取设备的唯一标识
        String deviceId = DeviceUtils.getUniqueId();
        // 获取设备的名称
        String devices = Build.DEVICE;
        // 获取设备的品牌
        String brand = DeviceUtils.getBrand();
        // 获取设备的型号
        String model = DeviceUtils.getPhoneType();
        //获取pixelRatio
        float pixelRatio = DeviceUtils.getDisplayMetrics(mActivity).densityDpi / 160f;
        // 获取屏幕的高度
        int screenHeight = DeviceUtils.getScreenHeight();
        // 获取屏幕的宽度
        int screenWidth = DeviceUtils.getScreenWidth();
        // 获取屏幕的真实尺寸
        int[] screenSize = DeviceUtils.getRealScreenSize(mActivity);
        // 获取状态栏的高度
        int statusBarHeight = DeviceUtils.getStatusBarHeight(mActivity);
        //获取版本号
        String version = DeviceUtils.getVersionName(mActivity);
        // 获取系统版本
        String system = DeviceUtils.getSystemVersion();
        //设备平台(Android、HarmonyOS)
        String platform = isHarmonyOS2()
                ? "HarmonyOS" : "Android";
        // isGranted only checks the current grant state; unlike the action branches, it never
        // prompts the user.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        //摄像机使用权限
        boolean cameraAuthorized = rxPermissions.isGranted(Manifest.permission.CAMERA);
        //地理位置使用权限
        boolean locationAuthorized = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        //麦克风使用权限
        boolean microphoneAuthorized = rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
        //允许通知
        boolean allowNotify = DeviceUtils.isNotificationEnabled(mActivity);
        //蓝牙的系统开关
        boolean bluetoothEnabled = DeviceUtils.isBlueToothEnabled();
        //地理位置的系统开关
        boolean locationEnabled = DeviceUtils.isLocationEnabled(mActivity);
        //Wi-Fi 的系统开关
        boolean wifiEnabled = DeviceUtils.isWifiEnabled(mActivity);
        //safeArea：状态栏以下的可用区域
        Map<String, Object> safeArea = new HashMap<>();
        // The safe area is the screen below the status bar. For example, screenWidth 1080,
        // screenHeight 2340 and statusBarHeight 80 give left 0, right 1080, top 80, bottom 2340,
        // width 1080 and height 2260.
        safeArea.put("left", 0);
        safeArea.put("right", screenWidth);
        safeArea.put("top", statusBarHeight);
        safeArea.put("bottom", screenHeight);
        safeArea.put("width", screenWidth);
        safeArea.put("height", screenHeight - statusBarHeight);
        //host
        String host = HostHub.getInstance().getHostByModule("app_main_host");
        //enableDebug
        boolean enableDebug = SPManagerDefault.getInstance().getBoolean("enable_debug", false);
        //deviceOrientation
        final int screenOrientation = mActivity.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, is reported as LANDSCAPE.
        String deviceOrientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            deviceOrientation = "PORTRAIT";
        } else {
            deviceOrientation = "LANDSCAPE";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("imei", imei);
            object.put("devicesId", deviceId);
            object.put("devices", devices);
            object.put("brand", brand);
            object.put("model", model);
            // pixelRatio is densityDpi divided by the 160 dpi baseline; for example 480 dpi gives
            // 3.0 and 420 dpi gives 2.625.
            object.put("pixelRatio", pixelRatio);
            object.put("screenWidth", screenWidth);
            object.put("screenHeight", screenHeight);
            // windowWidth and windowHeight come from getRealScreenSize, while screenWidth and
            // screenHeight come from separate getters, so the two pairs can differ.
            object.put("windowWidth", screenSize[0]);
            object.put("windowHeight", screenSize[1]);
            object.put("statusBarHeight", statusBarHeight);
            object.put("version", version);
            object.put("system", system);
            object.put("platform", platform);
            // A fixed bridge version string, unrelated to the device's Android SDK level.
            object.put("SDKVersion", "2.0.0");
            object.put("cameraAuthorized", cameraAuthorized);
            object.put("locationAuthorized", locationAuthorized);
            object.put("microphoneAuthorized", microphoneAuthorized);
            object.put("notificationAuthorized", allowNotify);
            object.put("bluetoothEnabled", bluetoothEnabled);
            object.put("locationEnabled", locationEnabled);
            object.put("wifiEnabled", wifiEnabled);
            object.put("safeArea", new JSONObject(safeArea));
            object.put("host", host);
            object.put("enableDebug", enableDebug);
            object.put("deviceOrientation", deviceOrientation);
            //推送 token
            object.put("deviceToken", SPManagerDefault.getInstance().getString("device_token",null));
            callBackFunction.onCallBack(object.toString());
        } catch (JSONException e) {

        }
    }

    /**
     * 是否鸿蒙系统 2.0 或之上
     *
     * @return boolean
     */
    public static boolean isHarmonyOS2() {
        // Detection relies on whether the named system class can be loaded; Class.forName never
        // returns null, so a loaded class means true and ClassNotFoundException means false.
        try {
            Class<?> clazz = Class.forName("ohos.utils.system.SystemCapability");
            return clazz != null;
        } catch (ClassNotFoundException e) {
            Timber.e("isHarmonyOS occured NoSuchMethodException");
        }
        return false;
    }

    /**
     * A missing event, missing Intent or no pending request is answered as a cancelled pick. An
     * Intent without a data URI returns with no reply. Otherwise the contact row is read, and if
     * HAS_PHONE_NUMBER is "1", every Phone row with that CONTACT_ID is collected. No reply is sent
     * when the cursor is empty.
     */
    @Subscribe
    public void onChooseContactResult(ChooseContactEvent event) {
        if (event == null || event.getData() == null
                || chooseContactFunc == null) {
            buildErrorMsg(chooseContactFunc, "取消选择");
            return;
        }
        Intent data = event.getData();
        if (data.getData() == null) {
            return;
        }
        String name = "";
        String number = "";
        Uri contactData = data.getData();
        Cursor c = mActivity.getContentResolver().query(contactData, null, null, null, null);
        if (c.moveToFirst()) {
            name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            // The flag goes through a string: "1" (ignoring case) becomes "true", which
            // parseBoolean turns into true; any other value leaves it false.
            String num = "false";
            if (hasNumber.equalsIgnoreCase("1")) {
                num = "true";
            }
            List<String> numberList = new ArrayList<>();
            if (Boolean.parseBoolean(num)) {
                Cursor phones = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                while (phones.moveToNext()) {
                    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    numberList.add(number);
                }
                phones.close();
            }
            c.close();
            JSONObject object = new JSONObject();
            try {
                object.put("displayName", name);
                // number holds the last phone row read, or an empty string when the contact has
                // none.
                object.put("phoneNumber", number);
                // List.toString yields a plain string such as "[111, 222]", not a JSON array.
                object.put("phoneNumberList", numberList.toString());
                chooseContactFunc.onCallBack(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在ContentValues中加入电话字段
     */
    private void addPhoneNumber(ContentValues values, ArrayList<ContentValues> operations, String number, int type) {
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);// 1.设置号码
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);// 2.设置号码类型
        operations.add(values);
    }

    /**
     * FORMATTED_ADDRESS joins the four parts with no separator; for example country "A", province
     * "B", city "C" and street "D" give "ABCD". Missing fields are empty strings, so a row is
     * added even when every field is empty.
     */
    private void addAddress(ContentValues values, ArrayList<ContentValues> operations, String country, String province, String city, String street, String postalCode, int type) {
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, country + province + city + street);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, province);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, city);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, street);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, postalCode);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, type);
        operations.add(values);
    }

    /**
     * Reads the contact fields (only firstName is required, and missing fields become empty
     * strings), builds one ContentValues data row per field group, then asks the user whether to
     * create a new contact or add to an existing one.
     */
    private void showActionSheet(JSONObject jsonObject) {
        String firstName = jsonObject.optString("firstName");
        if (TextUtils.isEmpty(firstName)) {
            buildErrorMsg(addContactFunc, "firstName不能为空");
            return;
        }
        String photoFilePath = jsonObject.optString("photoFilePath");
        String nickName = jsonObject.optString("nickName");
        String lastName = jsonObject.optString("lastName");
        String middleName = jsonObject.optString("middleName");
        String remark = jsonObject.optString("remark");
        String mobilePhoneNumber = jsonObject.optString("mobilePhoneNumber");
        String addressCountry = jsonObject.optString("addressCountry");
        String addressState = jsonObject.optString("addressState");
        String addressCity = jsonObject.optString("addressCity");
        String addressStreet = jsonObject.optString("addressStreet");
        String addressPostalCode = jsonObject.optString("addressPostalCode");
        String organization = jsonObject.optString("organization");
        String title = jsonObject.optString("title");
        String workFaxNumber = jsonObject.optString("workFaxNumber");
        String workPhoneNumber = jsonObject.optString("workPhoneNumber");
        String hostNumber = jsonObject.optString("hostNumber");
        String email = jsonObject.optString("email");
        String url = jsonObject.optString("url");
        String workAddressCountry = jsonObject.optString("workAddressCountry");
        String workAddressState = jsonObject.optString("workAddressState");
        String workAddressCity = jsonObject.optString("workAddressCity");
        String workAddressStreet = jsonObject.optString("workAddressStreet");
        String workAddressPostalCode = jsonObject.optString("workAddressPostalCode");
        String homeFaxNumber = jsonObject.optString("homeFaxNumber");
        String homePhoneNumber = jsonObject.optString("homePhoneNumber");
        String homeAddressCountry = jsonObject.optString("homeAddressCountry");
        String homeAddressState = jsonObject.optString("homeAddressState");
        String homeAddressCity = jsonObject.optString("homeAddressCity");
        String homeAddressStreet = jsonObject.optString("homeAddressStreet");
        String homeAddressPostalCode = jsonObject.optString("homeAddressPostalCode");

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        //添加名字数据
        ContentValues cvName = new ContentValues();
        // The display name concatenates last, middle and first names with no spaces; for example
        // lastName "Li" and firstName "Lei" give "LiLei".
        String name = lastName + middleName + firstName;
        cvName.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        cvName.put(StructuredName.DISPLAY_NAME, name);// 添加全名
        cvName.put(StructuredName.GIVEN_NAME, firstName);// 添加名字
        cvName.put(StructuredName.FAMILY_NAME, lastName);// 添加姓
        cvName.put(StructuredName.MIDDLE_NAME, middleName);// 添加中间名
        //昵称数据
        ContentValues cvNickName = new ContentValues();
        cvNickName.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        cvNickName.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickName);
        //头像
        if (!TextUtils.isEmpty(photoFilePath)) {
            photoFilePath = photoFilePath.replace("gtemp:///", "");
            ContentValues photoValues = new ContentValues();
            photoValues.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            Bitmap bitmap = BitmapFactory.decodeFile(photoFilePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            photoValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, baos.toByteArray());
            values.add(photoValues);
        }
        //备注数据
        ContentValues cvNote = new ContentValues();
        cvNote.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        cvNote.put(ContactsContract.CommonDataKinds.Note.NOTE, remark);
        // Six phone rows, one per number kind, are added even for empty numbers.
        addPhoneNumber(new ContentValues(), values, mobilePhoneNumber, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        addPhoneNumber(new ContentValues(), values, hostNumber, ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN);
        addPhoneNumber(new ContentValues(), values, workPhoneNumber, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
        addPhoneNumber(new ContentValues(), values, workFaxNumber, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
        addPhoneNumber(new ContentValues(), values, homePhoneNumber, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        addPhoneNumber(new ContentValues(), values, homeFaxNumber, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME);
        //组织(单位)
        ContentValues cvCompany = new ContentValues();
        cvCompany.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        cvCompany.put(ContactsContract.CommonDataKinds.Organization.COMPANY, organization);
        cvCompany.put(ContactsContract.CommonDataKinds.Organization.TITLE, title);
        //website
        ContentValues cvWeb = new ContentValues();
        cvWeb.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        cvWeb.put(ContactsContract.CommonDataKinds.Website.URL, url);
        //email
        ContentValues cvEmail = new ContentValues();
        cvEmail.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        cvEmail.put(ContactsContract.CommonDataKinds.Email.DATA1, email);
        cvEmail.put(ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        //address
        addAddress(new ContentValues(), values, addressCountry, addressState, addressCity, addressStreet, addressPostalCode, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
        // Three address rows are added: general (TYPE_OTHER), home and work.
        addAddress(new ContentValues(), values, homeAddressCountry, homeAddressState, homeAddressCity, homeAddressStreet, homeAddressPostalCode, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
        addAddress(new ContentValues(), values, workAddressCountry, workAddressState, workAddressCity, workAddressStreet, workAddressPostalCode, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);


        // The list order is photo (if any), phones and addresses first, then name, nickname, note,
        // company, website and email; the whole list is passed unchanged as the Insert.DATA extra.
        values.add(cvName);
        values.add(cvNickName);
        values.add(cvNote);
        values.add(cvCompany);
        values.add(cvWeb);
        values.add(cvEmail);
        // Sheet positions: 0 creates a new contact, 1 adds to an existing one.
        String[] data = {"创建新联系人", "添加到现有联系人"};
        new ActionSheetDialog.BuildDialog()//创建ActionSheetDialog
                .setSheetDataBuildRc(mActivity, Arrays.asList(data), position -> {
                    boolean isExist = position == 1;
                    saveExist(isExist, values, name);
                })
                .build()
                .show(mActivity.getSupportFragmentManager(), "");
    }

    /**
     * 保存联系人，新建或添加到已有联系人
     *
     * @param isExist
     * @param values
     * @param name
     */
    private void saveExist(boolean isExist, ArrayList<ContentValues> values, String name) {
        // INSERT_OR_EDIT on the contact item type lets the user pick an existing contact to merge
        // the rows into. ACTION_INSERT creates a new contact, with NAME preset to the concatenated
        // name. The flag is set once either editor has been launched, whatever the user does in
        // it.
        if (isExist) {
            Intent mIntent = new Intent("android.intent.action.INSERT_OR_EDIT");
            mIntent.setType("vnd.android.cursor.item/contact");
            mIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, values);
            mActivity.startActivity(mIntent);// 保存到已有联系人中
        } else {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, values);
            mActivity.startActivity(intent);
        }
        isAddContact = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the last row of the Calendars provider as the target calendar and inserts one event,
     * plus a reminder when alarm is set. Input times are seconds; the provider stores
     * milliseconds. An empty calendar list is answered with the no-account error.
     */
    private void addCalendar(CallBackFunction callBackFunction,
                             String action,
                             String title,
                             String description,
                             String location,
                             long startTime,
                             long endTime,
                             boolean allDay,
                             boolean alarm,
                             long alarmOffset,
                             boolean repeat,
                             String repeatInterval,
                             long repeatEndTime) {
        ContentResolver contentResolver = mActivity.getContentResolver();
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cursor = contentResolver.query(calendarUri, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToLast();
            String userCalendarId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            ContentValues contentValues = new ContentValues();
            contentValues.put(CalendarContract.Events.TITLE, title);
            contentValues.put(CalendarContract.Events.DESCRIPTION, description);
            contentValues.put(CalendarContract.Events.CALENDAR_ID, userCalendarId);
            contentValues.put(CalendarContract.Events.EVENT_LOCATION, location);
            // Seconds become milliseconds; for example 3600 becomes 3600000.
            startTime *= 1000;
            contentValues.put(CalendarContract.Events.DTSTART, startTime);
            // A non-positive endTime falls back to the converted start, giving a zero-length
            // event.
            endTime = endTime > 0 ? endTime * 1000 : startTime;
            contentValues.put(CalendarContract.Events.DTEND, endTime);
            contentValues.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);   // 0 for normal event.
            if (alarm) {
                contentValues.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟
            }
            // The event time zone is a fixed zone ID, not the device's zone.
            contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
            String rrule = "";
            // "day", "week" and "year" map to DAILY, WEEKLY and YEARLY; "month" and any other
            // value, including an unknown word, fall to MONTHLY.
            if (repeat) {
                //设置重复
                switch (repeatInterval) {
                    case "day":
                        rrule = "FREQ=DAILY;";
                        break;
                    case "week":
                        rrule = "FREQ=WEEKLY;";
                        break;
                    case "year":
                        rrule = "FREQ=YEARLY;";
                        break;
                    default:
                        rrule = "FREQ=MONTHLY;";
                        break;
                }
                // The end is formatted in UTC as yyyyMMddHHmmss, then split after eight digits
                // into the RRULE form date + "T" + time + "Z". For example, "DDDDDDDDhhmmss"
                // becomes "UNTIL=DDDDDDDDThhmmssZ", and the full rule reads
                // "FREQ=WEEKLY;UNTIL=...". LAST_DATE gets the same instant in milliseconds.
                if (repeatEndTime > 0) {
                    repeatEndTime *= 1000;
                    Date date = new Date(repeatEndTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateStr = sdf.format(date);
                    rrule = rrule + "UNTIL=" + dateStr.substring(0, 8) + "T" + dateStr.substring(8) + "Z";
                    contentValues.put(CalendarContract.Events.LAST_DATE, repeatEndTime);
                }
                contentValues.put(CalendarContract.Events.RRULE, rrule);
            }
            Uri eventContentUri = CalendarContract.Events.CONTENT_URI;
            // A null URI means the provider rejected the insert, so no reminder is written.
            Uri resultUri = mActivity.getContentResolver().insert(eventContentUri, contentValues);
            if (resultUri == null) {
                buildErrorMsg(callBackFunction, action + " failure");
                return;
            }
            // The new event's ID is the last segment of the returned URI. Reminder minutes are
            // alarmOffset seconds divided by 60 with truncation: 900 gives 15 and 90 gives 1, and
            // anything under 60 gives 0, which means at start time.
            if (alarm) {
                long eventId = Long.parseLong(resultUri.getLastPathSegment());
                ContentValues alarmValue = new ContentValues();
                alarmValue.put(CalendarContract.Reminders.EVENT_ID, eventId);
                //单位为分钟
                alarmValue.put(CalendarContract.Reminders.MINUTES, alarmOffset / 60);
                mActivity.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, alarmValue);
            }
            buildSuccessMsg(callBackFunction, action + " successful");
        } else {
            buildErrorMsg(callBackFunction, "没有账户，请先添加账户");
        }
    }

    /**
     * Clearing wifiManager makes later list, connected-info and connect calls answer 12000 until
     * startWifi runs again.
     */
    private void stopWifi(CallBackFunction callBackFunction) {
        wifiManager = null;
        if (wifiReceiver != null) {
            mActivity.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        buildCodeMessage(callBackFunction, 0);
    }

    /**
     * The WifiManager comes from the application context; the receiver is registered on the
     * activity before the 0 reply is sent.
     */
    private void startWifi(CallBackFunction callBackFunction) {
        wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        registerWifiReceiver();
        buildCodeMessage(callBackFunction, 0);
    }

    /**
     * Replies 12000 when startWifi has not run and 12005 when Wi-Fi is switched off; in both cases
     * the caller must do nothing more.
     */
    private boolean checkWifiReady(CallBackFunction callBackFunction) {
        if (wifiManager == null) {
            buildCodeMessage(callBackFunction, 12000);
            return false;
        } else if (!wifiManager.isWifiEnabled()) {
            buildCodeMessage(callBackFunction, 12005);
            return false;
        }
        return true;
    }

    /**
     * Answers with the current connection as JSON, or with null when there is no connection info
     * or NetUtils reports Wi-Fi as not open.
     */
    private void getConnectWifi(CallBackFunction callBackFunction) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && NetUtils.isWifiOpen(mActivity)) {
            callBackFunction.onCallBack(getConnectWifiInfo(wifiInfo));
        } else {
            callBackFunction.onCallBack(null);
        }
    }

    /**
     * Strips the quotes the platform puts around SSIDs, so "\"Office\"" becomes Office; the length
     * check leaves a bare pair of quotes unchanged. Signal strength is RSSI + 100, so -55 dBm
     * gives 45. Before Lollipop the result is null.
     */
    private String getConnectWifiInfo(WifiInfo wifiInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String ssid = wifiInfo.getSSID();
            if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            //SSID、BSSID
            return buildWiFiInfo(ssid, wifiInfo.getBSSID(),
                    true, wifiInfo.getRssi() + 100, wifiInfo.getFrequency()).toString();
        }
        return null;
    }

    //获取Wi-Fi列表
    private void getWifiList(CallBackFunction callBackFunction) {
        // The networks are not in the direct reply: they are pushed to the page through the
        // "onGetWifiList" handler, and the callback only gets errCode 0. GPS off answers 12006,
        // and an empty or null scan list answers 0 with no push.
        if (wifiManager.isWifiEnabled()) {
            if (!NetUtils.isGpsEnabled(mActivity)) {
                buildCodeMessage(callBackFunction, 12006);
            } else {
                List<ScanResult> scanResultList = NetUtils.getScanWifiList(mActivity);
                if (scanResultList != null && scanResultList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (ScanResult wifi : scanResultList) {
                        // A network counts as open only when its capabilities are empty or exactly
                        // "[ESS]"; for example "[WPA2-PSK-CCMP][ESS]" is secure.
                        boolean secure = true;
                        if (wifi.capabilities != null) {
                            String capabilities = wifi.capabilities.trim();
                            if (capabilities.equals("") || capabilities.equals("[ESS]")) {
                                //密码为空的设置为 secure -> false
                                secure = false;
                            }
                        }
                        JSONObject jsonObject = buildWiFiInfo(wifi.SSID, wifi.BSSID, secure, wifi.level + 100, wifi.frequency);
                        jsonArray.put(jsonObject);
                    }
                    JSONObject object = new JSONObject();
                    try {
                        object.put("wifiList", jsonArray);
                        if (bridgeWebView != null) {
                            bridgeWebView.callHandler("onGetWifiList", object.toString(), data -> {
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                buildCodeMessage(callBackFunction, 0);
            }
        }
    }


    /**
     * With "maunal" true, only the Wi-Fi settings screen opens and no reply is sent. Otherwise
     * Wi-Fi is switched on if needed, and errCode 0 means an attempt was started, not that it
     * succeeded. A later authentication failure is answered 12002 through connectWifiFunc, and
     * success is pushed as "onWifiConnected".
     */
    private void connectWifi(String params, CallBackFunction connectWifiFunc) {
        try {
            JSONObject object = new JSONObject(params);
            String wifiSSID = object.optString("SSID");
            String wifiBSSID = object.optString("BSSID");
            String wifiPassword = object.optString("password");
            boolean maunal = object.optBoolean("maunal", false);
            if (maunal) {
                mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

            } else {
                //判断wifi管理器是否开启
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                // The platform reports the connected SSID in quotes, so the requested name is
                // wrapped before comparing; for example Office is compared as "\"Office\"". A
                // match answers 12004 and starts nothing.
                if (("\"" + wifiSSID + "\"").equals(wifiManager.getConnectionInfo().getSSID())) {
                    buildCodeMessage(connectWifiFunc, 12004);
                    return;
                }
                // Stored only after the duplicate check, so the receiver's password-fault reply
                // goes to this attempt's caller.
                this.connectWifiFunc = connectWifiFunc;
                if (TextUtils.isEmpty(wifiPassword)) {
                    NetUtils.connectWifiNoPws(wifiManager, wifiSSID);
                } else {
                    // An empty password takes the open-network path. A non-empty one shorter than
                    // 8 characters, below the WPA passphrase minimum, is refused with 12002 before
                    // any attempt is made.
                    if (wifiPassword.length() < 8) {
                        buildCodeMessage(connectWifiFunc, 12002);
                        return;
                    }
                    NetUtils.connectWifiPws(wifiManager, wifiSSID, wifiPassword);
                }
                buildCodeMessage(connectWifiFunc, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建Wi-Fi基本信息
     *
     * @param SSID
     * @param BSSID
     * @param secure
     * @param signalStrength
     * @param frequency
     */
    private JSONObject buildWiFiInfo(String SSID, String BSSID, boolean secure, int signalStrength, int frequency) {
        // Shared by the connected-info and scan-list paths, so both report the same five keys.
        JSONObject object = new JSONObject();
        try {
            object.put("SSID", SSID);
            object.put("BSSID", BSSID);
            object.put("secure", secure);
            object.put("signalStrength", signalStrength);
            object.put("frequency", frequency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 构建返回的错误code与Message信息
     *
     * @param callBackFunction
     * @param code
     */
    private void buildCodeMessage(CallBackFunction callBackFunction, int code) {
        // Every Wi-Fi reply has this shape, {"errCode": n, "errMsg": text}. For a code not in the
        // switch, errMsg is null, and put with null removes the key, so only errCode is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("errCode", code);
            String message;
            switch (code) {
                case 12000:
                    message = "not init";
                    break;
                case 12005:
                    message = "wifi not turned on";
                    break;
                case 12006:
                    message = "gps not turned on";
                    break;
                case 12003:
                    message = "connection timeout";
                    break;
                case 12010:
                    message = "system internal error";
                    break;
                case 12007:
                    message = "用户拒绝授权链接 Wi-Fi";
                    break;
                case 12004:
                    message = "duplicate request";
                    break;
                case 12002:
                    message = "password error Wi-Fi";
                    break;
                case 12008:
                    message = "invalid SSID";
                    break;
                case 12014:
                    message = "wifi not connected";
                    break;
                case 0:
                    message = "ok";
                    break;
                default:
                    message = null;
                    break;
            }
            object.put("errMsg", message);
            callBackFunction.onCallBack(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for supplicant state and connectivity broadcasts. The listener turns an
     * authentication error into 12002 for the pending connect caller (only after connectWifi
     * stored one) and turns a Wi-Fi connection into an "onWifiConnected" push with the current
     * connection info. Registration is on mActivity, which is where stopWifi unregisters it.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new WifiReceiver();
        wifiReceiver.setWifiListener(new WifiListener() {
            @Override
            public void onWifiPasswordFault() {
                if (connectWifiFunc != null) {
                    buildCodeMessage(connectWifiFunc, 12002);
                }
            }

            @Override
            public void onWifiConnected() {
                if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                    //连接成功
                    if (bridgeWebView != null && mActivity != null) {
                        bridgeWebView.callHandler("onWifiConnected", getConnectWifiInfo(wifiManager.getConnectionInfo()), data -> {
                        });
                    }
                }
            }
        });
        mActivity.registerReceiver(wifiReceiver, filter);
    }

    /**
     * Carries WifiReceiver's two findings back to the handler, which holds the callbacks and the
     * WebView.
     */
    interface WifiListener {
        void onWifiPasswordFault();

        void onWifiConnected();
    }

    /**
     * A static nested class, so it keeps no reference to the handler except through its listener.
     * setWifiListener must be called before registration, because onReceive calls the listener
     * without a null check.
     */
    static class WifiReceiver extends BroadcastReceiver {
        private WifiListener wifiListener;

        public void setWifiListener(WifiListener wifiListener) {
            this.wifiListener = wifiListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.i("onReceive: intent action" + intent.getAction());
            // The supplicant error extra defaults to 0 when absent, and only ERROR_AUTHENTICATING
            // is acted on; other supplicant states are ignored.
            if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                //解析Wi-Fi状态
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                int wifiError = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                if (wifiError == WifiManager.ERROR_AUTHENTICATING) {
                    wifiListener.onWifiPasswordFault();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only a CONNECTED state on a Wi-Fi network triggers onWifiConnected; connections
                // over other network types are ignored.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiListener.onWifiConnected();
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    networkInfo.getType();
                }
            }
        }
    }
}
