/*
 * Handles requests that web pages send through the JS bridge to open native screens, keyed by id.
 * For ocr it stores a preview configuration, opens the common tools screen with ocr as its alias
 * and reports success back to the page. Other ids do nothing.
 */
package com.rensaza.g.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.common.OpenNativeInterface;
import com.rensaza.basemodule.utils.JsonUtil;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.g.R;

import org.json.JSONObject;

public class OpenNativeImpl implements OpenNativeInterface {
    /**
     * Format template: the single %s receives the file_preview_url string resource, and the
     * fileType extension list is stored exactly as written.
     */
    private static final String OCR_PREVIEW = "{\"fileType\":\"txt,html,htm,asp,jsp,json,properties,md,gitignore,log,java,py,c,cpp,sql,sh,bat,m,bas,prg,cmd,doc,docx,xls,xlsx,ppt,pptx,pdf\",\"url\":\"%s\"}";

    @Override
    public void onOpenNative(Activity activity, String id, JSONObject jsonObject, CallBackFunction function) {
        switch (id){
            case "ocr":
                // Each ocr request overwrites any earlier value stored under
                // app_net_disk_preview_config.
                SPManagerDefault.getInstance().putString("app_net_disk_preview_config",
                        String.format(OCR_PREVIEW, activity.getString(R.string.file_preview_url)));
                ARouter.getInstance().build("/app/CommonToolsActivity").withString("alias",id).navigation();
                buildSuccessMsg(function,"success");
                break;
            default:

                break;
        }
    }

    /**
     * Replies to the page with JsonUtil's message built from status 0. buildErrorMsg builds the
     * same message with status -1.
     */
    public void buildSuccessMsg(CallBackFunction function, String msg){
        function.onCallBack(JsonUtil.buildMsg(0,msg));
    }

    public void buildErrorMsg(CallBackFunction function, String msg){
        function.onCallBack(JsonUtil.buildMsg(-1,msg));
    }
}
