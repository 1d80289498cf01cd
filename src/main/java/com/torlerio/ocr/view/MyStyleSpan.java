/*
 * A bold/italic style span that also carries a string id, set once and read through getId.
 */
package com.torlerio.ocr.view;

import android.text.style.StyleSpan;

public class MyStyleSpan extends StyleSpan {
    private final String id;

    public MyStyleSpan(int style, String id) {
        super(style);
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
