package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption. Hight_Accuracy takes GPS before the network
 * provider, Battery_Saving only the network provider; httpTimeOut bounds the wait for a fresh fix.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    boolean onceLocationLatest;
    long httpTimeOut = 30000;
    boolean needAddress = true;

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public void setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
    }

    public void setHttpTimeOut(long timeOut) {
        httpTimeOut = timeOut;
    }

    public void setNeedAddress(boolean need) {
        needAddress = need;
    }
}
