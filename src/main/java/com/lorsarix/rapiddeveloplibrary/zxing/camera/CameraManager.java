/*
 * Works out where the scanner frame sits on screen from static frame settings and the screen size
 * held by DisplayConfig. init must run first: get returns null until then, and the screen size
 * stays 0.
 */
package com.lorsarix.rapiddeveloplibrary.zxing.camera;

import android.content.Context;
import android.graphics.Rect;

import com.lorsarix.rapiddeveloplibrary.zxing.DisplayConfig;

/**
 * The scanner's framing rectangle in screen pixels: frameWidth x frameHeight, centred horizontally,
 * frameMarginTop from the top (centred vertically while the margin is negative). No camera is opened here.
 */
public final class CameraManager {

    public static int frameWidth;
    public static int frameHeight;
    public static int frameMarginTop = -1;

    private static CameraManager cameraManager;

    private CameraManager() {
    }

    /** Takes the screen size from the context and creates the shared instance. */
    public static void init(Context context) {
        DisplayConfig.init(context);
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Example: a 1080x1920 screen with a 600x600 frame and margin -1 gives left 240 and top 660,
     * so the rect is (240, 660, 840, 1260).
     */
    public Rect getFramingRect() {
        int left = (DisplayConfig.SCREEN_WIDTH - frameWidth) / 2;
        int top = frameMarginTop >= 0 ? frameMarginTop : (DisplayConfig.SCREEN_HEIGHT - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }
}
