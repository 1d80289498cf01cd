/*
 * Checks for a new offline-package version, reporting through a method-less Callback.
 */
package com.rensaza.basemodule.webkit.inte;

/**
 * 离线包新版本检查
 */
public interface PackageChecker {

    boolean checkWebPackage(Callback callback);

    interface Callback {
    }
}
