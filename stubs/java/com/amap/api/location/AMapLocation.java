package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: an Android Location with AMap's error code (0 = a fix, any
 * other value = no fix, with errorInfo saying why).
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
