/*
 * Callbacks a camera view sends to its host: capture errors, saved photos, taps on the photo
 * preview, and requests to pick a photo.
 */
package com.torlerio.ocr.view;

import java.io.File;
import java.util.List;

public interface CameraListener {

    void onError(int videoCaptureError, String message,
                 Throwable cause);

    void onPictureSuccess(File file);

    void onPreviewClick(List<String> filePaths, int selectPosition);

    void onChoosePhoto();
}
