/*
 * Runs a live video room on the RTC engine supplied by BaseActivity. onCreate sets up the views,
 * registers this activity for engine events, joins the channel and reads the video size preset.
 * The client role from the intent decides whether the local camera is published at start. The
 * mute-video button then switches between broadcaster and audience through startBroadcast and
 * stopBroadcast, which add or remove the local surface under uid 0 in videoGrid. Remote users are
 * added when their first video frame is decoded and removed when they go offline. While stats are
 * on, the stats callbacks copy engine numbers into statsManager's records for each uid.
 */
package com.jalvonor.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.jalvonor.R;
import com.jalvonor.ui.view.VideoGridContainer;

import app.core.base.BaseActivity;
import app.core.constants.RtcConstants;

import app.core.rtc.stats.LocalStatsData;
import app.core.rtc.stats.RemoteStatsData;
import app.core.rtc.stats.StatsData;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class LiveActivity
        extends BaseActivity {

    public static final String TAG = LiveActivity.class.getSimpleName();

    /**
     * Activated means the local audio is being sent; onMuteAudioClicked mutes when it is
     * activated.
     */
    public ImageView muteAudioButton;
    /**
     * Activated means this user is broadcasting; it starts that way only for the broadcaster role.
     */
    public ImageView muteVideoButton;

    /**
     * Set in onCreate after joining; onLocalVideoStats reads it for the reported width and height.
     */
    public VideoEncoderConfiguration.VideoDimensions videoDimensions;

    public VideoGridContainer videoGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // The handler is registered before joinChannel so that the join callbacks reach this
        // activity.
        addEventHandler(this);
        joinChannel();

        // The preset is picked by the index stored in config; an index outside VIDEO_DIMENSIONS
        // throws ArrayIndexOutOfBoundsException.
        initVideoDimensions();
    }

    @Override
    public void finish() {
        super.finish();

        // Stats records are dropped whenever the screen finishes, including through
        // onLeaveClicked.
        statsManager().clearAllData();
    }

    public final void initVideoDimensions() {
        videoDimensions = RtcConstants.VIDEO_DIMENSIONS[config().getVideoDimenIndex()];
    }

    public final void initViews() {
        TextView roomName = findViewById(R.id.live_room_name);
        roomName.setText(config().getChannelName());
        roomName.setSelected(true);

        initNameBoardIcon();

        // Without the extra, the user joins as audience.
        int role = getIntent().getIntExtra(
                "key_client_role", IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        boolean isBroadcaster = role == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;

        muteVideoButton = findViewById(R.id.live_btn_mute_video);
        muteVideoButton.setActivated(isBroadcaster);

        muteAudioButton = findViewById(R.id.live_btn_mute_audio);
        muteAudioButton.setActivated(isBroadcaster);

        ImageView beautyImageView = findViewById(R.id.live_btn_beautification);
        // Beauty starts on, and the engine is given the button's state so the two match.
        beautyImageView.setActivated(true);
        getRtcEngine().setBeautyEffectOptions(beautyImageView.isActivated(), RtcConstants.BEAUTY_OPTIONS);

        videoGrid = findViewById(R.id.live_video_grid_layout);
        // The grid shares the same stats manager that the callbacks below fill.
        videoGrid.setStatsManager(statsManager());

        // For a broadcaster, startBroadcast below sets the same role again before publishing.
        getRtcEngine().setClientRole(role);

        if (isBroadcaster) startBroadcast();
    }

    public final void initNameBoardIcon() {
        Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.fake_user_icon);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        // Crops the name board icon to a circle.
        drawable.setCircular(true);
        ((ImageView) findViewById(R.id.live_name_board_icon)).setImageDrawable(drawable);
    }

    public final void removeRemoteUser(int uid) {
        Log.d(TAG, "removeRemoteUser: uid=" + uid);
        // false marks a remote user; uid 0 with true is kept for the local user.
        removeRtcVideo(uid, false);

        // Destroys the remote view
        videoGrid.removeUserVideo(uid, false);
    }

    public final void renderRemoteUser(int uid) {
        Log.d(TAG, "renderRemoteUser: uid=" + uid);
        // The surface is made for this uid and then handed to the grid, which places it.
        SurfaceView surface = prepareRtcVideo(uid, false);

        // Adds the remote video to the video grid
        videoGrid.addUserVideoSurface(uid, surface, false);
    }

    public final void startBroadcast() {
        Log.d(TAG, "startBroadcast: ");

        // uid 0 stands for the local user, the same key onRtcStats and onLocalVideoStats use for
        // the local record.
        getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        SurfaceView surface = prepareRtcVideo(0, true);
        videoGrid.addUserVideoSurface(0, surface, true);
        // The audio button shows unmuted, so a microphone muted before is unmuted with it.
        getRtcEngine().muteLocalAudioStream(false);
        // The activated state tracks the unmute above, so onMuteAudioClicked's next tap mutes.
        muteAudioButton.setActivated(true);
    }

    public final void stopBroadcast() {
        Log.d(TAG, "stopBroadcast: ");

        // Switching to audience removes the local surface; the audio button goes inactive, but the
        // engine's local audio mute state is not changed here.
        getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        removeRtcVideo(0, true);
        videoGrid.removeUserVideo(0, true);
        muteAudioButton.setActivated(false);
    }

    /**
     * Empty because onCreate does all the setup.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(TAG, "onJoinChannelSuccess: channel=" + channel + ",uid=" + uid + ",elapsed=" + elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.d(TAG, "onUserJoined: uid=" + uid + ",elapsed=" + elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.d(TAG, "onUserOffline: uid=" + uid + ",reason=" + reason);
        // Removing a user changes views, so the work is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRemoteUser(uid);
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        Log.d(TAG, "onFirstRemoteVideoDecoded: uid=" + uid + ",width=" + width + ",height=" + height + ",elapsed=" + elapsed);
        // The remote view is built on the UI thread once the first frame of that user has been
        // decoded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderRemoteUser(uid);
            }
        });
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // Each stats callback does nothing while stats are off, or when no record exists for the
        // uid.
        if (!statsManager().isEnabled()) return;

        // The uid 0 record is taken to be a LocalStatsData; it receives the overall channel
        // numbers.
        LocalStatsData data = (LocalStatsData) statsManager().getStatsData(0);
        if (data == null) return;

        data.setLastMileDelay(stats.lastmileDelay);
        data.setVideoSendBitrate(stats.txVideoKBitRate);
        data.setVideoRecvBitrate(stats.rxVideoKBitRate);
        data.setAudioSendBitrate(stats.txAudioKBitRate);
        data.setAudioRecvBitrate(stats.rxAudioKBitRate);
        data.setCpuAppUsage(stats.cpuAppUsage);
        data.setCpuTotalUsage(stats.cpuTotalUsage);
        data.setSendLoss(stats.txPacketLossRate);
        data.setRecvLoss(stats.rxPacketLossRate);
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        if (!statsManager().isEnabled()) return;

        // Video stats go to the remote record of the reporting uid.
        RemoteStatsData data = (RemoteStatsData) statsManager().getStatsData(stats.uid);
        if (data == null) return;

        data.setWidth(stats.width);
        data.setHeight(stats.height);
        data.setFramerate(stats.rendererOutputFrameRate);
        data.setVideoDelay(stats.delay);
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        if (!statsManager().isEnabled()) return;

        RemoteStatsData data = (RemoteStatsData) statsManager().getStatsData(stats.uid);
        if (data == null) return;

        // Audio numbers and a quality name fill the same remote record that the video stats use.
        data.setAudioNetDelay(stats.networkTransportDelay);
        data.setAudioNetJitter(stats.jitterBufferDelay);
        data.setAudioLoss(stats.audioLossRate);
        data.setAudioQuality(statsManager().getQualityName(stats.quality));
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        if (!statsManager().isEnabled()) return;

        LocalStatsData data = (LocalStatsData) statsManager().getStatsData(0);
        if (data == null) return;

        // Width and height come from the configured preset, not from the callback; only the frame
        // rate comes from the engine.
        data.setWidth(videoDimensions.width);
        data.setHeight(videoDimensions.height);
        data.setFramerate(stats.sentFrameRate);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (!statsManager().isEnabled()) return;

        // No cast is needed here, because either a local or a remote record takes quality names.
        StatsData data = statsManager().getStatsData(uid);
        if (data == null) return;

        data.setSendQuality(statsManager().getQualityName(txQuality));
        data.setRecvQuality(statsManager().getQualityName(rxQuality));
    }

    public void onSwitchCameraClicked(View view) {
        getRtcEngine().switchCamera();
    }

    public void onPushStreamClicked(View view) {
    }

    public void onMoreClicked(View view) {
    }

    public void onBeautyClicked(View view) {
        // The button is flipped first, so its new state is the one sent to the engine.
        view.setActivated(!view.isActivated());
        // Toggles the beauty effect of the local video.
        getRtcEngine().setBeautyEffectOptions(view.isActivated(), RtcConstants.BEAUTY_OPTIONS);
    }

    public void onMuteVideoClicked(View view) {
        // Example: while broadcasting, the button is activated, stopBroadcast runs and the button
        // becomes inactive; the next tap starts broadcasting again.
        if (view.isActivated()) stopBroadcast();
        else startBroadcast();

        view.setActivated(!view.isActivated());
    }

    public void onMuteAudioClicked(View view) {
        // Audio can be toggled only while broadcasting. When the button is activated,
        // muteLocalAudioStream(true) mutes, and the button turns inactive.
        if (!muteVideoButton.isActivated()) return;

        getRtcEngine().muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
    }

    public void onLeaveClicked(View view) {
        // finish goes through the override above, so stats are cleared as well.
        finish();
    }
}
