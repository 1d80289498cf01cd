/*
 * Mutable per-page state that all bridge handlers share; the page's config call fills it in.
 */
package com.rensaza.basemodule.common.handler;

import androidx.appcompat.app.AlertDialog;

import java.util.Stack;

public class Config {
    public boolean debug;
    // 是否完成config
    public boolean haveConfig;
    public String appId;
    // 当前活动dialog 集合
    public Stack<AlertDialog> dialogList;

    public Config() {
        debug = false;
        haveConfig = false;
        dialogList = new Stack<>();
    }
}
