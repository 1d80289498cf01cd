/*
 * A camera screen built as a RelativeLayout: it shows a back-camera preview, saves a photo for
 * each shutter press, and lets the user pick a recognition mode. Nothing can be captured until
 * setBindToLifecycle has bound the preview and ImageCapture use cases. Each saved photo path is
 * added to previewFilePath, and updatePre then redraws the thumbnail, the count and the identify
 * button from that list. Clicks pass the list and the selected mode index on to CameraListener or
 * IndentifyListener.
 */
package com.torlerio.ocr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.rensaza.basemodule.utils.GlideHelper;
import com.torlerio.ocr.R;
import com.torlerio.ocr.listener.IndentifyListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * 通用（图片）
 */
@SuppressLint("RestrictedApi")
public class CommonCameraView extends RelativeLayout implements CaptureListener, View.OnClickListener, IndicatorView.IndicatorListener {

    /**
     * Its surface provider feeds the Preview use case in setBindToLifecycle.
     */
    private PreviewView mCameraView;

    private RelativeLayout previewRl;
    private TextView remainNumber;
    private ImageView preView;
    View chooseImg;
    TextView tvIdentify;
    private CameraListener mCameraListener;
    private IndentifyListener mIndentifyListener;
    /**
     * Stays null until the camera provider future completes and binding succeeds. Each bind
     * replaces it.
     */
    private ImageCapture imageCapture;
    private Context context;
    /**
     * Absolute paths of saved photos, in capture order. Listeners and getPreviewFilePath get this
     * same list object, so any change they make shows up in the count that updatePre displays.
     */
    private List<String> previewFilePath = new ArrayList<>();
    private IndicatorView indicatorView;
    /**
     * Index of the indicator item last reported to onPositionChanged. It starts at 0 to match
     * select(0) in initView.
     */
    private int selectPosition = 0;

    public CommonCameraView(Context context) {
        this(context, null);
    }

    public CommonCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors all lead here. Inflating in the constructor means child views exist
     * before any setter or bind call.
     */
    public CommonCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initCamera() {
    }

    /**
     * 生成文件名
     */
    public static String getCreateFileName(String prefix) {
        // In this pattern "SS" is milliseconds padded to at least two digits, so 7 ms becomes "07"
        // and 345 ms becomes "345". The default locale and time zone apply.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSS");
        return (prefix + format.format(System.currentTimeMillis()));
    }

    public void closeIndicator() {
        indicatorView.setVisibility(GONE);
    }

    /**
     * The host calls this with its lifecycle owner. Binding runs later, on the main thread, once
     * the provider future completes, so the camera is not ready when this method returns.
     */
    public void setBindToLifecycle(LifecycleOwner lifecycleOwner) {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(context);

        cameraProviderFuture.addListener(() -> {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            ProcessCameraProvider cameraProvider = null;
            try {
                // The listener runs only after the future completes, so get() returns at once here
                // instead of blocking.
                if (cameraProviderFuture.get() != null) {
                    cameraProvider = cameraProviderFuture.get();
                }

                // Preview
                Preview preview = new Preview.Builder()
                        .build();

                // Select back camera as a default
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();
                // If no provider was obtained, nothing is bound and imageCapture keeps its earlier
                // value.
                if (cameraProvider != null) {
                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll();
                    imageCapture = new ImageCapture.Builder()
                            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                            .build();
                    // From here on the camera opens and closes with the owner's lifecycle.
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageCapture);

                    // Attach the viewfinder's surface provider to preview use case
                    preview.setSurfaceProvider(mCameraView.getSurfaceProvider());
                }

            } catch (Exception e) {
                // Any failure (interrupted future, binding error) is only logged, and the view
                // stays without a working camera.
                Timber.i("setBindToLifecycle_e=" + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(context));
    }

    public void initView() {
        // A ViewGroup skips its own onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_camera_view, this);
        mCameraView = view.findViewById(R.id.cameraView);
        TakePhotoButton takePhotoButton = view.findViewById(R.id.take_photo);
        previewRl = view.findViewById(R.id.preview_rl);
        remainNumber = view.findViewById(R.id.remain_number);
        takePhotoButton.setCaptureListener(this);
        preView = view.findViewById(R.id.preview);
        chooseImg = view.findViewById(R.id.choose_img);
        chooseImg.setOnClickListener(this);
        tvIdentify = view.findViewById(R.id.iv_identifier);
        // Starts disabled because no photo exists yet. updatePre enables it once the list is
        // non-empty.
        tvIdentify.setEnabled(false);
        tvIdentify.setClickable(false);
        tvIdentify.setOnClickListener(this);
        indicatorView = view.findViewById(R.id.indicator_view);
        // The order of these items sets the index later passed as selectPosition: 0 text
        // recognition, 1 official document recognition, 2 table recognition.
        indicatorView.addItem("文本识别");
        indicatorView.addItem("公文识别");
        indicatorView.addItem("表格识别");
        indicatorView.select(0);
        indicatorView.setIndicatorListener(this);
                previewRl.setOnClickListener(this);
        initCamera();
        initRc();
    }

    private void initRc() {
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public void takePictures() {
        // Nothing to capture with until the camera is bound.
        if (imageCapture == null) {
            return;
        }
        // With no name and no directory, the file goes to the default Camera folder under a
        // timestamped IMG_ name.
        final File imageOutFile = createOutFile(context, null, null);
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(imageOutFile)
                        .setMetadata(new ImageCapture.Metadata()).build();
        // The callbacks run on the main executor, so the view updates in onImageSaved happen on
        // the UI thread.
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(context),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        mCameraListener.onPictureSuccess(imageOutFile);
                        // The path is added after onPictureSuccess, so during that callback the
                        // list does not yet hold the new photo.
                        previewFilePath.add(imageOutFile.getAbsolutePath());
                        updatePre();
                    }

                    @Override
                    public void onError(ImageCaptureException error) {
                        // A failed capture is only logged: the list, thumbnail and count stay as
                        // they were.
                        Timber.i("onError");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by the clicked view's id, and each branch skips a listener that is
        // not set.
        int id = v.getId();
        if (id == R.id.preview_rl) {
            if (mCameraListener != null) {
                mCameraListener.onPreviewClick(previewFilePath, selectPosition);
            }
        } else if (id == R.id.choose_img) {
            if (mCameraListener != null) {
                mCameraListener.onChoosePhoto();
            }
        } else if (id == R.id.iv_identifier) {
            if (mIndentifyListener != null) {
                mIndentifyListener.onBeginIndentify(previewFilePath, selectPosition);
            }
        } else {
            Timber.i("default");
        }
        // Reported for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraListener = cameraListener;
    }

    public void setIndentifyListener(IndentifyListener indentifyListener) {
        mIndentifyListener = indentifyListener;
    }

    /**
     * Switches between two states based on the list. For example, after three saves the thumbnail
     * shows the third photo, the count reads "3", the pick-photo button is hidden, and identify is
     * enabled with the selected icon.
     */
    public void updatePre() {
        // Empty or null list: hide the preview, show the pick-photo button, and grey out identify.
        if (previewFilePath == null || previewFilePath.isEmpty()) {
            previewRl.setVisibility(GONE);
            chooseImg.setVisibility(VISIBLE);
            tvIdentify.setFocusable(false);
            tvIdentify.setEnabled(false);
            tvIdentify.setTextColor(context.getResources().getColor(R.color.color_e6e6e6));
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_ocr_sacn_unselected);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to
            // the drawable's own minimum size.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            tvIdentify.setCompoundDrawables(null, topDrawable, null, null);
        } else {
            previewRl.setVisibility(VISIBLE);
            // size() - 1 is the newest photo, e.g. index 2 when there are three paths.
            GlideHelper.getInstance().loadRoundImg(context, previewFilePath.get(previewFilePath.size() - 1), 0, preView);
            remainNumber.setText(String.valueOf(previewFilePath.size()));
            chooseImg.setVisibility(GONE);
            tvIdentify.setFocusable(true);
            tvIdentify.setEnabled(true);
            tvIdentify.setTextColor(context.getResources().getColor(R.color.white));
            Drawable topDrawable = getResources().getDrawable(R.mipmap.ic_ocr_sacn_selected);
            topDrawable.setBounds(0, 0,
                    topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            tvIdentify.setCompoundDrawables(null, topDrawable, null, null);
        }
    }

    /**
     * Resolves the output directory, then the file name, creating directories as needed. Only the
     * File object is returned; the file itself is written later by ImageCapture.
     */
    private File createOutFile(@NonNull Context context, @Nullable String fileName,
                               @Nullable String outputDirPath) {
        File dir = null;
        if (TextUtils.isEmpty(outputDirPath)) {
            File externalMediaDirs;
            // When shared storage is mounted, the public DCIM directory is used; otherwise the
            // app's own Pictures directory, which can be null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                externalMediaDirs =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } else {
                externalMediaDirs =
                        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (externalMediaDirs != null) {
                if (!externalMediaDirs.exists()) {
                    externalMediaDirs.mkdirs();
                }
                // A Camera subfolder is added under the base directory. If the base was null, dir
                // stays null.
                dir = new File(externalMediaDirs.getAbsolutePath() + File.separator + "Camera" + File.separator);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }


        } else {
            dir = new File(outputDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // A null directory throws NullPointerException with this message, straight out of
        // takePictures.
        Objects.requireNonNull(dir, "The media output path cannot be null");
        String name;
        if (TextUtils.isEmpty(fileName)) {
            // Gives names such as IMG_ followed by the timestamp and ".jpg".
            name = getCreateFileName("IMG_") + ".jpg";
        } else {
            name = fileName;
        }
        return new File(dir, name);
    }

    @Override
    public void onPositionChanged(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Returns the same list the view keeps appending to, not a snapshot.
     */
    public List<String> getPreviewFilePath(){
        return previewFilePath;
    }
}
