/*
 * Creates and keeps one RTM client, built from the app id string resource, with a listener that
 * only logs connection state changes.
 */
package com.jalvonor.handler;

import android.content.Context;
import android.util.Log;

import com.jalvonor.R;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

/** Holds the app's one RTM client, created when the app starts. */
public class RtcHandler {
    private static final String TAG = "RtcHandler";

    private final Context context;
    private RtmClient rtmClient;

    public RtcHandler(Context context) {
        this.context = context;
    }

    /**
     * Until this has run, getRtmClient returns null. If createInstance throws, the exception
     * leaves here and the field keeps its old value.
     */
    public void init() throws Exception {
        rtmClient = RtmClient.createInstance(context, context.getString(R.string.private_app_id), new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                Log.d(TAG, "onConnectionStateChanged: state=" + state + ",reason=" + reason);
            }
        });
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }
}
