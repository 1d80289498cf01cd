/*
 * Keeps a watermark overlay on each activity in step with the global watermark settings in
 * BaseApplication.appGlobalDataBean. showWaterMark adds a WaterView built from the JSON config to
 * the activity's decor view and records the config and view in a map keyed by activity.toString();
 * hideDurationWaterMark detaches the recorded view and drops the entry. A changed config leads to
 * hide and then re-add, and turning the watermark off removes any recorded one.
 */
package com.rensaza.basemodule.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.base.WaterView;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterMarkUtils {

    /**
     * 显示水印
     */
    public static void showWaterMark(Activity activity) {

        if (activity == null || activity.isFinishing()) return;

        if (BaseApplication.appGlobalDataBean.isShowWaterMark() && BaseApplication.appGlobalDataBean.getWaterMarkData() != null) {
            //activity 变更过,改变点是新的水印信息和老的水印信息不一样，就进行操作
            //防止因意外情况产生的多个水印叠加（和直接替换）
            boolean isChanged = BaseApplication.appGlobalDataBean.getDataFromWaterMarkMap(activity.toString()) != null && !BaseApplication.appGlobalDataBean.getWaterMarkData().equals(BaseApplication.appGlobalDataBean.getDataFromWaterMarkMap(activity.toString()));
            if (isChanged) {
                hideDurationWaterMark(activity);
            }

            if (BaseApplication.appGlobalDataBean.isShowWaterMark() && BaseApplication.appGlobalDataBean.getWaterMarkData() != null) {
                // An entry with the same config means the overlay is already shown, so nothing is
                // added twice.
                if (BaseApplication.appGlobalDataBean.getDataFromWaterMarkMap(activity.toString()) != null && !isChanged)
                    return;

                WaterView mWaterView = new WaterView(activity);
                try {
                    // A config string that is not a JSON object throws here; the exception is
                    // printed and no watermark is added.
                    org.json.JSONObject configObject = new org.json.JSONObject(BaseApplication.appGlobalDataBean.getWaterMarkData());
                    // Missing keys fall back to rotate -30, fontSize 12, gapX 72, gapY 60 and
                    // alpha 0.5; an alpha that is no number keeps 0.5 too.
                    double rotate = configObject.optDouble("rotate", -30f);
                    double fontSize = configObject.optDouble("fontSize", 12f);
                    double gapX = configObject.optDouble("gapX", 72f);
                    double gapY = configObject.optDouble("gapY", 60f);
                    String color = configObject.optString("color", "#FFDDDDDD");
                    String alpha = configObject.optString("alpha", "0.5");
                    String text = configObject.optString("text");
                    float alphaF = 0.5f;
                    // optDouble also parses a numeric string, so alpha "0.3" gives 0.3f.
                    if (!TextUtils.isEmpty(alpha)) alphaF = (float) configObject.optDouble("alpha", alphaF);
                    // A color failing PatternUtils.isColorRight is replaced by the default.
                    if (!PatternUtils.isColorRight(color)) color = "#FFDDDDDD";
                    mWaterView.setWaterConfig(text, rotate, color, gapX, gapY, fontSize, alphaF);

                    // Relies on the decor view being a FrameLayout; the overlay is added last so
                    // it sits above the content.
                    FrameLayout mFrameLayout = (FrameLayout) activity.getWindow().getDecorView();
                    if (mWaterView.getParent() != null) {
                        ((ViewGroup) mWaterView.getParent()).removeView(mWaterView);
                    }
                    mFrameLayout.addView(mWaterView);
                    // Recorded only after the view is attached, so a failed parse leaves no entry.
                    BaseApplication.appGlobalDataBean.addDataToWaterMarkMap(activity.toString(), BaseApplication.appGlobalDataBean.getWaterMarkData(), mWaterView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Watermark off or no config: remove one only if this activity has an entry.
            if (BaseApplication.appGlobalDataBean.getDataFromWaterMarkMap(activity.toString()) != null)
                hideDurationWaterMark(activity);
        }
    }

    /**
     * 隐藏或者去除水印
     */
    public static void hideDurationWaterMark(Activity activity) {
        //移除当前水印和 map中的值（未添加水印的 activity 的 map中也没有任何值）
        //如果 activity 不可用 或者 map为空，无论如何，都移除这个水印记录（防止内存泄漏）
        if (activity == null || activity.isFinishing() || BaseApplication.appGlobalDataBean.getWaterMarkMap() == null) {
            // The entry is dropped even when the view cannot be detached, so the map does not keep
            // the activity's key.
            removeFromMap(activity);
        } else {
            WaterView mView = BaseApplication.appGlobalDataBean.getViewFromWaterMarkMap(activity.toString());
            if (mView == null) {
                removeFromMap(activity);
                return;
            }
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            removeFromMap(activity);
        }
    }

    private static void removeFromMap(Activity activity) {
        if (activity == null || BaseApplication.appGlobalDataBean.getWaterMarkMap() == null)
            return;
        BaseApplication.appGlobalDataBean.getWaterMarkMap().remove(activity.toString());
    }
}
