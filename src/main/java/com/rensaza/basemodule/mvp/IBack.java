/*
 * Lets a fragment report whether it handles a back press itself.
 */
package com.rensaza.basemodule.mvp;

/**
 * @description <p>fragment返回按键拦截器接口</p>
 */
public interface IBack {
    boolean interceptBack();
}
