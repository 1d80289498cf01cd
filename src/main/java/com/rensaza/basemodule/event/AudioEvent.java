/*
 * Holds one int type code, fixed at construction and read through getType.
 */
package com.rensaza.basemodule.event;

public class AudioEvent {
    private int type;

    public int getType() {
        return type;
    }

    public AudioEvent(int type) {
        this.type = type;
    }

}
