/*
 * Assigns FileViewDialog's content container, close button and progress bar from source by id,
 * checking presence and type, and clears them on unbind, which throws on a second call.
 * tbsReaderView and filePath are not bound here; the dialog sets them itself.
 */
package com.jalvonor.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonor.R;

public class FileViewDialog_ViewBinding implements Unbinder {
  public FileViewDialog target;

  public FileViewDialog_ViewBinding(FileViewDialog target, View source) {
    this.target = target;

    target.rlFileContent = Utils.findRequiredViewAsType(source, R.id.rl_file_content, "field 'rlFileContent'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FileViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check rejects any later unbind.
    this.target = null;

    target.rlFileContent = null;
    target.ivClose = null;
    target.progressBar = null;
  }
}
