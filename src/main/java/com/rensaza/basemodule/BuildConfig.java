package com.rensaza.basemodule;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.rensaza.basemodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "amap";
  public static final String PROVIDER_ID = "com.css.g.framework";
  public static final String APP_API_DOMAIN = "https://bpm.corp.example/";
}
