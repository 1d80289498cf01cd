/*
 * Holds app-wide state: a page stack of appId/path pairs, a pending navigation target, keyboard
 * and version-check flags, and per-appId watermark text paired with its WaterView. Lombok's @Data
 * generates accessors for fields that have no hand-written ones.
 */
package com.rensaza.basemodule.bean;

import com.rensaza.basemodule.base.WaterView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import lombok.Data;

//全局数据类
@Data
public class AppGlobalDataBean {
    private Map<String, WebPackageInfoBean> webPackageInfoBeanMap;//离线包信息map
    /**
     * Used as a stack: addPage pushes at the tail, and removeLast pops from it, doing nothing when
     * the stack is empty.
     */
    private LinkedList<AppData> currentPages = new LinkedList<>();//页面栈
    private boolean isKeyboardHeightChangeOpen=false;//是否是顶起模式
    private boolean isCheckVersionCancel=false;//是否取消了版本检测
    private AppData needToSkip;//跳转url
    private boolean isShowWaterMark=false;
    private String waterMarkData;
    private Map<String,WaterMark> waterMarkMap;

    @Data
    public static class AppData{
        private String appId;
        private String path;
    }

    @Data
    public static class WaterMark{
        private String data;
        private WaterView view;
    }



    public void addPage(String appId,String path){
        AppData appData = new AppData();
        appData.setAppId(appId);
        appData.setPath(path);

        this.currentPages.add(appData);
    }

    public void removeLast(){
        if(currentPages.size()>0){
            this.currentPages.removeLast();
        }
    }

    public void setKeyboardHeightChangeOpen(boolean keyboardHeightChangeOpen){
        isKeyboardHeightChangeOpen=keyboardHeightChangeOpen;
    }

    public boolean isKeyboardHeightChangeOpen() {
        return isKeyboardHeightChangeOpen;
    }

    /**
     * Reuses any pending AppData, so a reference returned earlier by getSkipUrl sees the new
     * values; setSkipUrlEmpty resets it to null.
     */
    public void putSkipUrl(String appId,String path){
        if(needToSkip==null)
            needToSkip=new AppData();
        needToSkip.setAppId(appId);
        needToSkip.setPath(path);
    }


    public AppData getSkipUrl(){
        return needToSkip;
    }


    public void setSkipUrlEmpty(){
        needToSkip=null;
    }

    /**
     * Creates the map on first use; a later call with the same appId replaces the earlier entry.
     */
    public void addDataToWaterMarkMap(String appId,String data,WaterView view){
        if(waterMarkMap==null){
            waterMarkMap=new HashMap<>();
        }
        WaterMark waterMark = new WaterMark();
        waterMark.setData(data);
        waterMark.setView(view);
        waterMarkMap.put(appId,waterMark);
    }

    /**
     * Returns null both when no map exists yet and when the appId has no entry.
     */
    public String getDataFromWaterMarkMap(String appId){
        if(waterMarkMap==null||waterMarkMap.get(appId)==null)
            return null;
        return waterMarkMap.get(appId).getData();
    }


    public WaterView getViewFromWaterMarkMap(String appId){
        if(waterMarkMap==null||waterMarkMap.get(appId)==null)
            return null;
        return waterMarkMap.get(appId).getView();
    }



}
