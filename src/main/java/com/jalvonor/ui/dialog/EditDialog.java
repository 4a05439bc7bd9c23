/*
 * A dialog built from dialog_edit with a title, a text field and OK/Cancel buttons. Callers set
 * the title, text and button labels through setters and supply click listeners. The dialog never
 * closes itself, so the OK listener decides when to dismiss, as UserInfoActivity does after
 * checking the input.
 */
package com.jalvonor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvonor.R;

import app.core.base.BaseDialog;

public class EditDialog extends BaseDialog {

    @BindView(R.id.tv_dialog_title)
    public TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_ok)
    public TextView tvDialogOk;
    @BindView(R.id.tv_dialog_cancel)
    public TextView tvDialogCancel;
    @BindView(R.id.et_content)
    public EditText etContent;

    public EditDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit;
    }

    @Override
    public void initView(Context context) {

    }

    public String getContent() {
        // Returns the text exactly as typed, without trimming.
        return etContent.getText().toString();
    }

    public void setContentText(String text) {
        etContent.setText(text);
        // Moves the cursor to the end so typing appends; prefilling "Li" puts it at index 2.
        etContent.setSelection(etContent.getText().length());
    }

    public void setCancelText(String text) {
        tvDialogCancel.setText(text);
    }

    public void setCancelListener(View.OnClickListener listener) {
        tvDialogCancel.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        tvDialogOk.setOnClickListener(listener);
    }

    public void setOkText(String text) {
        tvDialogOk.setText(text);
    }

    public void setDialogTitle(String title) {
        tvDialogTitle.setText(title);
    }
}
