/*
 * Runs OCR uploads for the images picked before this screen opened, then moves on to the results
 * screen. initData reads the image list and type from the intent, adds a single-image or
 * multi-image fragment, and 200 ms later passes the list and type to the OcrUploaderImpl
 * singleton. Upload progress arrives as OrcUploadEvent on the main thread: with one image it opens
 * OcrResultActivity or closes on failure, and with several it updates the multi-image fragment.
 * onDestroy unregisters from EventBus and clears the uploader's tasks.
 */
package com.torlerio.ocr.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.torlerio.ocr.OcrUploadTask;
import com.torlerio.ocr.OcrUploaderImpl;
import com.torlerio.ocr.OrcUploadEvent;
import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.SerializableMap;
import com.torlerio.ocr.databinding.ActivityOrcScannrTaskBinding;
import com.torlerio.ocr.view.OcrStateBarLifecycle;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

@Route(path = "/ocr/OcrTaskActivity")
public class OcrScannerTaskActivity extends BaseActivity {

    private ActivityOrcScannrTaskBinding mViewBinding;
    /**
     * Picked images from the image_list extra; stays null when that extra is missing.
     */
    private ArrayList<LocalMedia> mImageList;
    /**
     * The type extra, 0 if absent; it goes to the uploader and to the result screen, which treats
     * 0 as text results.
     */
    private int mType;
    /**
     * Set only when more than one image is passed; the multi-image event path relies on it.
     */
    private OcrTaskMultipleFragment mMultipleFragment;
    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered and inflated before super.onCreate, so the binding exists before setRootView
        // can be called.
        EventBus.getDefault().register(this);
        mViewBinding = ActivityOrcScannrTaskBinding.inflate(LayoutInflater.from(this));
        super.onCreate(savedInstanceState);

    }

    @Override
    protected LifecycleObserver initStateBar() {
        return new OcrStateBarLifecycle(this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        return mViewBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getIntentExtra();
        // Exactly one image gets the single fragment, two or more get the multiple fragment, and
        // an empty or missing list adds none.
        if (!CollectionUtils.isEmpty(mImageList)){
            if (mImageList.size() == 1){
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                OcrTaskSingleFragment singleFragment = OcrTaskSingleFragment.newInstance(mImageList.get(0));
                if (singleFragment != null){
                    transaction.add(R.id.main_fragment,singleFragment,OcrTaskSingleFragment.class.getName());
                    transaction.commit();
                }
            } else{
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                mMultipleFragment = OcrTaskMultipleFragment.newInstance(mImageList);
                if (mMultipleFragment != null){
                    transaction.add(R.id.main_fragment,mMultipleFragment,OcrTaskMultipleFragment.class.getName());
                    transaction.commit();
                }
            }
        }

        // Tasks are queued 200 ms after setup through the root view's message queue; the list
        // passed is null if the extra was missing.
        mViewBinding.getRoot().postDelayed(()->{
            OcrUploaderImpl.getInstance(getBaseContext()).addTaskList(mType,mImageList);
        },200);


        mViewBinding.backBtn.setOnClickListener(v ->{
                finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The uploader is a singleton, so its task list is cleared when this screen is destroyed.
        OcrUploaderImpl.getInstance(getBaseContext()).clearTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadChange(OrcUploadEvent orcUploadEvent) {
        Timber.i("onEvent type = %s", orcUploadEvent.mEvent);
        switch (orcUploadEvent.mEvent) {
            case "upload_all_complete"://如果只有一条，直接跳转，多条不跳转
                mViewBinding.titleTv.setText("识别完成");
                Timber.i("onEvent_EVENT_UPLOAD_ALL_COMPLETE="+orcUploadEvent.mUploadTask.taskId+",msg="+orcUploadEvent.mMsg+",state="+orcUploadEvent.mUploadTask.state);

                // With one image the task's state decides: COMPLETE opens the results with the
                // event's message, and any other state shows a toast and closes this screen.
                if (mImageList.size() == 1) {
                    if (orcUploadEvent.mUploadTask.state==OcrUploadTask.STATE.COMPLETE){
                        uploadComplete(orcUploadEvent.mMsg);
                    }else {
                        ToastUtil.showToast("识别失败");
                        finish();
                    }

                } else {

                    // With several images, the bottom layout gets both summary checks and the
                    // message.
                    mMultipleFragment.showBottomLayout(isAllUploadSuccess(), isAllError(),orcUploadEvent.mMsg);
                }
                break;

            // Opens the result screen with the event's message, whatever the image count.
            case "upload_go_look":
                uploadComplete(orcUploadEvent.mMsg);
                break;
        }
    }

    private void getIntentExtra() {
        if (getIntent().hasExtra("image_list")){
            mImageList = getIntent().getParcelableArrayListExtra("image_list");
        }
        if (getIntent().hasExtra("type")){
            mType = getIntent().getIntExtra("type",0);
        }
    }

    /**
     * Wraps the message as body together with the type, routes to OcrResultActivity, and finishes
     * this screen only when the route arrives; any exception is caught and dropped, and this
     * screen stays open.
     */
    private void uploadComplete(String msg){
        try {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setBody(msg);
            serializableMap.setType(mType);
            ARouter.getInstance().build("/ocr/OcrResultActivity")
                    .withSerializable(OcrResultActivity.EXTRA_RESULT, serializableMap)
                    .navigation(mContext, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
        }catch (Exception e){

        }
    }

    /**
     * True only if the wait list is non-empty and every task is COMPLETE. For example, COMPLETE
     * and COMPLETE give true, while COMPLETE followed by any other state reaches the break with
     * false; an empty list gives false.
     */
    public boolean isAllUploadSuccess() {
        boolean allUploadSuccess = false;
        if (!CollectionUtils.isEmpty(OcrUploaderImpl.getInstance(getBaseContext()).getWaitTask())){
            for (OcrUploadTask task : OcrUploaderImpl.getInstance(getBaseContext()).getWaitTask()) {
                if (task.state == OcrUploadTask.STATE.COMPLETE){
                    allUploadSuccess = true;
                }else {
                    allUploadSuccess = false;
                    break;
                }
            }
        }
        return allUploadSuccess;
    }

    /**
     * Writes 1 for each COMPLETE task and 0 for any other, then returns true when no 1 appears.
     * For example, complete, failed, failed give 100 and false, while an empty wait list gives an
     * empty string and therefore true.
     */
    public boolean isAllError() {
        StringBuilder code = new StringBuilder();
        if (!CollectionUtils.isEmpty(OcrUploaderImpl.getInstance(getBaseContext()).getWaitTask())){
            for (OcrUploadTask task : OcrUploaderImpl.getInstance(getBaseContext()).getWaitTask()) {
                if (task.state == OcrUploadTask.STATE.COMPLETE){
                    code.append("1");
                }else {
                    code.append("0");
                }
            }
        }
        return !code.toString().contains("1");
    }
}
