/*
 * Shows a finished recognition run page by page and lets the user preview or export it.
 * setRootView reads a SerializableMap from the intent and builds the bottom list, whose adapter
 * depends on the map's type. initData parses the map's JSON body into per-page entities, fills a
 * ViewPager of image previews and the bottom results list, and keeps both in step with the page
 * indicator. initData also posts the same JSON to an export endpoint, and parseBody stores the
 * returned download entries that the preview/export dialog shows. Exporting downloads the export
 * file and the current page image in parallel, then offers the file through a share chooser.
 */
package com.torlerio.ocr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensaza.basemodule.adapter.CustomFragmentAdapter;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.LoadingDialog;
import com.rensaza.basemodule.event.OcrCloseEvent;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.basemodule.utils.DialogUtils;
import com.rensaza.basemodule.utils.DownloadManager;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.torlerio.ocr.OcrUploaderImpl;
import com.torlerio.ocr.R;
import com.torlerio.ocr.ScrollControlLinearLayoutManager;
import com.torlerio.ocr.adapter.OcrExcelAdapter;
import com.torlerio.ocr.adapter.OcrResultAdapter;
import com.torlerio.ocr.bean.ExportResult;
import com.torlerio.ocr.bean.OcrBaseResult;
import com.torlerio.ocr.bean.OcrContent;
import com.torlerio.ocr.bean.OcrSingleEntity;
import com.torlerio.ocr.bean.SerializableMap;
import com.torlerio.ocr.databinding.ActivityOcrResultBinding;
import com.torlerio.ocr.utils.PreviewTypeSkipHelper;
import com.torlerio.ocr.view.OcrStateBarLifecycle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * 识别单条结果详情
 */

@Route(path = "/ocr/OcrResultActivity")
public class OcrResultActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, PreViewOrExportDialog.OnItemClickListener {
    private ActivityOcrResultBinding binding;
    /**
     * Main-thread handler; the download threads and the OkHttp failure callback post their dialog
     * work through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Gson gson = new Gson();
    /**
     * Image URL of each page in result order; the fragment adapter reads its size and entries, so
     * it must be filled before the ViewPager gets that adapter.
     */
    private List<String> mImagelist = new ArrayList<>();
    private OcrExcelAdapter bottomExcelAdapter;
    private OcrResultAdapter bottomAdapter;
    private SerializableMap serializableMap;
    private LoadingDialog mLoadingDialog;
    /**
     * Directory under external storage named after the app; exported files and page images are
     * downloaded into it.
     */
    private String mLocalFilePath;
    /**
     * Results of the latest export download, written by worker threads and read only after the
     * latch opens.
     */
    private File contentFile;
    private File imgFile;
    /**
     * Image URL of the page currently shown; initData sets it to the first page and each page
     * change updates it, and it is the image downloaded with an export.
     */
    private String mRecognitionResultImg;
    /**
     * Extra keys: the first three are put on the share intent in send, and EXTRA_RESULT is the key
     * under which callers pass the SerializableMap.
     */
    public static final String EXTRA_RECOGNITION_FILE = "recognition_file";
    public static final String EXTRA_FILE_URL = "net_url";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_FROM_TYPE = "from_type";

    // 中文正则
    public static final String REGEX_CHINESE = "[\u4e00-\u9fa5]";

    // 英文正则
    public static final String REGEX_ENGLISH = "[a-zA-Z]";

    // 数字与数字字符格式
    public static final String REGEX_NUMBER = "[0-9]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so both are ready even if setup methods run inside that
        // call.
        mLoadingDialog = new LoadingDialog.Builder(this)
                .setCancelEnable(true)
                .setCancelTouchOutSide(false)
                .create();
        mLocalFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + DeviceUtils.getAppName(getBaseContext());
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initListener() {

    }

    @Override
    protected LifecycleObserver initStateBar() {
        return new OcrStateBarLifecycle(this, true);
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        // The registration lets an OcrCloseEvent finish this screen, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (null != intent) {
            // serializableMap must be set here, before initBottomRc and initData read its type and
            // body; without an intent it stays null.
            serializableMap = (SerializableMap) intent.getSerializableExtra(EXTRA_RESULT);
        }
        binding = ActivityOcrResultBinding.inflate(LayoutInflater.from(this));
        binding.backBtn.setOnClickListener(this);
        binding.tvOcrResultPre.setOnClickListener(this);
        binding.tvOcrResultExport.setOnClickListener(this);
        // The download button is looked up by id on the root view rather than through the binding;
        // in onClick it opens DownloadPreviewActivity.
        binding.getRoot().findViewById(R.id.tv_ocr_result_download).setOnClickListener(this);
        initBottomRc();
        return binding.getRoot();
    }

    private void initBottomRc() {

        // The bottom list is horizontal and is moved from the page listener with scrollToPosition.
        ScrollControlLinearLayoutManager linearLayoutManager = new ScrollControlLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.bottomRc.setLayoutManager(linearLayoutManager);
        // Both adapters are built, but only the one attached below receives data in initData,
        // which checks the same type.
        bottomAdapter = new OcrResultAdapter(R.layout.item_bottom_layout, new ArrayList());
        bottomExcelAdapter = new OcrExcelAdapter(R.layout.item_bottom_layout, new ArrayList());
        //0表文本，其余表excel
        if (serializableMap.getType() == 0) {
            binding.bottomRc.setAdapter(bottomAdapter);
        } else {
            binding.bottomRc.setAdapter(bottomExcelAdapter);
        }
        linearLayoutManager.setCanScroll(false, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Cleared so a repeated call does not append pages twice; pages are built only when the
        // body is non-empty, yet the export request below is sent either way.
        mImagelist.clear();
        if (!TextUtils.isEmpty(serializableMap.getBody())) {

            // The body is a JSON array with one entity per page, each giving an image URL and a
            // list of recognized content blocks.
            List<OcrSingleEntity> resultList = gson.fromJson(serializableMap.getBody(), new TypeToken<List<OcrSingleEntity>>() {
            }.getType());

             /*初始化*/
            binding.indextStart.setText(String.valueOf(1));
            // The indicator shows the current page over the total, for example 1 and /3 for three
            // pages.
            binding.indextAll.setText("/" + resultList.size());

            // Both branches collect the same image URLs and per-page results; only the adapter
            // that receives them differs.
            if (serializableMap.getType() == 0) {
                List<List<OcrContent>> pageResults = new ArrayList<>();
                for (OcrSingleEntity ocrSingleEntity : resultList) {
                    mImagelist.add(ocrSingleEntity.getImg_url());
                    pageResults.add(ocrSingleEntity.getResult());
                }
                bottomAdapter.setNewData(pageResults);
            } else {
                List<List<OcrContent>> pageResults = new ArrayList<>();
                for (OcrSingleEntity ocrSingleEntity :
                        resultList) {
                    mImagelist.add(ocrSingleEntity.getImg_url());
                    pageResults.add(ocrSingleEntity.getResult());
                }
                bottomExcelAdapter.setNewData(pageResults);
            }

            // Set only after mImagelist is filled, because the adapter's count and fragments come
            // from it.
            binding.viewpager.setAdapter(fragmentAdapter);
            binding.viewpager.setCurrentItem(0);
            // Keeps up to three pages on each side alive, so nearby previews are not rebuilt while
            // swiping.
            binding.viewpager.setOffscreenPageLimit(3);
            binding.viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself on the first layout pass and does nothing else.
                    binding.viewpager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the bottom list, the indicator and the export image on the selected
                    // page; for example, selecting position 2 shows 3 and exports the third page's
                    // image.
                    binding.bottomRc.scrollToPosition(position);
                    binding.indextStart.setText(String.valueOf(position + 1));
                    mRecognitionResultImg = resultList.get(position).getImg_url();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Matches setCurrentItem(0), so an export before any swipe uses the first page's
            // image.
            mRecognitionResultImg = resultList.get(0).getImg_url();

        }
        // Requests export links for the whole body; the type picks the endpoint.
        createDownUrlByType(serializableMap.getBody(), serializableMap.getType());

    }

    /**
     * Builds one PreviewFragment per image URL; getItemId returns the position, so each page keeps
     * one stable id.
     */
    private CustomFragmentAdapter fragmentAdapter = new CustomFragmentAdapter(getSupportFragmentManager()) {


        @Override
        public Fragment getItem(int position) {
            PreviewFragment fragment = PreviewFragment.newInstance(mImagelist.get(position));
            // Only the page currently on screen may show its toast, so messages from preloaded
            // offscreen pages are dropped.
            fragment.setCallback(message -> {
                if (position == binding.viewpager.getCurrentItem()) {
                    ToastUtil.showToast(message);
                }
            });
            return fragment;
        }

        @Override
        public int getCount() {
            if (CollectionUtils.isEmpty(mImagelist))
                return 0;
            return mImagelist.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.tv_ocr_result_pre) {
            // Both dialog modes get download_url_list, which parseBody fills only after the export
            // request answers with code 200, so the list can still be empty here.
            initAndShowDialog(1, download_url_list);
        } else if (i == R.id.tv_ocr_result_export) {
            initAndShowDialog(2, download_url_list);
        } else if (i == R.id.tv_ocr_result_download) {
            startActivity(new Intent(this, DownloadPreviewActivity.class));
        }
        // Click tracking runs for every click, including back.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    PreViewOrExportDialog preViewOrExportDialog;

    /**
     * The dialog is built once and reused; type 1 opens it for preview and 2 for export, and it is
     * not shown while the activity finishes or when it is already visible.
     */
    private void initAndShowDialog(int type, List<ExportResult.DownloadUrlListBean> list) {
        if (preViewOrExportDialog == null) {
            preViewOrExportDialog = new PreViewOrExportDialog(mContext);
            //点击 Dialog 以外区域可取消
            preViewOrExportDialog.setCanceledOnTouchOutside(true);
            preViewOrExportDialog.setOnItemClickListener(this);
        }
        if (!isFinishing() && !preViewOrExportDialog.isShowing()) {
            preViewOrExportDialog.show(type, list);
        }
    }

    /**
     * @param url           导出文件的url
     * @param imageFileUrl  识别结果图片的url
     */
    private void download(String url, String imageFileUrl) {
        if (!TextUtils.isEmpty(url)) {
            // Shows the loading dialog on the main thread and sets its message after showing it.
            handler.post(() -> {
                DialogUtils.showDialog(this, mLoadingDialog);
                mLoadingDialog.setMessage("正在下载...");
            });
            // Each file is named after the last path segment of its URL, cleaned by
            // filterFileName; for example, .../a-b_1.docx becomes ab1.docx if the format name is
            // docx.
            String[] split = url.split("/");

            String filename = filterFileName(split[split.length - 1]);
            String[] split1 = imageFileUrl.split("/");
            String imageFileName = filterFileName(split1[split1.length - 1]);
            //通过countDownLatch等待两个文件下载完成

            CountDownLatch countDownLatch = new CountDownLatch(2);
            // 清掉上次导出的文件，本次下载失败时不会把旧文件分享出去
            contentFile = null;
            imgFile = null;
            // An outer thread starts both downloads and blocks on the latch, so the waiting stays
            // off the main thread.
            new Thread(() -> {

                new Thread(() -> {
                    try {
                        contentFile = DownloadManager.downloadExecute(url, mLocalFilePath, filename);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Counted down after the catch, so the latch still opens when a download
                    // throws.
                    countDownLatch.countDown();
                }).start();
                new Thread(() -> {
                    try {
                        imgFile = DownloadManager.downloadExecute(imageFileUrl, mLocalFilePath, imageFileName);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    countDownLatch.countDown();
                }).start();
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reached once both downloads have ended; sharing happens only if the export file
                // arrived, and it can go out without a page image when that download failed.
                handler.post(() -> DialogUtils.dismissDialog(mLoadingDialog));
                if (contentFile != null) {
                    handler.post(() -> send(contentFile, imgFile));
                } else {
                    ToastUtil.showToast("文件下载错误");
                }
            }).start();

        }

    }

    /**
     * Keeps only Chinese characters, Latin letters and digits from the name, then adds back the
     * lower-cased format name from FileUtils.getFormatName as the extension, after removing every
     * occurrence of it from the name. For example, if it returns docx for report_2.docx, the
     * replace gives report_2., filtering keeps report2, and the result is report2.docx.
     */
    private String filterFileName(String filename) {
        String filterStr = "";
        String formatName = FileUtils.getFormatName(filename);
        filterStr = formatName.toLowerCase();
        String replace = filename.replace(filterStr, "");
        char[] chars = replace.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            // Each character is tested on its own against the three single-character patterns;
            // anything else, such as dots, spaces, dashes and underscores, is dropped.
            if (String.valueOf(chars[i]).matches(REGEX_CHINESE) || String.valueOf(chars[i]).matches(REGEX_ENGLISH) || String.valueOf(chars[i]).matches(REGEX_NUMBER)) {
                builder.append(chars[i]);
            }
        }
        builder.append(".").append(filterStr);
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in setRootView; a visible dialog is dismissed so it does not
        // outlive the window.
        EventBus.getDefault().unregister(this);
        if (preViewOrExportDialog != null && preViewOrExportDialog.isShowing()) {
            preViewOrExportDialog.dismiss();
        }
    }

    /**
     * Called for any OcrCloseEvent posted while this activity is registered.
     */
    @Subscribe
    public void closeActivity(OcrCloseEvent ocrCloseEvent) {
        finish();
    }

    /**
     * POST发送json格式数据，获取导出文件的下载地址
     *
     * @param str  识别结果json
     * @param type 导出类型
     */
    public void createDownUrlByType(String str, int type) {
        Timber.i("createDownUrlByType()" + str + ";type:" + type);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {

        }).setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(logging).build();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The recognition JSON is posted unchanged, with a JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        String url = "";
        // Type 1 posts to the doc export URL, 2 to the form export URL, and 0 or any other value
        // to the text export URL.
        switch (type) {
            case 1:
                url = OcrUploaderImpl.getInstance(getBaseContext()).urlExportDoc;
                break;
            case 2:
                url = OcrUploaderImpl.getInstance(getBaseContext()).urlExportForm;
                break;
            case 0:
                url = OcrUploaderImpl.getInstance(getBaseContext()).urlExportText;
                break;
            default:
                url = OcrUploaderImpl.getInstance(getBaseContext()).urlExportText;
                break;
        }

        Request request = new Request.Builder().url(url).post(requestBody).build();
        // The call is asynchronous and the response is parsed on OkHttp's thread; a failure only
        // logs and hides the loading dialog.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.i("uploadOrcResult()::onFailure()_e=" + e.getMessage());
                handler.post(() -> DialogUtils.dismissDialog(mLoadingDialog));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseBody(response.body().string());
            }
        });
    }

    /**
     * Export entries from the server; each successful response appends to the list instead of
     * replacing it, and every dialog click hands the list over.
     */
    List<ExportResult.DownloadUrlListBean> download_url_list = new ArrayList<>();

    /**
     * Parses the OcrBaseResult envelope: code 200 appends its download entries, 400 and 500 show a
     * toast, and other codes do nothing. Any exception during parsing is caught and dropped, and
     * the list stays unchanged.
     */
    public void parseBody(String responseStr) {
        try {
            Gson gson = new Gson();
            OcrBaseResult<ExportResult> exportResultOcrBaseResult = gson.fromJson(responseStr, new TypeToken<OcrBaseResult<ExportResult>>() {
            }.getType());
            if (exportResultOcrBaseResult.getCode() == 200) {
                download_url_list.addAll(exportResultOcrBaseResult.getData().getDownload_url_list());
            } else if (exportResultOcrBaseResult.getCode() == 400) {
                ToastUtil.showToast("输入错误");

            } else if (exportResultOcrBaseResult.getCode() == 500) {
                ToastUtil.showToast("识别过程错误");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPreViewClick(String url) {
        // Opens the chosen entry's URL through the online preview helper.
        PreviewTypeSkipHelper.skipOnlinePreview(mContext, url, "", 2);
    }

    @Override
    public void onExportClick(String url, String contentUrl) {
        // The downloaded file is the dialog's content URL and the image is the current page's; the
        // first URL argument is not used here.
        download(contentUrl, mRecognitionResultImg);
    }

    /**
     * Shares the export file: its path and the page image path travel as extras, and the file
     * itself goes in EXTRA_STREAM.
     */
    private void send(File contentFile, File jpgFile) {
        String title = contentFile.getName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(EXTRA_FROM_TYPE, 1);
        intent.putExtra(EXTRA_FILE_URL, contentFile.getPath());
        if (jpgFile != null) {
            intent.putExtra(EXTRA_RECOGNITION_FILE, jpgFile.getPath());
        }
        intent.setType("application/octet-stream");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a file: URI may not be handed to other apps, so a FileProvider content
        // URI under the module's authority is used; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(mContext, "com.rensaza.basemodule.provider", contentFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            Uri uri = Uri.fromFile(contentFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // The chooser starts only if some app can handle the send intent; otherwise nothing
        // happens.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, title));
        }

    }
}
