/*
 * Hosts a single-shot back-camera capture screen: a CameraX preview, a TakePhotoButton shutter, an
 * image preview and retake and confirm buttons, all inflated from one layout. A caller binds the
 * camera with setBindToLifecycle and sets a CameraListener. The shutter then calls takePictures
 * through CaptureListener, which writes a JPEG to a timestamped file and, once it is saved, swaps
 * the shutter for the captured image and the two buttons. Retake returns to the shutter state, and
 * confirm hands the saved file to the CameraListener. imageCapture and imageOutFile are the state
 * shared by binding, capture and confirm.
 */
package com.torlerio.ocr.view;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.torlerio.ocr.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Objects;

import timber.log.Timber;

public class SingleCameraView
        extends RelativeLayout
        implements CaptureListener, View.OnClickListener {
    private Context context;
    private ImageCapture imageCapture;
    private PreviewView mCameraView;
    private Button reTakeBtn;
    private Button confirmBtn;
    private ImageView ivSingleCameraPre;
    private TakePhotoButton takePhoto;
    /**
     * Target of the latest capture; it is set on each takePictures and read when the save finishes
     * and on confirm.
     */
    File imageOutFile;

    private CameraListener mCameraListener;


    private int selectPosition = 0;

    public SingleCameraView(Context context) {
        this(context, null);
    }

    public SingleCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Builds the prefix, then the date, an underscore and the time to the millisecond, in the
     * default time zone. The two-letter SS pads milliseconds to at least two digits, so 5 ms shows
     * as 05 and 123 ms as 123.
     */
    public static String getCreateFileName(String prefix) {
        long millis = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSS");
        return prefix + dateFormat.format(millis);
    }

    /**
     * 实例化相机
     */
    public void setBindToLifecycle(LifecycleOwner lifecycleOwner) {
        // The provider arrives asynchronously. Its listener runs on the main executor, so binding
        // and surface setup happen on the main thread.
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = null;
                if (cameraProviderFuture.get() != null) {
                    cameraProvider = cameraProviderFuture.get();
                }
                Preview preview = new Preview.Builder().build();
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();
                if (cameraProvider != null) {
                    // Unbinding first clears use cases from an earlier call, so a repeat call
                    // rebinds this preview and a new ImageCapture.
                    cameraProvider.unbindAll();
                    // Minimize-latency mode favours a fast shot over image quality.
                    imageCapture = new ImageCapture.Builder()
                            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                            .build();
                    cameraProvider.bindToLifecycle(
                            lifecycleOwner, cameraSelector, preview, imageCapture);
                    // Connecting the preview to the PreviewView's surface makes frames appear in
                    // mCameraView.
                    preview.setSurfaceProvider(mCameraView.getSurfaceProvider());
                }
            } catch (Exception e) {
                // Any failure, including a failed provider future, is only logged, and the view is
                // left without a working camera.
                Timber.i("setBindToLifecycle_e=" + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(context));

    }

    public void initView() {
        setWillNotDraw(false);
        // Inflating with this view as root attaches the layout's children directly to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.single_camera_view, this);
        mCameraView = view.findViewById(R.id.cameraView);
        reTakeBtn = view.findViewById(R.id.btn_single_camera_retake);
        confirmBtn = view.findViewById(R.id.btn_single_camera_confirm);
        takePhoto = view.findViewById(R.id.take_photo);
        ivSingleCameraPre = view.findViewById(R.id.iv_single_camera_pre);

        takePhoto.setCaptureListener(this);
        reTakeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The view starts in shutter state; retake and confirm appear only after a photo is saved.
        reTakeBtn.setVisibility(GONE);
        confirmBtn.setVisibility(GONE);
    }

    @Override
    public void takePictures() {
        // Nothing to capture with until the camera is bound.
        if (imageCapture == null) {
            return;
        }
        // Create time-stamped output file to hold the image
        imageOutFile = createOutFile(context, null, null);
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(imageOutFile)
                .setMetadata(new ImageCapture.Metadata())
                .build();
        // Callbacks run on the main executor, so the views below can be changed directly.
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(context), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(final ImageCapture.OutputFileResults outputFileResults) {
                ivSingleCameraPre.setVisibility(VISIBLE);
                // The preview is loaded from the file that was written, not from the callback's
                // result.
                Glide.with(context).load(imageOutFile.getAbsoluteFile()).centerCrop().into(ivSingleCameraPre);
                takePhoto.setVisibility(GONE);
                reTakeBtn.setVisibility(VISIBLE);
                confirmBtn.setVisibility(VISIBLE);
            }

            @Override
            public void onError(final ImageCaptureException e) {
                // A failed capture only logs, which leaves the UI in shutter state so the user can
                // press again.
                Timber.i("onError");
            }
        });
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Retake only resets the views; the earlier file stays on disk.
        if (viewId == R.id.btn_single_camera_retake) {
            ivSingleCameraPre.setVisibility(GONE);
            takePhoto.setVisibility(VISIBLE);
            reTakeBtn.setVisibility(GONE);
            confirmBtn.setVisibility(GONE);
        } else if (viewId == R.id.btn_single_camera_confirm) {
            // Confirm passes the most recently saved file to the listener.
            mCameraListener.onPictureSuccess(imageOutFile);
        } else {
            Timber.i("default");
        }
        // Every click, whichever branch ran, is reported to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraListener = cameraListener;
    }

    /**
     * 创建文件
     */
    private File createOutFile(Context context, String fileName, String outputDirectoryPath) {
        File outputDirectory = null;
        // Without an explicit directory, the public DCIM folder is used when external storage is
        // mounted, otherwise the app's external Pictures folder, in either case with a Camera
        // subfolder.
        if (TextUtils.isEmpty(outputDirectoryPath)) {
            File mediaDir;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mediaDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
            } else {
                // getExternalFilesDir can return null, which leaves outputDirectory null.
                mediaDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (mediaDir != null) {
                if (!mediaDir.exists()) {
                    mediaDir.mkdirs();
                }

                outputDirectory = new File(mediaDir.getAbsolutePath() + File.separator + "Camera" + File.separator);
                if (!outputDirectory.exists()) {
                    outputDirectory.mkdirs();
                }
            }
        } else {

            outputDirectory = new File(outputDirectoryPath);
            if (!outputDirectory.exists()) {
                outputDirectory.mkdirs();
            }
        }
        // Fails with a NullPointerException carrying this message when no directory could be
        // resolved.
        Objects.requireNonNull(outputDirectory, "The media output path cannot be null");
        String realFileName;
        if (TextUtils.isEmpty(fileName)) {
            // A generated name is IMG_ followed by the getCreateFileName timestamp and .jpg.
            realFileName = getCreateFileName("IMG_") + ".jpg";
        } else {
            realFileName = fileName;
        }
        return new File(outputDirectory, realFileName);
    }
}
