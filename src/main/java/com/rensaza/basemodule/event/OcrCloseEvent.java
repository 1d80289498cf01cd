/*
 * Stateless marker type; instances hold no fields and carry only their class identity.
 */
package com.rensaza.basemodule.event;

public class OcrCloseEvent {

    public OcrCloseEvent() {
    }
}
