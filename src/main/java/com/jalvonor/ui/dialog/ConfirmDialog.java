/*
 * A two-button message dialog built from dialog_confirm. Callers set the message with setContent
 * and attach a listener to each button. No default listener is set, so those listeners must call
 * dismiss themselves.
 */
package com.jalvonor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvonor.R;

import app.core.base.BaseDialog;

public class ConfirmDialog extends BaseDialog {
    @BindView(R.id.tv_dialog_title)
    public TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_ok)
    public TextView tvDialogOk;
    @BindView(R.id.tv_dialog_cancel)
    public TextView tvDialogCancel;
    /**
     * Message text bound to tv_content; it is a TextView, so the user cannot edit it.
     */
    @BindView(R.id.tv_content)
    public TextView etContent;


    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initView(Context context) {
    }

    /**
     * The text fields are bound views, so these setters only work after BaseDialog has bound the
     * layout.
     */
    public void setContent(String content) {
        etContent.setText(content);
    }

    public void setCancelListener(View.OnClickListener listener) {
        tvDialogCancel.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        tvDialogOk.setOnClickListener(listener);
    }
}
