/*
 * Lists the names of the entries in the folder named after the app at the root of external
 * storage, and opens a tapped entry in another app. localFilePath is set in onCreate before
 * anything else runs. setRootView builds the screen, and through initRc it attaches an empty
 * adapter that loadFile then fills. onItemClick joins the tapped name to localFilePath, and
 * openFile passes that file to an ACTION_VIEW intent as a FileProvider URI.
 */
package com.torlerio.ocr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.torlerio.ocr.R;
import com.torlerio.ocr.adapter.DownloadIAdapter;
import com.torlerio.ocr.databinding.ActivityDownloadPreviewBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadPreviewActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private ActivityDownloadPreviewBinding binding;
    private DownloadIAdapter downloadIAdapter;
    private String localFilePath;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
         // For example, a storage root of "/storage/emulated/0" and an app name "X" give
         // "/storage/emulated/0/X". It is set before super.onCreate, so if the base class builds
         // the view during creation, loadFile still finds a path.
         localFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + DeviceUtils.getAppName(getBaseContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this, true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        binding = ActivityDownloadPreviewBinding.inflate(LayoutInflater.from(this));
        binding.toobar.titleTv.setText("下载目录");
        binding.downloadPath.setText("可以在手机\"文件管理/"+ DeviceUtils.getAppName(mContext)+"\"文件夹内查看");
        // The back button closes the screen, then reports the click to the analytics helper.
        binding.toobar.backBtn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initRc();
        return binding.getRoot();
    }

    private void initRc() {
        binding.rc.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, and loadFile swaps its data in. When the folder
        // is missing, the list stays empty.
        downloadIAdapter = new DownloadIAdapter(R.layout.item_string_layout,new ArrayList<>());
        downloadIAdapter.setOnItemClickListener(this);
        binding.rc.setAdapter(downloadIAdapter);
        loadFile();
    }

    private void loadFile() {
        File file = new File(localFilePath);
        if (file.exists()) {

            List<String> fileNames = new ArrayList<>();
            // Only names are kept, not full paths, and subfolders are listed too. The order is
            // whatever listFiles returns.
            File[] allFiles = file.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (allFiles != null) {
                for (int i = 0; i < allFiles.length; i++) {
                    fileNames.add(allFiles[i].getName());
                }
            }
            downloadIAdapter.setNewData(fileNames);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because loadFile puts only Strings into the adapter.
        String fileName = (String)adapter.getData().get(position);
        // the list holds bare file names, resolve them against the download directory
        openFile(new File(localFilePath, fileName).getPath());
    }

    public void openFile(String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException when the file is not under a path set up for that provider.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".provider",new File(filePath));
        // Every entry is offered as a Word document, whatever its extension, so only apps that
        // accept that MIME type can be chosen.
        intent.setDataAndType(uri, "application/msword");
        startActivity(intent);

    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-to-go-back is turned off for this screen.
        return false;
    }
}
