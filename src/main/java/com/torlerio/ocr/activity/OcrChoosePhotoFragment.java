/*
 * Screen that gathers image paths through a CommonCameraView, from camera shots or the gallery
 * picker, then compresses them and opens "/ocr/OcrTaskActivity" with the chosen recognition type.
 * initView first asks for camera and storage permissions, and the camera view is only created and
 * attached after they are granted. Gallery picks and PicUpdate events both write into the view's
 * preview path list, then call updatePre. onBeginIndentify wraps the paths as LocalMedia for
 * CompressUtil. The fragment registers on EventBus when its view is built and unregisters in
 * onDestroy, which also resets ProjectConst.FROM_NETDISK.
 */
package com.torlerio.ocr.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.rensaza.basemodule.base.BaseFragment;
import com.rensaza.basemodule.base.ProjectConst;
import com.rensaza.basemodule.event.OcrCloseEvent;
import com.rensaza.basemodule.utils.GlideEngine;
import com.torlerio.ocr.R;
import com.torlerio.ocr.event.PicUpdate;
import com.torlerio.ocr.listener.IndentifyListener;
import com.torlerio.ocr.listener.OnImagCompressListener;
import com.torlerio.ocr.utils.CompressUtil;
import com.torlerio.ocr.view.CameraListener;
import com.torlerio.ocr.view.CommonCameraView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * ARouter finds this fragment by this path.
 */
@Route(path = "/ocr/OcrChoosePhotoFragment")
public class OcrChoosePhotoFragment extends BaseFragment implements CameraListener, IndentifyListener {
    private FrameLayout cameraContent;
    private CommonCameraView customCameraView;
    /**
     * Android needs a public no-argument constructor to recreate a fragment.
     */
    public OcrChoosePhotoFragment (){

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice. This relies on one registration
        // per onDestroy, which unregisters.
        EventBus.getDefault().register(this);

        View inflate = inflater.inflate(R.layout.fragment_camare, container, false);
        cameraContent = inflate.findViewById(R.id.camera_content);
        initView();
        return inflate;
    }

    private void initView() {
        // The result arrives asynchronously. If either permission is refused, nothing is added and
        // customCameraView stays null.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        customCameraView = new CommonCameraView(getContext());
                        customCameraView.setCameraListener(this);
                        customCameraView.setIndentifyListener(this);
                        cameraContent.addView(customCameraView);
                    }
                });
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // If a resume happens before the permission result arrives, the view does not exist yet
        // and binding is skipped. It is bound on a later resume.
        if (customCameraView != null){
            customCameraView.setBindToLifecycle(new WeakReference<LifecycleOwner>(this).get());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The shared static flag is cleared when this screen goes away.
        ProjectConst.FROM_NETDISK = false;
    }

    @Override
    public void onPictureSuccess(File file) {
        // Asks the media scanner to index the new picture so that other apps can see it.
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    @Override
    public void onError(int videoCaptureError, String message, Throwable cause) {

    }

    @Override
    public void onPreviewClick(List<String> filePaths, int type) {
        Intent intent = new Intent(getContext(), OcrPreviewActivity.class);
        // The cast requires the listener to pass an ArrayList; any other List type throws
        // ClassCastException. "type" carries the chosen recognition type.
        intent.putStringArrayListExtra("file", (ArrayList<String>) filePaths);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void onBeginIndentify(List<String> fileList,int type) {
        List<LocalMedia> mediaList = new ArrayList<>();
        // Ids are assigned in order: three paths get ids 0, 1 and 2.
        int i = 0;
        for (String s : fileList) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setCompressed(true);
            localMedia.setPath(s);
            localMedia.setId(i);
            mediaList.add(localMedia);
            i++;
        }
        compressPicAndUp(mediaList,type);
    }

    private void compressPicAndUp(List<LocalMedia> mediaList,int type){
        // Compression is set up as a chain: load the images, set the listener, then compress. Only
        // onSuccess moves on, while an error is just logged and no navigation happens.
        CompressUtil.with(mContext).loadImg(mediaList).setCompressListen(new OnImagCompressListener() {
            @Override
            public void onStart() {
                Timber.i("CompressUtil onStart");
            }

            @Override
            public void onSuccess(ArrayList<LocalMedia> result) {
                // The task screen gets the recognition type and the compressed list under
                // "image_list".
                ARouter.getInstance().build("/ocr/OcrTaskActivity")
                        .withInt("type",type)
                        .withParcelableArrayList("image_list", result).navigation();

            }

            @Override
            public void onError(Throwable e) {
                Timber.i("CompressUtil onError");
            }
        }).compress();
    }

    @Override
    public void onChoosePhoto() {
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())
                .previewImage(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isAndroidQTransform(true)
                .forResult(new OnResultCallbackListener(){

                    @Override
                    public void onResult(List result) {
                        // Picked images are added to the existing preview list rather than
                        // replacing it, and updatePre refreshes the view once after the loop.
                        for (Object o : result) {
                            LocalMedia localMedia = (LocalMedia) o;
                            // On Android Q and later, the picker is asked for transformed copies
                            // (isAndroidQTransform), and the path from getAndroidQToPath is used.
                            // Older versions use the plain path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                customCameraView.getPreviewFilePath().add(localMedia.getAndroidQToPath());
                            }else{
                                customCameraView.getPreviewFilePath().add(localMedia.getPath());
                            }
                        }
                        customCameraView.updatePre();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Subscribe
    public void closeActivity(OcrCloseEvent event){
        getActivity().finish();
    }

    @Subscribe
    public void updatePre(PicUpdate event){
        // Unlike a gallery pick, this replaces the whole preview list with the event's pictures.
        customCameraView.getPreviewFilePath().clear();
        customCameraView.getPreviewFilePath().addAll(event.pic);
        customCameraView.updatePre();
    }

    @Override
    public void setData(Object o) {

    }
}
