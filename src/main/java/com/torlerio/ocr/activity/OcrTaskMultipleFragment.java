/*
 * Shows the selected images of a multi-image recognition task in a three-column grid and updates
 * each cell as upload events arrive. newInstance stores the image list in the arguments, and
 * initData reads it back and builds the grid through setAdapter. The fragment listens on the
 * default EventBus from onCreate to onDestroy. uploadChange runs on the main thread and passes
 * each event to refreshScanning or setScanState, which search the visible cells for the one whose
 * tagged LocalMedia id matches the task id. showBottomLayout reveals the summary bar once the
 * caller knows the overall outcome.
 */
package com.torlerio.ocr.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.rensaza.basemodule.base.BaseFragment;
import com.rensaza.basemodule.utils.CollectionUtils;
import com.torlerio.ocr.OrcUploadEvent;
import com.torlerio.ocr.R;
import com.torlerio.ocr.adapter.OcrGridSpaceItemDecoration;
import com.torlerio.ocr.adapter.TaskGridAdapter;
import com.torlerio.ocr.databinding.FragmentOcrTaskMultipleBinding;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class OcrTaskMultipleFragment extends BaseFragment {
    /**
     * Inflated in onCreate, so its root already exists when initView returns it.
     */
    private FragmentOcrTaskMultipleBinding mViewBinding;
    /**
     * Stays null when the "image_list" argument is missing; the grid is built only when this list
     * is non-empty.
     */
    private ArrayList<LocalMedia> mMediaArrayList;
    private GridLayoutManager mGridLayoutManager;
    private OcrGridSpaceItemDecoration mDecoration;
    private TaskGridAdapter mTaskGridAdapter;
    /**
     * Created lazily by startScanAnima and set back to null by stopAnima, so the next start builds
     * a fresh animator.
     */
    private ValueAnimator mValueAnimator;

    /**
     * The list goes under the "image_list" key that initData reads, so it travels with the
     * fragment arguments.
     */
    public static OcrTaskMultipleFragment newInstance(ArrayList<LocalMedia> selectorList) {
        OcrTaskMultipleFragment fragment = new OcrTaskMultipleFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("image_list", selectorList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
        // Inflated without a parent from the fragment context; initView only hands back this root.
        mViewBinding = FragmentOcrTaskMultipleBinding.inflate(LayoutInflater.from(getContext()));
        super.onCreate(savedInstanceState);
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mViewBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().get("image_list") != null) {
            mMediaArrayList = getArguments().getParcelableArrayList("image_list");
        }
        // With no images, no layout manager is set, so refreshScanning and setScanState return
        // early on every event.
        if (!CollectionUtils.isEmpty(mMediaArrayList)) {
            setAdapter();
        }
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadChange(OrcUploadEvent event) {
        Timber.i("onEvent type = %s ,msg = %s", event.mEvent, event.mMsg);
        // "uploading_start" starts the scan on the matching cell; success and failure set its
        // text, colour and icon and stop the shared animator; any other event type is ignored.
        switch (event.mEvent) {
            case "uploading_start":
                refreshScanning(event.mUploadTask.taskId);
                break;
            case "upload_success":
                setScanState(event.mUploadTask.taskId, "识别成功", R.color.white, R.mipmap.icon_identify_status_success);
                stopAnima();

                break;
            case "upload_fail":
                setScanState(event.mUploadTask.taskId, "识别失败", R.color.color_F95B5B, R.mipmap.icon_identify_status_error);
                stopAnima();
                break;
            default:
                break;
        }
    }


    /**
     * Each helper object is created only once, but the layout manager, footer, adapter and
     * decoration are applied on every call; the three-column manager is what the refresh methods
     * use to find cells.
     */
    private void setAdapter() {
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(mContext, 3);
        }
        mViewBinding.recyclerview.setLayoutManager(mGridLayoutManager);
        if (mTaskGridAdapter == null) {
            mTaskGridAdapter = new TaskGridAdapter(mContext, mMediaArrayList);
        }
        mTaskGridAdapter.addFooterView(getLayoutInflater().inflate(R.layout.scanner_multiple_footer, null));
        mViewBinding.recyclerview.setAdapter(mTaskGridAdapter);
        if (mDecoration == null) {
            mDecoration = new OcrGridSpaceItemDecoration(getContext());
        }
        mViewBinding.recyclerview.addItemDecoration(mDecoration);
    }

    public void startScanAnima(View view) {
        if (mValueAnimator == null) {
            // Moves from -82dp to 110dp linearly in 1200 ms and repeats 1000 times; at density 2
            // that is -164 px to 220 px.
            mValueAnimator = ValueAnimator.ofFloat(-dp2px(82), dp2px(110));
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.setDuration(1200);
        }
        // The listener moves whichever view was passed in, so the animator drives that cell's scan
        // view.
        mValueAnimator.addUpdateListener(a -> {
            view.setTranslationY((Float) (a.getAnimatedValue()));
        });
        mValueAnimator.setRepeatCount(1000);
        mValueAnimator.start();
    }

    public void stopAnima() {
        if (mValueAnimator != null) {
            // end() jumps to the final value and fires the update listener once more, leaving the
            // scan view at the 110dp offset before the animator is dropped.
            mValueAnimator.end();
            mValueAnimator = null;
        }
    }

    /**
     * dp to px
     */
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; at density 2.75, 82dp gives 82 * 2.75 + 0.5 = 226.0, so 226
        // px.
        return (int) (dp * density + 0.5f);
    }

    public void refreshScanning(long taskId) {
        if (mGridLayoutManager == null) {
            return;
        }
        // Only laid-out cells can be updated; cells scrolled off screen keep their old state until
        // rebound.
        int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mGridLayoutManager.findLastVisibleItemPosition();
        int i = firstPosition;
        // Also checks the position just past the last visible one; findViewByPosition returns null
        // where there is no view, and the null check skips it.
        while (i <= lastPosition + 1) {
            View view = mGridLayoutManager.findViewByPosition(i);
            // Only cells tagged with their LocalMedia are handled, so views without that tag are
            // skipped.
            if (view != null && view.getTag() != null && view.getTag() instanceof LocalMedia) {
                View scanning = view.findViewById(R.id.scanning);
                TextView stateText = view.findViewById(R.id.state);
                ImageView iv_ocr_task_state = view.findViewById(R.id.iv_ocr_task_state);
                // A cell matches when its image id equals the upload task id.
                if (((LocalMedia) view.getTag()).getId() == taskId) {
                    startScanAnima(scanning);
                    iv_ocr_task_state.setVisibility(View.GONE);
                    stateText.setText("识别中...");
                } else {
                    // Every other visible cell has its scan view put back at the animation's start
                    // offset.
                    scanning.setTranslationY(-dp2px(82));
                }
            }
            i++;
        }
    }

    /**
     * Walks the visible cells like refreshScanning; color is a colour resource id and drawableId a
     * drawable resource that Glide loads into the status icon.
     */
    public void setScanState(long taskId, String info, int color, int drawableId) {
        if (mGridLayoutManager == null) {
            return;
        }
        int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mGridLayoutManager.findLastVisibleItemPosition();
        int i = firstPosition;
        while (i <= lastPosition + 1) {
            View view = mGridLayoutManager.findViewByPosition(i);
            if (view != null && view.getTag() != null && view.getTag() instanceof LocalMedia) {
                View scanning = view.findViewById(R.id.scanning);
                TextView stateText = view.findViewById(R.id.state);
                ImageView iv_ocr_task_state = view.findViewById(R.id.iv_ocr_task_state);
                if (((LocalMedia) view.getTag()).getId() == taskId) {
                    stateText.setText(info);
                    stateText.setTextColor(mContext.getColor(color));
                    iv_ocr_task_state.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(drawableId).into(iv_ocr_task_state);
                } else {
                    scanning.setTranslationY(-dp2px(82));
                }
            }
            i++;
        }
    }

    /**
     * The look button posts a sticky event, so a subscriber that registers after the click still
     * receives resultJson.
     */
    public void showBottomLayout(boolean allSuccess, boolean allError, String resultJson) {
        mViewBinding.bottomLayout.setVisibility(View.VISIBLE);
        // allSuccess hides the failure notice, and allError hides the look button.
        mViewBinding.hasFail.setVisibility(allSuccess?View.GONE:View.VISIBLE);
        mViewBinding.look.setVisibility(allError?View.GONE:View.VISIBLE);
        mViewBinding.look.setOnClickListener(v->{
            // The event carries type "upload_go_look", no upload task, and the result JSON as its
            // message.
            EventBus.getDefault().postSticky(new OrcUploadEvent("upload_go_look",null,resultJson));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


}
