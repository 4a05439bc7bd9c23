/*
 * Static helpers that set a window's status bar colour and switch its icons between dark and light
 * through the decor view's system UI flags. setTransparentStatusBar lays the content out under the
 * bar before making the bar transparent. fitStatusBar reads the bar's current colour back from the
 * window and picks the icon shade by its luminance, so it gives the right shade only after the
 * colour has been set.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

/** Status bar colour and icon shade of a screen. */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status flag overrides a set colour, and the window paints the bar colour
        // only while it draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** The page is drawn under a transparent status bar. */
    public static void setTransparentStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORing keeps the flags already set, and LAYOUT_STABLE keeps the insets steady when system
        // bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /** Dark icons, for a light status bar. */
    public static void setLightMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons, for a dark status bar. */
    public static void setDarkMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Clears only the light status bar bit and leaves the other system UI flags as they were.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Icons in the shade that shows on the status bar's current colour. */
    public static void fitStatusBar(Activity activity) {
        // Luminance runs from 0 for black to 1 for white, and a transparent bar counts as 0 here,
        // so it gets light icons.
        if (ColorUtils.calculateLuminance(activity.getWindow().getStatusBarColor()) > 0.5) {
            setLightMode(activity);
        } else {
            setDarkMode(activity);
        }
    }
}
