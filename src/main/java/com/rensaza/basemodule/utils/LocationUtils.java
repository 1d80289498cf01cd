/*
 * Lists which of three map apps are installed, builds a navigation deep link for each, and starts
 * it through an explicit-package VIEW intent. It also offers an approximate GCJ-02 to WGS-84
 * conversion. The navigation methods share open(), so each link goes only to the app whose package
 * it was built for. The conversion methods get an offset from delta(), which combines the two
 * transform series and scales them to degrees, and then subtract it from the input.
 */
package com.rensaza.basemodule.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 调起地图 App 导航，以及 GCJ-02（火星坐标）到 WGS-84 的换算
 */
public class LocationUtils {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /**
     * 已安装的地图 App 名称
     */
    public static List<String> getApplication(Context context) {
        // Names are added in a fixed order and are display labels, not package names, so a caller
        // must map a chosen label back to the matching goto method.
        List<String> list = new ArrayList<>();
        if (isInstalled(context, GAODE_PACKAGE)) {
            list.add("高德地图");
        }
        if (isInstalled(context, TENCENT_PACKAGE)) {
            list.add("腾讯地图");
        }
        if (isInstalled(context, BAIDU_PACKAGE)) {
            list.add("百度地图");
        }
        return list;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, because only the presence of the package
            // matters; NameNotFoundException signals that it is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图导航到终点（GCJ-02，dev=0 表示不需要再转换）
     */
    public static void gotoGaoDeMap(Context context, double lat, double lon, String address) {
        // Coordinates are appended in Double's default text form. The app name and the address are
        // URI-encoded so that spaces or "&" in them cannot break the query.
        String uri = "androidamap://navi?sourceApplication=" + Uri.encode(DeviceUtils.getAppName(context))
                + "&poiname=" + Uri.encode(address) + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2";
        open(context, uri, GAODE_PACKAGE);
    }

    /**
     * 腾讯地图驾车路线（腾讯地图使用 GCJ-02）
     */
    public static void gotoTencentMap(Context context, String address, double lat, double lon) {
        String uri = "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=" + Uri.encode(address)
                + "&tocoord=" + lat + "," + lon + "&referer=" + Uri.encode(DeviceUtils.getAppName(context));
        open(context, uri, TENCENT_PACKAGE);
    }

    /**
     * 百度地图驾车路线，坐标声明为 gcj02，由百度地图自行换算
     */
    public static void goToBaiduMap(Context context, String address, double lat, double lon) {
        // The whole "latlng:...|name:..." value is encoded as one parameter, so the "|" separator
        // and the address are escaped together.
        String uri = "baidumap://map/direction?destination=" + Uri.encode("latlng:" + lat + "," + lon + "|name:" + address)
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        open(context, uri, BAIDU_PACKAGE);
    }

    /**
     * setPackage makes the intent explicit for that app. If the app is not installed,
     * startActivity throws ActivityNotFoundException, so check getApplication first. NEW_TASK lets
     * this run from a context that is not an Activity.
     */
    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 克拉索夫斯基椭球长半轴与偏心率平方
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * GCJ-02 纬度转 WGS-84 纬度（近似反算，误差在米级）
     */
    public static double GCJ2WGSLat(double lat, double lon) {
        // The offset is evaluated at the GCJ-02 point itself and subtracted once, instead of
        // solving for the WGS-84 point step by step. This single step is why the result is only
        // approximate.
        return lat - delta(lat, lon)[0];
    }

    /**
     * GCJ-02 经度转 WGS-84 经度
     */
    public static double GCJ2WGSLon(double lat, double lon) {
        return lon - delta(lat, lon)[1];
    }

    /**
     * WGS-84 加偏到 GCJ-02 的偏移量 {dLat, dLon}；国外不加偏，为 0
     */
    private static double[] delta(double lat, double lon) {
        // Points outside this longitude/latitude box get a zero offset, so the GCJ2WGS methods
        // return them unchanged.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{0, 0};
        }
        // Both series take the point relative to longitude 105 and latitude 35.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The raw offsets become degrees by dividing by the meridian radius of curvature for
        // latitude, and by the parallel radius, A / sqrtMagic * cos(lat), for longitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLon};
    }

    /**
     * Returns the raw latitude offset as a polynomial plus a sine series in x (the longitude
     * offset) and y (the latitude offset). delta converts it to degrees.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
