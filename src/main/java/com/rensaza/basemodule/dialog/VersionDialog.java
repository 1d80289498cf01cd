/*
 * Shows an app-upgrade prompt as a DialogFragment and downloads and installs the new APK when the
 * user accepts. BuildDialog writes the version info and optional style straight into a new
 * instance before it is shown. onCreateView inflates and wires the views, onActivityCreated
 * centres and sizes the window, and onResume fills in text and colours unless a download is
 * running. The update button starts a DownloadManager download whose callbacks post to the main
 * thread to move the progress bar, launch the installer or restore the buttons. An update type of
 * "FORCE" hides cancel, swallows the back key and keeps the dialog open after the download.
 */
package com.rensaza.basemodule.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.bean.CheckVersionBean;
import com.rensaza.basemodule.ui.view.RadiusRelativeLayout;
import com.rensaza.basemodule.utils.DensityUtil;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.basemodule.utils.DownloadManager;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.PatternUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

import timber.log.Timber;

/**
 * 版本验证升级弹窗
 */
public class VersionDialog extends DialogFragment implements View.OnClickListener {

  private TextView versionDes;
  private TextView versionCode;
  private TextView updateBtn;
  private TextView cancelBtn;
  private ProgressBar progressBar;
  private View viewBg;
  private LinearLayout llBg;
  private ImageView topImage;
  /**
   * Both are set only through BuildDialog. While either is null, buildData or buildStyle leaves
   * the layout's own text and colours in place.
   */
  private CheckVersionBean checkVersionBean;
  private AppConfigKeyBean.AppUpgradeStyle upgradeStyle;

  /**
   * Stops a second download from starting. It also keeps onResume from swapping the progress bar
   * back to the update button mid-download.
   */
  private boolean isDownloading = false;

  /**
   * Bound to the main looper so that the download callbacks change views on the UI thread,
   * whichever thread DownloadManager calls them on.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The window feature has to be requested before the fragment's view becomes the dialog
    // content. Without a dialog window, no view is created at all.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } else {
      return null;
    }
    View view = inflater.inflate(R.layout.dialog_check_version, container, false);
    RadiusRelativeLayout radiusLayout = view.findViewById(R.id.rl_radius);
    float radius = DensityUtil.dp2px(getContext(), 6f);
    radiusLayout.setRadius(radius, radius, radius, radius);
    updateBtn = view.findViewById(R.id.update_btn);
    cancelBtn = view.findViewById(R.id.cancel_btn);
    versionDes = view.findViewById(R.id.version_des);
    versionCode = view.findViewById(R.id.version_code);
    progressBar = view.findViewById(R.id.progress);
    viewBg = view.findViewById(R.id.view_bg);
    llBg = view.findViewById(R.id.ll_bg);
    topImage = view.findViewById(R.id.top_image);
    updateBtn.setOnClickListener(this);
    cancelBtn.setOnClickListener(this);
    // The root view takes focus so that its key listener sees the back key. Returning true for a
    // back press on a "FORCE" update consumes it, so back cannot close the dialog. False lets the
    // default handling run.
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener((v, keyCode, event) -> {
      if(event.getAction() == KeyEvent.ACTION_DOWN){
        if(keyCode == KeyEvent.KEYCODE_BACK){
          if(checkVersionBean != null && "FORCE".equals(checkVersionBean.getUpdateType())){
            return true;
          }else {
            return false;
          }
        }
      }
      return false;
    });
    return view;
  }

  /**
   * Each colour is applied only when it is non-empty and PatternUtils.isColorRight accepts it,
   * because Color.parseColor throws on strings it cannot parse. Any value that fails keeps the
   * layout's default.
   */
  private void buildStyle() {
    if(upgradeStyle == null){
      return;
    }
    //----------按钮样式-----------
    if (!TextUtils.isEmpty(this.upgradeStyle.getUpdateBtnTitleColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getUpdateBtnTitleColor())) {
      updateBtn.setTextColor(Color.parseColor(this.upgradeStyle.getUpdateBtnTitleColor()));
    }
    if (!TextUtils.isEmpty(this.upgradeStyle.getUpdateBtnBgColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getUpdateBtnBgColor())) {
      // Button backgrounds become rounded rectangles with a 19dp corner radius in the configured
      // colour.
      GradientDrawable drawable = new GradientDrawable();//创建drawable
      drawable.setColor(Color.parseColor(this.upgradeStyle.getUpdateBtnBgColor()));
      drawable.setCornerRadius(DensityUtil.dp2px(getContext(),19));
      updateBtn.setBackground(drawable);
    }
    if (!TextUtils.isEmpty(this.upgradeStyle.getIgnoreBtnTitleColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getIgnoreBtnTitleColor())) {
      cancelBtn.setTextColor(Color.parseColor(this.upgradeStyle.getIgnoreBtnTitleColor()));
    }
    if (!TextUtils.isEmpty(this.upgradeStyle.getIgnoreBtnBgColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getIgnoreBtnBgColor())) {
      GradientDrawable drawable = new GradientDrawable();//创建drawable
      drawable.setColor(Color.parseColor(this.upgradeStyle.getIgnoreBtnBgColor()));
      drawable.setCornerRadius(DensityUtil.dp2px(getContext(),19));
      cancelBtn.setBackground(drawable);
    }
    //----------主副标题样式-----------
    if (!TextUtils.isEmpty(this.upgradeStyle.getTitleColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getTitleColor())) {
      versionCode.setTextColor(Color.parseColor(this.upgradeStyle.getTitleColor()));
    }
    if (!TextUtils.isEmpty(this.upgradeStyle.getDescribeColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getDescribeColor())) {
      versionDes.setTextColor(Color.parseColor(this.upgradeStyle.getDescribeColor()));
    }
    //----------背景颜色-----------
    if (!TextUtils.isEmpty(this.upgradeStyle.getBackgroundColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getBackgroundColor())) {
      llBg.setBackgroundColor(Color.parseColor(this.upgradeStyle.getBackgroundColor()));
      viewBg.setBackgroundColor(Color.parseColor(this.upgradeStyle.getBackgroundColor()));
    }
    //----------进度条颜色-----------
    if(!TextUtils.isEmpty(this.upgradeStyle.getProgressBarColor())
        && !TextUtils.isEmpty(this.upgradeStyle.getProgressBarBackgroundColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getProgressBarColor())
        && PatternUtils.isColorRight(this.upgradeStyle.getProgressBarBackgroundColor())){
      int swidth = DensityUtil.dp2px(getContext(),5);
      // 进度条背景
      GradientDrawable bgGdrawable = new GradientDrawable();
      bgGdrawable.setCornerRadius(swidth);
      bgGdrawable.setColor(Color.parseColor(this.upgradeStyle.getProgressBarBackgroundColor()));
      // 进度条数值
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setCornerRadius(swidth);
      gradientDrawable.setColor(Color.parseColor(this.upgradeStyle.getProgressBarColor()));
      ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
      progressBar.setProgressDrawable(clipDrawable);
      progressBar.setBackground(bgGdrawable);
    }
    //----------顶部图片地址-----------
    if(!TextUtils.isEmpty(this.upgradeStyle.getTopImage())){
      Glide.with(this).load(this.upgradeStyle.getTopImage()).error(R.drawable.version_head_icon).into(topImage);
    }
  }

  private void buildData() {
    if (checkVersionBean != null) {
      versionDes.setText(checkVersionBean.getDescription());
      // The heading is the fixed prefix followed by the version string from the bean, for example
      // "发现新版本V" + "2.1".
      versionCode.setText("发现新版本V"+checkVersionBean.getVersion());
      // A "FORCE" update hides the cancel button. Any other type, including null, shows it.
      if("FORCE".equals(checkVersionBean.getUpdateType())){
        cancelBtn.setVisibility(View.GONE);
      }else {
        cancelBtn.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getDialog() != null && getDialog().getWindow() != null) {
      WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
      // Centres the dialog and sets its width to 289dp converted to pixels.
      attributes.gravity = Gravity.CENTER;
      attributes.width = (int) DeviceUtils.dpToPixel(getContext(),289);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // While a download is running, the rebuild is skipped so that coming back to the screen keeps
    // the progress bar rather than the idle buttons.
    if (!isDownloading) {
      buildData();
      buildStyle();
      updateBtn.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
    }

    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.update_btn) {
      if (checkVersionBean != null) {
        // Only a non-empty URL starting with "http" is downloaded, and that covers "https" too.
        // downloadApk returns early if a download is already running, yet the buttons are still
        // swapped for the progress bar below.
        if (!TextUtils.isEmpty(checkVersionBean.getDownloadUrl())
            && checkVersionBean.getDownloadUrl().startsWith("http")) {
          downloadApk(checkVersionBean.getDownloadUrl());
          updateBtn.setVisibility(View.GONE);
          cancelBtn.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);
        } else {
          ToastUtil.showToast("下载地址错误");
        }
      }
    } else if (i == R.id.cancel_btn) {
      // A "FORCE" update only shows a toast and leaves the dialog open. Otherwise the cancel is
      // recorded in the app's global data before the dialog closes.
      if(checkVersionBean != null && "FORCE".equals(checkVersionBean.getUpdateType())){
        ToastUtil.showToast("请更新版本后使用");
      }else {
        BaseApplication.appGlobalDataBean.setCheckVersionCancel(true);
        dismiss();
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public void downloadApk(String downloadUrl) {
    if (isDownloading) {
      Timber.i("downloading...");
      return;
    }
    // The file name is the last "/"-separated segment, so ".../files/app.apk" gives "app.apk".
    // String.split drops trailing empty strings, so with a trailing "/" the segment before it is
    // used.
    String[] split = downloadUrl.split("/");
    String downloadFileName = split[split.length - 1];
    // Set before the download starts so that a second tap or onResume sees the download as running
    // at once.
    isDownloading = true;
    DownloadManager.download(downloadUrl, FileUtils.getAppPrivateDownload(getContext()), downloadFileName, new DownloadManager.OnDownloadListener() {
      @Override
      public void onSuccess(int requestId, File file) {
        Timber.i("downloadApk()::onSuccess()::file=%s", file.getAbsolutePath());
        // The installer is launched first. The dialog is then dismissed only for a non-"FORCE"
        // update that is still visible, using the state-loss variant because the post may run
        // after state was saved.
        handler.post(() -> {
          install(file.getPath());
          // 下载完成 且 强制更新的弹窗不消失
          if(checkVersionBean != null && !"FORCE".equals(checkVersionBean.getUpdateType()) && isVisible()){
            dismissAllowingStateLoss();
          }
        });
        isDownloading = false;
      }

      @Override
      public void onProgress(int p) {
        Timber.i("downloadApk()::onProgress():: p=%s", p);
        // The raw percentage from DownloadManager goes straight into setProgress.
        handler.post(() -> progressBar.setProgress(p));
      }

      @Override
      public void onFail(int requestId, String e) {
        Timber.i("downloadApk()::onFail()");
        // On failure the user is told and the update and cancel buttons come back, so the download
        // can be tried again.
        handler.post(() -> {
          ToastUtil.showToast("下载失败");
          restore();
        });
        isDownloading = false;
      }
    });
  }

  /**
   * From Android N on, a file: URI cannot be handed to another app, so the APK is exposed through
   * FileProvider with a temporary read grant. Below N a plain file URI is used. The N and O
   * branches build the same intent. Without an activity nothing happens.
   */
  private void install(String path) {
    try {
      if (getActivity() == null) {
        return;
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          Uri apkUri = FileProvider.getUriForFile(getActivity(),
              "com.css.g.framework.provider", new File(path));
          Intent install = new Intent(Intent.ACTION_VIEW);
          install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          //添加这一句表示对目标应用临时授权该Uri所代表的文件
          install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          install.setDataAndType(apkUri, "application/vnd.android.package-archive");
          getActivity().startActivity(install);
        } else {
          Uri apkUri = FileProvider.getUriForFile(getActivity(),
              "com.css.g.framework.provider", new File(path));
          Intent install = new Intent(Intent.ACTION_VIEW);
          install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          //添加这一句表示对目标应用临时授权该Uri所代表的文件
          install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          install.setDataAndType(apkUri, "application/vnd.android.package-archive");
          getActivity().startActivity(install);
        }
      } else {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(install);
      }
    } catch (Exception e) {
      // No install started (provider or installer missing): say so and offer the update again.
      Timber.e(e);
      ToastUtil.showToast("安装失败");
      restore();
    }
  }

  /**
   * Swaps the progress bar back to the update button. Cancel returns only for a non-"FORCE"
   * update, so a forced update never regains a way out. The view null checks cover a call before
   * onCreateView.
   */
  public void restore() {
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    if (updateBtn != null) {
      updateBtn.setVisibility(View.VISIBLE);
    }
    if(!"FORCE".equals(checkVersionBean.getUpdateType())){
      if (cancelBtn != null) {
        cancelBtn.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * These three overrides only forward lifecycle and visibility changes to the analytics helper
   * after the framework's own handling.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  /**
   * A builder that holds one VersionDialog from construction and sets its private fields directly.
   * build returns that same instance each time it is called.
   */
  public static class BuildDialog {

    private final VersionDialog versionDialog;

    public BuildDialog() {
      this.versionDialog = new VersionDialog();
    }

    public BuildDialog setUpInfo(CheckVersionBean checkVersionBean) {
      versionDialog.checkVersionBean = checkVersionBean;
      return this;
    }

    public BuildDialog setStyleInfo(AppConfigKeyBean.AppUpgradeStyle upgradeStyle) {
      versionDialog.upgradeStyle = upgradeStyle;
      return this;
    }

    public VersionDialog build() {
      return this.versionDialog;
    }
  }
}
