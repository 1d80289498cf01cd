/*
 * Opens a fingerprint enrollment screen chosen by device brand, and asks FingerprintManagerCompat
 * whether fingerprint hardware exists and whether any fingerprint is enrolled. startFingerprint
 * walks the brand checks in order, each done by compareTextSame against DeviceUtils.getBrand.
 * Depending on the brand, it starts a settings activity by explicit component, starts a settings
 * action intent, or shows a dialog telling the user to enroll in Settings.
 */
package com.rensaza.basemodule.fingerprint.uitls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.rensaza.basemodule.utils.DeviceUtils;

public class FingerPrintUtils {
    //索尼
    private static final String SONY = "sony";
    /**
     * 华为字符串
     */
    private static final String HUAWEI = "huawei";
    /**
     * 荣耀字符串
     */
    private static final String HONOR = "honor";

    /**
     * oppo字符串
     */
    private static final String OPPO = "oppo";

    /**
     * 小米
     */
    private static final String XIAOMI = "xiaomi";
    /**
     * 一加
     */
    private static final String ONEPLUS = "oneplus";
    /**
     * 三星
     */
    private static final String SAMSUNG = "samsung";

    public static void startFingerprint(Context context) {
        // Any exception, for example ActivityNotFoundException when the device lacks the target
        // screen, is caught and ignored, so the call fails silently.
        try {
            // Both stay empty unless a branch below fills them; the explicit-component launch at
            // the end needs both to be non-empty.
            String asName = "";
            String asAction = "";

            if (compareTextSame(SONY)) {
                asName = "com.android.settings.Settings$FingerprintEnrollSuggestionActivity";
                asAction = "com.android.settings";
            } else if (compareTextSame(OPPO)) {
                asAction = "com.coloros.fingerprint";
                asName = "com.coloros.fingerprint.FingerLockActivity";
            } else if (compareTextSame(HUAWEI) || compareTextSame(HONOR)) {
                asAction = "com.android.settings";
                asName = "com.android.settings.fingerprint.FingerprintSettingsActivity";
            } else if (compareTextSame(XIAOMI)) {
                asAction = "com.android.settings";
                asName = "com.android.settings.NewFingerprintActivity";
            } else if (compareTextSame(ONEPLUS)) {
                // OnePlus and Samsung start an action intent and return, so they skip the
                // component launch below; on OnePlus below API 28 (P), the general security
                // settings open instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Intent lIntent = new Intent("android.settings.FINGERPRINT_ENROLL");
                    context.startActivity(lIntent);
                } else {
                    Intent lIntent = new Intent("android.settings.SECURITY_SETTINGS");
                    context.startActivity(lIntent);
                }
                return;
            } else if (compareTextSame(SAMSUNG)) {
                Intent lIntent = new Intent("android.settings.FINGERPRINT_ENROLL");
                context.startActivity(lIntent);
                return;
            } else {
                // Unmatched brands get only this dialog; the names stay empty, so no activity
                // starts.
                new AlertDialog.Builder(context).setTitle("指纹录入")
                        .setMessage("请到设置中，找到指纹录入，进行指纹录入操作").setPositiveButton("好的，我去录入指纹", null).show();
            }

            if (!asName.equals("") && !asAction.equals("")) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(asAction, asName);
                intent.setAction("android.intent.action.VIEW");
                intent.setComponent(cn);
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 判定款型
     */
    private static boolean compareTextSame(String brand) {
        String asUpBrand = brand.toUpperCase();

        String asBrand = DeviceUtils.getBrand();
        String asUpPhoneBrand = asBrand.toUpperCase();

        // True when the uppercased device brand is a substring of the uppercased constant, e.g.
        // brand "Xiaomi" gives "XIAOMI", which is found in "XIAOMI".
        if (asUpBrand.contains(asUpPhoneBrand)) {
            return true;
        }
        return false;
    }


    //判断是否支持指纹
    public static boolean isSupportFinger(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    //判断是否录入指纹
    public static boolean isEnrolledFinger(Context context) {
        // Reports whether at least one fingerprint is enrolled; when false, startFingerprint can
        // send the user to enroll one.
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

}
