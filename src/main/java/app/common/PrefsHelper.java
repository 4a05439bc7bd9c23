/*
 * Opens the app's private SharedPreferences file under one fixed name for shared settings.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("io.agora.openlive", Context.MODE_PRIVATE);
    }
}
