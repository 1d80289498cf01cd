// Stand-in for the X5 engine's document reader (TbsReaderView of com.tencent.tbs:tbssdk, taking precedence over the
// jar's class): the vendor delivers that reader to a device at run time, so here the opened document is shown plainly,
// its name, type and size, and the text of a plain-text file.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";
    private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    private final TextView text;
    private String type = "";

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setPadding(32, 32, 32, 32);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        addView(scroll);
    }

    /** Whether this reader shows the type; there is no reader plug-in to download, so the flag changes nothing. */
    public boolean preOpen(String type, boolean download) {
        this.type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        return TYPES.contains(this.type);
    }

    /** Shows the file at KEY_FILE_PATH; the temporary folder is not needed. */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString(KEY_FILE_PATH));
        StringBuilder shown = new StringBuilder(file.getName())
                .append("\n类型：").append(type.toUpperCase(Locale.ROOT))
                .append("\n大小：").append(Formatter.formatFileSize(getContext(), file.length()));
        if (type.equals("txt")) {
            try {
                shown.append("\n\n").append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                shown.append("\n\n无法读取：").append(e.getMessage());
            }
        }
        text.setText(shown);
    }

    /** Nothing is held open between calls. */
    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object args, Object result);
    }
}
