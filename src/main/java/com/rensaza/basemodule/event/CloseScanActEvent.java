/*
 * Marker type; its single private field has no accessor, so instances expose no data.
 */
package com.rensaza.basemodule.event;

public class CloseScanActEvent {
    private String mEvent;
}
