/*
 * Fragment base for video screens that reaches the engine and its settings through the
 * BaseApplication singleton and builds render views for local or remote users.
 */
package com.jalvonor.base;

import android.view.SurfaceView;

import com.jalvonor.BaseApplication;

import app.core.constants.RtcConstants;

import com.jalvonor.rtc.EngineConfig;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public abstract class RtcBaseFragment extends SimpleFragment {

    public BaseApplication getApp() {
        return BaseApplication.getInstance();
    }

    public EngineConfig getRtcConfig() {
        return getApp().getConfig();
    }

    /**
     * The view is attached to the engine before it is returned. For isLocal, setupLocalVideo gets
     * uid 0 and the local mirror index; otherwise setupRemoteVideo gets the given uid and the
     * remote mirror index. An index outside VIDEO_MIRROR_MODES throws.
     */
    public SurfaceView createVideoView(int uid, boolean isLocal) {
        SurfaceView v = RtcEngine.CreateRendererView(getApp().getApplicationContext());
        if (isLocal) {
            getRtcEngine().setupLocalVideo(new VideoCanvas(
                    v, 1, 0,
                    RtcConstants.VIDEO_MIRROR_MODES[getRtcConfig().getMirrorLocalIndex()]));
        } else {
            getRtcEngine().setupRemoteVideo(new VideoCanvas(
                    v, 1, uid,
                    RtcConstants.VIDEO_MIRROR_MODES[getRtcConfig().getMirrorRemoteIndex()]));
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
