/*
 * Static helpers that reach resources and the input method service through the application object,
 * so they work without an Activity or View context.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvonor.BaseApplication;

public class ViewUtils {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Closes the soft keyboard for v's window; HIDE_NOT_ALWAYS leaves a keyboard that was shown
     * with SHOW_FORCED.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
