/*
 * Gives an activity a full-screen status and navigation bar with dark font and a tiled watermark,
 * driven by lifecycle events once this observer is added to that activity's lifecycle. On create
 * it styles the bars through ImmersionBar, then builds a WaterView from a JSON config and stored
 * person info, both read from default shared preferences, and adds it to the window's decor view.
 * reAddMark lets a caller restore the watermark after it has been detached. On destroy the
 * activity reference is dropped and the watermark removed, so later add calls do nothing.
 */
package com.torlerio.ocr.view;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.ProjectConst;
import com.rensaza.basemodule.base.WaterView;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.torlerio.ocr.R;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrStateBarLifecycle implements LifecycleObserver {
    private AppCompatActivity activity;
    private boolean needCheckLock = true;
    private boolean hasWatermark = true;
    private long DEFAULT_CHECK_SAFE_DELAY = 5 * 60 * 1000;
    private WindowManager mWindowManager;
    private WaterView markView;
    private WindowManager.LayoutParams markLayoutParams;

    public OcrStateBarLifecycle(AppCompatActivity activity, boolean needCheckLock) {
        this.needCheckLock = needCheckLock;
        this.activity = activity;
    }

    /**
     * Lets a screen turn the watermark off; the other constructors leave hasWatermark at true.
     */
    public OcrStateBarLifecycle(AppCompatActivity activity, boolean needCheckLock, boolean hasWatermark) {
        this.needCheckLock = needCheckLock;
        this.hasWatermark = hasWatermark;
        this.activity = activity;
    }


    /**
     * Keeps needCheckLock and hasWatermark at their default of true.
     */
    public OcrStateBarLifecycle(BaseActivity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        ImmersionBar.with(activity)
                .statusBarColor(R.color.color_0A1525)
                .navigationBarColor(R.color.color_0A1525)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .fullScreen(true)
                .init();
        // The watermark is built here only on create; later re-adds go through reAddMark.
        addWatermark();
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    /**
     * Rebuilds only when no view was made yet or the last one is detached. markView is assigned
     * before the enable flag is checked, so a disabled config leaves an unattached view and each
     * call reads the config again.
     */
    public void reAddMark() {
        // 增加水印
        if (markView == null || markView.getParent() == null) {
            addWatermark();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // With the activity cleared, any later addWatermark or reAddMark returns early, so nothing
        // is added to a destroyed window.
        activity = null;
        if (null != markView && markView.getParent() != null) {
            ((ViewGroup) markView.getParent()).removeView(markView);
        }
    }

    public void addWatermark() {
        try {
            // Nothing is added once the activity is gone or finishing, or when the screen asked
            // for no watermark.
            if (null == activity || activity.isFinishing() || !hasWatermark) {
                return;
            }
            markView = new WaterView(activity);
            String markInfo = null;
            // The config is a JSON object kept in default shared preferences; text that doesn't
            // parse as an object throws JSONException and ends in the outer catch with no
            // watermark.
            String watermark = SPManagerDefault.getInstance().getString("enableWaterMarkConfig", "");
            JSONObject watermarkObj = new JSONObject(watermark);
            // optInt yields 0 for a missing key, so an absent flag also means no watermark.
            int enableWaterMark = watermarkObj.optInt("enableWaterMark");
            if (enableWaterMark == 0) {
                return;
            }
            // optDouble gives NaN for absent keys, and these values are passed to WaterView
            // unchanged.
            double rotate = watermarkObj.optDouble("rotate");
            double fontSize = watermarkObj.optDouble("fontSize");
            double gapX = watermarkObj.optDouble("gapX");
            double gapY = watermarkObj.optDouble("gapY");
            String color = watermarkObj.optString("color");
            // Alpha is stored as a string; without one the mark is drawn fully opaque.
            float alpha = 1.0f;
            String alphaString = watermarkObj.optString("alpha");
            if (!TextUtils.isEmpty(alphaString)) {
                alpha = Float.parseFloat(alphaString);
            }
            String personInfo = SPManagerDefault.getInstance().getString(ProjectConst.PERSON_INFO, "");
            if (TextUtils.isEmpty(personInfo)) { // 名字+电话号码后4位
                markInfo = "智慧办公";
            } else {
                try {
                    JSONObject json = new JSONObject(personInfo);
                    // getString throws when name or mobile is missing, which drops to the fixed
                    // fallback label.
                    String name = json.getString("name");
                    String mobile = json.getString("mobile");
                    // Only the last four characters are kept: "5550001234" becomes "1234" and is
                    // appended straight after the name. A number of four or fewer characters is
                    // used whole.
                    if (mobile.length() > 4) {
                        mobile = mobile.substring(mobile.length() - 4, mobile.length());
                    }
                    markInfo = name + mobile;
                } catch (JSONException e) {
                    markInfo = "智慧办公";
                }
            }

            markView.setWaterConfig(markInfo, rotate, color, gapX, gapY, fontSize, alpha);
            // The decor view is the window's root, so the mark covers the whole activity content;
            // the cast relies on that root being a FrameLayout.
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            if (markView.getParent() != null) {
                ((ViewGroup) markView.getParent()).removeView(markView);
            }
            decorView.addView(markView);
        } catch (JSONException e) {
            // invalid watermark config: no watermark is shown
        }
    }
}
