/*
 * A plain FrameLayout with nothing added, so it lays out whatever children its layout gives it
 * like any FrameLayout.
 */
package com.lorsarix.rapiddeveloplibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container a screen's loading state is placed in; its callers only bind it from their layout. */
public class ProgressActivity extends FrameLayout {

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
