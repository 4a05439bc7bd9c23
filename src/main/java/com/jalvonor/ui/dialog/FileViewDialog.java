/*
 * Downloads a document from a URL and shows it in the dialog with a TbsReaderView. loadDocument
 * must be called first: it creates the reader, adds it to rlFileContent and starts the download
 * into the external cache directory, keeping the progress bar visible until the download ends. On
 * success the saved path is stored in filePath and openDocument is posted onto the main thread.
 * When the dialog leaves the window, the downloaded file is deleted and the reader stopped.
 */
package com.jalvonor.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jalvonor.R;
import com.lorsarix.rapiddeveloplibrary.utils.ToastUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import app.core.base.BaseDialog;
import app.common.Downloader;

import java.io.File;

public class FileViewDialog extends BaseDialog {

    /**
     * Not bound from the layout; created in loadDocument, so it is null until that call, and
     * onDetachedFromWindow uses it.
     */
    public TbsReaderView tbsReaderView;
    @BindView(R.id.rl_file_content)
    public RelativeLayout rlFileContent;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Set only after a successful download; onDetachedFromWindow uses it to delete that file.
     */
    public String filePath;

    /**
     * Kept so the reader can be constructed with the Activity rather than the dialog's context.
     */
    public final Activity activity;

    public FileViewDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_file_view;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void initView(Context context) {
        ivClose.setOnClickListener(view -> onCloseClicked(view));

        progressBar.setVisibility(View.VISIBLE);
    }

    public final void openDocument(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // The reader is given the external storage root as its temporary directory.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        String fileExtension="";
        // The extension is the text after the last dot, lower-cased, so "a/report.PDF" gives
        // "pdf"; "notes." and "README" give "".
        int index=filePath.lastIndexOf(".");
        if ((index>=0)&&(index<(filePath.length()-1))){
            fileExtension=filePath.substring(index+1,filePath.length()).toLowerCase();
        }
        // preOpen checks that the reader can handle this extension; only then is the file opened,
        // otherwise an error toast is shown.
        boolean result=tbsReaderView.preOpen(fileExtension, false);
        if (result){
            tbsReaderView.openFile(bundle);
        }else{
            ToastUtils.showError(getContext(), "打开文档失败",true);
        }
    }

    public void loadDocument(String url) {
        tbsReaderView = new TbsReaderView(activity, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });
        rlFileContent.addView(tbsReaderView,  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Downloader.getInstance().download(url, getContext().getExternalCacheDir().getAbsolutePath(), new Downloader.DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                progressBar.setVisibility(View.GONE);
                // post runs openDocument on the main thread through rlFileContent's queue,
                // whatever thread delivers onSuccess.
                rlFileContent.post(() -> storeAndShow(filePath));
            }

            @Override
            public void onFailure() {
                // After a failure filePath stays null, so nothing is deleted on detach.
                ToastUtils.showError(getContext(),"加载文档失败", true);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {
            }

            private void storeAndShow(String filePath) {
                FileViewDialog.this.filePath = filePath;
                openDocument(filePath);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // The file is deleted only if a download succeeded. The reader is stopped after that, and
        // the superclass runs last.
        if (filePath != null)  {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        tbsReaderView.onStop();
        super.onDetachedFromWindow();
    }

}
