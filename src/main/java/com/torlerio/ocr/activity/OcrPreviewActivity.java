/*
 * An Android screen that previews a list of image files in two horizontal strips over the same
 * previewBeans list. The file paths come from the launching Intent's "file" extra. headRc is a
 * snapping full-size pager and imgRc is a draggable thumbnail strip. The bean flagged as chosen
 * marks the current image, highlights its thumbnail and drives the "n/total" counter. Images can
 * be added from the camera or gallery, deleted or reordered, and are compressed and sent to the
 * task screen on scan. When the screen is destroyed, the final path order is posted as a PicUpdate
 * event.
 */
package com.torlerio.ocr.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.LoadingDialog;
import com.rensaza.basemodule.dialog.SimpleCallback;
import com.rensaza.basemodule.dialog.SimpleDialog;
import com.rensaza.basemodule.event.OcrCloseEvent;
import com.rensaza.basemodule.utils.DialogUtils;
import com.rensaza.basemodule.utils.GlideEngine;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.torlerio.ocr.R;
import com.torlerio.ocr.adapter.ImageDragAdapter;
import com.torlerio.ocr.adapter.ImagePrivewAdapter;
import com.torlerio.ocr.bean.PreviewBean;
import com.torlerio.ocr.databinding.ActivityOcrPreviewBinding;
import com.torlerio.ocr.event.PicUpdate;
import com.torlerio.ocr.listener.OnImagCompressListener;
import com.torlerio.ocr.utils.CompressUtil;
import com.torlerio.ocr.view.OcrStateBarLifecycle;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class OcrPreviewActivity extends BaseActivity
    implements OnItemDragListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

  private ActivityOcrPreviewBinding binding;
  /**
   * Holds the incoming paths, then is refilled in onDestroy with the final order, so reorders,
   * adds and deletes travel back through PicUpdate.
   */
  private ArrayList<String> filePaths;
  private LinearLayoutManager linearLayoutManager;
  /**
   * Read from the Intent with a default of 0 and passed unchanged to the task screen.
   */
  private int type;
  private ImageDragAdapter imageDragAdapter;
  /**
   * Both adapters are built over this list, and the code reads it right after adapter removes and
   * adds, so it relies on the two strips sharing it.
   */
  private ArrayList<PreviewBean> previewBeans = new ArrayList<>();
  private ImagePrivewAdapter imagePrivewAdapter;
  /**
   * Created on the first add tap and reused for later taps.
   */
  PicSelectDialog picSelectDialog;
  private LoadingDialog mLoadingDialog;

  @Override
  protected LifecycleObserver initStateBar() {
    return new OcrStateBarLifecycle(this, true);
  }

  @Override
  public View setRootView(Bundle savedInstanceState) {
    // Paired with the unregister in onDestroy; this lets closeActivity receive OcrCloseEvent.
    EventBus.getDefault().register(this);
    binding = ActivityOcrPreviewBinding.inflate(LayoutInflater.from(this));
    // Shown while compressing; back can cancel it but a touch outside cannot.
    mLoadingDialog =
        new LoadingDialog.Builder(this)
            .setCancelEnable(true)
            .setCancelTouchOutSide(false)
            .create();
    return binding.getRoot();
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    Intent intent = getIntent();
    if (null != intent) {
      filePaths = intent.getStringArrayListExtra("file");
      type = intent.getIntExtra("type", 0);
      // Only the first image starts as chosen: three paths give (true,p0),(false,p1),(false,p2)
      // and a counter of "1/3".
      for (int i = 0; i < filePaths.size(); i++) {
        previewBeans.add(new PreviewBean(i == 0, filePaths.get(i)));
      }
    }
    // The thumbnail strip is set up first, so imageDragAdapter and linearLayoutManager already
    // exist when the preview strip's listener uses them.
    initRc();
    initHeadRc();
    updateIndex(0);
  }

  private void initHeadRc() {
    LinearLayoutManager viewpagerLayoutManager = new LinearLayoutManager(mContext);
    viewpagerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    binding.headRc.setLayoutManager(viewpagerLayoutManager);

    imagePrivewAdapter = new ImagePrivewAdapter(R.layout.item_ocr_preview, previewBeans);
    // Snapping makes each swipe settle on a whole page, so the first visible position at idle is
    // the page on screen.
    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    pagerSnapHelper.attachToRecyclerView(binding.headRc);
    binding.headRc.setAdapter(imagePrivewAdapter);
    binding.headRc.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Selection syncs only once scrolling stops. For a swipe from page 0 to 2, bean 0 is
            // unchosen, bean 2 is chosen and highlighted, and imgRc scrolls to 2.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              final int findFirstVisibleItemPosition =
                  viewpagerLayoutManager.findFirstVisibleItemPosition();
              // If the settled page is already chosen, nothing changes, which also covers the
              // programmatic scrollToPosition calls made elsewhere.
              if (previewBeans.get(findFirstVisibleItemPosition).getChoose()) return;
              for (int i = 0; i < previewBeans.size(); i++) {
                if (previewBeans.get(i).getChoose()) {
                  previewBeans.get(i).setChoose(false);
                  imageDragAdapter.notifyItemChanged(i);
                }
              }
              previewBeans.get(findFirstVisibleItemPosition).setChoose(true);
              imagePrivewAdapter.notifyDataSetChanged();
              // Sets the overlay directly on laid-out thumbnail views; the counter is not updated
              // on this path.
              setCurrentIndex(findFirstVisibleItemPosition);
              binding.imgRc.smoothScrollToPosition(findFirstVisibleItemPosition);
            }
          }
        });
  }

  private void initRc() {
    linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    binding.imgRc.setLayoutManager(linearLayoutManager);
    imageDragAdapter = new ImageDragAdapter(R.layout.item_dragg_layout, previewBeans);
    binding.imgRc.setAdapter(imageDragAdapter);
    // The callback reorders the adapter data while an item is dragged. enableDragItem makes the
    // drag_layout view the handle, with true asking for a long press to start dragging.
    ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(imageDragAdapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
    itemTouchHelper.attachToRecyclerView(binding.imgRc);
    imageDragAdapter.enableDragItem(itemTouchHelper, R.id.drag_layout, true);
    imageDragAdapter.setOnItemDragListener(this);
    imageDragAdapter.setOnItemClickListener(this);
    imageDragAdapter.setOnItemChildClickListener(this);
  }

  @Override
  public void initListener() {
    binding.scan.setOnClickListener(this);
    binding.addImg.setOnClickListener(this);
    binding.backBtn.setOnClickListener(this);
  }

  @Override
  public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    Timber.i("onItemDragStart");
  }

  @Override
  public void onItemDragMoving(
      RecyclerView.ViewHolder source,
      int from,
      RecyclerView.ViewHolder target,
      int to) {
    Timber.i("onItemDragMoving");
  }

  /**
   * After a drop the bean order has changed, so both strips are redrawn and the chosen bean is
   * found again. For example, if the chosen image is dragged from 0 to 2, headRc scrolls to 2 and
   * the counter shows "3/n".
   */
  @Override
  public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
    imagePrivewAdapter.notifyDataSetChanged();
    imageDragAdapter.notifyDataSetChanged();
    for (int i = 0; i < previewBeans.size(); i++) {
      if (previewBeans.get(i).getChoose()) {
        binding.headRc.scrollToPosition(i);
        updateIndex(i);
      }
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
    // The visibility of the tapped view's overlay is the test for "not chosen yet", so tapping the
    // current thumbnail does nothing.
    ImageView img = view.findViewById(R.id.img_choose_bf);
    if (img.getVisibility() == View.GONE) {
      for (int i = 0; i < previewBeans.size(); i++) {
        if (previewBeans.get(i).getChoose()) {
          previewBeans.get(i).setChoose(false);
          imageDragAdapter.notifyItemChanged(i);
        }
      }
      PreviewBean previewBean = (PreviewBean) baseQuickAdapter.getData().get(pos);
      previewBean.setChoose(true);
      binding.headRc.scrollToPosition(pos);
      notifyChanged(pos);
    }
  }

  /**
   * The counter is 1-based: index 0 shows "1" followed by "/size".
   */
  public void updateIndex(int i){
    binding.indextStart.setText(String.valueOf(i + 1));
    binding.indextAll.setText("/" + previewBeans.size());
  }
  @Override
  public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
    // With one image left, a confirm dialog is shown instead of removing it. After any removal,
    // the loop moves the preview strip and counter to whichever bean is chosen.
    if (view.getId() == R.id.close_img) {
      if (baseQuickAdapter.getData().size() == 1) {
        deleteLastImage();
      }else{
        deleteImage(pos);
      }
      for (int i = 0; i < previewBeans.size(); i++) {
        if (previewBeans.get(i).getChoose()) {
          binding.headRc.scrollToPosition(i);
          updateIndex(i);
        }
      }
    }
  }

  /**
   * Confirm empties the list and finishes the screen, so onDestroy then posts an empty path list.
   * Cancel only closes the dialog.
   */
  private void deleteLastImage() {
    SimpleDialog simpleDialog = new SimpleDialog(this);
    simpleDialog.setCanceledOnTouchOutside(false);
    DialogUtils.showDialog(this, simpleDialog);
    simpleDialog
        .setTitle("提醒")
        .setContent("当前已是最后一张，确定删除？")
        .setSimpleCallback(
        new SimpleCallback() {
          @Override
          public void onCancel() {
            DialogUtils.dismissDialog(simpleDialog);
          }

          @Override
          public void onConfirm() {
            previewBeans.clear();
            finish();
              DialogUtils.dismissDialog(simpleDialog);
          }
        });
  }

  private void deleteImage(int i) {
    Timber.i("remove start size = %s",previewBeans.size());
    // Removing the chosen image passes the choice to the same position, clamped to the new last
    // index. With four images, deleting the chosen one at 3 leaves size 3; since 3 ≥ 2, i becomes
    // 2 and the counter shows "3/3". Deleting the chosen one at 1 chooses the former item 2, now
    // at 1, and shows "2/3".
    if (previewBeans.get(i).getChoose()) {
      imageDragAdapter.remove(i);
      if(i >= previewBeans.size()-1){
        i = previewBeans.size() - 1;
      }
      previewBeans.get(i).setChoose(true);
      notifyChanged(i);
    }else{
      // An unchosen item is removed and the choice stays on the same bean, even if that bean's
      // index shifts down.
      imageDragAdapter.remove(i);
      imagePrivewAdapter.notifyDataSetChanged();
    }
    // The total is read from the adapter data after the removal.
    binding.indextAll.setText("/" + imageDragAdapter.getData().size());
    Timber.i("remove end size = %s",previewBeans.size());
    for (int j = 0; j < previewBeans.size(); j++) {
      if (previewBeans.get(j).getChoose()) {
        binding.headRc.scrollToPosition(j);
      }
    }
  }

  /**
   * Redraws both strips in full and sets the counter to position i.
   */
  private void notifyChanged(int i) {
    imagePrivewAdapter.notifyDataSetChanged();
    imageDragAdapter.notifyDataSetChanged();
    updateIndex(i);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.scan) {
      // Builds one LocalMedia per bean in the current order, with the id equal to its position and
      // the path set to the bean's file.
      int i = 0;
      List<LocalMedia> localMedias = new ArrayList<>();
      for (PreviewBean previewBean : previewBeans) {
        LocalMedia localMedia = new LocalMedia();
        localMedia.setCompressed(true);
        localMedia.setPath(previewBean.getFile());
        localMedia.setId(i);
        localMedias.add(localMedia);
        i++;
      }
      compressPicAndUp(localMedias);
    } else if (view.getId() == R.id.add_img) {
      if (picSelectDialog == null) {
        picSelectDialog = new PicSelectDialog(mContext);
        picSelectDialog.setCanceledOnTouchOutside(true);
        // Each option tap in the dialog is routed to switchChild and also reported to the
        // analytics tracker.
        picSelectDialog.setOnItemClickListener(
            view1 -> {
              switchChild(view1);
              SensorsDataAutoTrackHelper.trackViewOnClick(view1);
            });
      }
      DialogUtils.showDialog(this, picSelectDialog);
    } else if (view.getId() == R.id.back_btn) {
      this.finish();
    } else {
      Timber.i("switch defalut");
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * The camera result comes back through onActivityResult under request code 103. The gallery
   * result arrives in the callback below.
   */
  private void switchChild(View view) {
    if (view.getId() == R.id.tv_ocr_pre_takephoto) {
      // 拍照
      goTakePhoto();
    } else if (view.getId() == R.id.tv_ocr_pre_selectphoto) {
      // 相册
      PictureSelector.create(this)
          .openGallery(PictureMimeType.ofImage())
          .previewImage(true)
          .loadImageEngine(GlideEngine.createGlideEngine())
          .isAndroidQTransform(true)
          .forResult(
              new OnResultCallbackListener() {
                @Override
                public void onResult(List result) {
                  ArrayList<PreviewBean> pickedBeans = new ArrayList<>();
                  for (Object o : result) {
                    LocalMedia localMedia = (LocalMedia) o;
                    // On Android Q and newer, this uses the path that isAndroidQTransform(true)
                    // asks the picker to provide; older versions use the plain path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                      // Added images start unchosen, so the current selection and its index stay
                      // where they are.
                      pickedBeans.add(new PreviewBean(false, localMedia.getAndroidQToPath()));
                    } else {
                      pickedBeans.add(new PreviewBean(false, localMedia.getPath()));
                    }
                  }
                  refreshView(pickedBeans);
                }

                @Override
                public void onCancel() {
                }
              });
    }
  }

  /**
   * On success, this dismisses the loader and navigates to the task screen with type and the
   * compressed list under "image_list". This screen stays open; it is closed later by an
   * OcrCloseEvent. On failure the loader is dismissed and a toast is shown.
   */
  private void compressPicAndUp(List<LocalMedia> imagList) {
    DialogUtils.showDialog(this, mLoadingDialog);
    mLoadingDialog.setMessage("图片识别中");
    CompressUtil.with(mContext)
        .loadImg(imagList)
        .setCompressListen(
            new OnImagCompressListener() {
              @Override
              public void onStart() {
                Timber.i("CompressUtil onStart");
              }

              @Override
              public void onSuccess(ArrayList<LocalMedia> list) {
                DialogUtils.dismissDialog(mLoadingDialog);
                mLoadingDialog.setMessage("");
                ARouter.getInstance()
                    .build("/ocr/OcrTaskActivity")
                    .withInt("type", type)
                    .withParcelableArrayList("image_list", list)
                    .navigation();
              }

              @Override
              public void onError(Throwable e) {
                Timber.i("CompressUtil onError");
                DialogUtils.dismissDialog(mLoadingDialog);
                ToastUtil.showToast("图片压缩失败");
              }
            })
        .compress();
  }

  private void goTakePhoto() {
    Intent intenttakephoto = new Intent(mContext, GCameraActivity.class);
    // The request code 103 must match the check in onActivityResult.
    this.startActivityForResult(intenttakephoto, 103);
  }

  /**
   * Any OcrCloseEvent posted while this screen is registered finishes it.
   */
  @Subscribe
  public void closeActivity(OcrCloseEvent event) {
    this.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Rebuilds the path list from the beans so that receivers of PicUpdate get the order after any
    // drags, additions and deletions.
    filePaths.clear();
    for (PreviewBean previewBean : previewBeans) {
      filePaths.add(previewBean.getFile());
    }
    EventBus.getDefault().post(new PicUpdate(filePaths));
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The camera screen returns a single path in the "file" extra; other results or a missing
    // Intent are ignored.
    if (null != data) {
      if (requestCode == 103 && resultCode == RESULT_OK) {
        String filePath = data.getStringExtra("file");
        ArrayList<PreviewBean> cur = new ArrayList<>();
        cur.add(new PreviewBean(false, filePath));
        refreshView(cur);
      }
    }
  }

  /**
   * addData appends the beans at the end and updates the thumbnail strip. The preview strip and
   * total are then refreshed, and the current index is left unchanged.
   */
  private void refreshView(ArrayList<PreviewBean> result) {
    imageDragAdapter.addData(result);
    binding.indextAll.setText("/" + previewBeans.size());
    imagePrivewAdapter.notifyDataSetChanged();
  }

  @Override
  public boolean isSupportSwipeBack() {
    return false;
  }

  /**
   * Only views that are currently laid out are touched; off-screen positions get a null view and
   * are skipped. The loop runs one position past the last visible item.
   */
  public void setCurrentIndex(int index) {
    if (linearLayoutManager == null) {
      return;
    }
    int indexStart = linearLayoutManager.findFirstVisibleItemPosition();
    int indexEnd = linearLayoutManager.findLastVisibleItemPosition();
    for (int i = indexStart; i <= indexEnd + 1; i++) {
      View v = linearLayoutManager.findViewByPosition(i);
      if (null == v) {
        continue;
      }
      View item = v.findViewById(R.id.img_choose_bf);
      if (null == item) {
        continue;
      }
      if (i == index) {
        item.setVisibility(View.VISIBLE);
      } else {
        item.setVisibility(View.GONE);
      }
    }
  }
}
