/*
 * Base activity for the RTC screens, reaching the application-wide engine, settings, stats manager
 * and listener list through BaseApplication. joinChannel sets up video from the stored settings
 * and joins. prepareRtcVideo and removeRtcVideo attach and detach a SurfaceView for the local user
 * or a remote user. Every EventHandler callback is empty here.
 */
package app.core.base;

import android.view.SurfaceView;
import android.view.WindowManager;

import com.jalvonor.BaseApplication;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.rtc.EngineConfig;
import com.jalvonor.rtc.EventHandler;
import com.jalvonor.rtc.stats.StatsManager;

import app.core.constants.RtcConstants;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Base of the RTC room screens. A screen writes channel, user and token into EngineConfig,
 * registers for the engine's callbacks and joins; it leaves and unregisters when it is destroyed.
 */
public abstract class BaseActivity extends SimpleActivity implements EventHandler {

    /**
     * Settings, stats, engine and listeners all live on the application, so every screen shares
     * one of each.
     */
    public EngineConfig config() {
        return BaseApplication.getInstance().getConfig();
    }

    public StatsManager statsManager() {
        return BaseApplication.getInstance().getStatsHelper();
    }

    public RtcEngine getRtcEngine() {
        return BaseApplication.getInstance().getRtcEngine();
    }

    public void addEventHandler(EventHandler handler) {
        BaseApplication.getInstance().addListener(handler);
    }

    /** Sends video of the configured size and joins the configured channel. */
    public void joinChannel() {
        EngineConfig config = config();
        getRtcEngine().enableVideo();
        // The stored dimension index picks from RtcConstants.VIDEO_DIMENSIONS, and an index past
        // its end throws. Video is sent at 15 fps, standard bitrate, fixed portrait.
        getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                RtcConstants.VIDEO_DIMENSIONS[config.getVideoDimenIndex()],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        // The encoder is set up before joining so its settings apply to the stream sent once
        // joined. The empty string is the optional info argument.
        getRtcEngine().joinChannel(config.getToken(), config.getChannelName(), "", config.getUserId());
    }

    /** A view showing the local camera or the remote user's video. */
    public SurfaceView prepareRtcVideo(int uid, boolean local) {
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        if (local) {
            // The mirror index stored for the local view picks its mode from
            // RtcConstants.VIDEO_MIRROR_MODES.
            getRtcEngine().setupLocalVideo(new VideoCanvas(surface, 1, 0,
                    RtcConstants.VIDEO_MIRROR_MODES[config().getMirrorLocalIndex()]));
        } else {
            getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, uid,
                    RtcConstants.VIDEO_MIRROR_MODES[config().getMirrorRemoteIndex()]));
        }
        return surface;
    }

    public void removeRtcVideo(int uid, boolean local) {
        if (local) {
            // A null canvas detaches the local view.
            getRtcEngine().setupLocalVideo(null);
        } else {
            // A canvas with no view detaches the view of that remote user.
            getRtcEngine().setupRemoteVideo(new VideoCanvas(null, 1, uid, Constants.VIDEO_MIRROR_MODE_AUTO));
        }
    }

    public void setFullscreenWindow(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops callbacks reaching a screen that is going away. The channel is
        // left before the activity itself is torn down.
        BaseApplication.getInstance().removeListener(this);
        getRtcEngine().leaveChannel();
        super.onDestroy();
    }

    // The screens override the callbacks they use.
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }
}
