/*
 * Gives the page two key-value stores. The global store is a SharedPreferences file named
 * g1_web_data_sp; the per-app store keeps one file per key in a directory chosen from
 * config.appId. Global operations run on a new thread and post their reply to the UI thread
 * through mActivity. Per-app writes also use a background thread, but reads, removes, clears and
 * info run on the calling thread. Get calls reply with the bare stored string, info calls with
 * keys plus size in KB, and the rest with code/msg JSON.
 */
package com.rensaza.basemodule.common.handler;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.base.BaseControlCenter;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DataCacheBridgeHandler extends BaseBridgeHandler {
    /**
     * Used only to report the size in getGlobalStorageInfo; if the file is missing, File.length
     * gives 0, so currentSize is 0.
     */
    private static final String SP_PATH = "/data/data/com.css.g.framework/shared_prefs/g1_web_data_sp.xml";
    public static final String CLEAR_GlOBAL_STORAGE = "clearGlobalStorage";
    public static final String REMOVE_GlOBAL_STORAGE = "removeGlobalStorage";
    public static final String GET_GlOBAL_STORAGE = "getGlobalStorage";
    public static final String SET_GLOBAL_STORAGE = "setGlobalStorage";
    public static final String GET_GlOBAL_STORAGE_INFO = "getGlobalStorageInfo";
    public static final String CLEAR_STORAGE = "clearStorage";
    public static final String REMOVE_STORAGE = "removeStorage";
    public static final String GET_STORAGE = "getStorage";
    public static final String SET_STORAGE = "setStorage";
    public static final String GET_STORAGE_INFO = "getStorageInfo";

    public DataCacheBridgeHandler(AppCompatActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    public DataCacheBridgeHandler(FragmentActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    @Override
    public void registerHandler() {
        // Each name maps to this instance, and the base handler forwards them here once config is
        // done.
        bridgeWebView.registerHandler(SET_GLOBAL_STORAGE, this);
        bridgeWebView.registerHandler(GET_GlOBAL_STORAGE, this);
        bridgeWebView.registerHandler(SET_STORAGE, this);
        bridgeWebView.registerHandler(GET_STORAGE, this);
        bridgeWebView.registerHandler(REMOVE_GlOBAL_STORAGE, this);
        bridgeWebView.registerHandler(GET_GlOBAL_STORAGE_INFO, this);
        bridgeWebView.registerHandler(CLEAR_GlOBAL_STORAGE, this);
        bridgeWebView.registerHandler(REMOVE_STORAGE, this);
        bridgeWebView.registerHandler(GET_STORAGE_INFO, this);
        bridgeWebView.registerHandler(CLEAR_STORAGE, this);
    }

    @Override
    public void inheritHandler(String handlerName, String data, CallBackFunction function) {
        // The base implementation is empty, so this call adds no behaviour.
        super.inheritHandler(handlerName, data, function);
        switch (handlerName) {
            case GET_STORAGE_INFO:
                Timber.i("GET_STORAGE_INFO " + data);
                // Ignores data and reports on the whole per-app directory.
                getFileInfo(function);
                break;
            case REMOVE_STORAGE:
                Timber.i("REMOVE_STORAGE = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing key becomes an empty string, which resolveStorageFile rejects
                    // because the directory itself does not lie strictly inside itself, so the
                    // page gets the failure reply.
                    removeFile(function, jsonObject.optString("key"));
                } catch (JSONException e) {
                    buildErrorMsg(function, handlerName + FAILURE);
                    e.printStackTrace();
                }
                break;
            case GET_STORAGE:
                Timber.i("GET_STORAGE = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    readFileAsString(function, jsonObject.optString("key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SET_STORAGE:
                Timber.i("SET_STORAGE = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Each key is a file name in the per-app directory, and data becomes that
                    // file's whole content.
                    String fileName = jsonObject.optString("key");
                    String fileContent = jsonObject.optString("data");
                    writeStringAsFile(function, fileContent, fileName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CLEAR_STORAGE:
                Timber.i("CLEAR_STORAGE = " + data);
                clearFile(function);
                break;
            case REMOVE_GlOBAL_STORAGE:
                Timber.i("REMOVE_GlOBAL_STORAGE " + data);
                // commit() writes synchronously and returns whether it succeeded, so it runs off
                // the UI thread and the reply waits for its result.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Work that starts after onDestroy stops here, since the reply needs
                        // mActivity.
                        if (mActivity == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String key = jsonObject.optString("key");
                            // All four global cases open the same preferences name, so they act on
                            // one shared store.
                            SharedPreferences preferences = BaseControlCenter.getContext().getSharedPreferences("g1_web_data_sp", Context.MODE_PRIVATE);
                            final boolean result = preferences.edit().remove(key).commit();
                            final JSONObject resultJson = new JSONObject();
                            if (result) {
                                resultJson.put("code", 0);
                                resultJson.put("msg", handlerName + SUCCESSFUL);
                            } else {
                                resultJson.put("code", -1);
                                resultJson.put("msg", handlerName + FAILURE);
                            }
                            // The reply is posted back through runOnUiThread rather than sent from
                            // the worker thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(resultJson.toString());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case CLEAR_GlOBAL_STORAGE:
                Timber.i("CLEAR_GlOBAL_STORAGE " + data);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mActivity == null)
                            return;
                        try {
                            SharedPreferences preferences = BaseControlCenter.getContext().getSharedPreferences("g1_web_data_sp", Context.MODE_PRIVATE);
                            // Removes every global key in a single commit.
                            final boolean result = preferences.edit().clear().commit();
                            final JSONObject resultJson = new JSONObject();
                            if (result) {
                                resultJson.put("code", 0);
                                resultJson.put("msg", handlerName + SUCCESSFUL);
                            } else {
                                resultJson.put("code", -1);
                                resultJson.put("msg", handlerName + FAILURE);
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(resultJson.toString());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case SET_GLOBAL_STORAGE:
                // The limit counts the bytes of the whole request JSON, not just the value; for
                // example, 4,000 Chinese characters take about 12,000 UTF-8 bytes and are refused.
                // A refused call shows a toast and sends the page no reply.
                if (data.getBytes().length > 10000) {
                    ToastUtil.showToast("储存内容过长");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mActivity == null)
                                return;
                            JSONObject jsonObject = new JSONObject(data);
                            // Missing key or data fields become empty strings, so {} stores an
                            // empty value under an empty key.
                            String key = jsonObject.optString("key");
                            String value = jsonObject.optString("data");
                            SharedPreferences preferences = BaseControlCenter.getContext().getSharedPreferences("g1_web_data_sp", Context.MODE_PRIVATE);
                            final boolean result = preferences.edit().putString(key, value).commit();
                            final JSONObject resultJson = new JSONObject();
                            if (result) {
                                resultJson.put("code", 0);
                                resultJson.put("msg", handlerName + SUCCESSFUL);
                            } else {
                                resultJson.put("code", -1);
                                resultJson.put("msg", handlerName + FAILURE);
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(resultJson.toString());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case GET_GlOBAL_STORAGE:
                // The reply is the raw stored string, or an empty string when the key is absent,
                // so the page cannot tell a missing key from an empty value.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mActivity == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String key = jsonObject.optString("key");
                            SharedPreferences preferences = BaseControlCenter.getContext().getSharedPreferences("g1_web_data_sp", Context.MODE_PRIVATE);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = preferences.getString(key, "");
                                    function.onCallBack(result);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed request such as "abc" lands here and gets the code -1
                            // reply, also posted to the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    buildErrorMsg(function, handlerName + FAILURE);
                                }
                            });
                        }

                    }
                }).start();


                break;
            // keys lists every global key, and currentSize is the size of the preference file in
            // KB; for example, 2,560 bytes give 2.5.
            case GET_GlOBAL_STORAGE_INFO:

                Timber.i("GET_GlOBAL_STORAGE_INFO " + data);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mActivity == null)
                            return;
                        try {
                            SharedPreferences preferences = BaseControlCenter.getContext().getSharedPreferences("g1_web_data_sp", Context.MODE_PRIVATE);
                            final JSONObject resultJson = new JSONObject();
                            // 获取文件
                            File file = new File(SP_PATH);
                            // 文件大小 B
                            double length = file.length();
                            // The key list comes from the preferences object, while the size comes
                            // from the file at SP_PATH.
                            resultJson.put("keys", new JSONArray(preferences.getAll().keySet()));
                            resultJson.put("currentSize", length / 1024);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    function.onCallBack(resultJson.toString());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    buildErrorMsg(function, handlerName + FAILURE);
                                }
                            });
                        }

                    }
                }).start();
                break;
            default:
                // The base handler never forwards config, so any other name reaching this point
                // shows a toast and gets no reply.
                if (!handlerName.equals(WEB_CONFIG)) {
                    Timber.i("操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
                break;
        }

    }

    /**
     * Runs on a new thread and replies on the UI thread. resolveStorageFile rejects a key that
     * would leave the storage directory, and that IOException becomes the SET_STORAGE failure
     * reply.
     */
    public void writeStringAsFile(CallBackFunction function, final String fileContents, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null)
                    return;
                try {
                    // The directory depends on config.appId, which is an empty string when the
                    // page's config omitted appId.
                    String storagePath = FileUtils.getMoudelStorageFileDir(BaseControlCenter.getContext(), config.appId);
                    File f = new File(storagePath);
                    if (!f.exists()) {
                        // mkdir creates only the last path level, so the parent of the storage
                        // directory must already exist.
                        f.mkdir();
                    }
                    File file = resolveStorageFile(storagePath, fileName);
                    if (!file.exists()) {
                        f.createNewFile();
                    }
                    // FileWriter truncates an existing file and creates a missing one, so the new
                    // content fully replaces the old.
                    FileWriter out = new FileWriter(file);
                    out.write(fileContents);
                    out.close();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildSuccessMsg(function, SET_STORAGE + SUCCESSFUL);
                        }
                    });
                } catch (IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildErrorMsg(function, SET_STORAGE + FAILURE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on the calling thread and replies with the whole file content. A key with no file is
     * first created empty, so an unknown key reads back as an empty string, not an error.
     */
    public void readFileAsString(CallBackFunction function, String fileName) {
        StringBuilder returnString = new StringBuilder();
        try {
            String storagePath = FileUtils.getMoudelStorageFileDir(BaseControlCenter.getContext(), config.appId);
            File f = new File(storagePath);
            if (!f.exists()) {
                f.mkdir();
            }
            File file = resolveStorageFile(storagePath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedReader fIn = new BufferedReader(new FileReader(file));
            // Reads in 1024-char chunks and appends only the count actually read, so the last
            // partial chunk adds no stale characters; for example, 2,500 chars arrive as 1024,
            // 1024 and 452.
            char[] input = new char[1024];
            int read;
            while ((read = fIn.read(input)) != -1) {
                returnString.append(input, 0, read);
            }
            fIn.close();
        } catch (FileNotFoundException e) {
            buildErrorMsg(function, GET_STORAGE + FAILURE);
            return;
        } catch (IOException e) {
            buildErrorMsg(function, GET_STORAGE + FAILURE);
            return;
        }
        function.onCallBack(returnString.toString());
    }

    /**
     * An absent file still gets the success reply; only a key that resolves outside the directory
     * gets the failure reply.
     */
    public void removeFile(CallBackFunction function, String fileName) {
        String storagePath = FileUtils.getMoudelStorageFileDir(BaseControlCenter.getContext(), config.appId);
        File f = new File(storagePath);
        if (!f.exists()) {
            f.mkdir();
        }
        File file;
        try {
            file = resolveStorageFile(storagePath, fileName);
        } catch (IOException e) {
            buildErrorMsg(function, REMOVE_STORAGE + FAILURE);
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        buildSuccessMsg(function, REMOVE_STORAGE + SUCCESSFUL);
    }

    /**
     * Canonicalizes both paths so that "..", "." and symbolic links are resolved before comparing,
     * and the key must name something strictly inside the directory. For example, with base
     * /x/app, key "../other" gives /x/other and is rejected, and "a" gives /x/app/a and passes.
     * Appending the separator keeps a sibling such as /x/app2 from matching the prefix /x/app.
     */
    private static File resolveStorageFile(String storagePath, String fileName) throws IOException {
        File base = new File(storagePath).getCanonicalFile();
        File file = new File(base, fileName).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("invalid key: " + fileName);
        }
        return file;
    }

    /**
     * When the directory exists, FileUtils.deleteFolderFile removes its contents; in both branches
     * the reply is a code 0 object built by hand.
     */
    public void clearFile(CallBackFunction function) {
        String storagePath = FileUtils.getMoudelStorageFileDir(BaseControlCenter.getContext(), config.appId);
        File f = new File(storagePath);
        if (!f.exists()) {
            f.mkdir();
        } else {
            FileUtils.deleteFolderFile(storagePath);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("msg", CLEAR_STORAGE + SUCCESSFUL);
            function.onCallBack(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            buildErrorMsg(function, CLEAR_STORAGE + FAILURE);
        }
    }

    /**
     * Runs on the calling thread and lists only plain files directly inside the directory.
     * currentSize sums their lengths in KB; for example, files of 1,024 and 512 bytes give 1.5.
     */
    public void getFileInfo(CallBackFunction function) {
        String storagePath = FileUtils.getMoudelStorageFileDir(BaseControlCenter.getContext(), config.appId);
        File f = new File(storagePath);
        if (!f.exists()) {
            f.mkdir();
        }
        File[] files = f.listFiles(File::isFile);
        double sumLength = 0;
        List<String> keys = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; keys then stays empty
        // and the size stays 0.
        if (files != null)
            for (File file : files) {
                keys.add(file.getName());
                double length = file.length();
                sumLength = sumLength + length;
            }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keys", new JSONArray(keys));
            jsonObject.put("currentSize", sumLength / 1024);
        } catch (JSONException e) {
            e.printStackTrace();
            buildErrorMsg(function, GET_STORAGE_INFO + FAILURE);
        }
        function.onCallBack(jsonObject.toString());
    }
}
