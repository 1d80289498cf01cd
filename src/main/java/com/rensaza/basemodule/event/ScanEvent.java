/*
 * Holds a single scan message string, given at construction and replaceable later through
 * setScanMessage.
 */
package com.rensaza.basemodule.event;

public class ScanEvent {
    private String scanMessage;

    public ScanEvent(String scanMessage) {
        this.scanMessage = scanMessage;
    }

    public String getScanMessage() {
        return scanMessage;
    }

    public void setScanMessage(String scanMessage) {
        this.scanMessage = scanMessage;
    }
}
