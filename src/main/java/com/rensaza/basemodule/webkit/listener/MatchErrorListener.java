package com.rensaza.basemodule.webkit.listener;

/**
 * Failures before any package step starts.
 */
public interface MatchErrorListener {

    /**
     * 找不到应用配置
     */
    void distFindNotFound();

    /**
     * 网络异常
     */
    void netWorkError();
}
