/*
 * Assigns EditDialog's title, OK, Cancel and text field from source by id, checking each view's
 * presence and type and naming the field on failure. unbind clears the same fields and throws if
 * called again.
 */
package com.jalvonor.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvonor.R;

public class EditDialog_ViewBinding implements Unbinder {
  public EditDialog target;

  public EditDialog_ViewBinding(EditDialog target, View source) {
    this.target = target;

    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogOk = Utils.findRequiredViewAsType(source, R.id.tv_dialog_ok, "field 'tvDialogOk'", TextView.class);
    target.tvDialogCancel = Utils.findRequiredViewAsType(source, R.id.tv_dialog_cancel, "field 'tvDialogCancel'", TextView.class);
    // et_content must be an EditText so getContent and setSelection work on it.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    EditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogOk = null;
    target.tvDialogCancel = null;
    target.etContent = null;
  }
}
