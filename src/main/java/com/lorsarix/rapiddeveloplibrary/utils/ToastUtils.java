/*
 * Static helpers for toasts: makeShort returns a toast that has not been shown, and showError
 * shows one at once, optionally with a custom view.
 */
package com.lorsarix.rapiddeveloplibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /** A short toast with the message; the caller shows it. */
    public static Toast makeShort(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }

    /** Shows an error message, with an error icon before it when withIcon is set. */
    public static void showError(Context context, String msg, boolean withIcon) {
        // When withIcon is false, this default toast shows msg as it is.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (withIcon) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(Gravity.CENTER_VERTICAL);
            // Puts the system alert icon to the left of the text.
            text.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_alert, 0, 0, 0);
            text.setCompoundDrawablePadding(16);
            LinearLayout layout = new LinearLayout(context);
            // These padding values, like the drawable padding above, are raw pixels, not dp, so
            // their size varies with screen density.
            layout.setPadding(32, 24, 32, 24);
            layout.setBackgroundColor(0xCC000000);
            layout.addView(text);
            // Replacing the view drops the default text, which is why the TextView above sets msg
            // again.
            toast.setView(layout);
        }
        toast.show();
    }
}
