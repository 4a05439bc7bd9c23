/*
 * Looks up SimpleActivity's optional title bar in the given root and clears it on unbind. A layout
 * without title_bar leaves the field null, which setTitle and setTitleText check for.
 */
package com.jalvonor.base;

import android.view.View;

import butterknife.Unbinder;

import com.lorsarix.rapiddeveloplibrary.view.TitleBar;
import com.jalvonor.R;

import butterknife.internal.Utils;

public class SimpleActivity_ViewBinding implements Unbinder {
    public com.jalvonor.base.SimpleActivity target;

    public SimpleActivity_ViewBinding(com.jalvonor.base.SimpleActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        com.jalvonor.base.SimpleActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
    }
}
