/*
 * Connects AccountBindingActivity's two view fields to the inflated layout and later clears them.
 * The constructor looks up each id under source and casts it, failing if a view is missing or of
 * the wrong type. unbind nulls the fields exactly once and throws on a second call. It then lets
 * the superclass release its own bindings.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class AccountBindingActivity_ViewBinding extends SimpleActivity_ViewBinding {
    public AccountBindingActivity target;

    public AccountBindingActivity_ViewBinding(AccountBindingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvAccountBinding = Utils.findRequiredViewAsType(source, R.id.tv_account_binding, "field 'tvAccountBinding'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountBindingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvAccountBinding = null;

        super.unbind();
    }
}
