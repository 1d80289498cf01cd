package com.torlerio.ocr.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * 压缩照片
 */

public interface OnImagCompressListener {

    /**
     * 压缩开始
     */
    void onStart();

    /**
     * @param fileList file的集合
     */
    void onSuccess(ArrayList<LocalMedia> fileList);

    /**
     * 压缩出错时的处理
     *
     * @param e throwable
     */
    void onError(Throwable e);

}
