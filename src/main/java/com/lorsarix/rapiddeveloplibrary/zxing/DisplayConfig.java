/*
 * Holds the screen width and height in pixels as static fields, copied from a context's display
 * metrics; both stay 0 until init runs.
 */
package com.lorsarix.rapiddeveloplibrary.zxing;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size in pixels, taken from a context's display metrics. */
public final class DisplayConfig {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    private DisplayConfig() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
    }
}
