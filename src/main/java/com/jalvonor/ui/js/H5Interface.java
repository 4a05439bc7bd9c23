/*
 * Bridges a web page to the app: page script calls search(), which builds a URL and opens it in
 * WebViewActivity.
 */
package com.jalvonor.ui.js;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.jalvonor.base.SimpleActivity;
import com.jalvonor.ui.WebViewActivity;

/**
 * The pages' "jsObj": the page's search form hands its action and the typed value here, and the
 * search opens in the web page screen.
 */
public class H5Interface {
    private final Context context;

    public H5Interface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void search(String action, String value) {
        Bundle extras = new Bundle();
        // Appends search_name, URL-encoded, to the action. An action ending "/find" with value
        // "tea" gives "/find?search_name=tea".
        extras.putString("url", Uri.parse(action).buildUpon()
                .appendQueryParameter("search_name", value).build().toString());
        // The bridge runs on its own thread; the screen opens from the UI thread.
        SimpleActivity activity = (SimpleActivity) context;
        activity.runOnUiThread(() -> activity.navigateToWithExtras(WebViewActivity.class, extras));
    }
}
