/*
 * Wraps an Intent given at construction; getData returns that same reference, and there is no
 * setter.
 */
package com.rensaza.basemodule.event;

import android.content.Intent;

public class ChooseContactEvent {
    private Intent data;

    public ChooseContactEvent(Intent data) {
        this.data = data;
    }

    public Intent getData() {
        return data;
    }
}
