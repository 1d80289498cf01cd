/*
 * Carries one integer network state that cannot be changed, as an event payload.
 */
package com.rensaza.g.main.event;

public class NetWorkConnectEvent {
    /**
     * 网络状态
     */
    public final int state;

    public NetWorkConnectEvent(int state) {
        this.state = state;
    }
}
