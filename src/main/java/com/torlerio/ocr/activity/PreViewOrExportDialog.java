/*
 * A bottom-sheet styled dialog that lists the download links of a recognition result and lets the
 * user preview or export each one. show(mode, list) opens the dialog and rebuilds the rows under
 * itemlayout. It adds one row per link of type excel, txt, word or pdf, with text and a click
 * action chosen by mode. Row clicks go to the OnItemClickListener and leave the dialog open. Only
 * the root and confirm views dismiss it.
 */
package com.torlerio.ocr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.ExportResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PreViewOrExportDialog extends AppCompatDialog implements View.OnClickListener {
    private View mRoot;
    private View mConfirm;
    private LinearLayout itemlayout;//预览和导出
    private TextView tvTitle;
    private View mContentView;
    /**
     * Checked for null at click time, so rows stay clickable without one and do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public PreViewOrExportDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_ocr_pre_or_export, null);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        itemlayout = findViewById(R.id.itemlayout);
        tvTitle = findViewById(R.id.tv_ocr_pre_or_export_title);
        mRoot = findViewById(R.id.root);
        mConfirm = findViewById(R.id.confirm);
        mRoot.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Stretches the window to the full display width and the parent's height, as in the
        // dialog's own matchScreen.
        matchScreen();
    }

    public PreViewOrExportDialog matchScreen() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        // Width is the display width in pixels; height matches the parent.
        attr.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Row clicks never reach this handler, so they do not dismiss the dialog.
        if (v == mRoot || v == mConfirm) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 监听所有Item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void show(int mode, List<ExportResult.DownloadUrlListBean> downloadUrlList) {
        // show() comes first because the first show runs onCreate, which assigns itemlayout;
        // reading it before that would find it null.
        show();
        int childCount = itemlayout.getChildCount();
        // Keeps the child at index 0 and removes the rest from the end backwards so indices stay
        // valid; with 4 children it removes 3, 2 and then 1.
        if (childCount > 1) {
            for (int i = childCount - 1; i > 0; i--) {
                itemlayout.removeViewAt(i);
            }
        }
        // downloadUrlList must be non-null; an empty list leaves only the first child. A type
        // other than the four names, or a null type, adds no row because the literal is compared
        // first.
        for (ExportResult.DownloadUrlListBean downloadUrlBean : downloadUrlList) {
            if ("excel".equals(downloadUrlBean.getType())) {
                // Inflated against itemlayout without attaching, so the row gets that parent's
                // layout params and is added by addView below.
                View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_ocr_pre_excel,itemlayout,false);
                TextView preOrExportExcel = view.findViewById(R.id.tv_ocr_pre_or_export_excel);
                // Mode 1 makes the row a preview and mode 2 an export; any other mode still adds
                // the row, with its layout's default text and no click action.
                if (mode == 1) {
                    preOrExportExcel.setText("预览Excel文档");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPreViewClick(downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else if (mode == 2) {
                    preOrExportExcel.setText("导出Excel文档");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            // Export calls always pass an empty first argument along with the
                            // download URL.
                            onItemClickListener.onExportClick("", downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                itemlayout.addView(view);
            }else if ("txt".equals(downloadUrlBean.getType())) {
                View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_ocr_pre_txt,itemlayout,false);
                TextView preOrExportTxt = view.findViewById(R.id.tv_ocr_pre_or_export_txt);
                if (mode == 1) {
                    // Same preview and export pattern as the excel row, using the txt layout and
                    // its text view.
                    preOrExportTxt.setText("预览Txt文档   ");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPreViewClick(downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else if (mode == 2) {
                    preOrExportTxt.setText("导出Txt文档   ");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onExportClick("", downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                itemlayout.addView(view);
            } else if ("word".equals(downloadUrlBean.getType())) {
                View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_ocr_pre_word,itemlayout,false);
                TextView preOrExportWord = view.findViewById(R.id.tv_ocr_pre_or_export_word);
                if (mode == 1) {
                    // Same pattern again for word links.
                    preOrExportWord.setText("预览Word文档");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPreViewClick(downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else if (mode == 2) {
                    preOrExportWord.setText("导出Word文档");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onExportClick("", downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                itemlayout.addView(view);
            } else if ("pdf".equals(downloadUrlBean.getType())) {
                View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_ocr_pre_pdf,itemlayout,false);
                TextView preOrExportPdf = view.findViewById(R.id.tv_ocr_pre_or_export_pdf);
                if (mode == 1) {
                    // Same pattern again for pdf links.
                    preOrExportPdf.setText("预览Pdf文档");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onPreViewClick(downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else if (mode == 2) {
                    preOrExportPdf.setText("导出Pdf文档");
                    view.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onExportClick("", downloadUrlBean.getDownload_url());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                itemlayout.addView(view);
            }
        }
    }


    /**
     * Implemented by the caller; onPreViewClick gets the link's download URL, and onExportClick
     * gets an empty string followed by that URL.
     */
    public interface OnItemClickListener {
        void onPreViewClick(String download_url);

        void onExportClick(String URL, String download_url);
    }
}
