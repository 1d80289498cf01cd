/*
 * Runs an H5 page in its own activity. initData reads the extras, pushes the page onto the global
 * page stack, and sets up the WebView with OffLineClient and a chrome client; it then applies the
 * URL's page options, registers the JS-bridge handlers and starts loading. Offline packages are
 * matched through WPManager, whose listener callbacks are posted to the main thread and either
 * load the installed file or drive the install overlay with its progress and retry area.
 * Lifecycle, keyboard and back events are forwarded to the page as bridge calls, and file-chooser
 * results return through onActivityResult.
 */
package com.rensaza.basemodule.common.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.AppManager;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.common.TitleBarInterface;
import com.rensaza.basemodule.common.handler.BridgeEntrance;
import com.rensaza.basemodule.common.listener.SoftKeyBoardListener;
import com.rensaza.basemodule.databinding.ActivityCommonWebViewBinding;
import com.rensaza.basemodule.event.ChooseContactEvent;
import com.rensaza.basemodule.utils.DensityUtil;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.basemodule.utils.SensorsDataUtils;
import com.rensaza.basemodule.utils.WebViewUtils;
import com.rensaza.basemodule.webkit.OffLineClient;
import com.rensaza.basemodule.webkit.WPManager;
import com.rensaza.basemodule.webkit.WebKitFileUtils;
import com.rensaza.basemodule.webkit.listener.AppMatchListener;
import com.rensaza.basemodule.webkit.listener.MatchErrorListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Activity twin of BaseGatewayFragment for pages opened on top of the tabs (route
 * /app/CommonWebViewActivity, extras url and isFromSplash). A gframework://<appId>/<path> URL opens
 * that path inside the app's offline package through WPManager; file: and web URLs load as they are.
 * The page options in the URL query (show_bar, show_status_bar, bar_title, translucent, no_cache)
 * work as in the fragment.
 */
public abstract class BaseCommonWebViewActivity extends BaseActivity implements TitleBarInterface, AppMatchListener, MatchErrorListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    public BridgeWebView webView;
    private ActivityCommonWebViewBinding binding;
    /**
     * Main-thread handler used by post; its pending work is dropped in onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BridgeEntrance bridgeEntrance;
    private String url;
    /**
     * 从启动页打开（登录页/首页）：返回键回到桌面
     */
    private boolean isFromSplash;
    /**
     * Default status bar colour; setStatusBarBackgroundColor replaces it, and it is ignored while
     * the page is translucent.
     */
    private String statusBarColor = "#ffffff";
    /**
     * Set by onShowFileChooser and answered once in onActivityResult, then cleared; it receives
     * null when nothing was picked.
     */
    private ValueCallback<Uri[]> mUploadFileCallBack;

    /**
     * 状态栏由 dealUrl 按页面参数设置
     */
    @Override
    protected LifecycleObserver initStateBar() {
        return null;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        binding = ActivityCommonWebViewBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string, so startsWith and Uri.parse below never meet
        // null; dealUrl then returns early and loadUrl hands the empty string to the WebView.
        if (url == null) {
            url = "";
        }
        isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        Timber.i("url=%s,isFromSplash=%s", url, isFromSplash);
        AppManager.getInstance().addCommonWebViewActivity(this);
        Uri uri = Uri.parse(url);
        BaseApplication.appGlobalDataBean.addPage(uri.getAuthority(), uri.getPath());

        binding.title.setVisibility(View.GONE);
        // The button is hidden for splash-opened pages because their back action goes to the home
        // screen; INVISIBLE keeps its space in the title layout.
        binding.backBtn.setVisibility(isFromSplash ? View.INVISIBLE : View.VISIBLE);
        binding.installView.setVisibility(View.GONE);
        // The spacer starts at the status bar height; dealUrl may shrink it to 0.
        setBarLayoutSize(1);

        // webView must be assigned here, before setChrome and dealUrl, because both use it.
        webView = binding.webview;
        WebViewUtils.buildSettings(webView, url);
        webView.setWebViewClient(new OffLineClient(webView));
        setChrome();
        dealUrl();
        SensorsDataUtils.openWebView(url);
        // Common handlers are registered before the subclass hook and before loadUrl, so the page
        // finds every handler when it starts.
        bridgeEntrance = new BridgeEntrance();
        bridgeEntrance.registerHandler(this, webView);
        registerHandler(bridgeEntrance);
        SoftKeyBoardListener.setListener(this, this);
        loadUrl();
    }

    @Override
    public void initListener() {
        binding.backBtn.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Retry area of the install overlay: it repeats the whole load, including a new WPManager
        // match.
        binding.layout_2.setOnClickListener(v -> {
            loadUrl();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 重试区域只在出错时可点击（setOnClickListener 会把它设为可点击）
        binding.layout_2.setClickable(false);
        // 下拉刷新在 startPullDownRefresh 之前不可用
        binding.rotateHeaderListViewFrame.setEnabled(false);
        binding.rotateHeaderListViewFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only while the WebView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                webView.reload();
                // The refresh header closes as soon as the reload is requested, not when the page
                // finishes loading.
                binding.rotateHeaderListViewFrame.refreshComplete();
            }
        });
    }

    /**
     * Override point for subclasses, called after the common handlers are registered.
     */
    public void registerHandler(BridgeEntrance bridgeEntrance) {

    }

    /**
     * 加载页面：离线包走 WPManager，其它直接加载
     */
    private void loadUrl() {
        // Each attempt disables retry taps first; only an error state set by showInstallState
        // makes the area clickable again.
        binding.layout_2.setClickable(false);
        if (url.startsWith("gframework")) {
            // The error listener is set before the match starts so that errors from this match
            // reach this activity.
            WPManager.getInstance(this).setMatchError(this);
            WPManager.getInstance(this).matchLocalUrl(url, this);
        } else {
            binding.installView.setVisibility(View.GONE);
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    /**
     * Same URL options as BaseGatewayFragment.dealUrl; the back button stays visible.
     */
    private void dealUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // getBooleanQueryParameter gives the default when the key is absent and false for 0 or
        // false. So ?show_status_bar=0&translucent=1 removes the spacer, hides the status bar and
        // makes it transparent.
        boolean showStatusBar = uri.getBooleanQueryParameter("show_status_bar", true);
        boolean translucent = uri.getBooleanQueryParameter("translucent", false);
        if (!showStatusBar || translucent) {
            setBarLayoutSize(0);
        }
        ImmersionBar.with(this)
                .statusBarColor(translucent ? "#00000000" : statusBarColor)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(showStatusBar ? BarHide.FLAG_SHOW_BAR : BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        // show_bar and no_cache count only when their value is exactly 1; otherwise the title bar
        // stays hidden and caching is unchanged.
        if ("1".equals(uri.getQueryParameter("show_bar"))) {
            binding.title.setVisibility(View.VISIBLE);
        }
        // The title is set before the page loads, and onReceivedTitle fills only an empty title,
        // so bar_title is kept.
        if (!TextUtils.isEmpty(uri.getQueryParameter("bar_title"))) {
            binding.titleTv.setText(uri.getQueryParameter("bar_title"));
        }
        if ("1".equals(uri.getQueryParameter("no_cache"))) {
            // The stored cache is cleared and the WebView stops using it for this page's later
            // loads.
            webView.clearCache(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * status 1 sizes the spacer above the title bar to the status bar height, anything else to 0.
     */
    public void setBarLayoutSize(int status) {
        ViewGroup.LayoutParams layoutParams = binding.barLayout.getLayoutParams();
        // Example: status 1 on a device whose status bar is 72 px makes the spacer 72 px tall; 0
        // or any other value collapses it.
        layoutParams.height = status == 1 ? DeviceUtils.getStatusBarHeight(this) : 0;
        binding.barLayout.setLayoutParams(layoutParams);
    }

    private void setChrome() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Full-screen video from the page is moved into videoView, and the screen stays
                // landscape until onHideCustomView restores portrait.
                binding.videoView.addView(view);
                binding.videoView.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                binding.videoView.removeAllViews();
                binding.videoView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (TextUtils.isEmpty(binding.titleTv.getText())) {
                    binding.titleTv.setText(s);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadFileCallBack = filePathCallback;
                String mimeType = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : null;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // onActivityResult matches request code 0 to answer mUploadFileCallBack; returning
                // true tells the WebView the chooser is handled.
                startActivityForResult(Intent.createChooser(intent, "上传文件"), 0);
                return true;
            }
        });
    }

    /**
     * Loads the offline page: the URL's path inside <webviewCache>/<appId>, or the package entry
     * (loadingPath, the path of appUrl, /index.html) when the URL has none, with extraStr and the
     * URL's own query and fragment.
     */
    private void loadAppUrl(WebPackageInfoBean webPackageInfoBean) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            path = TextUtils.isEmpty(webPackageInfoBean.getLoadingPath()) ? Uri.parse(webPackageInfoBean.getAppUrl()).getPath() : webPackageInfoBean.getLoadingPath();
        }
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            path = "/index.html";
        }
        // A package's files live under the webview cache dir in a folder named by its appId, for
        // example <cache>/app1/main.html.
        String filePath = WebKitFileUtils.getWebviewCacheFileDir(this) + "/" + webPackageInfoBean.getAppId() + path;
        // A missing file shows error 10005 with retry and reports it to analytics instead of
        // loading a blank page.
        if (!new File(filePath).exists()) {
            showInstallState(getString(R.string.webpkg_loadurl_e) + getString(R.string.webpkg_error_code) + 10005, R.drawable.ic_webpkg_install_fail, true);
            SensorsDataUtils.openWebViewError(url, filePath, getString(R.string.webpkg_loadurl_e), 10005);
            return;
        }
        StringBuilder query = new StringBuilder();
        if (!TextUtils.isEmpty(webPackageInfoBean.getExtraStr())) {
            query.append(webPackageInfoBean.getExtraStr());
        }
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            query.append(query.length() > 0 ? "&" : "").append(uri.getEncodedQuery());
        }
        String loadUrl = "file://" + filePath + (query.length() > 0 ? "?" + query : "")
                + (TextUtils.isEmpty(uri.getEncodedFragment()) ? "" : "#" + uri.getEncodedFragment());
        webView.loadUrl(loadUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, loadUrl);
        // The overlay is hidden once the file load has been issued.
        binding.installView.setVisibility(View.GONE);
    }

    /**
     * 安装状态遮罩：retry shows the retry hint and makes the area clickable; otherwise the progress is
     * shown.
     */
    private void showInstallState(String title, int icon, boolean retry) {
        binding.installView.setVisibility(View.VISIBLE);
        binding.installTitle.setText(title);
        binding.installIcon.setImageResource(icon);
        // Only retry states make the area clickable; progress states keep it inert so that taps do
        // not restart the load.
        binding.layout_2.setClickable(retry);
        binding.touchScreenRetry.setVisibility(retry ? View.VISIBLE : View.GONE);
        binding.installProgress.setVisibility(retry ? View.GONE : View.VISIBLE);
        binding.installProgressV.setVisibility(retry ? View.GONE : View.VISIBLE);
    }

    private void showProgress(int progress) {
        binding.installView.setVisibility(View.VISIBLE);
        binding.installProgress.setProgress(progress);
        binding.installProgressV.setText(progress + "%");
    }

    /**
     * Package callbacks may come from any thread; the view work runs on the main thread while the
     * page is alive.
     */
    private void post(Runnable runnable) {
        mHandler.post(() -> {
            // Work arriving after finish has begun is dropped, so callbacks never touch the views
            // of a closing page.
            if (!isFinishing()) {
                runnable.run();
            }
        });
    }

    @Override
    public void distFindNotFound() {
        // Failure to fetch the package configuration shows code 10006 with retry.
        post(() -> showInstallState("获取配置失败" + getString(R.string.webpkg_error_code) + 10006, R.drawable.ic_webpkg_install_fail, true));
    }

    @Override
    public void netWorkError() {
        post(() -> showInstallState(getString(R.string.webpkg__network_error), R.drawable.ic_webpkg_network_error, true));
    }

    @Override
    public void appHasLocal(boolean hasLocal, WebPackageInfoBean webPackageInfoBean) {
        post(() -> {
            // An installed package loads at once; otherwise the download overlay starts at 0% and
            // later progress callbacks move it on.
            if (hasLocal && webPackageInfoBean != null) {
                loadAppUrl(webPackageInfoBean);
            } else {
                showInstallState(getString(R.string.webpkg_downloading), R.drawable.ic_webpkg_download, false);
                showProgress(0);
            }
        });
    }

    @Override
    public void appDownloadStart() {
        // Start and success are only logged; the visible progress comes from the progress and
        // install callbacks.
        Timber.i("appDownloadStart()");
    }

    @Override
    public void appDownloadProgress(int progress) {
        post(() -> showProgress(progress));
    }

    @Override
    public void appDownloadSuccess(String path) {
        Timber.i("appDownloadSuccess()::path=%s", path);
    }

    @Override
    public void appDownloadFail(int code) {
        post(() -> showInstallState(getString(R.string.webpkg_download_e) + getString(R.string.webpkg_error_code) + code, R.drawable.ic_webpkg_down_fail, true));
    }

    @Override
    public void appCheckSignFailed(int code) {
        // A failed signature check is shown as a download failure with its own code.
        appDownloadFail(code);
    }

    @Override
    public void appInstallStart() {
        post(() -> {
            showInstallState(getString(R.string.webpkg_install), R.drawable.ic_webpkg_install, false);
            showProgress(0);
        });
    }

    @Override
    public void appInstallProgress(int progress) {
        post(() -> showProgress(progress));
    }

    @Override
    public void appInstallFail(int code) {
        post(() -> showInstallState(getString(R.string.webpkg_install_e) + getString(R.string.webpkg_error_code) + code, R.drawable.ic_webpkg_install_fail, true));
    }

    @Override
    public void appInstallComplete(WebPackageInfoBean webPackageInfoBean) {
        post(() -> loadAppUrl(webPackageInfoBean));
    }

    @Override
    public void startPullDownRefresh() {
        // Pull-to-refresh stays disabled until the page asks for it; autoRefresh then triggers
        // onRefreshBegin, which reloads the page.
        binding.rotateHeaderListViewFrame.setEnabled(true);
        binding.rotateHeaderListViewFrame.autoRefresh();
    }

    @Override
    public void setTitleBarBackgroundColor(int textColor, int backColor) {
        binding.titleTv.setTextColor(textColor);
        binding.title.setBackgroundColor(backColor);
    }

    @Override
    public void setStatusBarBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            statusBarColor = color;
        }
        // dealUrl runs again to apply the colour, which also reapplies every other URL option and
        // clears the cache again when no_cache=1.
        dealUrl();
    }

    @Override
    public void addView(SurfaceView view) {
        if (view != null) {
            binding.llContainer.addView(view);
        }
    }

    @Override
    public void removeView(SurfaceView view) {
        if (view != null) {
            binding.llContainer.removeView(view);
        }
    }

    @Override
    public void setTitleBarTitle(String title) {
        binding.titleTv.setText(title);
    }

    @Override
    public void keyBoardShow(int height) {
        // Pixels are converted to dp before the page sees them; a hide always sends 0.
        sendKeyboardHeight(DensityUtil.px2dp(this, height));
    }

    @Override
    public void keyBoardHide(int height) {
        sendKeyboardHeight(0);
    }

    private void sendKeyboardHeight(int height) {
        // Nothing is sent unless the keyboard-height feature has been switched on in the global
        // data.
        if (!BaseApplication.appGlobalDataBean.isKeyboardHeightChangeOpen()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("height", height);
            webView.callHandler("onKeyboardHeightChange", json.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the page gets onShow on its first display as well as on
        // each return.
        webView.callHandler("onShow", "页面从新获取焦点", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.callHandler("onHide", "页面失去焦点", null);
    }

    /**
     * When the page has sent config it decides: only the reply "false" goes back natively.
     */
    @Override
    public void onBackPressed() {
        // Once the page has sent config, its reply decides: false lets backPressed run, and any
        // other reply keeps the page open.
        if (bridgeEntrance != null && bridgeEntrance.getConfig().haveConfig) {
            try {
                JSONObject json = new JSONObject();
                json.put("from", "backbutton");
                webView.callHandler("onBackPress", json.toString(), data -> {
                    if ("false".equals(data)) {
                        backPressed();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            backPressed();
        }
    }

    private void backPressed() {
        if (isFromSplash) {
            // 启动页打开的页面，回到桌面
            Intent home = new Intent(Intent.ACTION_MAIN);
            // Going to the home screen leaves this activity and its page record in place.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            // The page record pushed in initData is popped before the activity finishes.
            BaseApplication.appGlobalDataBean.removeLast();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 answers the file chooser: several picks arrive as clip data and a single pick
        // through getData. A cancelled result or missing data yields null. Code 1 passes the
        // contact result on, or null when the result is not RESULT_OK.
        if (requestCode == 0 && mUploadFileCallBack != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    results = new Uri[data.getClipData().getItemCount()];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = data.getClipData().getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    results = new Uri[]{data.getData()};
                }
            }
            mUploadFileCallBack.onReceiveValue(results);
            mUploadFileCallBack = null;
        } else if (requestCode == 1) {
            // 选择联系人（DeviceBridgeHandler.chooseContact）
            EventBus.getDefault().post(new ChooseContactEvent(resultCode == RESULT_OK ? data : null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued posts ensures that no package callback runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        AppManager.getInstance().removeCommonWebViewActivity(this);
    }
}
