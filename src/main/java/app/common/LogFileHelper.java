/*
 * Builds the path of the log file. On Android 10 and later it sits in a log folder under the app's
 * external Documents directory, and before that in <package>/log on shared external storage. The
 * directory is created when needed but the file itself is not, and an empty string is returned
 * when the directory can't be made.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class LogFileHelper {
    public static String getLogFilePath(Context context) {
        File dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_DOCUMENTS), "log");
        } else {
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            String packageName = context.getPackageName();
            String separator = File.separator;
            String pathWithinSdcard = sdcard + separator + packageName + separator + "log";
            dir = new File(pathWithinSdcard);
            if (!dir.exists()) {
                boolean mkdir = dir.mkdir();
                if (!mkdir) {
                    dir = null;
                }
            }
        }
        // Also covers the Android 10 branch, whose folder has not been created yet at this point.
        if (dir == null || (!dir.exists() && !dir.mkdir())) {
            return "";
        }
        File logFile = new File(dir, "agora-rtc.log");
        return logFile.getAbsolutePath();
    }
}
