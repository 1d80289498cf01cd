/*
 * Static helpers that read device identifiers, the app's version and label, display sizes, and
 * whether notifications, Bluetooth, location and Wi-Fi are on. getImei and getDeviceId use the
 * application context from BaseControlCenter; the others use the Context or Activity passed in,
 * Build fields or the system Resources. The identifier lookups fall back instead of failing:
 * getImei returns "" on any error, and getDeviceId uses a hash of build fields when the Android ID
 * is empty.
 */
package com.rensaza.basemodule.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.rensaza.basemodule.base.BaseControlCenter;

import java.util.UUID;

import timber.log.Timber;

/**
 * 设备与应用信息
 */
public class DeviceUtils {

    /**
     * IMEI。ProjectConst 的静态初始化会调用，所以不能抛异常；没有权限或取不到（Android 10 起）时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        // Catching Throwable keeps any failure, such as a missing permission or a null service,
        // inside this method.
        try {
            TelephonyManager tm = (TelephonyManager) BaseControlCenter.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            Timber.i("getImei: %s", e.getMessage());
            return "";
        }
    }

    /**
     * 设备 id：ANDROID_ID，取不到时用 getUniqueId()
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(BaseControlCenter.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or null Android ID falls back to getUniqueId.
        return TextUtils.isEmpty(androidId) ? getUniqueId() : androidId;
    }

    /**
     * 由设备硬件信息生成的标识，同一设备、同一系统版本下不变
     */
    public static String getUniqueId() {
        // Devices that share all of these build fields get the same id.
        String info = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.BOARD + Build.HARDWARE + Build.FINGERPRINT;
        // nameUUIDFromBytes makes a type-3 (MD5-based) UUID, so the same input always yields the
        // same id.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            // Flags of 0 are enough here, because versionName is part of the basic package info.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup gives "" rather than null.
            return "";
        }
    }

    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * px = dp * densityDpi / 160
     */
    public static float dpToPixel(Context context, float dp) {
        // densityDpi / 160 is the dp scale: at 480 dpi it is 3, so 10 dp is 30 px. Unlike
        // DensityUtil, this uses the default display's metrics from the WindowManager.
        return dp * (getDisplayMetrics(context).densityDpi / 160f);
    }

    public static int dpToPixelInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest int.
        return (int) (dpToPixel(context, dp) + 0.5f);
    }

    /**
     * 应用可用宽度（px）
     */
    public static int getScreenWidth() {
        // Uses the system Resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用可用高度（px），不含导航栏
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕真实尺寸 {宽, 高}（px），含状态栏与导航栏
     */
    public static int[] getRealScreenSize(Activity activity) {
        Point point = new Point();
        // getRealSize includes the system bars that getMetrics leaves out.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return new int[]{point.x, point.y};
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own status_bar_height dimen by name; returns 0 when it is not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isBlueToothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, which is reported as
        // disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isWifiEnabled(Context context) {
        // The application context is used so the WifiManager holds no Activity.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }
}
