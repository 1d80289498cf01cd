// Stand-in for JsBridge's BridgeHandler, the fork's 3-argument form: a native handler of one page action.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /** handlerName: the name the page called (one handler may be registered under several); function: the answer to the page. */
    void handler(String handlerName, String data, CallBackFunction function);
}
