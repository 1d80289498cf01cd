/*
 * Application subclass whose startup only runs the default onCreate.
 */
package com.torlerio.ocr;

import android.app.Application;

public class AppOcr extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
