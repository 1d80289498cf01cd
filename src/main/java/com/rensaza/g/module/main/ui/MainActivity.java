/*
 * Runs the main screen: a bottom tab bar whose entries come from the presenter, one fragment per
 * entry, shown one at a time in R.id.main_fragment. On each resume it asks the presenter for the
 * tab config and then handles queued routes, pending skip targets and any target_path extra.
 * refreshNavigation builds the tabs on its first call and afterwards only compares the new config
 * (or an MQTT type "10002" payload) with the first snapshot, offering a restart when they differ.
 * The index in lastFragment ties fragments, mainTabList and the bottom bar positions together, and
 * the title-bar and back-key calls are forwarded to the fragment at that index, so tabs must be
 * built before any of these run.
 */
package com.rensaza.g.module.main.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensaza.basemodule.base.AppManager;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.bean.AppGlobalDataBean;
import com.rensaza.basemodule.bean.CheckVersionBean;
import com.rensaza.basemodule.bean.MainConfigBean;
import com.rensaza.basemodule.common.BottomBarInterface;
import com.rensaza.basemodule.common.CheckVersionHandler;
import com.rensaza.basemodule.common.TitleBarInterface;
import com.rensaza.basemodule.common.activity.BaseGatewayFragment;
import com.rensaza.basemodule.common.service.MQTTService;
import com.rensaza.basemodule.dialog.AlertDialog;
import com.rensaza.basemodule.dialog.VersionDialog;
import com.rensaza.basemodule.event.DownloadApkEvent;
import com.rensaza.basemodule.event.OpenFileEvent;
import com.rensaza.basemodule.mvp.IBack;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.PatternUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.SensorsDataUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.rensaza.basemodule.webkit.WebKitFileUtils;
import com.rensaza.g.App;
import com.rensaza.g.R;
import com.rensaza.g.common.activity.GatewayFragment;
import com.rensaza.g.databinding.ActivityMainBinding;
import com.rensaza.g.main.dialog.RemainDialog;
import com.rensaza.g.main.event.NetWorkConnectEvent;
import com.rensaza.g.module.login.ui.SplashActivity;
import com.rensaza.g.module.main.contract.MainContract;
import com.rensaza.g.module.main.model.MainModel;
import com.rensaza.g.module.main.presenter.MainPresenter;
import com.rensaza.g.utils.FragmentFactory;
import com.rensaza.router.GWRouter;
import com.rensaza.router.RouterMapping;
import com.rensaza.router.RouterQueueHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

import timber.log.Timber;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.IMainView, RemainDialog.RemainDialogClickListen, BottomTabView.OnTabItemSelectListener, BottomTabView.OnSecondSelectListener, TitleBarInterface, BottomBarInterface, MQTTService.IMessageCallBack {
    public final static String LOCAL_HOST = "file:///android_asset";
    /**
     * Created both in onCreate and again in initData; onResume uses it to request the tab config,
     * which comes back through refreshNavigation.
     */
    private MainPresenter mainPresenter;

    /**
     * Index into fragments of the tab being shown; -1 until refreshNavigation first commits tab 0.
     * onBackPressed and the request-code-1 result branch check for -1, but switchFragment and the
     * title-bar forwarding calls do not.
     */
    private int lastFragment = -1;
    /**
     * One fragment per tab, in config order, so index i matches mainTabList index i and bottom bar
     * position i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Path of the downloaded APK, set by DownloadApkEvent and read when the install-permission
     * screen returns with request code 10001.
     */
    private String mApkPath;

    /**
     * Restart prompt shown when the tab config changes; onPositiveClick only restarts when it has
     * been created.
     */
    private RemainDialog remainDialog;
    private QBadgeView unreadMessageUnreadBadgeView;
    private MQTTService mqttService;

    /**
     * Main-looper handler for the delayed routing in onResume and the delayed link matching in
     * refreshNavigation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    //检查更新
    private boolean isCheckVersion = false;

    /**
     * Latest tab list from the presenter. It is replaced even when the tabs are not rebuilt, so
     * switchFragment and link matching read the newest list.
     */
    List<MainConfigBean> mainTabList;
    /**
     * Gson text of the first tab list. While empty, refreshNavigation builds the tabs; once set,
     * it is only compared against later lists.
     */
    private String json;

    VersionDialog versionDialog;

    /**
     * Default tab bar colors; initData overwrites them from preferences, and each value must be
     * accepted by Color.parseColor in buildNewBottom.
     */
    private String color = "#909399";
    private String backgroundColor = "#DCDFE6";
    private String borderStyle = "#DCDFE6";
    private String selectedColor = "#409EFF";

    /**
     * True between onResume and onPause; the runnable posted 600 ms after resume checks it, so a
     * pause within that delay skips the routing.
     */
    private boolean isResume = false;
    /**
     * External link from the "url" extra; refreshNavigation matches its authority against tab
     * appIds and clears it once a tab matches.
     */
    private String mLink;
    private ActivityMainBinding activityMainBinding;

    public MainActivity() {
    }

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainPresenter = new MainPresenter(new MainModel(), this);
        super.onCreate(savedInstanceState);
        // The "url" extra is kept in mLink and used by the delayed check in refreshNavigation,
        // after the tabs exist.
        if (getIntent() != null) {
            if (getIntent().hasExtra("url")) {
                mLink = getIntent().getStringExtra("url");
            }
        }
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        // The binding must be inflated here before initData and the tab methods use
        // activityMainBinding.
        activityMainBinding = ActivityMainBinding.inflate(LayoutInflater.from(this));
        return activityMainBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers this activity for DownloadApkEvent, OpenFileEvent and NetWorkConnectEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        activityMainBinding.bottomView.setOnTabItemSelectListener(this);
        activityMainBinding.bottomView.setOnSecondSelectListener(this);
        // If the stored style is empty or malformed, the JSONException is caught and all four
        // colors keep their defaults. If it parses, optString fills missing keys with defaults,
        // and any value PatternUtils rejects is reset on its own; for example, {"color":"red"}
        // gives "#909399" if "red" is rejected, and the other three keep their defaults.
        String configTabBar = SPManagerDefault.getInstance().getString("base_config_tab_bar", "");
        try {
            JSONObject jsonObject = new JSONObject(configTabBar);
            color = jsonObject.optString("color", "#909399");
            backgroundColor = jsonObject.optString("backgroundColor", "#DCDFE6");
            borderStyle = jsonObject.optString("borderStyle", "#DCDFE6");
            selectedColor = jsonObject.optString("selectedColor", "#409EFF");
            if (!PatternUtils.isColorRight(color)) {
                color = "#909399";
            }
            if (!PatternUtils.isColorRight(backgroundColor)) {
                backgroundColor = "#DCDFE6";
            }
            if (!PatternUtils.isColorRight(borderStyle)) {
                borderStyle = "#DCDFE6";
            }
            if (!PatternUtils.isColorRight(selectedColor)) {
                selectedColor = "#409EFF";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mainPresenter = new MainPresenter(new MainModel(), this);
        String upgradeStyle = SPManagerDefault.getInstance().getString("base_config_app_upgrade_style", "");
        // Gson returns null for an empty string, so missing upgrade config counts as "check for
        // updates"; otherwise only checkUpdate == 1 enables the check.
        AppConfigKeyBean.AppUpgradeStyle appUpgradeStyle = new Gson().fromJson(upgradeStyle, AppConfigKeyBean.AppUpgradeStyle.class);
        if (appUpgradeStyle == null || appUpgradeStyle.getCheckUpdate() == 1) {
            // Skipped when this instance already checked or the global data records that the user
            // cancelled an update.
            if (!isCheckVersion && !BaseApplication.appGlobalDataBean.isCheckVersionCancel()) {//不需要重复检查更新
                CheckVersionHandler.getInstance(this).checkVersion(new CheckVersionHandler.CheckVersionListener() {
                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(CheckVersionBean versionBean) {
                        // The result can arrive after the activity started finishing; returning
                        // avoids showing a dialog fragment on it.
                        if (isFinishing()) {
                            return;
                        }
                        isCheckVersion = true;
                        try {
                            // Any update type other than "NONE" shows the dialog. The null check
                            // keeps it to one dialog per activity instance, and because it cannot
                            // be cancelled, it is closed only through its own buttons.
                            if(!"NONE".equals(versionBean.getUpdateType())){
                                if (versionDialog == null) {
                                    versionDialog = new VersionDialog.BuildDialog()
                                            .setUpInfo(versionBean)
                                            .setStyleInfo(appUpgradeStyle)
                                            .build();
                                    versionDialog.setCancelable(false);
                                    versionDialog.show(getSupportFragmentManager(), "");
                                }
                            }
                        } catch (Exception e) {
                            // Failures while building or showing the dialog are only logged, so
                            // the main screen keeps working.
                            Timber.i("checkVersionBack e=%s", e.getMessage());
                        }
                    }
                });
            }
        }
        // Bound at the end of initData; once the service connects, its messages reach setMessage.
        startMqtt();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // The config is fetched on every resume. The first answer builds the tabs; later answers
        // only raise the restart prompt if the config changed.
        if (mainPresenter != null) {
            mainPresenter.getMainConfig();
        }

        // After 600 ms, if still resumed, opens the next queued route and then any pending skip
        // target. If the stored main config text contains the target's appId, it reopens
        // /main/MainActivity with its path as "url"; otherwise it opens
        // /app/CommonWebViewActivity. The skip URL is cleared afterwards so the next resume does
        // not open it again.
        handler.postDelayed(() -> {
            if (isResume) {
                GWRouter.toUri(getBaseContext(), RouterQueueHelper.getInstance().routerPoll());
                if (null != BaseApplication.appGlobalDataBean.getSkipUrl()) {
                    AppGlobalDataBean.AppData data = BaseApplication.appGlobalDataBean.getNeedToSkip();
                    String mainConfig = SPManagerDefault.getInstance().getString("base_project_main_config", "");
                    // A plain substring test on the raw config JSON text, not a parsed lookup of
                    // tab appIds.
                    if (mainConfig.contains(data.getAppId())) {
                        ARouter.getInstance().build("/main/MainActivity")
                        .withString("url", data.getPath()).navigation();
                    } else {
                        ARouter.getInstance().build("/app/CommonWebViewActivity").withString("url", data.getPath()).navigation();
                    }
                    BaseApplication.appGlobalDataBean.setSkipUrlEmpty();
                }
            }
        }, 600);
        // This runs on every resume with the current intent; dispatchIntent removes the target_path
        // it opens, so each target is opened once.
        dispatchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Stored so that dispatchIntent(getIntent()) in the following onResume sees this intent,
        // whose target_path the call below has already removed.
        setIntent(intent);
        if (intent.hasExtra("url")) {
            mLink = intent.getStringExtra("url");
        }
        if (intent.getExtras() != null && intent.getExtras().containsKey("index")) {
            // "index" must be a numeric string: a non-numeric value makes parseInt throw, and a
            // non-string value makes requireNonNull throw. For example, "2" switches to tab 2 and
            // moves the bar highlight.
            int index = Integer.parseInt(Objects.requireNonNull(intent.getExtras().getString("index")));
            switchFragment(lastFragment, index);
            lastFragment = index;
            activityMainBinding.bottomView.updatePosition(index);
        }
        dispatchIntent(intent);




    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the runnable posted in onResume turns into a no-op.
        isResume = false;
        super.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {//申请安装权限 安装之后返回 -1 点击返回0
            // If a downloaded APK path is known, it is handed to the package installer through a
            // FileProvider URI with a read grant; without a path nothing happens.
            if (resultCode == RESULT_OK) {
                if (TextUtils.isEmpty(mApkPath)) {
                    return;
                }
                try {
                    // The authority must match a provider declared for the app; a file outside its
                    // configured paths makes getUriForFile throw, and the error is caught and
                    // logged.
                    Uri uri = FileProvider.getUriForFile(this, "com.css.g.framework.provider",
                            new File(mApkPath));
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent1.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent1);
                } catch (Exception e) {
                    Timber.i("main onresult e=%s", e.getMessage());
                }
            } else {
                ToastUtil.showToast("未打开'安装未知来源'开关,无法安装,请打开后重试");
            }
        } else if (requestCode == 1 && lastFragment != -1) {
            // The current tab's bridge started the contact picker on this activity; the tab posts the choice.
            fragments.get(lastFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void showLoading() {

    }


    /**
     * Committed with state loss allowed, so a change noticed after onSaveInstanceState (such as an
     * MQTT message) does not throw. Each call creates a new dialog and replaces remainDialog.
     */
    private void showRemainDialog() {
        if (!isFinishing()) {
            remainDialog = new RemainDialog();
            remainDialog.setRemainDialogListen(this);
            getSupportFragmentManager().beginTransaction().add(remainDialog, remainDialog.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void showMessage(String message) {
        Timber.i("showMessage");

    }

    @Override
    public void launchActivity(Intent intent) {
        Timber.i("launchActivity");

    }

    @Override
    public void killMyself() {
        Timber.i("killMyself");

    }

    @Override
    public void refreshNavigation(List<MainConfigBean> value) {
        mainTabList = value;
        // Only the first list builds tabs. Later lists are compared as Gson text, so any change in
        // field values or order shows the restart prompt instead of rebuilding the tabs in place.
        if (TextUtils.isEmpty(json)) {
            json = new Gson().toJson(value);
            fragments.clear();
            buildNewBottom(value);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < value.size(); i++) {
                MainConfigBean mainConfigBean = value.get(i);
                // The current-page record is reset to tab 0's appId because tab 0 is the one
                // committed below.
                if (i == 0) {
                    App.appGlobalDataBean.getCurrentPages().clear();
                    App.appGlobalDataBean.addPage(mainTabList.get(i).getAppId(),null);
                }
                if (mainConfigBean.getAppType() == 0) {
                    String appAlias = Uri.parse(mainConfigBean.getAppUrl()).getQueryParameter("appAlias");
                    if (appAlias == null) {
                        appAlias = "";
                    }
                    Fragment fragment = FragmentFactory.getInstance().buildFragment(appAlias, 0);
                    fragments.add(fragment);
                } else {
                    //拼接url
                    stringBuilder.append(mainConfigBean.getAppUrl());
                    stringBuilder.append(";");
                    GatewayFragment gatewayFragment = GatewayFragment.getInstance(buildUrl(mainConfigBean.getAppType(), mainConfigBean.getAppUrl()), mainConfigBean.getAppType());
                    fragments.add(gatewayFragment);
                }
            }
            // Precondition: the list is not empty, since get(0) throws on an empty list. Only tab
            // 0 is added here; switchFragment adds the others the first time they are chosen.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragments.get(0)).
                    show(fragments.get(0)).commitAllowingStateLoss();
            lastFragment = 0;
        } else {
            String jsonTemp = new Gson().toJson(value);
            if (json.compareTo(jsonTemp) != 0) {
                showRemainDialog();
            } else {
                Timber.i("无需更新");
            }

        }
        // 处理外部链接
        handler.postDelayed(() -> {
            try {
                if (TextUtils.isEmpty(mLink)) {
                    return;
                }
                String domain = Uri.parse(mLink).getAuthority();
                if (!CollectionUtils.isEmpty(mainTabList)) {
                    for (int i = 0; i < mainTabList.size(); i++) {
                        if (!TextUtils.isEmpty(mainTabList.get(i).getAppId())) {
                            // 判断tab链接
                            if (domain != null && domain.equals(mainTabList.get(i).getAppId())) {
                                switchFragment(lastFragment, i);
                                lastFragment = i;
                                activityMainBinding.bottomView.updatePosition(i);
                                mLink = null;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);


    }

    //创建底部栏
    private void buildNewBottom(List<MainConfigBean> value) {
        List<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
        if (!isFinishing()) {
            for (int i = 0; i < value.size(); i++) {
                MainConfigBean mainConfigBean = value.get(i);
                // Color.parseColor throws on malformed strings, which initData prevents by falling
                // back to the defaults.
                tabItemViews.add(new BottomTabView.TabItemView(this, mainConfigBean.getName(), Color.parseColor(color), Color.parseColor(selectedColor), mainConfigBean.getIcon(), mainConfigBean.getIconActive()));
            }
            activityMainBinding.bottomView.setBackgroundColor(Color.parseColor(backgroundColor));
            activityMainBinding.bottomLine.setBackgroundColor(Color.parseColor(borderStyle));
            activityMainBinding.bottomView.setTabItemViews(tabItemViews);
        }
    }

    //选择fragment 传参数-来源类型-链接地址
    private String buildUrl(int appType, String appUrl) {
        // Type 0 keeps only the fragment after '#', placed under LOCAL_HOST; an URL without '#'
        // gives just LOCAL_HOST. Other types return the URL unchanged.
        if (appType == 0) {
            String[] url = appUrl.split("#");
            return LOCAL_HOST + (url.length > 1 ? url[1] : "");
        } else {
            return appUrl;
        }
    }

    //切换显示fragment
    private void switchFragment(int lastIndex, int index) {
        // The bottom margin is cleared even when the same tab is chosen again, before the early
        // return below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activityMainBinding.bottomView.getLayoutParams();
        if (params.bottomMargin > 0) {
            params.bottomMargin = 0;
        }
        // Both indexes must be valid positions in fragments, so calling this with lastIndex -1
        // before the tabs exist makes fragments.get throw.
        if (lastIndex == index) {
            return;
        }
        SensorsDataUtils.tabBarSelected(index);
        // The current-page record is reset to the new tab's appId, matching what refreshNavigation
        // does for tab 0.
        App.appGlobalDataBean.getCurrentPages().clear();
        App.appGlobalDataBean.addPage(mainTabList.get(index).getAppId(),null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments.get(lastIndex));
        // Tabs are hidden and shown rather than replaced, so each tab keeps its view state once
        // added.
        if (!fragments.get(index).isAdded()) {
            transaction.add(R.id.main_fragment, fragments.get(index));
        }
        transaction.show(fragments.get(index)).commitAllowingStateLoss();
    }

    @Override
    public void onPositiveClick() {
        if (remainDialog != null) {
            remainDialog.dismiss();
            // Restarts the app so the new tab config takes effect from the splash screen.
            reStartApp();
        }
    }


    private void showUnreadMessageBadgeView(int num) {
        if (unreadMessageUnreadBadgeView == null) {
            for (int i = 0; i < activityMainBinding.bottomView.getChildCount(); i++) {
                View child = activityMainBinding.bottomView.getChildAt(i);
                TextView tvTitle = child.findViewById(R.id.tvTitle);
                View iconLayout = child.findViewById(R.id.icon_layout);
                if (tvTitle.getText().equals("消息")) {
                    unreadMessageUnreadBadgeView = new QBadgeView(this);
                    //设置提示数字 字体大小
                    unreadMessageUnreadBadgeView.setBadgeTextSize(8, true);
                    unreadMessageUnreadBadgeView.bindTarget(child);
                    unreadMessageUnreadBadgeView.hide(false);
                    unreadMessageUnreadBadgeView.setBadgeNumber(num);
                    if (iconLayout.getRight() == 0 || (iconLayout.getRight() >= child.getMeasuredWidth())) {
                        unreadMessageUnreadBadgeView.setGravityOffset(10, 0, true);//设置提示数字横纵坐标
                    } else {
                        //设置提示数字起始 基于底部布局位置
                        unreadMessageUnreadBadgeView.setBadgeGravity(Gravity.START | Gravity.TOP);
                        unreadMessageUnreadBadgeView.setGravityOffset(iconLayout.getRight(), 0, false);//设置提示数字横纵坐标
                    }
                }
            }
        } else {
            unreadMessageUnreadBadgeView.setBadgeNumber(num);//更新数字
        }
    }




    private void hideUnreadMessageBadgeView() {
        if (unreadMessageUnreadBadgeView != null) {
            unreadMessageUnreadBadgeView.hide(true);
            unreadMessageUnreadBadgeView = null;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadApkComplete(DownloadApkEvent event) {
        // Kept for the install step in onActivityResult.
        mApkPath = event.getFilePath();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void openFile(OpenFileEvent event) {
        if (TextUtils.isEmpty(event.getFileUrl())) {
            return;
        }
        String fileUrl = event.getFileUrl();
        Uri fileUri = Uri.parse(fileUrl);
        String fileType = FileUtils.getFormatName(fileUri.getPath()).toLowerCase();
        String stringConfig = SPManagerDefault.getInstance().getString("app_net_disk_preview_config", "");
        try {
            JSONObject jsonObject = new JSONObject(stringConfig);
            String filePreview = jsonObject.optString("fileType");
        } catch (JSONException e) {
            ToastUtil.showToast("解析配置异常");
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void netWorkConnectListen(NetWorkConnectEvent event) {
    }

    @Override
    public void onTabItemSelect(int tab) {
        //选择底部栏 切换fragment
        switch (tab) {
            case 0:
                switchFragment(lastFragment, 0);
                lastFragment = 0;
                break;
            case 1:
                switchFragment(lastFragment, 1);
                lastFragment = 1;
                break;
            case 2:
                switchFragment(lastFragment, 2);
                lastFragment = 2;
                break;
            case 3:
                switchFragment(lastFragment, 3);
                lastFragment = 3;
                break;
            case 4:
                switchFragment(lastFragment, 4);
                lastFragment = 4;
                break;
            default:
                break;
        }
    }


    private int clickCounts = 0;
    private long time = 0;

    @Override
    public void onSecondSelect(int tab) {
        if (!TextUtils.isEmpty("acMDsKASFrrUbfDj")) {
            return;
        }
        if (tab == 0) {
            Timber.i("position" + tab + "time " + time);
            if (System.currentTimeMillis() - time < 500) {
                Timber.i("position" + tab + "time " + clickCounts);
                clickCounts++;
                time = System.currentTimeMillis();
                if (clickCounts >= 4) {
                    new AlertDialog(MainActivity.this).builder().setMsg("确认退出吗").setCancelable(false).
                            setNegativeButton("取消", null).
                            setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SPManagerDefault.getInstance().clear();
                                    FileUtils.deleteFolderFile(WebKitFileUtils.getWebviewCacheFileDir(mContext));
                                    ARouter.getInstance().build("/app/SplashActivity").navigation();
                                    finish();
                                }
                            }).show();
                }

            } else {
                Timber.i("time %s", time);
                time = System.currentTimeMillis();
                clickCounts = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        //点击返回键 调用子项的返回键监听
        if (lastFragment != -1 && fragments.get(lastFragment) != null && fragments.get(lastFragment).isAdded() && fragments.get(lastFragment).isVisible() && fragments.get(lastFragment) instanceof IBack) {
            if (((IBack) fragments.get(lastFragment)).interceptBack()) {//若子Fragment处理了返回事件 则不再执行托管Activity的逻辑
                return;
            }
        }
        Intent backHome = new Intent(Intent.ACTION_MAIN);
        backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backHome.addCategory(Intent.CATEGORY_HOME);
        startActivity(backHome);
    }

    //注销 先关闭所有Activity 切换到启动页重新检查更新授权等操作 登陆等操作需要操作单例重新赋值
    public void reStartApp() {
        // Starts the splash screen in a new task and then calls AppManager.loginOut.
        Intent reStart = new Intent(getBaseContext(), SplashActivity.class);
        reStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(reStart);
        AppManager.getInstance().loginOut();
    }

    //分发intent中携带的目标地址
    public void dispatchIntent(Intent intent) {
        // getExtras returns a copy, so the extra is removed from the intent itself; this lets
        // onResume call this again without reopening the same target.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String path = bundle.getString("target_path");
            if (!TextUtils.isEmpty(path)) {
                intent.removeExtra("target_path");
                dispatchPathFromMain(Uri.parse(path));
            }
        }
    }

    public void dispatchPathFromMain(Uri uri) {
        // Only URIs with the scheme and host checked below, and a path that RouterMapping knows
        // and maps to a non-empty route, are forwarded; any other URI is ignored. For example, a
        // mapped "/foo" path goes to GWRouter.toARouter with its mapped route.
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        String path = uri.getPath();
        if (scheme != null && scheme.equals("gw")
                && host != null && host.equals("g1.com")
                && RouterMapping.hasPath(path)) {
            String realPath = RouterMapping.getPath(path);
            if (!TextUtils.isEmpty(realPath)) {
                GWRouter.toARouter(this, uri, realPath);
            }
        }
    }

    @Override
    public void setTitleBarBackgroundColor(int backgroundColor, int frontColor) {
        //调用子项标题栏的标题栏
        ((BaseGatewayFragment) fragments.get(lastFragment)).setTitleBarBackgroundColor(backgroundColor, frontColor);
    }

    @Override
    public void setTitleBarTitle(String title) {
        ((BaseGatewayFragment) fragments.get(lastFragment)).setTitleBarTitle(title);
    }

    @Override
    public void startPullDownRefresh() {
        ((BaseGatewayFragment) fragments.get(lastFragment)).startPullDownRefresh();
    }

    @Override
    public void addView(SurfaceView view) {
        ((BaseGatewayFragment) fragments.get(lastFragment)).addView(view);
    }

    @Override
    public void removeView(SurfaceView view) {
        //可以优化下
        ((BaseGatewayFragment) fragments.get(lastFragment)).removeView(view);
    }

    @Override
    public void setStatusBarBackgroundColor(String color) {
        //可以优化下
        ((BaseGatewayFragment) fragments.get(lastFragment)).setStatusBarBackgroundColor(color);
    }

    private void startMqtt() {
        // Bound with BIND_AUTO_CREATE, so the service is created if needed. Once it connects, this
        // activity is registered as its message callback.
        Intent mqttIntent = new Intent(this, MQTTService.class);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                MQTTService.CustomBinder binder = (MQTTService.CustomBinder) service;
                mqttService = binder.getService();
                mqttService.setIGetMessageCallBack(MainActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        //绑定服务
        bindService(mqttIntent, connection, BIND_AUTO_CREATE);
    }

    @Override
    public void setMessage(String message) {
        Gson gson = new Gson();
        List<Map<String, Object>> datas = gson.fromJson(message, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        for (Map<String, Object> data : datas) {
            if (data.get("type") == null) {
                continue;
            }
            String type = data.get("type").toString();
            switch (type) {
                case "10001":
                    break;
                case "10002":
                    if (data.get("data") != null) {
                        String jsonTemp = gson.toJson(data.get("data"));
                        if (json.compareTo(jsonTemp) != 0) {
                            showRemainDialog();
                        }
                    }
                    break;
                case "10003":
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void hideBottomBar() {
        // GONE rather than INVISIBLE, so the bar's space in its LinearLayout parent is freed for
        // the other views.
        activityMainBinding.bottomView.setVisibility(View.GONE);
    }

    @Override
    public void showBottomBar() {
        activityMainBinding.bottomView.setVisibility(View.VISIBLE);
    }
}
