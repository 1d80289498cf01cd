/*
 * Hosts a JS-bridge web view that shows either a given URL or an offline web package that
 * WPManager finds, downloads and unpacks, with an install overlay for progress and errors.
 * onCreate loads the saved download style and posts handleUrl. onCreateView reads the "url" and
 * "type" arguments, builds the web view and registers the bridge. handleUrl then loads a file: URL
 * directly or calls switchType, which for type 1 starts matching; the listener callbacks post
 * their UI work through mHandler and finally call loadAppUrl. Visibility, keyboard height and back
 * presses are sent to the page as bridge events, and page file uploads are answered from
 * onActivityResult.
 */
package com.rensaza.basemodule.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.bean.WebPackageInfoBean;
import com.rensaza.basemodule.common.BottomBarInterface;
import com.rensaza.basemodule.common.handler.BridgeEntrance;
import com.rensaza.basemodule.common.listener.SoftKeyBoardListener;
import com.rensaza.basemodule.databinding.FragmentGatewayBinding;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.basemodule.event.ChooseContactEvent;
import com.rensaza.basemodule.mvp.IBack;
import com.rensaza.basemodule.utils.DensityUtil;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.PatternUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.SensorsDataUtils;
import com.rensaza.basemodule.utils.WebViewUtils;
import com.rensaza.basemodule.webkit.OffLineClient;
import com.rensaza.basemodule.webkit.WPManager;
import com.rensaza.basemodule.webkit.WebKitFileUtils;
import com.rensaza.basemodule.webkit.listener.AppMatchListener;
import com.rensaza.basemodule.webkit.listener.MatchErrorListener;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class BaseGatewayFragment extends Fragment implements AppMatchListener, MatchErrorListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, IBack {
    /**
     * The same instance as binding.gateWayWeb. It is assigned in buildWebView, so it is null until
     * onCreateView has run.
     */
    public BridgeWebView webView;

    public static final String TAG1 = "GatewayFragment";
    /**
     * Inflated in onCreate rather than onCreateView, so every call to onCreateView returns the
     * same view tree.
     */
    private FragmentGatewayBinding binding;

    /**
     * Taken from the "url" argument, and set to an empty string when that argument is missing or
     * empty. It stays null when the fragment has no arguments.
     */
    private String url;
    /**
     * Main-looper handler. Every listener callback posts its view work here, so the views are only
     * touched on the UI thread whatever thread the callback came from. It is emptied in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Taken from the "type" argument, and 0 when that is absent. switchType only acts on 1 and 3.
     */
    private int type;
    /**
     * Created in register; interceptBack reads its config to decide whether the page handles back
     * presses.
     */
    private BridgeEntrance bridgeEntrance;
    /**
     * Pending multi-file callback from onShowFileChooser. It is answered and set to null by
     * onActivityResultAboveL or receiveNull.
     */
    private ValueCallback<Uri[]> mUploadFileCallBack;
    /**
     * Pending single-URI callback from the older openFileChooser path. It is answered and cleared
     * in onActivityResult or receiveNull.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * MediaStore entry created before a camera capture. It is returned for request 909 because a
     * capture that writes to EXTRA_OUTPUT may give back no data URI.
     */
    private Uri mCameraUrl;
    /**
     * Starts true, so the first webHiddenChanged(false) sends onShow. The flag stops onResume and
     * onHiddenChanged from both sending onShow for one appearance.
     */
    private boolean currentPageHide = true;
    /**
     * Status bar colour that dealUrl applies unless the URL asks for translucent.
     */
    private String statusBarColor = "#ffffff";
    private long currentTime;
    /**
     * Parsed from stored JSON. Gson returns null for the empty default, and every use checks for
     * null before falling back to the built-in texts and icons.
     */
    private AppConfigKeyBean.AppDownloadStyle appDownloadStyle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The binding is created before super.onCreate because the code that follows already
        // configures views in it.
        binding = FragmentGatewayBinding.inflate(LayoutInflater.from(getContext()));
        binding.toolbar.title.setVisibility(View.GONE);
        super.onCreate(savedInstanceState);
        String json = SPManagerDefault.getInstance().getString("base_config_app_download_style", "");
        Gson gson = new Gson();
        appDownloadStyle = gson.fromJson(json, AppConfigKeyBean.AppDownloadStyle.class);
        // Posted, not run now; see handleUrl for why the delay matters.
        handleUrl();
        // Registers this fragment for keyBoardShow and keyBoardHide.
        SoftKeyBoardListener.setListener(getActivity(), this);
        // Pull-to-refresh stays off until startPullDownRefresh turns it on.
        binding.rotateHeaderListViewFrame.setEnabled(false);
        binding.rotateHeaderListViewFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the web view rather than the content view passed in, so a pull only
                // starts refreshing when the page itself can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                BaseGatewayFragment.this.webView.reload();
                // Marked complete right after reload() is issued, without waiting for the page to
                // finish loading.
                binding.rotateHeaderListViewFrame.refreshComplete();
            }
        });
        // Retry tap. It only has an effect after a failure handler has made layout_2 clickable,
        // and switchType turns that off again.
        binding.layout_2.setOnClickListener(v -> {
            switchType();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.layout_2.setClickable(false);
    }

    private void handleUrl() {
        // url is only assigned later, in onCreateView through buildWebView, and the 50 ms post
        // defers reading it until then. If this ran while url was still null,
        // TextUtils.isEmpty(null) is true, so switchType would be chosen.
        mHandler.postDelayed(() -> {
            // A file: URL is already local, so the overlay is hidden and the URL loads without
            // going through WPManager. Any other URL, including an empty one, is left to
            // switchType and the type.
            if (!TextUtils.isEmpty(url) && url.startsWith("file:")) {
                binding.installView.setVisibility(View.GONE);
                BridgeWebView bridgeWebView = binding.gateWayWeb;
                String loadUrl = url;
                bridgeWebView.loadUrl(loadUrl);
                SensorsDataAutoTrackHelper.loadUrl2(bridgeWebView, loadUrl);
            } else {
                switchType();
            }
            // Ends a refresh only when startPullDownRefresh has enabled the frame.
            if (binding.rotateHeaderListViewFrame.isEnabled()) {
                binding.rotateHeaderListViewFrame.refreshComplete();
            }
        }, 50);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.i("url =%s ", url);
        currentTime = System.currentTimeMillis();
        // Reserves the full status-bar height first. dealUrl, called inside buildWebView, may
        // shrink it to 0.
        setBarLayoutSize(1);
        buildWebView();
        // register() runs in both branches; the check only changes what is logged.
        if (webView.isEmptyHandler()) {
            Timber.i("isEmptyHandler_url=" + url);
            register();
        } else {
            Timber.i("isEmptyHandler_no");
            register();
        }
        return binding.getRoot();
    }


    /**
     * status 1 gives the spacer the real status-bar height; any other value gives it 0. The spacer
     * is constrained between the content top and the toolbar top, so it pushes the toolbar below
     * the status bar.
     */
    public void setBarLayoutSize(int status) {
        int statusBarHeight = 0;
        if (status == 1) {
            // 获取状态栏高度
            statusBarHeight = DeviceUtils.getStatusBarHeight(getActivity());
        }
        ConstraintLayout.LayoutParams barLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        barLayoutParams.topToTop = R.id.content;
        barLayoutParams.bottomToTop = R.id.toolbar;
        binding.barLayout.setLayoutParams(barLayoutParams);
    }

    private void buildWebView() {
        // Without arguments, url and type keep their current values (null and 0 on first use).
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("url"))) {
                url = getArguments().getString("url");
            } else {
                url = "";
            }
            type = getArguments().getInt("type");
        }
        webView = binding.gateWayWeb;
        WebViewUtils.buildSettings(webView, url);
        webView.setWebViewClient(new OffLineClient(webView));
        // Runs after buildSettings, so a no_cache flag sets the cache mode last.
        dealUrl(url);
        Timber.i("buildWebView_url=" + url);
        setChrome();
        SensorsDataUtils.openWebView(url);
    }

    /**
     * Reads display flags from the query string. Example:
     * "…?show_bar=1&bar_title=Home&translucent=true" collapses the spacer, makes the status bar
     * transparent, shows the toolbar titled "Home" and hides its back button. An empty url changes
     * nothing.
     */
    private void dealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showBar = uri.getQueryParameter("show_bar");
        // getBooleanQueryParameter treats "false" and "0" as false and any other present value as
        // true. A missing key gives the default shown.
        boolean showStatusBar = uri.getBooleanQueryParameter("show_status_bar", true);
        String barTitle = uri.getQueryParameter("bar_title");
        boolean translucent = uri.getBooleanQueryParameter("translucent", false);
        String noCache = uri.getQueryParameter("no_cache");

        if (!showStatusBar || translucent) {
            setBarLayoutSize(0);
        }
        // The whole bar style is applied again on every call. That is why onHiddenChanged and
        // setStatusBarBackgroundColor call dealUrl again to restore or update it.
        ImmersionBar.with(this)
                .statusBarColor(translucent ? "#00000000" : statusBarColor)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(showStatusBar ? BarHide.FLAG_SHOW_BAR : BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
        if (!TextUtils.isEmpty(showBar)) {
            // Only the value "1" shows the toolbar. Other values leave it hidden, as set in
            // onCreate.
            if ("1".equals(showBar)) {
                binding.toolbar.title.setVisibility(View.VISIBLE);
                binding.toolbar.backBtn.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(barTitle)) {
            // Because onReceivedTitle only fills an empty title, a bar_title given here wins over
            // the page's own title.
            binding.toolbar.titleTv.setText(barTitle);
        }
        if (!TextUtils.isEmpty(noCache)) {
            if ("1".equals(noCache)) {
                binding.gateWayWeb.clearCache(true);
                // No-cache mode, so after the cache is cleared the page is always fetched from the
                // network.
                binding.gateWayWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sends onShow or onHide to the page, then reapplies the bar style when the fragment
        // becomes visible.
        webHiddenChanged(hidden);
        if (!hidden) {
            // 重新获取焦点
            dealUrl(url);
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        webHiddenChanged(false);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        webHiddenChanged(true);
    }

    /**
     * onShow is only sent when switching from hidden to shown. onHide is sent on every hide, even
     * if the page is already hidden. Replies from the page are ignored.
     */
    private void webHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Fragment 显示的的时候调用（切换到另一个Fragment的时候，被切换的 Fragment 被会调用 hide 方法）
            if (currentPageHide) {
                currentPageHide = false;
                String event = "onShow";
                Timber.i(event + url);
                webView.callHandler(event, "页面从新获取焦点", data -> {
                });
            }
        } else {
            // Fragment 隐藏的时候调动
            currentPageHide = true;
            String event = "onHide";
            webView.callHandler(event, "页面失去焦点", data -> {
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null drops every pending message, including the delayed handleUrl task and
            // queued overlay updates, so none of them runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void distFindNotFound() {
        // The activity check happens on the calling thread before posting. The posted work itself
        // does not check again.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            // 通知获取配置失败
            mHandler.post(() -> {
                if (binding.installView.getVisibility() == View.GONE) {
                    binding.installView.setVisibility(View.VISIBLE);
                }
                // The fixed code 10006 is appended after the error-code label.
                binding.installTitle.setText("获取配置失败"+getResources().getString(R.string.webpkg_error_code)+10006 );
                // With a configured decompression-failed style, the overlay uses its text margin,
                // colour and size and its icon size and image. The top margin is used as raw
                // pixels, while the icon size goes through dp2px.
                if (appDownloadStyle != null && appDownloadStyle.getDecompressionFailed() != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.installTitle.getLayoutParams();
                    layoutParams.topMargin = appDownloadStyle.getDecompressionFailed().getFontTopMargin();
                    binding.installTitle.setLayoutParams(layoutParams);
                    // The colour is only parsed when PatternUtils accepts it, because
                    // Color.parseColor throws IllegalArgumentException on strings it can't read.
                    if (PatternUtils.isColorRight(appDownloadStyle.getDecompressionFailed().getFontColor())) {
                        binding.installTitle.setTextColor(Color.parseColor(appDownloadStyle.getDecompressionFailed().getFontColor()));
                    }
                    binding.installTitle.setTextSize(appDownloadStyle.getDecompressionFailed().getFontSize());
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) binding.installIcon.getLayoutParams();
                    layoutParams2.width = DensityUtil.dp2px(getContext(), appDownloadStyle.getDecompressionFailed().getIconWidth());
                    layoutParams2.height = DensityUtil.dp2px(getContext(), appDownloadStyle.getDecompressionFailed().getIconHeight());
                    binding.installIcon.setLayoutParams(layoutParams2);
                    // The built-in failure icon is used when the configured icon fails to load.
                    Glide.with(getActivity()).load(appDownloadStyle.getDecompressionFailed().getIcon()).error(R.drawable.ic_webpkg_install_fail).into(binding.installIcon);
                } else {
                    binding.installIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_webpkg_install_fail));
                }
                // Failure state: retry is enabled and the hint shown. The progress views are made
                // INVISIBLE here, so they keep their space; the download and install failures use
                // GONE instead.
                binding.layout_2.setClickable(true);
                binding.touchScreenRetry.setVisibility(View.VISIBLE);
                binding.installProgress.setVisibility(View.INVISIBLE);
                binding.installProgressV.setVisibility(View.INVISIBLE);
            });
        }
    }

    @Override
    public void netWorkError() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            // 通知网络异常
            mHandler.post(() -> {
                if (binding.installView.getVisibility() == View.GONE) {
                    binding.installView.setVisibility(View.VISIBLE);
                }
                // The network error always uses the built-in text and icon; the configured style
                // is not applied here.
                binding.installTitle.setText(getResources().getString(R.string.webpkg__network_error));
                binding.installIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_webpkg_network_error));
                binding.layout_2.setClickable(true);
                binding.touchScreenRetry.setVisibility(View.VISIBLE);
                binding.installProgress.setVisibility(View.INVISIBLE);
                binding.installProgressV.setVisibility(View.INVISIBLE);
            });
        }
    }

    @Override
    public void appHasLocal(boolean hasLocal, WebPackageInfoBean webPackageInfoBean) {
        Timber.i("hasLocal_bool=" + hasLocal);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                // A local package that is already installed loads at once. Otherwise the overlay
                // is shown in downloading style, and the progress callbacks fill it in.
                if (hasLocal && webPackageInfoBean != null) {
                    // 有本地资源
                    loadAppUrl(webPackageInfoBean);
                } else {
                    if (appDownloadStyle != null && appDownloadStyle.getDownloading() != null) {
                        progressStyle(appDownloadStyle.getDownloading(), true);
                    }
                    binding.installView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void appDownloadStart() {
        Timber.i("downloadStart()");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            // 通知文件下载开始
            mHandler.post(() -> {
                // Only makes the overlay visible; the styling is applied by appHasLocal or
                // appDownloadProgress.
                if (binding.installView.getVisibility() == View.GONE) {
                    binding.installView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void appDownloadFail(int code) {
        Timber.i("downloadFail()");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Also requires isAdded, since the posted work calls getResources, which needs the
        // fragment attached.
        if (mHandler != null && isAdded()) {
            // 通知文件下载失败
            mHandler.post(() -> {
                if (appDownloadStyle != null && appDownloadStyle.getDownloadFailed() != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.installTitle.getLayoutParams();
                    layoutParams.topMargin = appDownloadStyle.getDownloadFailed().getFontTopMargin();
                    binding.installTitle.setLayoutParams(layoutParams);
                    if (PatternUtils.isColorRight(appDownloadStyle.getDownloadFailed().getFontColor())) {
                        binding.installTitle.setTextColor(Color.parseColor(appDownloadStyle.getDownloadFailed().getFontColor()));
                    }
                    binding.installTitle.setTextSize(appDownloadStyle.getDownloadFailed().getFontSize());
                    // The title is built as configured title, then the error-code label, then the
                    // code, so code 3 gives title + label + "3".
                    binding.installTitle.setText(appDownloadStyle.getDownloadFailed().getTitle()+getResources().getString(R.string.webpkg_error_code)+code);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) binding.installIcon.getLayoutParams();
                    layoutParams2.width = DensityUtil.dp2px(getContext(), appDownloadStyle.getDownloadFailed().getIconWidth());
                    layoutParams2.height = DensityUtil.dp2px(getContext(), appDownloadStyle.getDownloadFailed().getIconHeight());
                    binding.installIcon.setLayoutParams(layoutParams2);
                    Glide.with(getActivity()).load(appDownloadStyle.getDownloadFailed().getIcon()).error(R.drawable.ic_webpkg_down_fail).into(binding.installIcon);
                } else {
                    binding.installTitle.setText(getResources().getString(R.string.webpkg_download_e)+getResources().getString(R.string.webpkg_error_code)+code);
                    binding.installIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_webpkg_down_fail));
                }
                binding.layout_2.setClickable(true);
                binding.touchScreenRetry.setVisibility(View.VISIBLE);
                binding.installProgress.setVisibility(View.GONE);
                binding.installProgressV.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void appDownloadProgress(int progress) {
        Timber.i("downloadProgress()::p=%s", progress);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            // 通知文件下载进度
            mHandler.post(() -> {
                // The first progress update that finds the overlay hidden styles it and shows it.
                // Later updates only move the bar and the percentage.
                if (binding.installView.getVisibility() == View.GONE) {
                    if (appDownloadStyle != null && appDownloadStyle.getDownloading() != null) {
                        progressStyle(appDownloadStyle.getDownloading(), true);
                    }
                    binding.installView.setVisibility(View.VISIBLE);
                }
                // progress is a percentage. For example, 42 sets the bar to 42 and shows "42%".
                binding.installProgress.setProgress(progress);
                binding.installProgressV.setText(progress + "%");
            });
        }
    }

    /**
     * Shared styling for the download and decompress phases. isDownload only picks the fallback
     * icon. Retry is turned off and its hint hidden, so the user can't retry while work is
     * running.
     */
    private void progressStyle(AppConfigKeyBean.AppDownloadStyle.Loading downloading, boolean isDownload) {
        binding.installProgress.setVisibility(View.VISIBLE);
        binding.installProgressV.setVisibility(View.VISIBLE);
        binding.layout_2.setClickable(false);
        binding.touchScreenRetry.setVisibility(View.GONE);

        // The text margin is used as raw pixels, while the icon and bar sizes below are converted
        // from dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.installTitle.getLayoutParams();
        layoutParams.topMargin = downloading.getFontTopMargin();
        binding.installTitle.setLayoutParams(layoutParams);
        if (PatternUtils.isColorRight(downloading.getFontColor())) {
            binding.installTitle.setTextColor(Color.parseColor(downloading.getFontColor()));
        }
        binding.installTitle.setTextSize(downloading.getFontSize());
        binding.installTitle.setText(downloading.getTitle());

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) binding.installIcon.getLayoutParams();
        layoutParams2.width = DensityUtil.dp2px(getContext(), downloading.getIconWidth());
        layoutParams2.height = DensityUtil.dp2px(getContext(), downloading.getIconHeight());
        binding.installIcon.setLayoutParams(layoutParams2);
        Glide.with(getActivity()).load(downloading.getIcon()).error(isDownload ? R.drawable.ic_webpkg_download : R.drawable.ic_webpkg_install).into(binding.installIcon);

        // The background colour is applied alone when only it is valid. The rounded drawables
        // below need both colours.
        if (PatternUtils.isColorRight(downloading.getProgressBarBackgroundColor())) {
            binding.installProgress.setBackgroundColor(Color.parseColor(downloading.getProgressBarBackgroundColor()));
        }

        if (PatternUtils.isColorRight(downloading.getProgressBarColor()) && PatternUtils.isColorRight(downloading.getProgressBarBackgroundColor())) {
            int cornerRadius = DensityUtil.dp2px(getActivity(), downloading.getProgressBarAngle());
            GradientDrawable trackDrawable = new GradientDrawable();
            trackDrawable.setCornerRadius(cornerRadius);
            trackDrawable.setColor(Color.parseColor(downloading.getProgressBarBackgroundColor()));
            GradientDrawable fillDrawable = new GradientDrawable();
            fillDrawable.setCornerRadius(cornerRadius);
            fillDrawable.setColor(Color.parseColor(downloading.getProgressBarColor()));
            // The ProgressBar sets the clip level from progress/max, so the fill shows only that
            // fraction of its width from the start edge, on top of the rounded track.
            ClipDrawable progress = new ClipDrawable(fillDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
            binding.installProgress.setProgressDrawable(progress);
            binding.installProgress.setBackground(trackDrawable);
        }
        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) binding.installProgress.getLayoutParams();
        // Top and bottom both come from ProgressBarTopMargin, and left and right both from
        // ProgressBarLeftMargin, so the bar is centred with equal margins.
        layoutParams3.topMargin = DensityUtil.dp2px(getContext(), downloading.getProgressBarTopMargin());
        layoutParams3.bottomMargin = DensityUtil.dp2px(getContext(), downloading.getProgressBarTopMargin());
        layoutParams3.leftMargin = DensityUtil.dp2px(getContext(), downloading.getProgressBarLeftMargin());
        layoutParams3.rightMargin = DensityUtil.dp2px(getContext(), downloading.getProgressBarLeftMargin());
        layoutParams3.height = DensityUtil.dp2px(getContext(), downloading.getProgressBarHeight());
        binding.installProgress.setLayoutParams(layoutParams3);
        if (PatternUtils.isColorRight(downloading.getPercentageColor())) {
            binding.installProgressV.setTextColor(Color.parseColor(downloading.getPercentageColor()));
        }
        binding.installProgressV.setTextSize(downloading.getPercentageSize());
    }

    @Override
    public void appDownloadSuccess(String path) {
        // Only logs. The UI moves on when the install callbacks arrive.
        Timber.i("downloadSuccess()::path=%s", path);
    }

    @Override
    public void appCheckSignFailed(int code) {
        // A signature check failure shows the same screen as a download failure with the given
        // code.
        appDownloadFail(code);
    }

    @Override
    public void appInstallStart() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            // 通知安装开始
            mHandler.post(() -> {
                // With no decompressing style, only the title and icon change, and the progress
                // views keep their current visibility.
                if (appDownloadStyle != null && appDownloadStyle.getDecompressing() != null) {
                    progressStyle(appDownloadStyle.getDecompressing(), false);
                } else {
                    binding.installTitle.setText(getResources().getString(R.string.webpkg_install));
                    binding.installIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_webpkg_install));
                }
            });
        }
    }

    @Override
    public void appInstallProgress(int progress) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 通知安装进度
        if (mHandler != null) {
            mHandler.post(() -> {
                if (binding.installView.getVisibility() == View.GONE) {
                    binding.installView.setVisibility(View.VISIBLE);
                }
                // Without a custom style, the default install title is set once. The text check
                // avoids setting it again on every progress tick.
                if ((appDownloadStyle == null || appDownloadStyle.getDecompressing() == null) && !binding.installTitle.getText().toString().equals(getString(R.string.webpkg_install))) {
                    binding.installTitle.setText(getResources().getString(R.string.webpkg_install));
                }
                binding.installProgress.setProgress(progress);
                binding.installProgressV.setText(progress + "%");
            });
        }
    }

    @Override
    public void appInstallFail(int code) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            // 通知安装失败
            mHandler.post(() -> {
                if (appDownloadStyle != null && appDownloadStyle.getDecompressionFailed() != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.installTitle.getLayoutParams();
                    layoutParams.topMargin = appDownloadStyle.getDecompressionFailed().getFontTopMargin();
                    binding.installTitle.setLayoutParams(layoutParams);
                    if (PatternUtils.isColorRight(appDownloadStyle.getDecompressionFailed().getFontColor())) {
                        binding.installTitle.setTextColor(Color.parseColor(appDownloadStyle.getDecompressionFailed().getFontColor()));
                    }
                    binding.installTitle.setTextSize(appDownloadStyle.getDecompressionFailed().getFontSize());
                    // The title is built as configured title, then the error-code label, then the
                    // code, the same as for download failures.
                    binding.installTitle.setText(appDownloadStyle.getDecompressionFailed().getTitle()+getResources().getString(R.string.webpkg_error_code) +code);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) binding.installIcon.getLayoutParams();
                    layoutParams2.width = DensityUtil.dp2px(getContext(), appDownloadStyle.getDecompressionFailed().getIconWidth());
                    layoutParams2.height = DensityUtil.dp2px(getContext(), appDownloadStyle.getDecompressionFailed().getIconHeight());
                    binding.installIcon.setLayoutParams(layoutParams2);
                    Glide.with(getActivity()).load(appDownloadStyle.getDecompressionFailed().getIcon()).error(R.drawable.ic_webpkg_install_fail).into(binding.installIcon);
                } else {
                    binding.installTitle.setText(getResources().getString(R.string.webpkg_install_e)+getResources().getString(R.string.webpkg_error_code) + code);
                    binding.installIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_webpkg_install_fail));
                }
                binding.layout_2.setClickable(true);
                binding.touchScreenRetry.setVisibility(View.VISIBLE);
                binding.installProgress.setVisibility(View.GONE);
                binding.installProgressV.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void appInstallComplete(WebPackageInfoBean webPackageInfoBean) {
        Timber.i("installComplete()");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mHandler != null) {
            // 通知安装完成
            mHandler.post(() -> loadAppUrl(webPackageInfoBean));
        }
    }

    private void loadAppUrl(WebPackageInfoBean webPackageInfoBean) {
        int code = 10005;
        String path;
        if (TextUtils.isEmpty(webPackageInfoBean.getLoadingPath())) {
            Uri appUri = Uri.parse(webPackageInfoBean.getAppUrl());
            if (TextUtils.isEmpty(appUri.getPath())) {
                path = "/index.html";
            } else {
                path = appUri.getPath();
            }
        } else {
            path = webPackageInfoBean.getLoadingPath();
        }
        if ("/".equals(path)) {
            path = "/index.html";
        }
        String filePath = WebKitFileUtils.getWebviewCacheFileDir(getContext()) + "/" + webPackageInfoBean.getAppId() + path;
        File file = new File(filePath);
        // When the entry file exists, the page loads and the overlay is hidden.
        if (file.exists()) {
            // 加载URL
            BridgeWebView bridgeWebView = binding.gateWayWeb;
            String loadUrl = "file://" + filePath + "?" + webPackageInfoBean.getExtraStr();
            bridgeWebView.loadUrl(loadUrl);
            SensorsDataAutoTrackHelper.loadUrl2(bridgeWebView, loadUrl);
            binding.installView.setVisibility(View.GONE);
        } else {
            // 文件不存在，删除本地资源，然后提示重新下载
            FileUtils.deleteFolderFile(WebKitFileUtils.getWebviewCacheFileDir(getContext()) + "/" + webPackageInfoBean.getAppId());
            // When the file is missing, the whole package folder is removed and the overlay shows
            // retry with the fixed code 10005. The failure is logged with both the requested url
            // and the expected file path.
            binding.installView.setVisibility(View.VISIBLE);
            binding.layout_2.setClickable(true);
            binding.touchScreenRetry.setVisibility(View.VISIBLE);
            binding.installTitle.setText(getResources().getString(R.string.webpkg_loadurl_e)+getResources().getString(R.string.webpkg_error_code)+code);
            binding.installProgress.setVisibility(View.GONE);
            binding.installProgressV.setVisibility(View.GONE);
            binding.installIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_webpkg_install_fail));
            SensorsDataUtils.openWebViewError(url, filePath, getResources().getString(R.string.webpkg_loadurl_e), code);
        }
    }

    /**
     * @Description: 切换加载类型
     */
    private void switchType() {
        // Retry is turned off before any work starts, and only a failure handler turns it back on.
        binding.layout_2.setClickable(false);
        switch (type) {
            case 1:
                // 加载本地资源
                WPManager.getInstance(getContext()).setMatchError(this);
                WPManager.getInstance(getContext()).matchLocalUrl(url, this);
                break;
            case 2:
                // Type 2, and any value not listed, such as 0 when no argument was given, loads
                // nothing and leaves the overlay as it is.
                break;
            case 3:
                // Type 3 loads url as given, with no package lookup.
                BridgeWebView bridgeWebView = binding.gateWayWeb;
                String loadUrl = url;
                bridgeWebView.loadUrl(loadUrl);
                SensorsDataAutoTrackHelper.loadUrl2(bridgeWebView, loadUrl);
                break;
            default:
                break;
        }
    }


    /**
     * 设置 WebChromeClient
     */
    private void setChrome() {
        // The client keeps the full-screen custom view and the saved system UI flags between show
        // and hide.
        webView.setWebChromeClient(new WebChromeClient() {
            private View myView = null;
            private int systemUiVisibility;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                ((ViewGroup) (binding.gateWayWeb.getParent())).removeView(binding.gateWayWeb);
                binding.videoView.addView(view);
                binding.videoView.setVisibility(View.VISIBLE);
                myView = view;
                ((BottomBarInterface) getActivity()).hideBottomBar();
                setFullScreen();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Only restores when a custom view is actually showing, so a second hide call does
                // nothing. The web view is added back to llContainer.
                if (myView != null) {
                    quitFullScreen();
                    binding.videoView.removeAllViews();
                    binding.llContainer.addView(binding.gateWayWeb);
                    binding.videoView.setVisibility(View.GONE);
                    myView = null;
                    ((BottomBarInterface) getActivity()).showBottomBar();
                }
            }

            private void setFullScreen() {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // The current flags are saved before being overwritten, so quitFullScreen can
                // restore them. Orientation is set back to portrait, not to its earlier value.
                systemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            private void quitFullScreen() {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Only fills an empty title, so a bar_title or setTitleBarTitle value is not
                // overwritten.
                if (TextUtils.isEmpty(binding.toolbar.titleTv.getText())) {
                    binding.toolbar.titleTv.setText(s);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mUploadFile = uploadFile;
                openFileSelect(acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadFileCallBack = filePathCallback;
                // Only the first accept type is used; an empty list gives null, which opens the
                // generic picker.
                openFileSelect(fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : null);
                // Returning true tells the web view the callback will be answered later, here from
                // onActivityResult or receiveNull.
                return true;
            }

            private void openFileSelect(String mimeType) {
                // A null type, or one naming neither image nor video, goes straight to the picker.
                // Image or video types show a two-entry sheet: index 0 opens the camera, index 1
                // the picker, and cancel answers with no file.
                if (mimeType == null || !mimeType.contains("image") && !mimeType.contains("video")) {
                    openFileChoose(mimeType);
                    return;
                }
                String[] sheets = {"相机", "文件"};
                new ActionSheetDialog.BuildDialog()
                        .setSheetDataBuildWithCancel(getActivity(), Arrays.asList(sheets), type -> {
                            if (type == 0) {
                                RxPermissions rxPermission = new RxPermissions(getActivity());
                                // If the permission is refused, the pending callback gets null, so
                                // the page is not left waiting.
                                rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                        .subscribe(granted -> {
                                            if (granted) {
                                                // The capture target is a new MediaStore row. If
                                                // insert returns null, the callback is answered with
                                                // null and the camera is not started.
                                                mCameraUrl = mimeType.contains("image") ? createImageUri() : createVideoUri();
                                                Intent intent = new Intent(mimeType.contains("image") ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
                                                if (mCameraUrl != null) {
                                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUrl);
                                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                    startActivityForResult(intent, 909);
                                                } else {
                                                    receiveNull();
                                                }
                                            } else {
                                                receiveNull();
                                            }
                                        });
                            } else if (type == 1) {
                                openFileChoose(mimeType);
                            }
                        }, () -> receiveNull()).build().show(getActivity().getSupportFragmentManager(), "");
            }

            private void openFileChoose(String mimeType) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "上传文件"), 0);
            }

            private Uri createImageUri() {
                // Uses external media when storage is mounted, otherwise internal.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                }
                return getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
            }

            private Uri createVideoUri() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                }
                return getActivity().getContentResolver().insert(MediaStore.Video.Media.INTERNAL_CONTENT_URI, new ContentValues());
            }

            // Answers whichever callback is pending with no file, and clears it.
            private void receiveNull() {
                if (mUploadFileCallBack != null) {
                    mUploadFileCallBack.onReceiveValue(null);
                    mUploadFileCallBack = null;
                }
                if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(null);
                    mUploadFile = null;
                }
            }
        });
    }


    /**
     * 注册bridge
     */
    private void register() {
        // BridgeEntrance registers the shared handlers first, then the registerHandler hook lets a
        // subclass add its own to the same entrance.
        bridgeEntrance = new BridgeEntrance();
        bridgeEntrance.registerHandler(getActivity(), webView);
        registerHandler(bridgeEntrance);
    }

    /**
     * Does nothing by default. It runs on each register call, once the common handlers are in
     * place.
     */
    public void registerHandler(BridgeEntrance bridgeEntrance) {

    }

    public void setStatusBarColor(String color) {
        statusBarColor = color;
    }

    /**
     * An empty colour keeps the current one but still applies the bar style again.
     */
    public void setStatusBarBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            setStatusBarColor(color);
        }
        dealUrl(url);
    }

    /**
     * 设置标题栏背景颜色
     *
     * @param textColor
     * @param backColor
     */
    public void setTitleBarBackgroundColor(int textColor, int backColor) {
        binding.toolbar.titleTv.setTextColor(textColor);
        binding.toolbar.title.setBackgroundColor(backColor);
        // Changing the toolbar colours also hides the back button.
        binding.toolbar.backBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置标题栏标题
     *
     * @param title
     */
    public void setTitleBarTitle(String title) {
        binding.toolbar.titleTv.setText(title);
        binding.toolbar.backBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 键盘监听
     *
     * @param height
     */
    @Override
    public void keyBoardShow(int height) {
        // Sends nothing unless the global keyboard-height flag is on. The pixel height passes
        // through DensityUtil.px2dp before it is sent.
        if (!BaseApplication.appGlobalDataBean.isKeyboardHeightChangeOpen()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("height", DensityUtil.px2dp(getActivity(), height));
            webView.callHandler("onKeyboardHeightChange", json.toString(), data -> {
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 键盘监听
     *
     * @param height
     */
    @Override
    public void keyBoardHide(int height) {
        if (!BaseApplication.appGlobalDataBean.isKeyboardHeightChangeOpen()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // A hide always reports height 0, whatever height was passed in.
            json.put("height", 0);
            webView.callHandler("onKeyboardHeightChange", json.toString(), data -> {
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean interceptBack() {
        // When the bridge has a config, the page decides: a reply of "false" sends the user home,
        // and any other reply leaves everything as it is. Without a config the user goes home at
        // once. Returning true in both cases keeps the host from running its own back handling.
        if (bridgeEntrance != null && bridgeEntrance.getConfig().haveConfig) {
            // 拦截
            JSONObject json = new JSONObject();
            try {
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
        return true;
    }

    private void backPressed() {
        // Starts the home screen instead of finishing the activity, so the activity stays in the
        // background.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the picker and 909 the camera. They go to the multi-file path when that
        // callback is pending, and otherwise to the single-URI path. Request 1 results are
        // forwarded as a ChooseContactEvent, with null on cancel.
        if (mUploadFileCallBack != null && (requestCode == 0 || requestCode == 909)) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else {
            // Legacy single-file result (file or camera). The callback is cleared once answered.
            if (requestCode == 0 || requestCode == 909) {
                if (resultCode == Activity.RESULT_OK) {
                    if (null == mUploadFile) return;
                    // A returned data URI is preferred. A camera result without one falls back to
                    // mCameraUrl, and a picker result without one gives null.
                    Uri result = data == null || data.getData() == null ? (requestCode == 909 ? mCameraUrl : null) : data.getData();
                    mUploadFile.onReceiveValue(result);
                    mUploadFile = null;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (mUploadFile != null) {
                        mUploadFile.onReceiveValue(null);
                        mUploadFile = null;
                    }
                }

            } else if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    EventBus.getDefault().post(new ChooseContactEvent(data));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    EventBus.getDefault().post(new ChooseContactEvent(null));
                }
            }
        }
    }

    /**
     * Each source overwrites the one before, in order: camera URI, then every ClipData item, then
     * the data string. A picker returning two items in ClipData and no data string gives two URIs.
     * Cancel or an empty result passes null, and the callback is always cleared.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 0 && requestCode != 909)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 909) {
                if (mCameraUrl != null) {
                    results = new Uri[]{mCameraUrl};
                }
            }
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadFileCallBack.onReceiveValue(results);
        mUploadFileCallBack = null;
    }

    public void startPullDownRefresh() {
        // Enables the frame and starts a refresh, which runs onRefreshBegin and reloads the page.
        // The frame stays enabled afterwards.
        binding.rotateHeaderListViewFrame.setEnabled(true);
        binding.rotateHeaderListViewFrame.autoRefresh();
    }

    public void addView(SurfaceView videoImg) {
        // A null view is ignored. Otherwise it is added to the same container that holds the web
        // view.
        if (videoImg == null) {
            return;
        }
        binding.llContainer.addView(videoImg);
    }

    public void removeView(SurfaceView videoImg) {
        if (videoImg == null) {
            return;
        }
        binding.llContainer.removeView(videoImg);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports view creation to the analytics helper.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
