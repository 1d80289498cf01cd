package com.torlerio.ocr.listener;

import java.util.List;

public interface IndentifyListener {

    /**
     * Receives the picture paths together with an index.
     */
    void onBeginIndentify(List<String> picPath,int index);

}
