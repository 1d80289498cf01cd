// Stand-in for BGAQRCode's QRCodeView: camera preview, scan box and decoding on a worker thread, results to the
// Delegate on the main thread. The camera is the picture file named by -Dqrcode.camera.image=<path>.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * While spotting, each frame (every {@link #FRAME_MS} ms) is the picture file the run names in the system property
 * {@link #CAMERA_IMAGE_PROPERTY}, shown centre-cropped as the preview; with the scan box's
 * setOnlyDecodeScanBoxArea(true) only the part of the picture under the box is decoded. Spotting stops at the
 * first result. Without the property there is no camera: startCamera reports onScanQRCodeOpenCameraError.
 */
public abstract class QRCodeView extends FrameLayout {

    public static final String CAMERA_IMAGE_PROPERTY = "qrcode.camera.image";
    static final long FRAME_MS = 500;

    protected final ImageView previewView;
    protected final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private String cameraImage;
    /** The running spot's token; null when not spotting. */
    private volatile Object spot;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the camera (the picture file of the run) for the preview; does not decode yet. */
    public void startCamera() {
        cameraImage = System.getProperty(CAMERA_IMAGE_PROPERTY);
        BGAQRCodeUtil.d("startCamera " + cameraImage);
        if (cameraImage == null && delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Shows the scan box and decodes the camera's frames until one holds a code. */
    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        if (cameraImage == null || spot != null) {
            return;
        }
        Object token = new Object();
        spot = token;
        String image = cameraImage;
        new Thread(() -> {
            boolean shown = false;
            while (spot == token) {
                Bitmap frame = BitmapFactory.decodeFile(image);
                if (frame != null) {
                    if (!shown) {
                        shown = true;
                        mainHandler.post(() -> previewView.setImageBitmap(frame));
                    }
                    String result = processBitmapData(scanBoxView.getIsOnlyDecodeScanBoxArea() ? underBox(frame) : frame);
                    BGAQRCodeUtil.d("frame decoded: " + result);
                    if (result != null && spot == token) {
                        spot = null;
                        deliver(result);
                        return;
                    }
                }
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "QRCodeView-spot").start();
    }

    /** Closes the camera: decoding stops, the preview and the scan box go. */
    public void stopCamera() {
        spot = null;
        cameraImage = null;
        scanBoxView.setVisibility(GONE);
        previewView.setImageDrawable(null);
    }

    /** Decodes a picture file; the delegate gets the text, or null when no code is found. */
    public void decodeQRCode(String picturePath) {
        new Thread(() -> {
            Bitmap bitmap = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
            deliver(bitmap == null ? null : processBitmapData(bitmap));
        }, "QRCodeView-decode").start();
    }

    /** The text of the code in the bitmap, or null. Called on a worker thread. */
    protected abstract String processBitmapData(Bitmap bitmap);

    private void deliver(String result) {
        mainHandler.post(() -> {
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        });
    }

    /** The part of the frame under the scan box, the frame filling this view centre-cropped as the preview shows it. */
    private Bitmap underBox(Bitmap frame) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return frame;
        }
        float scale = Math.max((float) w / frame.getWidth(), (float) h / frame.getHeight());
        Rect box = ScanBoxView.scanBox(w, h);
        int left = Math.max(0, (int) ((box.left - w / 2f) / scale + frame.getWidth() / 2f));
        int top = Math.max(0, (int) ((box.top - h / 2f) / scale + frame.getHeight() / 2f));
        int right = Math.min(frame.getWidth(), (int) ((box.right - w / 2f) / scale + frame.getWidth() / 2f));
        int bottom = Math.min(frame.getHeight(), (int) ((box.bottom - h / 2f) / scale + frame.getHeight() / 2f));
        return Bitmap.createBitmap(frame, left, top, right - left, bottom - top);
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
