/*
 * Bridges page-level requests from a BridgeWebView's JavaScript to native UI on the hosting
 * activity. It covers toasts, a loading indicator, modal and action-sheet dialogs, title and
 * status bar styling, pull-down refresh, a keyboard-height flag, and video or camera surfaces
 * placed over the page. registerHandler binds every action name to this one object, so each call
 * lands in inheritHandler, which first passes it to the base class, then switches on the name,
 * parses the JSON data and replies through the CallBackFunction with a success message, an error
 * message or a JSON result. Native components get an integer tag from a running counter, and
 * renderNativeComponents and removeNativeComponents share them through surfaceViewMap and
 * mediaPlayerMap. Host-specific work casts mActivity to TitleBarInterface, so the hosting activity
 * must implement it.
 */
package com.rensaza.basemodule.common.handler;

import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.common.TitleBarInterface;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.basemodule.dialog.AlertDialog;
import com.rensaza.basemodule.ui.view.CustomToast;
import com.rensaza.basemodule.ui.view.ToastLongTime;
import com.rensaza.basemodule.utils.DensityUtil;
import com.rensaza.basemodule.utils.JsonUtil;
import com.rensaza.basemodule.utils.PatternUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 与页面相关的桥处理
 */
public class PageBridgeHandler extends BaseBridgeHandler {

    /**
     * These strings are the names JavaScript calls by; registerHandler binds each one and
     * inheritHandler switches on the same constants, so a new action needs an entry in both
     * places.
     */
    public static final String SHOW_TOAST = "showToast"; // 显示消息提示框
    public static final String HIDE_TOAST = "hideToast"; // 隐藏消息提示框
    public static final String SHOW_LOADING = "showLoading"; //显示 loading 提示框
    public static final String HIDE_LOADING = "hideLoading"; //隐藏 loading 提示框
    public static final String SHOW_MODAL = "showModal"; // 显示模态对话框
    public static final String SHOW_ACTION_SHEET = "showActionSheet"; // 显示操作菜单
    public static final String START_PULL_DOWN_REFRESH = "startPullDownRefresh"; // 开始下拉刷新
    public static final String REMOVE_NATIVE_COMPONENTS = "removeNativeComponents"; // 删除原生组件
    public static final String OPEN_KEYBOARD_HEIGHT_CHANGE = "openKeyboardHeightChange"; // 打开键盘高度变化
    public static final String CLOSE_KEYBOARD_HEIGHT_CHANGE = "closeKeyboardHeightChange"; // 关闭键盘高度变化
    public static final String SET_STATUS_MODE = "setStatusMode"; //设置状态栏的模式 状态栏内容颜色
    public static final String SET_STATUS_BACKGROUND_COLOR = "setStatusBackgroundColor"; // 设置状态栏背景色
    public static final String SET_NAVIGATION_BAR_COLOR = "setNavigationBarColor"; // 设置标题栏颜色
    public static final String SET_NAVIGATION_BAR_TITLE = "setNavigationBarTitle";  // 设置标题栏的标题
    public static final String RENDER_NATIVE_COMPONENTS = "renderNativeComponents";// 渲染原生组件 显示视频摄像头等

    /**
     * The short toast last shown, kept so a later showToast or hideToast can hide it.
     */
    private CustomToast customToast;
    /**
     * Used only for durations over 3500 ms; it is cancelled by showToast, hideToast and onDestroy.
     */
    private ToastLongTime toastLongTime;
    /**
     * Surfaces keyed by the tag sent back from renderNativeComponents; removeNativeComponents
     * finds its view by that tag.
     */
    private Map<Integer, SurfaceView> surfaceViewMap = new HashMap<>();
    /**
     * Last tag handed out. It is pre-incremented before use, so the first component gets 1, the
     * second 2, and since it only grows a removed tag is never handed out again.
     */
    private int index = 0;
    /**
     * Created on the first g-video component and keyed by the same tags as surfaceViewMap, so a
     * camera tag has no entry here.
     */
    private Map<Integer, MediaPlayer> mediaPlayerMap;
    /**
     * Set in onDestroy and read by the video callbacks, so a player that finishes preparing
     * after teardown does not start, and a player released there is not paused.
     */
    private boolean isDestroy = false;

    /**
     * Both constructors pass everything to the base class, letting either activity type host the
     * handler.
     */
    public PageBridgeHandler(AppCompatActivity mActivity, BridgeWebView bridgeWebView, Config config) {
        super(mActivity, bridgeWebView, config);
    }

    public PageBridgeHandler(FragmentActivity mActivity, BridgeWebView bridgeWebView, Config config) {
        super(mActivity, bridgeWebView, config);
    }

    /**
     * One object serves every action; the bridge hands the action name on to inheritHandler, which
     * dispatches on it.
     */
    @Override
    public void registerHandler() {
        bridgeWebView.registerHandler(SHOW_TOAST, this);
        bridgeWebView.registerHandler(HIDE_TOAST, this);
        bridgeWebView.registerHandler(SHOW_LOADING, this);
        bridgeWebView.registerHandler(HIDE_LOADING, this);
        bridgeWebView.registerHandler(SHOW_MODAL, this);
        bridgeWebView.registerHandler(SHOW_ACTION_SHEET, this);
        bridgeWebView.registerHandler(START_PULL_DOWN_REFRESH, this);
        bridgeWebView.registerHandler(SET_NAVIGATION_BAR_TITLE, this);
        bridgeWebView.registerHandler(SET_NAVIGATION_BAR_COLOR, this);
        bridgeWebView.registerHandler(SET_STATUS_MODE, this);
        bridgeWebView.registerHandler(SET_STATUS_BACKGROUND_COLOR, this);
        bridgeWebView.registerHandler(OPEN_KEYBOARD_HEIGHT_CHANGE, this);
        bridgeWebView.registerHandler(CLOSE_KEYBOARD_HEIGHT_CHANGE, this);
        bridgeWebView.registerHandler(RENDER_NATIVE_COMPONENTS, this);
        bridgeWebView.registerHandler(REMOVE_NATIVE_COMPONENTS, this);
    }

    /**
     * The base handler runs first for every action. Branches that reject input call buildErrorMsg
     * and return straight out of the method instead of breaking from the switch.
     */
    @Override
    public void inheritHandler(String action, final String data, final CallBackFunction callback) {
        super.inheritHandler(action, data, callback);
        switch (action) {

            // 显示消息提示框
            case SHOW_TOAST:
                // title is required, duration defaults to 1500 ms and placement to center. For
                // example {"title":"Saved","duration":5000} takes the ToastLongTime path because
                // 5000 > 3500, while a duration of 2000 uses CustomToast.
                Timber.i("SHOW_TOAST data = %s", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.optString("title");
                    int duration = jsonObject.optInt("duration", 1500);
                    String placement = jsonObject.optString("placement", "center");
                    if (TextUtils.isEmpty(title)) {
                        buildErrorMsg(callback, "title 为必填项");
                        return;
                    }
                    int gravity;
                    // Any placement other than top or bottom, such as "left", falls to the default
                    // and centres the toast.
                    switch (placement) {
                        case "top":
                            gravity = Gravity.TOP;
                            break;
                        case "bottom":
                            gravity = Gravity.BOTTOM;
                            break;
                        case "center":
                        default:
                            gravity = Gravity.CENTER;
                    }
                    // Both toast kinds are dismissed first, so the new toast replaces whichever
                    // one was still up.
                    if (toastLongTime != null) {
                        toastLongTime.cancel();
                    }
                    if (customToast != null) {
                        customToast.hide();
                    }
                    // A duration of exactly 3500 still goes to CustomToast; only larger values use
                    // ToastLongTime.
                    if (duration > 3500) {
                        //显示时长
                        toastLongTime = new ToastLongTime(mActivity, title, duration, gravity);
                        toastLongTime.show();
                    } else {
                        customToast = new CustomToast(mActivity, gravity, title);
                        customToast.show(duration);
                    }
                    buildSuccessMsg(callback, action + " successful");

                } catch (JSONException e) {
                    // Malformed JSON is only logged here, and the callback receives no reply in
                    // that case.
                    e.printStackTrace();
                }
                break;

            // 显示 loading 提示框
            case SHOW_LOADING:
                // The mask flag read from the data goes straight to the base class's showLoading;
                // the second argument is always true from this branch.
                boolean mask = JsonUtil.optKeyBoolean(data, "mask");
                Timber.i("SHOW_LOADING data = %s",data);
                showLoading(mask,true);
                buildSuccessMsg(callback, action + " successful");
                break;

            // 隐藏 loading 提示框
            case HIDE_LOADING:
                Timber.i("HIDE_LOADING");
                // Dismisses only an existing, showing dialog, so hideLoading without an earlier
                // showLoading still replies with success.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                buildSuccessMsg(callback, action + " successful");
                break;

            // 隐藏消息提示框
            case HIDE_TOAST:
                Timber.i("HIDE_TOAST");
                // Both toast kinds are hidden because either one may be on screen.
                if (customToast != null) {
                    customToast.hide();
                }
                if (toastLongTime != null) {
                    toastLongTime.cancel();
                }
                buildSuccessMsg(callback, action + " successful");
                break;

            // 显示操作菜单
            case SHOW_ACTION_SHEET:
                // itemColor defaults to black and must pass PatternUtils.isColorRight; itemList
                // must be a non-empty array, and alertText is optional.
                Timber.i("SHOW_ACTION_SHEETG");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String alertText = jsonObject.optString("alertText");
                    JSONArray itemList = jsonObject.optJSONArray("itemList");
                    String itemColor = jsonObject.optString("itemColor", "#000000");
                    // The optString default only covers a missing key; this also turns an explicit
                    // empty string into black.
                    itemColor = TextUtils.isEmpty(itemColor) ? "#000000" : itemColor;
                    if (!PatternUtils.isColorRight(itemColor)) {
                        buildErrorMsg(callback, "颜色不合法");
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    // This check comes after the colour check, so a bad colour is reported even
                    // when itemList is also missing.
                    if (itemList == null || itemList.length() <= 0) {
                        buildErrorMsg(callback, "itemList 为必填项");
                        return;
                    }
                    for (int i = 0; i < itemList.length(); i++) {
                        // An item that is not a string, such as a number, shows as its text.
                        list.add(itemList.optString(i));
                    }
                    ActionSheetDialog.BuildDialog buildDialog = new ActionSheetDialog.BuildDialog();
                    if (!TextUtils.isEmpty(alertText)) {
                        buildDialog.setSheetTitle(alertText);
                    }
                    if (!TextUtils.isEmpty(itemColor)) {
                        buildDialog.setItemColor(itemColor);
                    }
                    // Unlike the other branches this one sends no success message on showing; the
                    // only reply is {"tapIndex": position} after the user taps, posted to the UI
                    // thread, with the position the dialog reports.
                    buildDialog.setSheetDataBuildRc(mActivity, list, new ActionSheetDialog.ActionSheetDialogClickListen() {
                        @Override
                        public void actionItemClick(int position) {
                            // A tap arriving without an activity is dropped without a reply.
                            if (mActivity == null) {
                                return;
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("tapIndex", position);
                                        callback.onCallBack(jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }).build().show(mActivity.getSupportFragmentManager(), "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 删除原生组件
            case REMOVE_NATIVE_COMPONENTS:
                // tag is required and -1 counts as absent, so {"tag":-1} is rejected just like a
                // missing key; tags from renderNativeComponents start at 1.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int tag = jsonObject.optInt("tag", -1);
                    if (!jsonObject.has("tag") || tag == -1) {
                        buildErrorMsg(callback, "tag为必填项");
                        return;
                    }
                    // The view is taken off the host and out of the map, then any video player
                    // under the same tag is stopped and released.
                    SurfaceView surfaceView = surfaceViewMap.get(tag);
                    ((TitleBarInterface) mActivity).removeView(surfaceView);
                    surfaceViewMap.remove(tag);
                    if (mediaPlayerMap != null && mediaPlayerMap.get(tag) != null) {
                        // MediaPlayer.stop throws IllegalStateException in some states, for
                        // example while still preparing; the catch keeps that from skipping the
                        // success reply.
                        try {
                            Objects.requireNonNull(mediaPlayerMap.get(tag)).stop();
                            Objects.requireNonNull(mediaPlayerMap.get(tag)).release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    buildSuccessMsg(callback, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 渲染原生组件
            case RENDER_NATIVE_COMPONENTS:
                // Expects {"component":"g-video" or "g-camera","frame":{"x","y","width","height"}
                // in dp,"param":{"src"}} and replies {"tag":n} for the new component.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String component = jsonObject.optString("component");
                    JSONObject frame = jsonObject.optJSONObject("frame");
                    JSONObject param = jsonObject.optJSONObject("param");
                    // The surface is added to the host before any check runs; the cast below
                    // relies on the host's addView giving it RelativeLayout.LayoutParams.
                    SurfaceView surfaceView = new SurfaceView(mActivity);
                    ((TitleBarInterface) mActivity).addView(surfaceView);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    if (component == null || frame == null) {
                        buildErrorMsg(callback, "component和frame为必填项");
                        return;
                    }
                    // Each frame value is converted from dp with DensityUtil.dp2px; a missing
                    // field is read as 0 by optInt.
                    rlp.height = DensityUtil.dp2px(mActivity, frame.optInt("height"));
                    rlp.width = DensityUtil.dp2px(mActivity, frame.optInt("width"));
                    rlp.leftMargin = DensityUtil.dp2px(mActivity, frame.optInt("x"));
                    rlp.topMargin = DensityUtil.dp2px(mActivity, frame.optInt("y"));
                    surfaceView.setLayoutParams(rlp);
                    // The tag is taken here, after component and frame are checked, so a component
                    // name other than g-video or g-camera still gets a plain surface and a tag.
                    surfaceViewMap.put(++index, surfaceView);
                    if ("g-video".equals(component)) {
                        // A missing param object and a missing src both end in the same src error.
                        String src = param == null ? "" : param.optString("src");
                        if (TextUtils.isEmpty(src)) {
                            buildErrorMsg(callback, "src为必填项");
                            return;
                        }
                        // Created only when the first video needs it.
                        if (mediaPlayerMap == null) {
                            mediaPlayerMap = new HashMap<>();
                        }
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayerMap.put(index, mediaPlayer);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Ties playback to the surface's lifetime: the player draws into whichever
                        // surface currently exists and pauses while none does.
                        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                            // Paused while its surface is gone and started again when it comes
                            // back; released on removeNativeComponents or when the page is destroyed.
                            private boolean paused;

                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                // A recreated surface is a new holder, so the display is set again
                                // here as well as on every change.
                                mediaPlayer.setDisplay(holder);
                                // paused is only set when the video was actually playing, so a
                                // video that had not started yet is not started merely because its
                                // surface came back.
                                if (paused) {
                                    paused = false;
                                    mediaPlayer.start();
                                }
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                                mediaPlayer.setDisplay(holder);
                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                // The isPlaying check keeps a stopped or finished video from being
                                // marked paused and restarted later.
                                if (mediaPlayer != null && !isDestroy && mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                    paused = true;
                                }
                            }
                        });
                        try {
                            // setDataSource can throw for a bad path or URL; the broad catch only
                            // logs it, and the tag is still returned below.
                            mediaPlayer.setDataSource(src);
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Preparation finishes asynchronously, so by then the page may
                                    // be gone; without this check a released player would be
                                    // started.
                                    if (surfaceView == null || isDestroy) {
                                        return;
                                    }
                                    mediaPlayer.start();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("g-camera".equals(component)) {
                        // Camera.open() takes the first back-facing camera. It stays held until
                        // this surface is destroyed and is opened again when the surface comes back.
                        // It fails while another component or app holds the camera.
                        Camera camera;
                        // If the camera cannot be opened, the surface and its map entry are
                        // removed and an error is sent; index is not rolled back, so that tag
                        // number is skipped.
                        try {
                            camera = Camera.open();
                        } catch (RuntimeException e) {
                            ((TitleBarInterface) mActivity).removeView(surfaceView);
                            surfaceViewMap.remove(index);
                            buildErrorMsg(callback, "摄像头打开失败");
                            return;
                        }
                        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                            // Starts as the camera opened above; surfaceDestroyed releases it and
                            // sets it to null, and the next surfaceCreated opens it again.
                            private Camera mCamera = camera;

                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                try {
                                    if (mCamera == null) {
                                        mCamera = Camera.open();
                                    }
                                    mCamera.setPreviewDisplay(holder);
                                    // Rotates the preview by 90 degrees so the back camera's image
                                    // appears upright in a portrait layout.
                                    mCamera.setDisplayOrientation(90);
                                    // The parameters are read and written back without any change.
                                    Camera.Parameters parameters = mCamera.getParameters();
                                    mCamera.setParameters(parameters);
                                    mCamera.startPreview();
                                } catch (IOException e) {

                                }
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                // The preview is stopped before the camera is released, and the
                                // field is cleared so surfaceCreated knows to reopen it.
                                if (mCamera != null) {
                                    mCamera.cancelAutoFocus();
                                    mCamera.stopPreview();
                                    mCamera.release();
                                    mCamera = null;
                                }
                            }
                        });
                    }
                    // The reply carries only the tag, for example {"tag":3} for the third
                    // component rendered; JavaScript passes it back to removeNativeComponents.
                    JSONObject result = new JSONObject();
                    result.put("tag", index);
                    callback.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 显示模态对话框
            case SHOW_MODAL:
                // The cancel button is always shown with text defaulting to the Chinese for
                // cancel, while the confirm button appears only when confirmText is non-empty;
                // both colours fall back to defaults and must pass PatternUtils.isColorRight.
                Timber.i("SHOW_MODAL");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.optString("title");
                    String content = jsonObject.optString("content");
                    // When editable is true the dialog shows a text field with placeholderText as
                    // its hint, and its text comes back as "content" from either button.
                    boolean editable = jsonObject.optBoolean("editable", false);
                    String placeholderText = jsonObject.optString("placeholderText");
                    String cancelText = jsonObject.optString("cancelText", "取消");
                    String cancelColor = jsonObject.optString("cancelColor", "#000000");
                    String confirmText = jsonObject.optString("confirmText");
                    String confirmColor = jsonObject.optString("confirmColor", "#409EFF");
                    // The dialog is built before the colour checks, so a rejected colour leaves it
                    // unshown.
                    AlertDialog dialog = new AlertDialog(mActivity).builder();
                    cancelColor = TextUtils.isEmpty(cancelColor) ? "#000000" : cancelColor;
                    confirmColor = TextUtils.isEmpty(confirmColor) ? "#409EFF" : confirmColor;
                    if (!PatternUtils.isColorRight(cancelColor)) {
                        buildErrorMsg(callback, "cancelColor 颜色不合法");
                        return;
                    }
                    if (!PatternUtils.isColorRight(confirmColor)) {
                        buildErrorMsg(callback, "confirmColor 颜色不合法");
                        return;
                    }
                    if (!TextUtils.isEmpty(title)) {
                        dialog.setTitle(title);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        dialog.setMsg(content);
                    }
                    if (editable) {
                        dialog.setEditHint(placeholderText);
                    }
                    // Cancel replies on the UI thread with, for example,
                    // {"cancel":true,"content":"abc"} when editable, or {"cancel":true} otherwise.
                    dialog.setNegativeButton(cancelText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mActivity == null) {
                                return;
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        jsonObject1.put("cancel", true);
                                        if (editable) {
                                            jsonObject1.put("content", dialog.getEditText());
                                        }
                                        callback.onCallBack(jsonObject1.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    dialog.setNegativeButtonColor(cancelColor);
                    if (!TextUtils.isEmpty(confirmText)) {
                        // Confirm replies the same way with "confirm" instead of "cancel"; without
                        // confirmText only the cancel button exists.
                        dialog.setPositiveButton(confirmText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mActivity == null) {
                                    return;
                                }
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject jsonObject1 = new JSONObject();
                                        try {
                                            jsonObject1.put("confirm", true);
                                            if (editable) {
                                                jsonObject1.put("content", dialog.getEditText());
                                            }
                                            callback.onCallBack(jsonObject1.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                        dialog.setPositiveButtonColor(confirmColor);
                    }
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 开始下拉刷新
            case START_PULL_DOWN_REFRESH:
                // Only forwards to the host; no reply is sent through the callback.
                Timber.i("START_PULL_DOWN_REFRESH");
                ((TitleBarInterface) mActivity).startPullDownRefresh();
                break;

            // 设置状态栏的样式
            case SET_STATUS_MODE:
                // Any non-empty mode is accepted: "dark" becomes a black status bar background and
                // every other value white, applied through setStatusBarBackgroundColor.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String mode = jsonObject.optString("mode");
                    if (TextUtils.isEmpty(mode)) {
                        buildErrorMsg(callback, "mode 为必填项");
                        return;
                    }
                    ((TitleBarInterface) mActivity).setStatusBarBackgroundColor(mode.equals("dark") ? "#000000" : "#FFFFFF");
                    buildSuccessMsg(callback, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 设置标题栏的标题
            case SET_NAVIGATION_BAR_TITLE:
                // An empty or missing title is rejected; otherwise it goes to the host unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.optString("title");
                    if (TextUtils.isEmpty(title)) {
                        buildErrorMsg(callback, "title 为必填项");
                        return;
                    }
                    ((TitleBarInterface) mActivity).setTitleBarTitle(title);
                    buildSuccessMsg(callback, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 设置标题栏颜色
            case SET_NAVIGATION_BAR_COLOR:
                // Both colours must be present and pass PatternUtils.isColorRight before
                // Color.parseColor runs, since parseColor throws IllegalArgumentException for an
                // unknown colour string.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String frontColor = jsonObject.optString("frontColor");
                    String backgroundColor = jsonObject.optString("backgroundColor");
                    if (TextUtils.isEmpty(frontColor) || TextUtils.isEmpty(backgroundColor)) {
                        buildErrorMsg(callback, "frontColor和backgroundColor为必填项");
                        return;
                    }
                    if (!PatternUtils.isColorRight(frontColor)) {
                        buildErrorMsg(callback, "frontColor颜色不合法");
                        return;
                    }
                    if (!PatternUtils.isColorRight(backgroundColor)) {
                        buildErrorMsg(callback, "backgroundColor颜色不合法");
                        return;
                    }
                    ((TitleBarInterface) mActivity).setTitleBarBackgroundColor(Color.parseColor(frontColor), Color.parseColor(backgroundColor));
                    buildSuccessMsg(callback, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 打开键盘高度变化
            case OPEN_KEYBOARD_HEIGHT_CHANGE:
                // Only flips the app-wide flag on BaseApplication.appGlobalDataBean; this handler
                // itself produces no keyboard events.
                BaseApplication.appGlobalDataBean.setKeyboardHeightChangeOpen(true);
                buildSuccessMsg(callback, action + " successful");
                break;

            // 关闭键盘高度变化
            case CLOSE_KEYBOARD_HEIGHT_CHANGE:
                // Turns the same app-wide flag off and replies with success.
                BaseApplication.appGlobalDataBean.setKeyboardHeightChangeOpen(false);
                buildSuccessMsg(callback, action + " successful");
                break;

            // 设置状态栏背景色
            case SET_STATUS_BACKGROUND_COLOR:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The default covers a missing key, giving white; an explicit empty string is
                    // still rejected below.
                    String backgroundColor = jsonObject.optString("backgroundColor", "#FFFFFF");
                    if (TextUtils.isEmpty(backgroundColor)) {
                        buildErrorMsg(callback, "backgroundColor 为必填项");
                        return;
                    }
                    if (!PatternUtils.isColorRight(backgroundColor)) {
                        buildErrorMsg(callback, "颜色不合法");
                        return;
                    }
                    ((TitleBarInterface) mActivity).setStatusBarBackgroundColor(backgroundColor);
                    buildSuccessMsg(callback, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // "config" passes through silently; any other unrecognised action shows an error toast
            // and sends no reply.
            default:
                if (!"config".equals(action)) {
                    Timber.i("操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Set before the players are released, so their surface and prepared callbacks stop
        // touching them.
        isDestroy = true;
        if (toastLongTime != null) {
            toastLongTime.cancel();
        }
        if (mediaPlayerMap != null) {
            // Every player created by renderNativeComponents is released here, including ones
            // still preparing; camera surfaces release their camera in surfaceDestroyed instead.
            for (MediaPlayer mediaPlayer : mediaPlayerMap.values()) {
                mediaPlayer.release();
            }
        }
        // The base teardown runs last, after this handler's own resources are freed.
        super.onDestroy();
    }

}
