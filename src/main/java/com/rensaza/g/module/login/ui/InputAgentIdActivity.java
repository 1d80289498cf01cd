/*
 * A blocking screen that gets an agent id by QR scan or by typed input. It saves the id under
 * ProjectConst.AGENT_ID in the default preferences and then finishes with RESULT_OK. Scanning asks
 * for camera permission and opens the scan route. The result comes back asynchronously as a
 * ScanEvent on the default EventBus. This is why the activity registers in onCreate and
 * unregisters in onDestroy. Back presses and swipe-back are both turned off. In this class, finish
 * is called only after an id has been saved.
 */
package com.rensaza.g.module.login.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.ProjectConst;
import com.rensaza.basemodule.dialog.AlertDialog;
import com.rensaza.basemodule.event.ScanEvent;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.rensaza.g.R;
import com.rensaza.g.databinding.ActivityChangeHostBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Route(path = "/app/InputAgentIdActivity")
public class InputAgentIdActivity extends BaseActivity implements View.OnClickListener {
    private ActivityChangeHostBinding binding;

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be in place before a scan can return. Without it, onScanResult never
        // receives the ScanEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * The empty body swallows the back press, so the user cannot leave without giving an id.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        binding = ActivityChangeHostBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        binding.scan.setOnClickListener(this);
        binding.input.setOnClickListener(this);
    }

    /**
     * If permission is granted, the scan screen opens with notJumpUrl set to true. If it is
     * denied, the only result is a toast.
     */
    public void openScan() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        ARouter.getInstance()
                                .build("/basemodule/ScanActivity")
                                .withBoolean("notJumpUrl", true)
                                .navigation();
                    } else {
                        ToastUtil.showToast("权限拒绝");
                    }
                });
    }


    /**
     * The scan text must be JSON with a non-empty "id". For example, {"id":"A1","name":"Shop"}
     * shows "确认使用‘Shop’吗". If "name" is missing, optString returns an empty string and the quotes
     * appear empty. Text that is not JSON throws JSONException and shows the invalid-code toast.
     */
    @Subscribe
    public void onScanResult(ScanEvent event) {
        try {
            JSONObject obj = new JSONObject(event.getScanMessage());
            String id = obj.optString("id");
            String name = obj.optString("name");
            if (TextUtils.isEmpty(id)) {
                ToastUtil.showToast("二维码无效");
                return;
            }
            // A @Subscribe method with no thread mode runs on the thread that posted the event.
            // Posting to the main looper therefore makes sure the dialog is built on the UI
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog(InputAgentIdActivity.this).builder()
                            .setMsg("确认使用‘" + name + "’吗").setCancelable(false)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The value saved here is what SplashActivity reads under the
                                    // same key. It started this screen with request code 101 and
                                    // continues when it gets RESULT_OK.
                                    SPManagerDefault.getInstance().putString(ProjectConst.AGENT_ID, id);
                                    setResult(RESULT_OK);
                                    finish();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }).show();
                }
            }, 50);
        } catch (JSONException e) {
            ToastUtil.showToast("二维码无效");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan:
                openScan();
                break;
            case R.id.input:
                // Kept in a local variable so the positive-button listener below can read the
                // typed text from the same dialog.
                AlertDialog dialog = new AlertDialog(this).builder();
                dialog.setMsg(getResources().getString(R.string.input_agent_id))
                        .setEditHint(getResources().getString(R.string.input_agent_id))
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String s = dialog.getEditText();
                                // Empty input only shows a toast. Nothing is saved, and the
                                // activity stays open.
                                if (!TextUtils.isEmpty(s)) {
                                    SPManagerDefault.getInstance().putString(ProjectConst.AGENT_ID, s);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtil.showToast("Id不能为空");
                                }
                                // This records the dialog's own button click. The tracking call at
                                // the end of the outer onClick records the scan or input button
                                // click.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }).show();
                break;
            default:
                Timber.i("onClick::default");
                break;
        }
        // Runs for every branch, including the default branch, which only logs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so the destroyed activity no longer receives
        // ScanEvents.
        EventBus.getDefault().unregister(this);
    }
}
