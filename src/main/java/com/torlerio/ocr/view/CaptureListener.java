/*
 * A single callback the shutter button calls to ask for a picture.
 */
package com.torlerio.ocr.view;

public interface CaptureListener {

    void takePictures();

}
