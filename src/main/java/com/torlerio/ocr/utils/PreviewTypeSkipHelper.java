/*
 * Opens a preview for a file according to previewType: 1 starts a video player activity, 2 builds
 * a web preview URL from a JSON config stored in default shared preferences and routes to a web
 * view page, and -100 shows an unsupported-type dialog. The three checks are independent ifs, so
 * any other value does nothing. openVideoPreview can also be called on its own.
 */
package com.torlerio.ocr.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.ui.activity.SimpleVideoActivity;
import com.rensaza.basemodule.utils.FileFormat;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewTypeSkipHelper {
    private PreviewTypeSkipHelper() {
    }

    /** 文件预览跳转
     * @param context
     * @param filePath
     * @param previewName
     * @param previewType
     */
    public static void skipOnlinePreview(Context context, String filePath,String previewName,int previewType) {
        /*视频预览*/
        if (previewType == 1) {
            openVideoPreview(context, filePath);
        }
        if (previewType == 2) {
            //从缓存中读取
            String config = SPManagerDefault.getInstance().getString("app_net_disk_preview_config", "");
            // If the stored text does not parse as a JSON object, the JSONException branch shows a
            // toast and no navigation happens.
            try {
                JSONObject object = new JSONObject(config);

                //网盘预览服务接口
                String url = object.optString("url");
                //需要在线预览的文件类型
                String fileType = object.optString("fileType");

                // With no preview service URL configured, the method returns without feedback.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (FileFormat.isPreviewEnable("pdf", fileType)) {
                    // The file path is URL-encoded into the query, e.g. /d/a b.docx becomes
                    // %2Fd%2Fa+b.docx; when FileFormat.isPreviewEnable accepts pdf for the
                    // configured types, officePreviewType=pdf is appended.
                    url = url + "?url=" + URLEncoder.encode(filePath, "utf-8") + "&officePreviewType=pdf";
                } else {
                    url = url + "?url=" + URLEncoder.encode(filePath, "utf-8");
                }

                // ARouter opens the /app/CommonWebViewActivity route, passing the built url and
                // previewName as string extras.
                ARouter.getInstance()
                        .build("/app/CommonWebViewActivity")
                        .withString("url", url)
                        .withString("previewName",previewName)
                        .navigation();

            } catch (JSONException e){
                ToastUtil.showToast("解析配置异常");
            } catch (UnsupportedEncodingException e) {
                Log.i("skip","json e");
            }

        }

        if (previewType == -100){
            //无法预览，提示
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("不支持的文件类型")
                    .setPositiveButton("确定", (dialog, which) -> {
                        // The button dismisses the dialog and then reports the click through the
                        // analytics helper.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).create().show();
        }
    }





    public static void openVideoPreview(Context context,String filePath){
        // The file path travels as the video_url extra to SimpleVideoActivity.
        Intent intent = new Intent(context, SimpleVideoActivity.class);
        intent.putExtra("video_url",filePath);
        context.startActivity(intent);

    }
}
