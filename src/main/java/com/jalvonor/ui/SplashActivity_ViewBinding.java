/*
 * Binds SplashActivity's three views from a root view, throwing if any id is absent or of another
 * type. unbind clears them and may run only once.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

public class SplashActivity_ViewBinding extends SimpleActivity_ViewBinding {
    public SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        super(target, source);
        this.target = target;
        target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
        target.ivDefaultPic = Utils.findRequiredViewAsType(source, R.id.iv_default_pic, "field 'ivDefaultPic'", ImageView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first makes a second unbind throw. super.unbind runs after this
            // class's views are cleared.
            this.target = null;
            target.tvJump = null;
            target.ivDefaultPic = null;
            target.ivPic = null;
            super.unbind();
        }
    }
}
