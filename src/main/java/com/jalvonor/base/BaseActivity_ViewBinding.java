/*
 * Fills BaseActivity's refreshLayout and progress from the given root view and clears them again
 * on unbind. Both lookups are optional, so a missing id leaves the field null instead of throwing.
 */
package com.jalvonor.base;

import android.view.View;

import butterknife.Unbinder;

import com.lorsarix.rapiddeveloplibrary.widget.ProgressActivity;
import com.jalvonor.R;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BaseActivity_ViewBinding implements Unbinder {
    public com.jalvonor.base.BaseActivity target;

    public BaseActivity_ViewBinding(com.jalvonor.base.BaseActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.progress = Utils.findOptionalViewAsType(source, R.id.progress, "field 'progress'", ProgressActivity.class);
    }

    @Override
    public void unbind() {
        com.jalvonor.base.BaseActivity target = this.target;
        // unbind works only once: the target is nulled first, so a second call throws instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.progress = null;
    }
}
