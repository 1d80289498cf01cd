/*
 * Reads the file path and type from the intent, shows the file name in the toolbar and adds a
 * TbsReaderView filling the X5TbsView container. preOpen decides from the type whether the reader
 * can show the file. If it can, openFile gets the path and a temp folder under the cache dir;
 * otherwise a toast says preview isn't supported. The back button finishes the page, and onDestroy
 * stops the reader.
 */
package com.rensaza.basemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleObserver;

import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.databinding.ActivityPreviewBinding;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import timber.log.Timber;

/**
 * 文档预览（腾讯 TBS TbsReaderView）：extras filePath（本地文件）和 fileType（doc、docx、xls、xlsx、
 * ppt、pptx、pdf ...），标题为文件名。
 */
public class X5TbsFileServicePage extends BaseActivity implements TbsReaderView.ReaderCallback {
    private ActivityPreviewBinding binding;
    private TbsReaderView tbsReaderView;

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this, true);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        binding = ActivityPreviewBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String filePath = getIntent().getStringExtra("filePath");
        String fileType = getIntent().getStringExtra("fileType");
        // The filePath extra is required: new File(null) throws NullPointerException.
        File file = new File(filePath);
        binding.toolbar.titleTv.setText(file.getName());

        tbsReaderView = new TbsReaderView(this, this);
        binding.X5TbsView.addView(tbsReaderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        File tempDir = new File(getCacheDir(), "TbsReaderTemp");
        // The result of mkdirs doesn't matter here; it is false both when the folder already
        // exists and when it can't be created.
        tempDir.mkdirs();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getPath());
        // The fileType extra is passed as given, so it has to name a type the reader knows; an
        // unknown one takes the toast branch.
        if (tbsReaderView.preOpen(fileType, false)) {
            tbsReaderView.openFile(bundle);
        } else {
            Timber.i("preOpen false::fileType=%s", fileType);
            ToastUtil.showToast("暂不支持预览该文件");
        }
    }

    @Override
    public void initListener() {
        binding.toolbar.backBtn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tbsReaderView is only set in initData, so the check covers a page destroyed before that
        // ran.
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
    }
}
