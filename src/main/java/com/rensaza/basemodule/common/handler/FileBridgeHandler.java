package com.rensaza.basemodule.common.handler;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.ui.activity.VideoPlayActivity;
import com.rensaza.basemodule.ui.activity.X5TbsFileServicePage;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FileBridgeHandler extends BaseBridgeHandler {

    /**
     * Action names registered with the bridge; the page calls them by these exact strings.
     */
    public static final String PREVIEW = "preview";
    public static final String SAVE_FILE = "saveFile";
    public static final String GET_SAVED_FILE_LIST = "getSavedFileList";
    public static final String REMOVE_SAVED_FILE = "removeSavedFile";
    public static final String GET_FILE_INFO = "getFileInfo";
    public static final String OPEN_DOCUMENT = "openDocument";
    /**
     * Prefix put on paths returned by getSavedFileList; the actions that take a filePath strip it
     * again.
     */
    public static final String GFILE = "gfile://";

    public FileBridgeHandler(AppCompatActivity mActivity, BridgeWebView bridgeWebView, Config config) {
        super(mActivity, bridgeWebView, config);
    }

    public FileBridgeHandler(FragmentActivity mActivity, BridgeWebView bridgeWebView, Config config) {
        super(mActivity, bridgeWebView, config);
    }

    @Override
    public void registerHandler() {
        // Each action is bound to this same object, so inheritHandler must cover every name
        // registered here.
        bridgeWebView.registerHandler(SAVE_FILE, this);
        bridgeWebView.registerHandler(GET_SAVED_FILE_LIST, this);
        bridgeWebView.registerHandler(GET_FILE_INFO, this);
        bridgeWebView.registerHandler(REMOVE_SAVED_FILE, this);
        bridgeWebView.registerHandler(OPEN_DOCUMENT, this);
        bridgeWebView.registerHandler(PREVIEW, this);
    }

    @Override
    public void inheritHandler(String action, String jsonParam, CallBackFunction backFunction) {
        super.inheritHandler(action, jsonParam, backFunction);
        // Each handled case returns on its own; only the preview case's JSON failure breaks out,
        // and unknown actions also fall through to the toast at the end.
        switch (action) {
            case SAVE_FILE:
                Timber.i("SAVE_FILE  data = %s", jsonParam);
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    // optString gives an empty string for a missing key, so a missing key and an
                    // empty value both fail the check below.
                    String tempFilePath = jsonObject.optString("tempFilePath");
                    if (TextUtils.isEmpty(tempFilePath)) {
                        buildErrorMsg(backFunction, "tempFilePath 为必填项");
                        return;

                    }

                    String path = tempFilePath.replace("gtemp://", "");
                    File file = new File(path);
                    if (!file.exists()) {
                        buildErrorMsg(backFunction, "文件不存在");
                        return;
                    }
                    String moudelSaveFileDir = FileUtils.getMoudelSaveFileDir(mActivity, config.appId);
                    File saveDir = new File(moudelSaveFileDir);
                    // The folder may not exist yet; mkdirs has no effect when it already does.
                    saveDir.mkdirs();
                    // The saved copy keeps the source file name, so two sources with the same name
                    // map to the same target path.
                    String savedFilePath = moudelSaveFileDir + File.separator + file.getName();
                    FileUtils.copyFile(file, new File(savedFilePath));

                    JSONObject result = new JSONObject();
                    result.put("savedFilePath", savedFilePath);
                    backFunction.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return;
            case GET_SAVED_FILE_LIST:
                Timber.i("GET_SAVED_FILE_LIST = data = %s", jsonParam);
                try {
                    String moudelSaveFileDir = FileUtils.getMoudelSaveFileDir(mActivity, config.appId);
                    File file = new File(moudelSaveFileDir);
                    if (!file.exists()) {
                        // Creates the folder on first use so the listing below runs on an existing
                        // directory.
                        file.mkdirs();
                    }
                    JSONObject object = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (File f : file.listFiles()) {
                        JSONObject tempObj = new JSONObject();
                        tempObj.put("filePath", GFILE + f.getAbsolutePath());
                        tempObj.put("size", f.length());
                        // Passed through unscaled here, whereas getFileInfo divides the same value
                        // by 1000.
                        tempObj.put("createTime", FileUtils.getFileCreateTime(f));
                        jsonArray.put(tempObj);
                    }
                    object.put("fileList", jsonArray);
                    backFunction.onCallBack(object.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case REMOVE_SAVED_FILE:
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    String filePath = jsonObject.optString("filePath");
                    if (TextUtils.isEmpty(filePath)) {
                        buildErrorMsg(backFunction, "filePath 为必填项");
                        return;

                    }
                    // Both prefixes are stripped, so a path from getSavedFileList or from saveFile
                    // works here.
                    String path = filePath.replace("gfile://", "").replace("gtemp://", "");
                    File file = new File(path);
                    // 只删除本应用保存的文件
                    String saveDir = new File(FileUtils.getMoudelSaveFileDir(mActivity, config.appId)).getCanonicalPath();
                    // Canonical paths resolve ".." and links before comparing, and the trailing
                    // separator stops a sibling folder from matching: with save folder "/x/save",
                    // "/x/save2/a" and "/x/save/../a" are both rejected, while "/x/save/a" is
                    // deleted.
                    if (file.exists() && file.getCanonicalPath().startsWith(saveDir + File.separator)) {
                        file.delete();
                        // Success is reported without checking the result of delete.
                        buildSuccessMsg(backFunction, action + " successful");
                    } else {
                        // Files outside the save folder get the same "does not exist" error as
                        // absent files.
                        buildErrorMsg(backFunction, "文件不存在");
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                return;
            case GET_FILE_INFO:
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    String filePath = jsonObject.optString("filePath");
                    if (TextUtils.isEmpty(filePath)) {
                        buildErrorMsg(backFunction, "filePath 为必填项");
                        return;

                    }
                    String path = filePath.replace("gfile://", "").replace("gtemp://", "");
                    File file = new File(path);
                    if (!file.exists()) {
                        buildErrorMsg(backFunction, "文件不存在");
                        return;
                    }

                    long fileCreateTime = FileUtils.getFileCreateTime(file);
                    JSONObject object = new JSONObject();
                    object.put("size", file.length());
                    // Scaled by 1000 before returning, so 1500000 becomes 1500; integer division
                    // drops the remainder.
                    object.put("createTime", fileCreateTime / 1000);

                    backFunction.onCallBack(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case PREVIEW:
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    JSONArray jsonArray = jsonObject.optJSONArray("paths");
                    String type = jsonObject.optString("type");
                    // Only the first entry of paths is used for both the type and the file opened.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        buildErrorMsg(backFunction, "paths 为必填项");
                        return;
                    }
                    if (TextUtils.isEmpty(type)) {
                        // When no type is given it is derived from the first path; the type is
                        // matched case-sensitively below.
                        type = FileUtils.getFormatName(jsonArray.getString(0));
                    }
                    String path = jsonArray.getString(0).replace("gfile://", "").replace("gtemp://", "");
                    if (!new File(path).exists()) {
                        buildErrorMsg(backFunction, "文件不存在");
                        return;
                    }
                    switch (type) {
                        case "jpeg":
                        case "gif":
                        case "png":
                        case "bmp":
                        case "jpg":
                        case "tiff":
                            // Image types launch no screen here and go straight on to the success
                            // callback.
                            break;
                        case "avi":
                        case "mpeg":
                        case "mpg":
                        case "mp4":
                        case "3gp":
                        case "mov":
                        case "rmvb":
                        case "flv":
                        case "mkv":
                            // Video types open the player with the stripped path and the type as
                            // extras.
                            Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                            intent.putExtra("filePath", path);
                            intent.putExtra("fileType", type);
                            mActivity.startActivity(intent);
                            break;
                        default:
                            // Any other type, including unknown ones, goes to the document viewer
                            // page.
                            Intent intent2 = new Intent(mActivity, X5TbsFileServicePage.class);
                            intent2.putExtra("filePath", path);
                            intent2.putExtra("fileType", type);
                            mActivity.startActivity(intent2);
                    }
                    buildSuccessMsg(backFunction, action + " successful");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only after a JSON failure, which then falls to the toast below.
                break;
            case OPEN_DOCUMENT:

                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    String filePath = jsonObject.optString("filePath");
                    String fileType = jsonObject.optString("fileType");
                    if (TextUtils.isEmpty(filePath)) {
                        buildErrorMsg(backFunction, "filePath 为必填项");
                        return;
                    }
                    if (TextUtils.isEmpty(fileType)) {
                        fileType = FileUtils.getFormatName(filePath);
                    }

                    // Lowercased so "PDF" or "Docx" match the list below; unlike preview, only
                    // these seven types are accepted.
                    fileType = fileType.toLowerCase();
                    String[] types = new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"};
                    // The type is checked before the file's existence, so an unsupported type
                    // reports that error even for a missing file.
                    if (!Arrays.asList(types).contains(fileType)) {
                        buildErrorMsg(backFunction, "暂不支持该文件类型预览");
                        return;
                    }
                    String path = filePath.replace("gfile://", "").replace("gtemp://", "");
                    File file = new File(path);
                    if (file.exists()) {
                        Intent intent2 = new Intent(mActivity, X5TbsFileServicePage.class);
                        intent2.putExtra("filePath", path);
                        intent2.putExtra("fileType", fileType);
                        mActivity.startActivity(intent2);
                        buildSuccessMsg(backFunction, action + " successful");
                    } else {
                        buildErrorMsg(backFunction, "文件不存在");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }

        // "config" reaches this handler without being one of its cases, so it is exempted from the
        // error toast.
        if (!action.equals("config")) {
            Timber.i("操作异常: ");
            ToastUtil.showToast("操作异常");
        }


    }
}
