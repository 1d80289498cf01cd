// Stand-in for CameraX's ImageCapture (camera-core): takePicture writes what the camera sees to the output file on a
// worker thread and reports on the caller's executor, as CameraX does. Here the camera sees the image file that the
// run names in the system property camera.image (-Dcamera.image=<file>); without it, or when the file cannot be
// copied, the capture fails with ERROR_FILE_IO. Capturing needs the use case bound (ProcessCameraProvider) to a
// started lifecycle, else it fails with ERROR_INVALID_CAMERA.
package androidx.camera.core;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    /** The system property naming the image file the camera sees. */
    public static final String CAMERA_IMAGE_PROPERTY = "camera.image";

    private final int captureMode;

    ImageCapture(int captureMode) {
        this.captureMode = captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        LifecycleOwner owner = getBoundOwner();
        if (owner == null || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ImageCaptureException.ERROR_INVALID_CAMERA,
                    "Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        File file = outputFileOptions.file;
        new Thread(() -> {
            try {
                String seen = System.getProperty(CAMERA_IMAGE_PROPERTY);
                if (seen == null) {
                    throw new FileNotFoundException("no camera image: run with -D" + CAMERA_IMAGE_PROPERTY + "=<file>");
                }
                Files.copy(new File(seen).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(file))));
            } catch (IOException e) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ImageCaptureException.ERROR_FILE_IO,
                        "Failed to write image to " + file, e)));
            }
        }, "CameraX-capture").start();
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode);
        }
    }

    /** Extra information written with the picture (none is kept here). */
    public static final class Metadata {
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }
}
