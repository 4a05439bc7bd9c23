// Stand-in for Tencent X5's com.tencent.smtt.sdk.QbSdk. No X5 core is downloaded or installed here:
// the screens use the system web view, so init reports back at once that the X5 view is not in use.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Ignored here; the real SDK reports download and install events to it.
     */
    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
