// Stand-in for JsBridge's CallBackFunction: one answer, from native to the page or from the page to native.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
