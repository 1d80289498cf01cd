/*
 * Holds an int type and an optional message string, both fixed once built; the one-argument
 * constructor leaves message null.
 */
package com.rensaza.basemodule.event;

public class WebSocketEvent {
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public WebSocketEvent(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public WebSocketEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
