package com.jalvonor.base;

import android.view.SurfaceView;

import com.jalvonor.BaseApplication;

import h.f.b.a;
import h.f.d.b;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public abstract class RtcBaseFragment extends SimpleFragment {

    public BaseApplication getApp() {
        return BaseApplication.getInstance();
    }

    public b getRtcConfig() {
        return getApp().getConfig();
    }

    public SurfaceView createVideoView(int uid, boolean isLocal) {
        SurfaceView v = RtcEngine.CreateRendererView(getApp().getApplicationContext());
        if (isLocal) {
            getRtcEngine().setupLocalVideo(new VideoCanvas(
                    v, 1, 0,
                    a.c[getRtcConfig().c()]));
        } else {
            getRtcEngine().setupRemoteVideo(new VideoCanvas(
                    v, 1, uid,
                    a.c[getRtcConfig().d()]));
        }
        return v;
    }

    public RtcEngine getRtcEngine() {
        return getApp().getRtcEngine();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
