package com.torlerio.ocr.listener;

import java.util.List;

public interface IndentifyListener {

    /**
     * Receives the picture paths together with the chosen recognition type.
     */
    void onBeginIndentify(List<String> picPath,int type);

}
