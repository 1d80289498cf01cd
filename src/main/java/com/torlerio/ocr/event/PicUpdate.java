/*
 * Carries a list of strings in a single public field, assigned by the constructor.
 */
package com.torlerio.ocr.event;

import java.util.List;

public class PicUpdate {
    public List<String> pic;

    public PicUpdate(List<String> pic) {
        this.pic = pic;
    }

}
