package com.rensaza.basemodule.common.handler;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.utils.JsonUtil;
import com.rensaza.basemodule.utils.SensorsDataUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ThirdBridgeHandler extends BaseBridgeHandler {

    /**
     * Action names the page calls through the bridge; each one is registered in registerHandler
     * and matched in inheritHandler's switch, so a new action must be added in both places.
     */
    public static final String LAUNCH_APPLICATION = "launchApplication";
    public static final String OPEN_URL = "openURL";
    public static final String SHARE = "share";
    public static final String SHARE_WITH_SYSTEM = "shareWithSystem";
    public static final String OPEN_WPS = "openWps";
    public static final String LOG = "log";

    public ThirdBridgeHandler(AppCompatActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    public ThirdBridgeHandler(FragmentActivity mActivity, BridgeWebView bridgeWebView, Config config) {
        super(mActivity, bridgeWebView, config);
    }

    /**
     * Every action is registered with this same instance, so all calls from the page arrive at
     * inheritHandler and are told apart only by the action string.
     */
    @Override
    public void registerHandler() {
        bridgeWebView.registerHandler(SHARE_WITH_SYSTEM, this);
        bridgeWebView.registerHandler(OPEN_URL, this);
        bridgeWebView.registerHandler(LAUNCH_APPLICATION, this);
        bridgeWebView.registerHandler(LOG, this);
        bridgeWebView.registerHandler(SHARE, this);
        bridgeWebView.registerHandler(OPEN_WPS, this);
    }

    @Override
    public void inheritHandler(String action, String data, CallBackFunction function) {
        // The base class sees every call before the switch below runs; its "config" action is why
        // the default branch stays silent for that name.
        super.inheritHandler(action, data, function);

        // In each branch, a payload that is not valid JSON is only printed, and no success or
        // error callback is sent to the page.
        switch (action) {
            case SHARE:
                Timber.i("SHARE data = %s", data);
                // 分享
                share(function, data);
                break;

            case SHARE_WITH_SYSTEM:
                Timber.i("SHARE_WITH_SYSTEM data = %s", data);
                shareWithSystem(function, data);
                break;
            case LAUNCH_APPLICATION:
                // 启动应用
                Timber.i("LAUNCH_APPLICATION data = %s", data);
                launchApplication(function, data);
                break;
            case OPEN_URL:
                Timber.i("OPEN_URL data = %s", data);
                // The page must supply a non-empty "url"; success is reported as soon as
                // openBrowser returns, even when it only shows a toast because no app can handle
                // the link.
                try {
                    JSONObject json = new JSONObject(data);
                    String url = json.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        buildErrorMsg(function, "url 为必填项");
                        return;
                    }
                    openBrowser(url);
                    buildSuccessMsg(function, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            case OPEN_WPS:
                openWps(function, data);
                break;

            case LOG:
                Timber.i("LOG data = %s", data);
                // "name" is required, and "params" is optional: optJSONObject gives null when it
                // is absent or is not an object, and that null is passed to the analytics call as
                // is.
                try {
                    JSONObject json = new JSONObject(data);
                    String name = json.optString("name");
                    if (TextUtils.isEmpty(name)) {
                        buildErrorMsg(function, "name 为必填项");
                        return;
                    }
                    JSONObject paramsJsonObject = json.optJSONObject("params");
                    SensorsDataUtils.trackEvent(name, paramsJsonObject, true);

                    buildSuccessMsg(function, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                // Any unknown action other than "config" shows a toast to the user but sends no
                // callback to the page.
                if (!action.equals("config")) {
                    Timber.i("操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
                break;

        }
    }

    /**
     * 启动应用
     * <p>
     * "scheme":"myapp://place",
     * "pname":"com.example.app"
     */
    private void launchApplication(CallBackFunction function, String data) {
        // Expects {"appInf":{"scheme":...,"pname":...}}; the has-check below runs after
        // optJSONObject, so only an absent key produces the "required" error.
        try {
            JSONObject json = new JSONObject(data);
            JSONObject appInf = json.optJSONObject("appInf");
            if (!json.has("appInf")) {
                buildErrorMsg(function, "appInf 为必填项");
                return;
            }

            String scheme = appInf.optString("scheme");
            String pname = appInf.optString("pname");

            // scheme和pname需一个有值，如都为空，则视为不合法；pname有值时优先按包名启动
            Intent intent = new Intent();
            boolean missingTarget = false;
            if (!TextUtils.isEmpty(scheme)) {
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(scheme);
                intent.setData(uri);
            } else {
                // With an empty scheme and an empty pname this flag stays true and the request is
                // rejected below; a non-empty pname clears it.
                missingTarget = true;
            }

            if (!TextUtils.isEmpty(pname)) {
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // which is caught below by the intent == null check and reported with the
                // scheme/pname message.
                intent = mActivity.getPackageManager().getLaunchIntentForPackage(pname);
                try {
                    // Used only as an existence check: a package that is not installed throws
                    // NameNotFoundException, which is reported as "app does not exist" before any
                    // launch is attempted.
                    mActivity.getPackageManager().getPackageInfo(pname,
                            PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    buildErrorMsg(function, "应用不存在");
                    return;
                }
                missingTarget = false;
            }

            if (intent == null || missingTarget) {
                buildErrorMsg(function, "scheme和pname需必填一项");
                return;
            }

            // NEW_TASK lets the target app start in its own task; startActivity can still throw,
            // for example ActivityNotFoundException when no app handles the scheme, and that is
            // reported with the same "app does not exist" message.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                buildErrorMsg(function, "应用不存在");
                return;
            }
            buildSuccessMsg(function, "launchApplication successful");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * resolveActivity is checked first so that a URL no installed app can open shows a toast
     * instead of throwing; when something matches, the user picks the app from a chooser.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.showToast(mActivity, "链接错误或无浏览器");
        }
    }

    /**
     * 通过系统分享
     *
     * "type":"text",
     * "summary": "",
     * "href": "",
     * "imageUrl": ""
     * 当type为text时，summary为必填
     * 当type为image时，imageUrl必填，网络地址图片链接、base64图片或生成的临时文件系统路径
     * 当type为link时，summary（分享的内容）,href（分享的链接）为必传
     */
    private void shareWithSystem(CallBackFunction function, String data) {
        // type is required; summary, href and imageUrl are read up front, and optString makes each
        // one an empty string when missing, so the per-type checks below only test for emptiness.
        try {
            JSONObject json = new JSONObject(data);
            String type = json.optString("type");
            String summary = json.optString("summary");
            String href = json.optString("href");
            String imageUrl = json.optString("imageUrl");
            if (TextUtils.isEmpty(type)) {
                buildErrorMsg(function, "type 为必填项");
                return;
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            // An unrecognised type falls to the default branch, which sends no callback, so the
            // page gets no reply in that case.
            switch (type) {
                case "text":
                    if (TextUtils.isEmpty(summary)) {
                        buildErrorMsg(function, "text类型summary为必填项");
                        return;
                    }
                    shareIntent.putExtra(Intent.EXTRA_TEXT, summary);
                    shareIntent.setType("text/plain");
                    mActivity.startActivity(Intent.createChooser(shareIntent, "分享"));
                    break;

                case "image":
                    // 可能是链接，也可能是base64格式的图片
                    if (TextUtils.isEmpty(imageUrl)) {
                        buildErrorMsg(function, "image类型imageUrl为必填项");
                        return;
                    }

                    Uri imageURI = Uri.parse(imageUrl);

                    if (imageUrl.startsWith("gtemp")) {
                        // gtemp协议
                        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl.replace("gtemp://", ""));//filePath
                        shareImage(shareIntent, bitmap, function);
                    } else if (isBase64(imageUrl) || ("data".equals(imageURI.getScheme()) && imageUrl.contains("base64"))) {
                        // For a data URI such as data:image/png;base64,<payload>, split(",")[1]
                        // keeps only the part after the first comma; a bare base64 string is
                        // decoded as is.
                        String content = isBase64(imageUrl) ? imageUrl : imageUrl.split(",").length > 0 ? imageUrl.split(",")[1] : imageUrl;
                        byte[] imageBytes = Base64.decode(content, Base64.DEFAULT);
                        Bitmap bitmap2 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        shareImage(shareIntent, bitmap2, function);
                    } else if (imageUrl.startsWith("http")) {
                        shareOnlineImage(shareIntent, imageUrl, function);
                    } else {
                        buildErrorMsg(function, "imageUrl不合法");
                    }
                    break;

                case "link":
                    // Both fields are required, and URLUtil.isValidUrl must accept href; the
                    // shared text is the summary and the link joined by a newline.
                    if (TextUtils.isEmpty(summary) || TextUtils.isEmpty(href)) {
                        buildErrorMsg(function, "link类型summary和href值为必填项");
                        return;
                    } else if (!URLUtil.isValidUrl(href)) {
                        buildErrorMsg(function, "link类型href值不合法");
                        return;
                    }
                    shareIntent.putExtra(Intent.EXTRA_TEXT, summary + "\n" + href);
                    shareIntent.setType("text/plain");
                    mActivity.startActivity(Intent.createChooser(shareIntent, "分享"));
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验是否base64
     */
    private static boolean isBase64(String str) {
        // Accepts only whole 4-character groups from the standard alphabet, with an optional last
        // group padded by one or two '='. For example "abcd" and "ab==" match, while "abc" and the
        // empty string do not, because at least one final group is required.
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(base64Pattern, str);
    }

    /**
     * 分享在线图片
     *
     * @param imageurl    图片路径
     */
    private void shareOnlineImage(final Intent shareIntent, final String imageurl,
                                  CallBackFunction function) {
        // Network access is not allowed on the main thread, so the download runs on a plain new
        // Thread and the result is handed back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(imageurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // A 6000 ms connect timeout bounds how long the server may take to accept the
                    // connection; the read itself has no timeout set here.
                    conn.setConnectTimeout(6000);//设置超时
                    conn.setDoInput(true);
                    conn.setUseCaches(false);//不缓存
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data that is not an image; that null still
                    // goes on to shareImage, which reports "failed to get image".
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        // Any failure during connect or read sends the error from this background
                        // thread and skips the share entirely.
                        buildErrorMsg(function, "获取图片失败");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return;
                }
                try {
                    if (mActivity == null)
                        return;
                    final Bitmap finalBitmap = bitmap;
                    // shareImage starts an activity and writes through the content resolver, so it
                    // is posted back to the UI thread of the activity.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareImage(shareIntent, finalBitmap, function);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 通过系统分享图片
     */
    private void shareImage(Intent shareIntent, Bitmap bitmap, CallBackFunction function) {
        // insertImage stores the bitmap in the shared media store and returns the new content URI
        // as a string, or null on failure; the title is "IMG" plus the current time's toString. A
        // null bitmap skips the insert and takes the same error path.
        String image = bitmap == null ? null : MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                bitmap, "IMG" + Calendar.getInstance().getTime(), null);
        if (image == null) {
            buildErrorMsg(function, "获取图片失败");
            return;
        }
        Uri uri = Uri.parse(image);
        shareIntent.setType("image/*");
        // The content URI from the media store is passed as EXTRA_STREAM, so the receiving app
        // reads the image from there rather than from a private file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mActivity.startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    /**
     * h5 调用原生 分享
     */
    private void share(CallBackFunction function, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // type defaults to 0 (web page) when absent. provider selects the target platform; an
            // unknown provider, or an unknown weixin scene, leaves no platform set on the
            // ShareAction.
            String provider = json.optString("provider");
            int type = json.optInt("type", 0);
            String title = json.optString("title");
            String scene = json.optString("scene");
            String summary = json.optString("summary");
            String href = json.optString("href");
            String imageUrl = json.optString("imageUrl");
            String mediaUrl = json.optString("mediaUrl");
            JSONObject miniProgram = json.optJSONObject("miniProgram");
            if (TextUtils.isEmpty(provider)) {
                buildErrorMsg(function, "provider不能为空");
                return;
            }

            ShareAction shareAction = new ShareAction(mActivity);

            // 指定平台
            switch (provider) {
                case "sinaweibo":
                    shareAction.setPlatform(SHARE_MEDIA.SINA);
                    break;

                case "qq":
                    shareAction.setPlatform(SHARE_MEDIA.QQ);
                    break;

                case "weixin":
                    // For the weixin provider a scene is required; the three scene names choose
                    // between session, timeline and favorites.
                    if (TextUtils.isEmpty(scene)) {
                        buildErrorMsg(function, "weixin scene不能为空");
                        return;
                    }

                    switch (scene) {
                        case "WXSceneSession":
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                            break;

                        case "WXSceneTimeline":
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;

                        case "WXSceneFavorite":
                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

            // 指定类型
            switch (type) {
                // Case 0 has no break, so after adding the web media it falls through into case 1.
                // A web share therefore also requires a non-empty summary and attaches it as text.
                case 0: // 网页，之后同样带上文本
                    if (TextUtils.isEmpty(href) || TextUtils.isEmpty(imageUrl)) {
                        buildErrorMsg(function, "type 0 href或者imageUrl不能为空");
                        return;
                    }
                    // getImage returns null for a missing gtemp file (after it sends its own
                    // error) or for a gtemp path whose UMImage creation throws; either way the
                    // share stops here.
                    UMImage umImage = getImage(function, imageUrl);
                    if (umImage == null) {
                        return;
                    }

                    UMWeb web = new UMWeb(href); //url(链接)
                    web.setTitle(title);//title
                    web.setThumb(umImage);  //缩略图
                    web.setDescription(summary);//描述
                    shareAction.withMedia(web);
                case 1:
                    if (TextUtils.isEmpty(summary)) {
                        buildErrorMsg(function, "type 1 summary 不能为空");
                        return;
                    }
                    shareAction.withText(summary);
                    break;

                case 2:
                    if (TextUtils.isEmpty(imageUrl)) {
                        // An empty imageUrl sends this error, and getImage then also returns null
                        // for the empty value, so the method returns on the next check without
                        // sharing.
                        buildErrorMsg(function, "type 2 imageUrl 不能为空");
                    }
                    UMImage umImage2 = getImage(function, imageUrl);
                    if (umImage2 == null) {
                        return;
                    }
                    shareAction.withMedia(umImage2);
                    break;

                case 3:
                    if (TextUtils.isEmpty(mediaUrl)) {
                        buildErrorMsg(function, "type 3 mediaUrl 不能为空");
                        return;
                    }
                    UMusic music;
                    if (mediaUrl.startsWith("gtemp")) {
                        music = new UMusic(mediaUrl.replace("gtemp://", ""));
                    } else {
                        music = new UMusic(mediaUrl);
                    }
                    music.setTitle(title);  //音乐标题
                    // getImage may return null here, for example when imageUrl is empty; the music
                    // share then continues with a null thumbnail instead of stopping.
                    music.setThumb(getImage(function,
                            imageUrl)); //音乐缩略图
                    music.setDescription(summary); //音乐描述
                    music.setmTargetUrl(href); //点击音乐除了播放之外，需要打开的地址
                    shareAction.withMedia(music);//音乐为前面带的path即播放的播放地址
                    break;

                case 4:
                    if (TextUtils.isEmpty(mediaUrl)) {
                        buildErrorMsg(function, "type 4 mediaUrl 不能为空");
                        return;
                    }
                    // 视频
                    UMVideo video;
                    // Local videos must exist on disk and are wrapped as a File; any other value
                    // is used as a URL, and the thumbnail may be null as it is for music.
                    if (mediaUrl.startsWith("gtemp")) {
                        try {
                            File file = new File(mediaUrl.replace("gtemp://", ""));
                            if (!file.exists()) {
                                buildErrorMsg(function, "mediaUrl文件不存在");
                                return;
                            }
                            video = new UMVideo(file);
                        } catch (Exception e) {
                            buildErrorMsg(function, "UMVideo " + e.getMessage());
                            return;
                        }

                    } else {
                        video = new UMVideo(mediaUrl);
                    }
                    video.setTitle(title);//视频的标题
                    video.setThumb(getImage(function, imageUrl));//视频的缩略图
                    video.setDescription(summary);//视频的描述
                    shareAction.withMedia(video);
                    break;

                case 5:
                    if (miniProgram == null) {
                        buildErrorMsg(function, "type 5 miniProgram 不能为空");
                        return;
                    }
                    // getString throws JSONException when id, path, type or webUrl is missing;
                    // that is caught by the outer handler, so no share and no callback happen. The
                    // "type" value is read but not used.
                    String id = miniProgram.getString("id");
                    String path = miniProgram.getString("path");
                    miniProgram.getString("type");
                    String webUrl = miniProgram.getString("webUrl");
                    UMMin umMin = new UMMin(webUrl);
                    umMin.setTitle(title);
                    umMin.setThumb(getImage(function, imageUrl));
                    umMin.setDescription(summary);
                    umMin.setPath(path);
                    umMin.setUserName(id);
                    shareAction.withMedia(umMin);
                    break;
            }

            // The callback reports success or failure to the page; a cancelled share is only
            // logged, so the page gets no reply when the user cancels.
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Timber.i(share_media.getName());
                    buildSuccessMsg(function, "share succeed");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Timber.i(share_media.getName() + throwable.getMessage());
                    buildErrorMsg(function, "share failed, " + throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Timber.i(share_media.getName());
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }
            }).share();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 文件系统image
    private UMImage getImage(CallBackFunction function, String imageUrl) {
        // An empty imageUrl returns null without sending any error, which lets optional thumbnails
        // be omitted.
        UMImage umImage = null;

        if (TextUtils.isEmpty(imageUrl)) {
            return umImage;
        }

        if (imageUrl.startsWith("gtemp")) {
            try {
                File file = new File(imageUrl.replace("gtemp://", ""));
                if (!file.exists()) {
                    buildErrorMsg(function, "imageUrl文件不存在");
                    return null;
                }
                umImage = new UMImage(mActivity, file);
            } catch (Exception e) {
                return umImage;
            }
        }// 在线image
        else {
            umImage = new UMImage(mActivity, imageUrl);
        }

        return umImage;
    }

    private void openWps(CallBackFunction function, String data) {
        // JsonUtil.optKey reads "url" from the raw payload; an empty value is reported with the
        // value included in the message.
        String url = JsonUtil.optKey(data, "url");
        if (TextUtils.isEmpty(url)) {
            buildErrorMsg(function, "url = " + url + "未传递需预览url");
            return;
        }

        // The document is opened in normal (editable) mode only when the launch intent for the
        // hard-coded package can be resolved.
        if (checkWps()) {
            openDoc(true, url);
        } else {
            buildErrorMsg(function, "本地无wps");
        }
    }

    /**
     * @param openMode    打开方式（true正常模式/false只读模式）
     * @param fileRealUrl 文档地址，本机地址或网络地址
     */
    private void openDoc(boolean openMode, String fileRealUrl) {
        String WPS_PACKAGE_NAME = "cn.wps.moffice_eng";
        // openDoc is reached only after checkWps has found a launch intent for this same package;
        // without that check wpsIntent could be null here.
        Intent wpsIntent = mActivity.getPackageManager()
                .getLaunchIntentForPackage(WPS_PACKAGE_NAME);
        Bundle bundle = new Bundle();
        // These extras are keys read by the target app: edit or read-only mode, whether to show
        // its file picker, whether to jump straight into the document, and the calling package
        // name.
        if (openMode) {
            bundle.putString("OpenMode", "Normal");
        } else {
            bundle.putString("OpenMode", "ReadOnly");
        }
        bundle.putBoolean("IsShowView", false);//是否显示文件选择打开界面
        bundle.putBoolean("AutoJump", true);
        bundle.putString("ThirdPackage", mActivity.getPackageName());//交互的第三方包名
        wpsIntent.setAction(Intent.ACTION_MAIN);
        wpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URI from the page can be a local path or a network address; it is parsed as given,
        // with no check on its content.
        wpsIntent.setData(Uri.parse(fileRealUrl));  //fileRealUrl文档地址，打开文档数据本机地址，也可以是网络地址；
        wpsIntent.putExtras(bundle);
        mActivity.startActivity(wpsIntent);
    }

    /**
     * 检查本地是否安装wps
     */
    private boolean checkWps() {
        // Treats the office app as installed only when it has a launch intent; openDoc uses the
        // same package name, so the two must be changed together.
        return mActivity.getPackageManager()
                .getLaunchIntentForPackage("cn.wps.moffice_eng") != null;
    }
}
