/*
 * Fills SignupActivity's five view fields from a root view, and its two link-address strings from
 * that view's resources. It clears the views on unbind. Each id must exist with the stated type,
 * or the lookup throws and names the field.
 */
package com.jalvonor.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

public class SignupActivity_ViewBinding extends SimpleActivity_ViewBinding {
    public SignupActivity target;

    @UiThread
    public SignupActivity_ViewBinding(SignupActivity target, View source) {
        super(target, source);
        this.target = target;
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.btnCaptcha = Utils.findRequiredViewAsType(source, R.id.btn_captcha, "field 'btnCaptcha'", Button.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
        // The strings are read through source's context at bind time, so they match the resources
        // in force when binding happens.
        Resources resources = source.getContext().getResources();
        target.privacyUrl = resources.getString(R.string.privacy_url);
        target.protocolUrl = resources.getString(R.string.protocol_url);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any second unbind throw. Only the views are nulled, so
            // privacyUrl and protocolUrl keep their values.
            this.target = null;
            target.btnNext = null;
            target.btnCaptcha = null;
            target.etPhone = null;
            target.etCaptcha = null;
            target.cbAgree = null;
            super.unbind();
        }
    }
}
