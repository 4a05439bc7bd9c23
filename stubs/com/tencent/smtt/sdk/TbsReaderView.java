// Stand-in for Tencent X5's com.tencent.smtt.sdk.TbsReaderView, the document reader. It renders no
// document: it takes the usual document types and shows the opened file's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
    private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    private final TextView nameView;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * The callback is dropped and never called, while the real reader reports its actions through
     * it.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean preOpen(String fileExtension, boolean checkOnly) {
        return TYPES.contains(fileExtension);
    }

    public void openFile(Bundle params) {
        nameView.setText(new File(params.getString("filePath")).getName());
    }

    public void onStop() {
        nameView.setText(null);
    }
}
