// Stand-in for PictureSelector's cache clean-up: removes the picture copies PictureSelectActivity
// made.
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public class FileUtils {

    static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "picture_selector");
    }

    public static void deleteAllCacheImage(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files == null) return;
        for (File f : files) f.delete();
    }
}
