package com.rensaza.basemodule.common.handler;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.base.BaseControlCenter;
import com.rensaza.basemodule.common.service.PlayAudioService;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.basemodule.event.AudioEvent;
import com.rensaza.basemodule.utils.AudioRecordUtils;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.basemodule.utils.DownloadManager;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.GlideEngine;
import com.rensaza.basemodule.utils.JsonUtil;
import com.rensaza.basemodule.utils.MediaManager;
import com.rensaza.basemodule.utils.compress.AppendVideo;
import com.rensaza.basemodule.utils.compress.ShortenVideo;
import com.rensaza.basemodule.utils.compress.SiliCompressor;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.ThumbViewInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 多媒体交互类
 */
public class MediaBridgeHandler extends BaseBridgeHandler {

    /**
     * Action names the page calls. Each is registered in registerHandler and matched by a case in
     * inheritHandler, so a new action needs an entry in both places.
     */
    public static final String CHOSE_IMG = "chooseImage";
    public static final String PREVIEW_IMAGE = "previewImage";
    public static final String SAVE_IMAGE_TO_PHOTOS_ALBUM = "saveImageToPhotosAlbum";
    public static final String GET_IMAGE_INFO = "getImageInfo";
    public static final String CHOOSE_VIDEO = "chooseVideo";
    public static final String COMPRESS_VIDEO = "compressVideo";
    public static final String GET_VIDEO_INFO = "getVideoInfo";
    public static final String PLAY_VOICE = "playVoice";
    public static final String PAUSE_VOICE = "pauseVoice";
    public static final String STOP_VOICE = "stopVoice";
    public static final String START_RECORD = "startRecord";
    public static final String STOP_RECORD = "stopRecord";
    public static final String STOP_BACKGROUND_AUDIO = "stopBackgroundAudio";
    public static final String SEEK_BACKGROUND_AUDIO = "seekBackgroundAudio";
    public static final String PAUSE_BACKGROUND_AUDIO = "pauseBackgroundAudio";
    public static final String PLAY_BACKGROUND_AUDIO = "playBackgroundAudio";
    public static final String GET_BACKGROUND_AUDIO_PLAYER_STATE = "getBackgroundAudioPlayerState";
    /**
     * Output paths of the four compressed segments of a long video, indexed by segment order.
     * Worker threads fill it, appendVideo merges it, and a fresh array is made for each long-video
     * job.
     */
    private String[] compressPath;
    /**
     * Number of segments whose compression has finished in the current long-video job. The thread
     * whose increment brings it to 4 starts the merge, so exactly one merge runs per job.
     */
    private AtomicInteger fileNumber;
    /**
     * Timer that stops voice playback once the allowed length is reached. Play, pause and stop all
     * cancel and clear it first, so a timer left from an earlier clip cannot cut off the next one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Allowed voice playback length in seconds. playVoice stores it and mPreparedListener reads it
     * later, when the player reports it is ready.
     */
    private long duration;

    /**
     * Both constructors only forward to the base class; the two activity types let the handler be
     * used from either kind of host.
     */
    public MediaBridgeHandler(AppCompatActivity activity, BridgeWebView webView, Config configuration) {
        super(activity, webView, configuration);
    }

    public MediaBridgeHandler(FragmentActivity activity, BridgeWebView webView, Config configuration) {
        super(activity, webView, configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed so audioEvent receives the service's play, pause and stop events; onDestroy
        // unregisters it, and the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void registerHandler() {
        // The same object handles every name, and inheritHandler tells the actions apart by the
        // name it receives.
        bridgeWebView.registerHandler(CHOSE_IMG, this);
        bridgeWebView.registerHandler(PREVIEW_IMAGE, this);
        bridgeWebView.registerHandler(SAVE_IMAGE_TO_PHOTOS_ALBUM, this);
        bridgeWebView.registerHandler(GET_IMAGE_INFO, this);
        bridgeWebView.registerHandler(CHOOSE_VIDEO, this);
        bridgeWebView.registerHandler(COMPRESS_VIDEO, this);
        bridgeWebView.registerHandler(GET_VIDEO_INFO, this);
        bridgeWebView.registerHandler(PLAY_VOICE, this);
        bridgeWebView.registerHandler(PAUSE_VOICE, this);
        bridgeWebView.registerHandler(STOP_VOICE, this);
        bridgeWebView.registerHandler(START_RECORD, this);
        bridgeWebView.registerHandler(STOP_RECORD, this);
        bridgeWebView.registerHandler(STOP_BACKGROUND_AUDIO, this);
        bridgeWebView.registerHandler(SEEK_BACKGROUND_AUDIO, this);
        bridgeWebView.registerHandler(PAUSE_BACKGROUND_AUDIO, this);
        bridgeWebView.registerHandler(PLAY_BACKGROUND_AUDIO, this);
        bridgeWebView.registerHandler(GET_BACKGROUND_AUDIO_PLAYER_STATE, this);
    }

    @Override
    public void inheritHandler(String targetName, String data, final CallBackFunction function) {
        // The base class sees every call first, before the name is matched below.
        super.inheritHandler(targetName, data, function);
        int count;
        switch (targetName) {
            case CHOSE_IMG:
                try {
                    JSONObject jsonData = new JSONObject(data);
                    // optInt gives 0 when count is missing, and that value goes straight to
                    // maxSelectNum in choosePhotoFunc.
                    count = jsonData.optInt("count");
                    String sizeType = jsonData.optString("sizeType");//original压缩图：compressed
                    JSONArray sourceType = jsonData.optJSONArray("sourceType");
                    ArrayList<String> source = new ArrayList<>();
                    // Each sourceType entry becomes the album label if it equals "album" and the
                    // camera label otherwise, so ["album","video"] yields album plus camera. A
                    // missing or empty array offers both, so choosePhoto never gets an empty list
                    // from here.
                    if (sourceType != null && sourceType.length() > 0) {
                        for (int i = 0; i < sourceType.length(); i++) {
                            source.add(sourceType.optString(i).equals("album") ? "相册" : "相机");
                        }
                    } else {
                        source.add("相册");
                        source.add("相机");
                    }
                    Timber.i("sizeType = %s  sourceType = %s", sizeType, sourceType);
                    choosePhoto(function, count, sizeType, source);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case PREVIEW_IMAGE:
                privewImgList(function, targetName, data);
                break;
            case SAVE_IMAGE_TO_PHOTOS_ALBUM:
                //保存图片
                saveImgToAlbum(function, targetName, data);
                break;
            case GET_IMAGE_INFO:
                //获取图片信息
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String src = jsonData.optString("src");
                    // src is required. A value starting with "gtemp" is read as a local file;
                    // anything else is downloaded first and then read from the saved copy.
                    if (TextUtils.isEmpty(src)) {
                        buildErrorMsg(function, "src 为必填项");
                        return;
                    }
                    if (src.startsWith("gtemp")) {
                        getImageInfo(src, function);
                    } else {
                        downloadImage(src, function);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case CHOOSE_VIDEO:
                //选择视频
                try {
                    JSONObject jsonData = new JSONObject(data);
                    // compressed defaults to false, maxDuration to 0 and camera to an empty string
                    // when absent. Only the exact value "front" selects the front camera.
                    boolean compressed = jsonData.optBoolean("compressed");
                    JSONArray sourceType = jsonData.optJSONArray("sourceType");
                    int maxDuration = jsonData.optInt("maxDuration");
                    String camera = jsonData.optString("camera");
                    ArrayList<String> source = new ArrayList<>();
                    if (sourceType != null && sourceType.length() > 0) {
                        for (int i = 0; i < sourceType.length(); i++) {
                            source.add(sourceType.optString(i).equals("album") ? "相册" : "相机");
                        }
                    } else {
                        source.add("相册");
                        source.add("相机");
                    }
                    Timber.i("maxDuration = %s  sourceType = %s", maxDuration, sourceType);
                    chooseVideo(function, maxDuration, "front".equals(camera), compressed, source);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case COMPRESS_VIDEO:
                //视频压缩
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String src = jsonData.optString("src");
                    String quality = jsonData.optString("quality");
                    int bitrate = jsonData.optInt("bitrate", -1);
                    int fps = jsonData.optInt("fps", -1);
                    float resolution = (float) jsonData.optDouble("resolution");
                    if (TextUtils.isEmpty(src) || TextUtils.isEmpty(quality) || !jsonData.has("bitrate") || !jsonData.has("fps") || !jsonData.has("resolution")
                            || bitrate == -1 || fps == -1 || Float.isNaN(resolution)) {
                        buildErrorMsg(function, "src,quality,bitrate,fps,resolution均为必填项");
                        return;
                    }
                    // The loading dialog opened here is dismissed in compressSuccess when the
                    // result reaches the page.
                    showLoading(true, false);
                    compressVideo(src, quality, bitrate, fps, resolution, function);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case GET_VIDEO_INFO:
                //获取视频信息
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String src = jsonData.optString("src");
                    // getVideoInfo has already sent an error and returns null when the file is
                    // missing, so only a real result is sent here and the page never gets two
                    // answers.
                    String videoInfo = getVideoInfo(function, src);
                    if (!TextUtils.isEmpty(videoInfo)) {
                        function.onCallBack(videoInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case PLAY_VOICE:
                //播放音频
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String filePath = jsonData.optString("filePath");
                    if (TextUtils.isEmpty(filePath)) {
                        buildErrorMsg(function, "filePath 为必填项");
                        return;
                    }
                    String path = filePath.replace("gtemp://", "");
                    File file = new File(path);
                    if (!file.exists()) {
                        buildErrorMsg(function, "音频不存在");
                        return;
                    }
                    // Limit in seconds, defaulting to 60 when the page leaves it out.
                    duration = jsonData.optInt("duration",60);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // While something is playing, it is fully stopped and the new path prepared
                    // from the start, even when it is the same file. When nothing plays, the same
                    // file with a position above 0 resumes where it paused; any other path is
                    // prepared fresh.
                    if (MediaManager.getInstance().isPlaying()) {
                        stopVoice();
                        MediaManager.getInstance().playSound(path, mPreparedListener);
                    } else {
                        if (path.equals(MediaManager.getInstance().getFilePath()) && MediaManager.getInstance().getCurrentPosition() > 0) {
                            MediaManager.getInstance().startPlayer();
                        } else {
                            MediaManager.getInstance().playSound(path, mPreparedListener);
                        }
                    }
                    // Success is reported once playback has been requested, not when sound
                    // actually starts.
                    buildSuccessMsg(function, targetName + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case PAUSE_VOICE:
                //暂停播放
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (MediaManager.getInstance() != null) {
                    if (MediaManager.getInstance().isPlaying()) {
                        MediaManager.getInstance().pausePlayer();
                    }
                }
                buildSuccessMsg(function, targetName + " successful");
                break;
            case STOP_VOICE:
                //停止播放
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                stopVoice();
                buildSuccessMsg(function, targetName + " successful");
                break;
            case START_RECORD:
                //开启录音
                startRecord(function);

                break;
            case STOP_RECORD:
                //停止录音
                stopRecord();
                buildSuccessMsg(function, targetName + " successful");
                break;

            case STOP_BACKGROUND_AUDIO:
                stopBackgroundAudio(function);
                break;
            case SEEK_BACKGROUND_AUDIO:
                //更新播放进度
                try {
                    JSONObject jsonData = new JSONObject(data);

                    int position = jsonData.optInt("position", -1);
                    // Both a missing position and a value of -1 are rejected; 0 is accepted.
                    if (!jsonData.has("position") || position == -1) {
                        buildErrorMsg(function, "position 为必填项");
                        return;
                    }

                    seekBackgroundAudio(position, function);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case PAUSE_BACKGROUND_AUDIO:
                pauseBackgroundAudio(function);
                break;
            case PLAY_BACKGROUND_AUDIO:
                //开启前台服务播放音乐
                startBackgroundAudio(data, function);

                break;
            case GET_BACKGROUND_AUDIO_PLAYER_STATE:
                //获取后台播放音乐状态
                getBackgroundAudioPlayerState(function);
                break;
            default:
                // The "config" name is passed over silently. Any other unknown name shows a toast
                // and the callback is never answered.
                if (!targetName.equals("config")) {
                    Timber.i("操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
                break;
        }
    }

    /**
     * 获取图片信息
     */
    private void getImageInfo(String data, CallBackFunction function) {
        String path = data.replace("gtemp://", "");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap img = BitmapFactory.decodeFile(path, options);
            JSONObject jsonObject = new JSONObject();
            ExifInterface exifInterface = new ExifInterface(path);
            // Rotate 90 maps to "right", 270 to "left" and 180 to "down". Every other value,
            // including a missing tag, which defaults to normal, maps to "up".
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            String attribute;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    attribute = "right";
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    attribute = "left";
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    attribute = "down";
                    break;
                default:
                    attribute = "up";
                    break;
            }
            jsonObject.put("height", img.getHeight());
            jsonObject.put("width", img.getWidth());
            jsonObject.put("path", data);
            jsonObject.put("orientation", attribute);
            // outMimeType is filled in by the decodeFile call above, so this line must stay after
            // it.
            jsonObject.put("type", options.outMimeType);
            function.onCallBack(jsonObject.toString());
        } catch (Exception e) {
            buildErrorMsg(function, "getImageInfo failure");
            e.printStackTrace();
        }
    }

    /**
     * 下载网络图片
     */
    private void downloadImage(String url, CallBackFunction function) {
        // The download is saved under the module download directory for config.appId. On success
        // the saved file's plain path is read through getImageInfo, so the path reported to the
        // page is that local copy rather than the URL.
        DownloadManager.download(url, FileUtils.getMoudelDownLoadFileDir(BaseControlCenter.getContext(), config.appId),
                new DownloadManager.OnDownloadListener() {
                    @Override
                    public void onSuccess(int statusCode, File file) {
                        //转换图片
                        getImageInfo(file.getPath(), function);
                    }

                    @Override
                    public void onFail(int statusCode, String errMsg) {
                        // With no activity left, the failure is dropped and the page gets no
                        // answer. Otherwise the error is posted to the UI thread.
                        if (mActivity == null) {
                            return;
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buildErrorMsg(function, "获取图片失败");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
    }


    /**
     * With both labels, an action sheet lets the user choose, and the tapped label is passed on. A
     * single label opens that source directly. A list of three or more, such as from
     * ["album","camera","album"], matches neither branch, so nothing opens and the callback is not
     * answered.
     */
    private void choosePhoto(final CallBackFunction callBackFunction, final int size, final String sizeType, final ArrayList<String> source) {
        if (source.size() == 0 || source.size() == 2) {
            new ActionSheetDialog.BuildDialog().setSheetDataBuildRc(mActivity, source, new ActionSheetDialog.ActionSheetDialogClickListen() {
                @Override
                public void actionItemClick(int position) {
                    choosePhotoFunc(callBackFunction, size, sizeType, source.get(position));
                }
            }).build().show(mActivity.getSupportFragmentManager(), "");
        } else if (source.size() == 1) {
            choosePhotoFunc(callBackFunction, size, sizeType, source.get(0));
        }
    }

    /**
     * Opens the camera when the label is the camera label and the image gallery otherwise.
     * Compression is on only when sizeType contains "compressed", so
     * "[\"original\",\"compressed\"]" turns it on and an empty sizeType leaves it off.
     */
    private void choosePhotoFunc(final CallBackFunction callBackFunction, final int size, final String sizeType, String source) {
        ("相机".equals(source) ? PictureSelector.create(mActivity).openCamera(PictureMimeType.ofImage())
                : PictureSelector.create(mActivity).openGallery(PictureMimeType.ofImage()))
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(size)
                .isAndroidQTransform(true)
                .compress(sizeType != null && sizeType.contains("compressed"))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        try {
                            // An empty or null result is treated the same as picking nothing.
                            if (result == null || result.size() <= 0) {
                                buildErrorMsg(callBackFunction, "未选择");
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            JSONArray tempFiles = new JSONArray();
                            for (LocalMedia media : result) {
                                JSONObject img = new JSONObject();
                                String path;
                                if (media.isCompressed()) {
                                    array.put("gtemp://" + media.getCompressPath());
                                    path = media.getCompressPath();
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        array.put("gtemp://" + media.getAndroidQToPath());
                                        path = media.getAndroidQToPath();
                                    } else {
                                        array.put("gtemp://" + media.getPath());
                                        path = media.getPath();
                                    }
                                }
                                File file = new File(path);
                                // The file is rewritten upright before its length is reported, so
                                // the size reflects the rotated file.
                                rotateImage(path);
                                img.put("path", path);
                                img.put("size", file.length());
                                tempFiles.put(img);
                            }
                            jsonObject.put("tempFilePaths", array);
                            jsonObject.put("tempFiles", tempFiles);
                            callBackFunction.onCallBack(jsonObject.toString());
                        } catch (JSONException e) {
                            buildErrorMsg(callBackFunction, e.getMessage());
                        }
                    }

                    @Override
                    public void onCancel() {
                        buildErrorMsg(callBackFunction, "用户取消选择");
                    }
                });
    }

    /**
     * Reads the EXIF orientation and, for 90, 180 or 270, decodes the image, rotates it by that
     * many degrees and hands the result to FileUtils.saveBitmap with the same path. A normal or
     * unreadable orientation leaves the file untouched.
     */
    private void rotateImage(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            degree = 0;
            e.printStackTrace();
        }

        if (degree == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        Matrix m = new Matrix();
        m.postRotate(degree);
        FileUtils.saveBitmap(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, false), path);
    }

    /**
     * Builds one preview entry per URL and opens the viewer at the entry matching current. The
     * page gets success once the viewer is started, and a failure if the payload is not JSON.
     */
    private void privewImgList(CallBackFunction function, String targetName, String data) {
        ArrayList<ThumbViewInfo> thumbViewInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String current = jsonObject.optString("current");
            JSONArray urls = jsonObject.optJSONArray("urls");
            if (urls == null) {
                buildErrorMsg(function, "urls 为必填项");
                return;
            }
            int targetIndex = 0;
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                ThumbViewInfo info = new ThumbViewInfo(url);
                // The page gives no thumbnail positions, so each entry uses a zero-size rectangle
                // at the screen centre as its starting bounds.
                info.setBounds(new Rect(DeviceUtils.getScreenWidth() / 2, DeviceUtils.getScreenHeight() / 2, DeviceUtils.getScreenWidth() / 2, DeviceUtils.getScreenHeight() / 2));
                thumbViewInfoList.add(info);
                // If current appears more than once, the last match wins; if it never appears, the
                // preview starts at index 0.
                if (url.equals(current)) {
                    targetIndex = i;
                }
            }
            GPreviewBuilder.from(mActivity)
                    .setData(thumbViewInfoList)
                    .setCurrentIndex(targetIndex)
                    .setSingleFling(false)
                    .start();
            buildSuccessMsg(function, targetName + " successful");
        } catch (JSONException e) {
            e.printStackTrace();
            buildErrorMsg(function, targetName + " failure");
        }
    }

    private void saveImgToAlbum(CallBackFunction function, String targetName, String data) {
        String filePath = JsonUtil.optKey(data, "filePath");
        Timber.i("saveImgToAlbum  filePath = %S", filePath);
        if (TextUtils.isEmpty(filePath)) {
            buildErrorMsg(function, "filePath 为必填项");
            return;
        }
        String path = !TextUtils.isEmpty(filePath) && filePath.contains("gtemp:") ? filePath.replace("gtemp:", "") : filePath;
        File file = new File(path);
        if (file.exists()) {
            //有图片
            try {
                // The file is inserted into the media store with its name as title and an empty
                // description. A media-scan broadcast for its parent folder follows.
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), file.getAbsolutePath(), file.getName(), "");
                mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(file.getParent())));
                buildSuccessMsg(function, targetName + " successful");
            } catch (FileNotFoundException e) {
                buildErrorMsg(function, "图片存在");
            }
        } else {
            buildErrorMsg(function, "图片不存在");
        }
    }

    /**
     * 拍摄视频
     */
    private void chooseVideo(final CallBackFunction callBackFunction, final int maxDuration, final boolean isFront, final boolean isCompressed, final ArrayList<String> source) {
        // Same choice logic as choosePhoto: two labels show the action sheet, one label opens
        // directly, and three or more open nothing.
        if (source.size() == 0 || source.size() == 2) {
            new ActionSheetDialog.BuildDialog().setSheetDataBuildRc(mActivity, source, new ActionSheetDialog.ActionSheetDialogClickListen() {
                @Override
                public void actionItemClick(int position) {
                    chooseVideoFunc(callBackFunction, maxDuration, isFront, isCompressed, source.get(position));
                }
            }).build().show(mActivity.getSupportFragmentManager(), "");
        } else if (source.size() == 1) {
            chooseVideoFunc(callBackFunction, maxDuration, isFront, isCompressed, source.get(0));
        }
    }

    /**
     * Opens the custom camera or the video gallery, limited to one item. maxDuration goes to
     * recordVideoSecond, isFront picks the front camera, and isCompressed turns on compression.
     * The result is sent as JSON built from the first item.
     */
    private void chooseVideoFunc(final CallBackFunction callBackFunction, int maxDuration, boolean isFront, boolean isCompressed, String source) {
        ("相机".equals(source) ? PictureSelector.create(mActivity).openCamera(PictureMimeType.ofVideo())
                : PictureSelector.create(mActivity).openGallery(PictureMimeType.ofVideo()))
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxVideoSelectNum(1)
                .recordVideoSecond(maxDuration)
                .isUseCustomCamera(true)
                .isAndroidQTransform(true)
                .isCameraAroundState(isFront)
                .compress(isCompressed)
                .previewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.size() <= 0) {
                            buildErrorMsg(callBackFunction, "未选择");
                            return;
                        }
                        // A first item whose duration is below 100 is rejected with both an error
                        // message and a toast.
                        if (result.get(0).getDuration() < 100) {
                            buildErrorMsg(callBackFunction, "拍摄时间过短");
                            ToastUtil.showToast("拍摄时间过短");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            String path = null;
                            // Only one video can be picked, so the loop leaves the path of that
                            // single item.
                            for (LocalMedia media : result) {
                                if (media.isCompressed()) {
                                    path = media.getCompressPath();
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        path = "gtemp://" + media.getAndroidQToPath();
                                    } else {
                                        path = "gtemp://" + media.getPath();
                                    }
                                }
                            }
                            jsonObject.put("tempFilePath", path);//选定文件或临时文件的本地路径
                            jsonObject.put("duration", result.get(0).getDuration());//视频时间长度
                            jsonObject.put("size", result.get(0).getSize());//视频文件大小 B
                            jsonObject.put("height", result.get(0).getHeight());//视频高度
                            jsonObject.put("width", result.get(0).getWidth());//视频宽度
                            callBackFunction.onCallBack(jsonObject.toString());
                        } catch (JSONException e) {
                            buildErrorMsg(callBackFunction, "chooseVideo failure");
                        }
                    }

                    @Override
                    public void onCancel() {
                        buildErrorMsg(callBackFunction, "用户取消选择");
                    }
                });
    }

    /**
     * 视频压缩
     */

    private void compressVideo(final String videoPath, String quality, final int bitrate, final int fps, final float resolution, final CallBackFunction function) {
        // Output size is the source size times resolution; for example, 1280x720 at 0.5 gives
        // 640x360. Videos longer than 30 seconds are split into four parts, compressed in parallel
        // and merged, while shorter ones are compressed in one worker thread. Success arrives
        // through compressSuccess.
        String path = videoPath.replace("gtemp://", "");
        final File file = new File(path);
        if (!file.exists()) {
            buildErrorMsg(function, "文件不存在");
            return;
        }

        Timber.i("currentSize %s", file.length() / 1024D + "KB");
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); //视频时长
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); //视频高
        final int outWidth = (int) (Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) * resolution); //视频宽
        final int outHeight = (int) (Integer.parseInt(height) * resolution);
        // Duration metadata is in milliseconds, so "45000" becomes 45.0 seconds here and takes the
        // split path.
        double videoDuration = 1.000 * Double.parseDouble(duration) / 1000;
        if (videoDuration > 30) {
            fileNumber = new AtomicInteger(0);
            compressPath = new String[4];
            double partDuration = videoDuration / 4;
            // Eight cut times go to ShortenVideo.videoCut. For a 40-second video partDuration is
            // 10, giving {0,10,10,20,21,30,31,40}.
            final double[] times = new double[]{0, partDuration, partDuration, partDuration * 2, partDuration * 2 + 1, partDuration * 3, partDuration * 3 + 1, videoDuration};
            Timber.i("times %s", Arrays.toString(times));
            // Parts are written to a "compress" folder beside the source, which appendVideo
            // deletes after merging.
            final String outputPath = file.getParent() + "/compress/";
            final File targetDir = new File(outputPath);
            targetDir.mkdirs();
            // 分割视频要读写整个文件，放到子线程，不占用 UI 线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Timber.i("videoCut start");
                    try {
                        ShortenVideo.videoCut(path, outputPath, times);
                    } catch (IOException e) {
                        buildErrorMsg(function, "分割视频失败");
                        e.printStackTrace();
                    }
                    Timber.i("videoCut");
                    final File[] files = targetDir.listFiles();
                    if (files == null) {
                        buildErrorMsg(function, "分割视频失败");
                        return;
                    }
                    // part0..part3 in order: listFiles gives no order
                    Arrays.sort(files);
                    final String finalVideoPath = file.getAbsolutePath();
                    for (int i = 0; i < files.length; i++) {
                        final File part = files[i];
                        final int finalI = i;
                        // Each part is compressed on its own thread. Its path is passed as both
                        // the input and the output argument, and the returned path is what gets
                        // stored for merging.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Timber.i("compressVideo" + part.getPath() + " " + part.length());
                                String filePath = null;
                                try {
                                    filePath = new SiliCompressor(mActivity).compressVideo(part.getAbsolutePath(), part.getAbsolutePath(),
                                            outWidth, outHeight, bitrate, fps);
                                } catch (URISyntaxException e) {
                                    buildErrorMsg(function, "压缩失败");
                                    e.printStackTrace();
                                }
                                Timber.i("filePath %s", filePath);
                                Timber.i("fileNumber %s", fileNumber.intValue());
                                // finalI comes from the sorted file order, so compressPath keeps
                                // the parts in playback order whichever thread finishes first.
                                if (fileNumber.intValue() < 4) {
                                    compressPath[finalI] = filePath;
                                    // only the thread that finishes the fourth part merges
                                    if (fileNumber.incrementAndGet() == 4) {
                                        appendVideo(finalVideoPath, outputPath, function);
                                    }
                                }
                            }
                        };
                        new Thread(runnable).start();
                    }
                }
            }).start();
        } else {
            // The short path uses a single worker thread. compressSuccess then moves the answer
            // back onto the UI thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Timber.i("compressVideo");
                    String filePath = null;
                    try {
                        filePath = SiliCompressor.with(mActivity).compressVideo(file.getAbsolutePath(), file.getAbsolutePath(),
                                outWidth, outHeight, bitrate, fps);
                        compressSuccess(filePath, function);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        buildErrorMsg(function, "压缩失败");
                    }
                }
            };
            new Thread(runnable).start();
        }
    }

    /**
     * Runs on the worker thread that completed the fourth part. It merges compressPath in index
     * order through AppendVideo.videoMerge, deletes the part folder and reports the merged path.
     * The count guard makes any earlier call do nothing.
     */
    private void appendVideo(String finalVideoPath, String outputPath, final CallBackFunction function) {
        Timber.i("appendVideo");
        if (fileNumber.intValue() >= 4) {
            try {
                Timber.i("videoMerge start");
                String mergedPath = AppendVideo.videoMerge(compressPath, finalVideoPath);
                Timber.i("videoMerge end");
                FileUtils.deleteFolderFile(outputPath);
                compressSuccess(mergedPath, function);
            } catch (IOException e) {
                buildErrorMsg(function, "合并失败");
                e.printStackTrace();
            }
        }
    }

    private void compressSuccess(final String outputPath, final CallBackFunction function) {
        Timber.i("compressSuccess %s", outputPath);
        final String newLength = new File(outputPath).length() / 1024D + "KB";
        Timber.i(newLength);
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tempFilePath", "gtemp://" + outputPath);
                    jsonObject.put("size", newLength);
                    function.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the info as a JSON string, or null after already reporting a missing file, so the
     * caller must not answer again on null. Duration and bitrate are the raw metadata strings, and
     * size is in KB.
     */
    private String getVideoInfo(CallBackFunction function, String videoPath) throws JSONException {
        String path = videoPath.replace("gtemp://", "");
        final File file = new File(path);
        if (!file.exists()) {
            buildErrorMsg(function, "视频不存在");
            return null;
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String attribute;
        // Rotation metadata is a degree string: "90" maps to "right", "270" to "left", "180" to
        // "down", and anything else to "up", matching the image orientation words.
        switch (rotation) {
            case "90":
                attribute = "right";
                break;
            case "270":
                attribute = "left";
                break;
            case "180":
                attribute = "down";
                break;
            default:
                attribute = "up";
                break;
        }
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); //视频时长
        int frameRate = getFrameRate(path);
        String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        String fileSize = file.length() / 1024D + "KB";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orientation", attribute);//视频方向 up 正方向;right 逆时针 90 度;left 顺时针 90 度;down 180 度
        jsonObject.put("type", mimeType);//视频格式
        jsonObject.put("duration", time);//视频时间长度
        jsonObject.put("size", fileSize);
        jsonObject.put("height", height);//视频高度
        jsonObject.put("width", width);//视频宽度
        jsonObject.put("fps", frameRate);//视频帧率
        jsonObject.put("bitrate", bitrate);//视频码率
        return jsonObject.toString();
    }

    /**
     * Checks every track and takes the frame rate from each video track that declares one, so the
     * last such track wins. The default of 24 stays when no track declares a rate or the file
     * cannot be opened. The finally block releases the extractor on both paths.
     */
    private int getFrameRate(String videoPath) {
        int frameRate = 24;//从视频文件中读不到帧率时候使用

        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);
            int numTracks = mediaExtractor.getTrackCount();

            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        return frameRate;
    }

    /**
     * Stops, releases the stored path and destroys the player. playVoice's resume check compares
     * against that stored path, so after this call the next playVoice prepares the file again
     * instead of resuming.
     */
    private void stopVoice() {
        if (MediaManager.getInstance() != null) {
            MediaManager.getInstance().stopPlayer();
            MediaManager.getInstance().releaseFilePath();
            MediaManager.getInstance().destroyMediaPlayer();
        }
    }

    /**
     * Starts playback once prepared and, only when the clip is longer than the allowed length,
     * schedules a stop. With duration 60, a 90000 ms clip and position 0, the timer runs 60000 ms
     * and then calls stopVoice. A 45000 ms clip gets no timer.
     */
    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            MediaManager.getInstance().startPlayer();
            if (MediaManager.getInstance().getDuration() > duration * 1000) {
                countDownTimer = new CountDownTimer((duration * 1000) - MediaManager.getInstance().getCurrentPosition(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Timber.i("millisUntilFinished" + millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        stopVoice();
                    }
                };
                countDownTimer.start();
            }
        }
    };

    /**
     * Asks for the microphone permission first; only a grant leads to recording. A new ".wav" file
     * named by the current time in milliseconds is created in the module sound folder and recorded
     * into. A denial shows a toast and sends an error.
     */
    private void startRecord(final CallBackFunction function) {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        // Only one recording at a time: a second startRecord while recording is
                        // refused, and the running one keeps its own callback.
                        if (AudioRecordUtils.getInstance().isRecording()) {
                            buildErrorMsg(function, "正在录音");
                            return;
                        }
                        String path = FileUtils.getModuelSoundFileDir(mActivity) + System.currentTimeMillis() + ".wav";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        AudioRecordUtils.getInstance().startRecord(path);// 开始录音
                        AudioRecordUtils.getInstance().setOnAudioStatusUpdateListener(new AudioRecordUtils.OnAudioStatusUpdateListener() { //录音回调函数
                            @Override
                            public void onUpdate(double db, long time) {
                                Timber.i("recordTime:" + time);
                                // Integer division means 59999 ms gives 59 and keeps recording,
                                // while 60000 ms gives 60 and stops. Stopping then triggers
                                // onStop, which sends the path.
                                if (time / 1000 >= 60)
                                    AudioRecordUtils.getInstance().stopRecord();
                            }

                            @Override
                            public void onStop(long time, String path) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("tempFilePath", "gtemp://" + path);
                                    function.onCallBack(jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError() {
                                // The recording is cancelled before the error is reported, so no
                                // onStop result follows an error.
                                AudioRecordUtils.getInstance().cancelRecord();
                                buildErrorMsg(function, "录音错误");
                            }
                        });
                    } else {
                        ToastUtil.showToast("权限拒绝");
                        buildErrorMsg(function, "权限拒绝");
                    }
                });
    }

    /**
     * Stops any running recording; the resulting onStop sends the path to whichever callback
     * started it.
     */
    private void stopRecord() {
        if (AudioRecordUtils.getInstance() != null) {
            AudioRecordUtils.getInstance().stopRecord();
        }
    }

    /**
     * 停止播放音乐
     */
    private void stopBackgroundAudio(CallBackFunction function) {
        // Each background-audio action sends an Intent to PlayAudioService with a "type" extra
        // naming the command. Success is reported once the intent is sent, not when the service
        // has acted.
        Intent intent = new Intent(mActivity, PlayAudioService.class);
        intent.putExtra("type", PlayAudioService.STOP_MUSIC);
        mActivity.startService(intent);
        buildSuccessMsg(function, STOP_BACKGROUND_AUDIO + " successful");
    }

    /**
     * 暂停播放音乐
     */
    private void pauseBackgroundAudio(CallBackFunction function) {
        Intent intent = new Intent(mActivity, PlayAudioService.class);
        intent.putExtra("type", PlayAudioService.PAUSE_MUSIC);
        mActivity.startService(intent);
        buildSuccessMsg(function, PAUSE_BACKGROUND_AUDIO + " successful");
    }

    /**
     * 更新播放进度
     */
    private void seekBackgroundAudio(int position, CallBackFunction function) {
        Intent intent = new Intent(mActivity, PlayAudioService.class);
        intent.putExtra("type", PlayAudioService.SEEK_MUSIC);
        intent.putExtra("position", position);
        mActivity.startService(intent);
        buildSuccessMsg(function, SEEK_BACKGROUND_AUDIO + " successful");
    }

    /**
     * 开启前台服务播放音乐
     */
    private void startBackgroundAudio(String data, CallBackFunction function) {
        // dataUrl is required; title and coverImgUrl become empty strings when absent. The loading
        // dialog opened here stays until the service's play event reaches audioEvent.
        try {
            JSONObject jsonData = new JSONObject(data);
            String dataUrl = jsonData.optString("dataUrl");
            String title = jsonData.optString("title");
            String coverImgUrl = jsonData.optString("coverImgUrl");
            if (TextUtils.isEmpty(dataUrl)) {
                buildErrorMsg(function, "dataUrl 为必填项");
                return;
            }
            Intent intent = new Intent(mActivity, PlayAudioService.class);
            intent.putExtra("type", PlayAudioService.PLAT_MUSIC);
            intent.putExtra("dataUrl", dataUrl);
            intent.putExtra("title", title);
            intent.putExtra("coverImgUrl", coverImgUrl);
            mActivity.startService(intent);
            showLoading(true, false);
            buildSuccessMsg(function, PLAY_BACKGROUND_AUDIO + " successful");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getBackgroundAudioPlayerState(CallBackFunction function) {
        JSONObject jsonObject = new JSONObject();
        try {
            int status;//0暂停 1播放 2停止
            // Player details are read only when the service's player exists and reports it is
            // prepared; otherwise the page gets status 2 alone. Times are whole seconds by integer
            // division, so 185400 ms gives 185.
            if (PlayAudioService.getMediaPlayer() != null && PlayAudioService.isPrepare()) {
                jsonObject.put("duration", PlayAudioService.getMediaPlayer().getDuration() / 1000);
                jsonObject.put("currentPosition", PlayAudioService.getMediaPlayer().getCurrentPosition() / 1000);
                jsonObject.put("downloadPercent", PlayAudioService.getProgress());
                jsonObject.put("dataUrl", PlayAudioService.getPath());
                status = PlayAudioService.getMediaPlayer().isPlaying() ? 1 : 0;
            } else {
                status = 2;
            }
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.onCallBack(jsonObject.toString());
    }

    /**
     * Runs on the main thread and forwards service events to the page as onBackgroundAudioPlay,
     * onBackgroundAudioPause and onBackgroundAudioStop, with no data and an empty reply handler.
     * Play also closes the loading dialog from startBackgroundAudio, and stop also stops the
     * service itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioEvent(AudioEvent audioEvent) {
        if (audioEvent != null) {
            Timber.i("audioEvent type:" + audioEvent.getType());
            switch (audioEvent.getType()) {
                case PlayAudioService.PLAT_MUSIC:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    bridgeWebView.callHandler("onBackgroundAudioPlay", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    break;
                case PlayAudioService.PAUSE_MUSIC:
                    bridgeWebView.callHandler("onBackgroundAudioPause", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    break;
                case PlayAudioService.STOP_MUSIC:
                    Intent intent = new Intent(mActivity, PlayAudioService.class);
                    mActivity.stopService(intent);
                    bridgeWebView.callHandler("onBackgroundAudioStop", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Recording and voice playback are stopped before unregistering from EventBus and before the
     * base class tears down.
     */
    @Override
    public void onDestroy() {
        stopRecord();
        stopVoice();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
