/*
 * Drives one live-room screen chosen by the room_id extra. It fetches the room record through
 * BroadcastViewModel, then shows the pre-start countdown, the live video grid or a recorded replay
 * depending on the room's status value. After room data arrives, a successful RTM login joins the
 * messaging channel and builds the detail and interaction tabs, while a separate RTC token fetch
 * joins the video channel. RTC callbacks then add or remove surfaces in GuestsVideoContainer.
 * Channel attributes video_grant and point_main go into the view model, whose LiveData calls back
 * into handleVideoGrants and handleMainUserId to invite, drop or focus users. Fullscreen swaps
 * ConstraintSet copies of clLayout, and replay runs through AgoraMediaPlayerKit with a seek bar
 * measured in percent.
 */
package com.jalvonor.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.data.dto.AddFavoriteDto;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CancelFavoriteDto;
import com.jalvonor.data.dto.CloseRoomDto;
import com.jalvonor.data.dto.CreateRtmHistoryQueryDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.dto.GetRtmHistoryDto;
import com.jalvonor.data.dto.MeetingAppointmentDto;
import com.jalvonor.data.dto.StartRoomDto;
import com.jalvonor.data.model.AgoraHistoryMessage;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.AddFavoriteVo;
import com.jalvonor.data.vo.CancelFavoriteVo;
import com.jalvonor.data.vo.CloseRoomVo;
import com.jalvonor.data.vo.MeetingAppointmentVo;
import com.jalvonor.data.vo.StartRoomVo;
import com.jalvonor.ui.dialog.ConfirmDialog;
import com.jalvonor.ui.fragment.BroadcastInteractionFragment;
import com.jalvonor.ui.view.GuestsVideoContainer;

import app.core.base.BaseActivity;
import app.common.StatusBarHelper;
import app.core.rtm.RtmClientHub;
import app.core.rtm.ChannelListener;
import app.core.ui.adapter.BroadcastPagerAdapter;
import app.viewmodel.BroadcastViewModel;
import app.viewmodel.ResultState;

import io.agora.mediaplayer.AgoraMediaPlayerKit;
import io.agora.mediaplayer.AudioFrameObserver;
import io.agora.mediaplayer.Constants;
import io.agora.mediaplayer.MediaPlayerObserver;
import io.agora.mediaplayer.VideoFrameObserver;
import io.agora.mediaplayer.data.AudioFrame;
import io.agora.mediaplayer.data.VideoFrame;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * The activity plays three roles. It is passed to addEventHandler once a video token arrives, so
 * it receives the RTC callbacks below. It serves as the history source for
 * BroadcastInteractionFragment. It is also the SurfaceHolder callback for the replay surface,
 * whose three callbacks only log.
 */
public class BroadcastActivity extends BaseActivity implements BroadcastInteractionFragment.HistoryProvider, SurfaceHolder.Callback {

    private static final String TAG = "BroadcastActivity";

    @BindView(R.id.tv_start_broadcast)
    public TextView tvStartBroadcast;

    @BindView(R.id.tv_appointment)
    public TextView tvAppointment;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_share)
    public TextView tvShare;

    @BindView(R.id.iv_share)
    public ImageView ivShare;

    @BindView(R.id.iv_add_favor)
    public ImageView ivAddFavor;

    @BindView(R.id.live_video_grid_layout)
    public GuestsVideoContainer guestsVideoContainer;

    @BindView(R.id.tv_day)
    public TextView tvDay;

    @BindView(R.id.tv_hour)
    public TextView tvHour;

    @BindView(R.id.tv_minute)
    public TextView tvMinute;

    @BindView(R.id.tv_second)
    public TextView tvSecond;

    @BindView(R.id.clLayout)
    public ConstraintLayout clLayout;

    @BindView(R.id.layout_broadcast_notice)
    public RelativeLayout layoutBroadcastNotice;

    @BindView(R.id.layout_broadcast_coming)
    public RelativeLayout layoutBroadcastComing;

    @BindView(R.id.layout_broadcast_ended)
    public RelativeLayout layoutBroadcastEnded;

    @BindView(R.id.player_view)
    public FrameLayout layoutPlayerView;

    @BindView(R.id.cl_video_controls)
    public ConstraintLayout layoutVideoControls;

    @BindView(R.id.sb_playback_progress)
    public SeekBar sbPlaybackProgress;

    @BindView(R.id.iv_mediaplayer_pause)
    public ImageView ivMediaPlayerPause;

    @BindView(R.id.iv_mediaplayer_play)
    public ImageView ivMediaPlayerPlay;

    @BindView(R.id.iv_mediaplayer_fullscreen)
    public ImageView ivMediaPlayerFullscreen;

    @BindView(R.id.iv_cover_pic)
    public ImageView ivCoverPic;

    @BindView(R.id.vp_broadcast)
    public ViewPager2 vpBroadcast;

    @BindView(R.id.tv_close_broadcast)
    public TextView tvCloseBroadcast;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.iv_mute_video)
    public ImageView ivMuteVideo;

    @BindView(R.id.iv_mute_audio)
    public ImageView ivMuteAudio;

    @BindView(R.id.iv_exit_fullscreen)
    public ImageView ivExitFullscreen;

    @BindView(R.id.iv_avatar_broadcaster)
    public ImageView ivAvatarBroadcaster;

    @BindView(R.id.tv_broadcast_name)
    public TextView tvBroadcastName;

    @BindView(R.id.tv_duration)
    public TextView tvDuration;

    /**
     * Taken from the application's RTC handler in joinInteractionChannel. fetchChannelAttributes
     * uses it, so that method must run only after the join path has set it.
     */
    public RtmClient rtmClient;

    public BroadcastPagerAdapter pagerAdapter;

    public BroadcastViewModel viewModel;

    /**
     * Null until joinInteractionChannel creates it, and null again after leaveInteractionChannel.
     * setupTabs hands whatever value it holds at that moment to the pager adapter.
     */
    public RtmChannel rtmChannel;

    /**
     * Passed to createChannel as the channel's listener and also given to the pager adapter.
     * joinInteractionChannel adds this screen's own ChannelListener to it.
     */
    public RtmClientHub rtmClientHub = new RtmClientHub();

    /**
     * Stays null until the first switch from normal to fullscreen. setFullscreen(false) applies
     * it, so leaving fullscreen assumes an entry happened first.
     */
    public ConstraintSet savedConstraints;

    public OrientationEventListener orientationListener;

    /**
     * -2 means no angle has been recorded yet. The first orientation reading replaces it, and it
     * is not updated after that.
     */
    public int lastOrientation;

    public boolean isFullscreen;

    public RtmChannelListener rtmChannelListener;

    /**
     * True when the signed-in user id, as a string, equals the room's creator id. It decides
     * whether the start and close buttons and the camera and mic buttons are offered.
     */
    public boolean isCreator;

    public int userId;

    public String roomId;

    public RoomInfo roomInfo;

    public AgoraMediaPlayerKit mediaPlayer;

    /**
     * Replay length read from the player in startPlayer, treated as milliseconds. It stays 0 until
     * then, which blocks both seeking and progress updates.
     */
    public long mediaDuration;

    /**
     * Parses the room's begin time in the device's default time zone. A string in any other layout
     * throws ParseException, and the countdown then shows zeros.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Bound to the main looper, so the countdown runnable runs on the UI thread and may set the
     * TextViews directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public SurfaceView surfaceView;

    public Runnable countdownRunnable;

    public Runnable hideControlsRunnable;

    /**
     * The same list is handed out by getHistoryMessages. Live messages are appended at its end,
     * and a fetched history batch is inserted at its front.
     */
    public List<AgoraHistoryMessage> historyMessages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadcast;
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClick);
        tvStartBroadcast.setOnClickListener(this::onStartBroadcastClick);
        tvCloseBroadcast.setOnClickListener(this::onCloseBroadcastClick);
        tvAppointment.setOnClickListener(this::onAppointmentClick);
        tvShare.setOnClickListener(this::onShareClick);
        ivShare.setOnClickListener(this::onShareVideoClick);
        ivAddFavor.setOnClickListener(this::onFavoriteClick);
        guestsVideoContainer.setOnClickListener(this::onGuestsViewClick);
        ivMuteVideo.setOnClickListener(this::onMuteVideoClicked);
        ivMuteAudio.setOnClickListener(this::onMuteAudioClicked);
        ivExitFullscreen.setOnClickListener(v -> setFullscreen(false));
        layoutPlayerView.setOnClickListener(v -> showVideoControls());
        // Progress is kept on a 0–100 scale, matching the percentage computed in
        // onPositionChanged. Only the release of a drag triggers a seek.
        sbPlaybackProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is skipped before playback starts, because mediaDuration stays 0 until
                // startPlayer reads it.
                if (mediaPlayer != null && mediaDuration > 0) {
                    // Progress is read as a percentage of the duration. For example, with a 600000
                    // ms replay and progress 25, the target is 600000 × 0.25 = 150000 ms.
                    long seekDuration = (long) (mediaDuration * (seekBar.getProgress() / 100F));
                    Log.i(TAG, "onStopTrackingTouch1:" + seekBar.getProgress()
                            + " seek duration:" + seekDuration);
                    mediaPlayer.seek(seekDuration);
                }
            }
        });
        // Play and pause call mediaPlayer directly, so these buttons only make sense once
        // playReplay has created the player.
        ivMediaPlayerPlay.setOnClickListener(this::startPlayer);
        ivMediaPlayerPause.setOnClickListener(this::pausePlayer);
        ivMediaPlayerFullscreen.setOnClickListener(this::onToggleFullscreenClick);
        // A tap on the controls, like a tap on the player view, keeps them visible and restarts
        // the 3000 ms hide timer.
        layoutVideoControls.setOnClickListener(v -> showVideoControls());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.setLightMode(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        viewModel = new ViewModelProvider(this).get(BroadcastViewModel.class);
        // The listener is enabled once here, and it disables itself after the first large
        // rotation.
        enableOrientationListener();
        userId = ((BaseApplication) getApplication()).getConfig().getUserId();
        roomId = getIntent().getStringExtra("room_id");
        Log.d(TAG, "initView: " + roomId);
        // Everything else starts from room info. The host-uid and grant observers are attached now
        // so that later view-model updates reach handleMainUserId and handleVideoGrants.
        viewModel.getRoomInfo(roomId).observe(this, this::handleRoomInfo);
        viewModel.getHostUid().observe(this, this::handleMainUserId);
        viewModel.getVideoGrants().observe(this, this::handleVideoGrants);
        // The runnable re-posts itself every 1000 ms only while updateCountdown says the start
        // time is still ahead. When that call returns false the loop ends, with all four fields at
        // 0.
        countdownRunnable = () -> {
            if (updateCountdown()) {
                handler.postDelayed(countdownRunnable, 1000);
            }
        };
        hideControlsRunnable = this::hideVideoControls;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onStartBroadcastClick(View view) {
        showStartDialog();
    }

    private void onCloseBroadcastClick(View view) {
        showCloseDialog();
    }

    private void onAppointmentClick(View view) {
        // The button's activated state mirrors whether the user holds an appointment, and it
        // selects cancel or create. The state changes only after the server reports success.
        if (tvAppointment.isActivated()) {
            cancelAppointment();
        } else {
            makeAppointment();
        }
    }

    private void onShareClick(View view) {
        share();
    }

    private void onShareVideoClick(View view) {
        share();
    }

    private void onFavoriteClick(View view) {
        toggleFavorite();
    }

    private void onGuestsViewClick(View view) {
        // A tap on the grid can only enter fullscreen. Leaving fullscreen goes through the exit
        // button, the back key or the fullscreen toggle.
        if (!isFullscreen) {
            setFullscreen(true);
        }
    }

    public final void onToggleFullscreenClick(View view) {
        toggleFullscreen();
        showVideoControls();
    }

    public final void share() {
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        Log.d(TAG, "onFirstRemoteVideoDecoded: uid=" + uid + ",width=" + width + ",height=" + height + ",elapsed=" + elapsed);
        // The decoded-video callback does not touch views itself. It posts renderRemoteUser to the
        // UI thread, where surfaces are added to the grid.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderRemoteUser(uid);
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        Log.d(TAG, "onUserOffline: uid=" + uid + ",reason=" + reason);
        // Removal of the user's surface is posted to the UI thread in the same way as the add.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRemoteUserView(uid);
            }
        });
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.d(TAG, "onUserJoined: uid=" + uid + ",elapsed=" + elapsed);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(TAG, "onJoinChannelSuccess: channel=" + channel + ",uid=" + uid + ",elapsed=" + elapsed);
    }

    @Override
    public void onDestroy() {
        // Teardown happens before super.onDestroy. It leaves the RTM channel and logs out, stops
        // the countdown loop, disables the orientation listener and destroys any replay player.
        leaveInteractionChannel();
        handler.removeCallbacks(countdownRunnable);
        orientationListener.disable();
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While fullscreen, the back key only restores the normal layout. It returns true to
        // consume the key, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullscreen) {
            Log.d(TAG, "onKeyDown: asdf 4");
            setFullscreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onMuteAudioClicked(View v) {
        // The mic toggle acts only while the camera button is activated, that is, while this user
        // is on stage. Otherwise the tap is ignored.
        if (!ivMuteVideo.isActivated()) {
            return;
        }
        // The state before the toggle is the mute flag. An activated (mic on) button mutes the
        // stream and then flips to deactivated; a deactivated one unmutes it and flips back.
        getRtcEngine().muteLocalAudioStream(v.isActivated());
        v.setActivated(!v.isActivated());
    }

    public void onMuteVideoClicked(View v) {
        // Activated means this user is broadcasting. A tap either leaves the stage or goes on
        // stage, and the activated state then flips to match.
        if (v.isActivated()) {
            stopBroadcastAsGuest();
        } else {
            startBroadcast();
        }
        v.setActivated(!v.isActivated());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen in fullscreen reapplies the fullscreen window and constraints.
        // The isFullscreen check inside setFullscreen keeps savedConstraints unchanged.
        if (isFullscreen) {
            setFullscreen(true);
        }
    }

    @Override
    public void onStop() {
        if (mediaPlayer != null) {
            // Replay is stopped whenever the activity stops. The player itself is kept until
            // onDestroy.
            mediaPlayer.stop();
        }
        super.onStop();
    }

    public final void toggleFullscreen() {
        Log.d(TAG, "toggeFullscreen: asdf 5");
        setFullscreen(!isFullscreen);
    }

    public final void setFullscreen(boolean fullscreen) {
        Log.d(TAG, "setFullscreen: asdf 7 " + fullscreen);
        if (fullscreen) {
            setFullscreenWindow(true);
            // The current layout of clLayout is captured into savedConstraints before the target
            // view is reconnected. Exiting fullscreen relies on this copy of the normal layout, so
            // a call while already fullscreen (onResume) keeps it.
            ConstraintSet currentConstraints = new ConstraintSet();
            currentConstraints.clone(clLayout);
            if (!isFullscreen) {
                savedConstraints = currentConstraints;
            }
            ConstraintSet fullscreenConstraints = new ConstraintSet();
            fullscreenConstraints.clone(clLayout);
            int targetId;
            // While the ended/replay layout is showing, that layout is the one stretched;
            // otherwise the guest video grid is.
            if (layoutBroadcastEnded.getVisibility() == View.VISIBLE) {
                targetId = R.id.layout_broadcast_ended;
            } else {
                targetId = R.id.live_video_grid_layout;
            }
            // clear removes every existing constraint on the target. Only the four parent edges
            // set below then apply, and MATCH_CONSTRAINT sizing makes it fill clLayout.
            fullscreenConstraints.clear(targetId);
            fullscreenConstraints.constrainWidth(targetId, ConstraintSet.MATCH_CONSTRAINT);
            fullscreenConstraints.constrainHeight(targetId, ConstraintSet.MATCH_CONSTRAINT);
            fullscreenConstraints.connect(targetId,
                    ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            fullscreenConstraints.connect(targetId,
                    ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            fullscreenConstraints.connect(targetId,
                    ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            fullscreenConstraints.connect(targetId,
                    ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            fullscreenConstraints.getConstraint(targetId);
            fullscreenConstraints.applyTo(clLayout);
            ivExitFullscreen.setVisibility(View.VISIBLE);
            isFullscreen = true;
        } else {
            setFullscreenWindow(false);
            // Restores the normal layout copied when fullscreen was entered from the
            // non-fullscreen state.
            savedConstraints.applyTo(clLayout);
            ivExitFullscreen.setVisibility(View.GONE);
            isFullscreen = false;
        }
        // The grid refresh waits 50 ms so a layout pass can run first. loadCoverPic then sizes the
        // cover image from the container's new measured width and height.
        guestsVideoContainer.postDelayed(this::refreshGuestsView, 50);
    }

    private void hideVideoControls() {
        layoutVideoControls.setVisibility(View.INVISIBLE);
    }

    public final void showVideoControls() {
        layoutVideoControls.setVisibility(View.VISIBLE);
        // The pending hide is removed first, so each call restarts the 3000 ms timer instead of
        // queueing several hides.
        layoutVideoControls.removeCallbacks(hideControlsRunnable);
        layoutVideoControls.postDelayed(hideControlsRunnable, 3000);
    }

    /**
     * Both arguments are in seconds. Each is split into hours, minutes and seconds, and every part
     * is zero-padded to two digits. For example, 3725 and 7384 give "01:02:05 / 02:03:04". Hours
     * of 100 or more print with all their digits.
     */
    public final String formatTime(long current, long total) {
        // 格式化播放时间和总时长
        StringBuilder stringBuilder = new StringBuilder();
        long currentM = current % 3600 / 60;
        long currentH = current / 3600;
        long currentS = current % 60;
        if (currentH < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(currentH);
        stringBuilder.append(":");
        if (currentM < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(currentM);
        stringBuilder.append(":");
        if (currentS < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(currentS);
        stringBuilder.append(" / ");
        long totalM = total % 3600 / 60;
        long totalH = total / 3600;
        long totalS = total % 60;
        if (totalH < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(totalH);
        stringBuilder.append(":");
        if (totalM < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(totalM);
        stringBuilder.append(":");
        if (totalS < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(totalS);
        return stringBuilder.toString();
    }

    public final void handleRoomInfo(BaseDto<GetRoomInfoDto> resp) {
        if (resp.isSuccess()) {
            roomInfo = resp.getData().getRoomInfo();
            // The creator id is compared as a string, so the numeric userId is converted before
            // the equals check.
            isCreator = String.valueOf(userId).equals(roomInfo.getCreatorId());
            // Both creator buttons are hidden first, then at most one is shown: start for status
            // 1, close for status 2. Non-creators see neither.
            tvStartBroadcast.setVisibility(View.GONE);
            tvCloseBroadcast.setVisibility(View.GONE);
            // Only the value 1 counts as favorited or appointed; any other number shows the off
            // state.
            if (roomInfo.getIsFavorite() == 1) {
                ivAddFavor.setActivated(true);
            } else {
                ivAddFavor.setActivated(false);
            }
            if (roomInfo.getIsAppointment() == 1) {
                tvAppointment.setActivated(true);
                tvAppointment.setText("取消预约");
            } else {
                tvAppointment.setActivated(false);
                tvAppointment.setText("预约");
            }
            if (isCreator) {
                if (roomInfo.getStatus() == 1) {
                    tvStartBroadcast.setVisibility(View.VISIBLE);
                } else if (roomInfo.getStatus() == 2) {
                    tvCloseBroadcast.setVisibility(View.VISIBLE);
                }
            }
            refreshStatusViews();
            // The RTM token is requested only once room info exists. A successful login leads to
            // joinInteractionChannel and setupTabs, which both read roomInfo.
            viewModel.observeRtmToken(BroadcastActivity.this).observe(BroadcastActivity.this, BroadcastActivity.this::handleLoginResult);
            viewModel.initHostUid(roomInfo.getCreatorId());
        } else {
            showToast(resp.getMsg());
        }
    }

    public final void refreshStatusViews() {
        loadCoverPic();
        // The grid stays unclickable until showRemoteUser adds a video.
        guestsVideoContainer.setClickable(false);
        layoutBroadcastNotice.setVisibility(View.GONE);
        layoutBroadcastComing.setVisibility(View.GONE);
        layoutBroadcastEnded.setVisibility(View.GONE);
        // A status other than 1, 2 or 3 leaves all three overlays hidden and starts neither the
        // video token load nor a replay.
        switch (roomInfo.getStatus()) {
            case 1:
                // 预约阶段
                boolean ongoing = updateCountdown();
                if (ongoing) {
                    layoutBroadcastNotice.setVisibility(View.VISIBLE);
                    scheduleCountdown();
                } else {
                    layoutBroadcastComing.setVisibility(View.VISIBLE);
                }
                loadVideoToken();
                break;
            case 2:
                // 直播中
                layoutBroadcastComing.setVisibility(View.VISIBLE);
                loadVideoToken();
                break;
            case 3:
                // 回放中
                layoutBroadcastEnded.setVisibility(View.VISIBLE);
                // A replay starts only when a cloud video path exists. Otherwise the ended layout
                // shows with no player.
                if (!TextUtils.isEmpty(roomInfo.getOriCloudVideoPath())) {
                    playReplay(roomInfo.getOriCloudVideoPath());
                }
                break;
        }
    }

    public final void scheduleCountdown() {
        // The first tick comes 1000 ms later, because updateCountdown has already filled the
        // fields for the current second.
        handler.postDelayed(countdownRunnable, 1000);
    }

    public final boolean updateCountdown() {
        // 格式化直播开始时间
        boolean ongoing = false;
        long dayLong = 0;
        long hourLong = 0;
        long minuteLong = 0;
        long secondLong = 0;
        try {
            Date dateStart = dateFormat.parse(roomInfo.getBeginTime());
            Calendar calendar = Calendar.getInstance();
            long tStart = dateStart.getTime();
            long tNow = calendar.getTimeInMillis();
            // The millisecond gap is split into days, hours, minutes and seconds. For example,
            // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
            long tMs = tStart - tNow;
            // A start time in the past leaves all four fields at 0 and returns false, which stops
            // the self-rescheduling runnable.
            if ((tStart - tNow) >= 0) {
                dayLong = tMs / 86400000;
                hourLong = (tMs % 86400000) / (3600 * 1000);
                minuteLong = (tMs % 86400000 % (3600 * 1000)) / 60000;
                secondLong = (tMs % 86400000 % (3600 * 1000) % 60000) / 1000;
                ongoing = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvDay.setText(String.valueOf(dayLong));
        tvHour.setText(String.valueOf(hourLong));
        tvMinute.setText(String.valueOf(minuteLong));
        tvSecond.setText(String.valueOf(secondLong));
        return ongoing;
    }

    public final void pausePlayer(View v) {
        ivMediaPlayerPlay.setVisibility(View.VISIBLE);
        ivMediaPlayerPause.setVisibility(View.INVISIBLE);
        mediaPlayer.pause();
        showVideoControls();
    }

    public final void startPlayer(View v) {
        // The visibility of the play and pause icons always flips together, so exactly one of them
        // shows.
        ivMediaPlayerPlay.setVisibility(View.INVISIBLE);
        ivMediaPlayerPause.setVisibility(View.VISIBLE);
        mediaPlayer.play();
        // The duration is read here, after play. The open-completed callback calls this method
        // with a null view, which the method never uses.
        mediaDuration = mediaPlayer.getDuration();
        showVideoControls();
    }

    public final void playReplay(String videoPath) {
        layoutBroadcastEnded.setVisibility(View.VISIBLE);
        layoutPlayerView.setVisibility(View.VISIBLE);
        layoutVideoControls.setVisibility(View.VISIBLE);

        // Each call creates a new player, and the field holds only the latest one for onStop and
        // onDestroy.
        mediaPlayer = new AgoraMediaPlayerKit(this);

        mediaPlayer.registerPlayerObserver(new MediaPlayerObserver() {
            @Override
            public void onPlayerStateChanged(Constants.MediaPlayerState mediaPlayerState, Constants.MediaPlayerError mediaPlayerError) {
                Log.i(TAG, "agoraMediaPlayerKit1 onPlayerStateChanged:" + mediaPlayerState + " " + mediaPlayerError);
                // Opening finishes through this callback. Playback starts by itself once
                // PLAYER_STATE_OPEN_COMPLETED arrives, with the seek bar reset to 0.
                if (mediaPlayerState == Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED) {
                    sbPlaybackProgress.setProgress(0);
                    startPlayer(null);
                } else if (mediaPlayerState == Constants.MediaPlayerState.PLAYER_STATE_FAILED) {
                    showToast("播放回放失败");
                }
            }

            @Override
            public void onPositionChanged(long position) {
                Log.i(TAG, "agoraMediaPlayerKit1 onPositionChanged:" + position
                        + " duration:" + mediaDuration);
                // No update is made before the duration is known, which also avoids dividing by
                // zero, or while the activity is finishing.
                if (mediaDuration <= 0) return;
                if (isFinishing()) return;
                // The position becomes a whole percentage. For example, 30000 of 120000 ms gives
                // 25.
                int progress = (int) (position / (float) mediaDuration * 100);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sbPlaybackProgress.setProgress(progress);
                        // Milliseconds are divided by 1000 to get the seconds that formatTime
                        // expects. For example, 30000 of 120000 shows "00:00:30 / 00:02:00".
                        tvDuration.setText(formatTime(position / 1000, mediaDuration / 1000));
                    }
                });
            }

            @Override
            public void onMetaData(Constants.MediaPlayerMetadataType mediaPlayerMetadataType, byte[] bytes) {
                Log.i(TAG, "agoraMediaPlayerKit1 onMetaData " + new String(bytes));
            }

            @Override
            public void onPlayerEvent(Constants.MediaPlayerEvent mediaPlayerEvent) {
                Log.i(TAG, "agoraMediaPlayerKit1 onEvent:" + mediaPlayerEvent);
            }
        });

        mediaPlayer.registerVideoFrameObserver(new VideoFrameObserver() {
            @Override
            public void onFrame(VideoFrame videoFrame) {
                Log.i(TAG, "agoraMediaPlayerKit1 video onFrame :" + videoFrame);
            }
        });
        mediaPlayer.registerAudioFrameObserver(new AudioFrameObserver() {
            @Override
            public void onFrame(AudioFrame audioFrame) {
                Log.i(TAG, "agoraMediaPlayerKit1 audio onFrame :" + audioFrame);
            }
        });

        mediaPlayer.open(videoPath, 0);

        // The surface is attached to the player and added to the player frame. Its holder
        // callbacks here only log.
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(BroadcastActivity.this);
        surfaceView.setZOrderMediaOverlay(false);

        mediaPlayer.setView(surfaceView);
        mediaPlayer.setRenderMode(1);
        layoutPlayerView.addView(surfaceView);
    }

    public final void makeAppointment() {
        // Room and user ids are sent as strings. The result handler flips the button only when the
        // server reports success.
        MeetingAppointmentVo vo = new MeetingAppointmentVo();
        vo.setRoomId(roomId);
        vo.setUserId(String.valueOf(userId));
        viewModel.meetingAppointment(vo).observe(this, this::handleAppointmentResult);
    }

    public final void cancelAppointment() {
        MeetingAppointmentVo vo = new MeetingAppointmentVo();
        vo.setRoomId(roomId);
        vo.setUserId(String.valueOf(userId));
        viewModel.cancelMeetingAppointment(vo).observe(this, this::handleCancelAppointmentResult);
    }

    private void handleAppointmentResult(BaseDto<MeetingAppointmentDto> resp) {
        // On success the label and activated state are set together, so the next tap on the button
        // cancels the appointment.
        if (resp.isSuccess()) {
            showToast("预约成功");
            tvAppointment.setActivated(true);
            tvAppointment.setText("取消预约");
        } else {
            showToast(resp.getMsg());
        }
    }

    private void handleCancelAppointmentResult(BaseDto<MeetingAppointmentDto> resp) {
        if (resp.isSuccess()) {
            showToast("取消预约成功");
            tvAppointment.setActivated(false);
            tvAppointment.setText("预约");
        } else {
            showToast(resp.getMsg());
        }
    }

    public final void addFavorite() {
        AddFavoriteVo vo = new AddFavoriteVo();
        vo.setRoomId(roomId);
        vo.setUserId(String.valueOf(userId));
        viewModel.addFavorite(vo).observe(this, this::handleAddFavoriteResult);
    }

    public final void cancelFavorite() {
        CancelFavoriteVo vo = new CancelFavoriteVo();
        vo.setRoomId(roomId);
        vo.setUserId(String.valueOf(userId));
        viewModel.cancelFavorite(vo).observe(this, this::handleCancelFavoriteResult);
    }

    private void handleAddFavoriteResult(BaseDto<AddFavoriteDto> resp) {
        if (resp.isSuccess()) {
            showToast("收藏成功");
            // The local roomInfo flag is kept in step with the server result alongside the button
            // state.
            roomInfo.setIsFavorite(1);
            ivAddFavor.setActivated(true);
        } else {
            showToast(resp.getMsg());
        }
    }

    private void handleCancelFavoriteResult(BaseDto<CancelFavoriteDto> resp) {
        if (resp.isSuccess()) {
            showToast("取消收藏");
            roomInfo.setIsFavorite(0);
            ivAddFavor.setActivated(false);
        } else {
            showToast(resp.getMsg());
        }
    }

    public final void toggleFavorite() {
        // The choice comes from the button's activated state, not from roomInfo, and both are
        // updated together on success.
        if (!ivAddFavor.isActivated()) {
            addFavorite();
        } else {
            cancelFavorite();
        }
    }

    public final void enableOrientationListener() {
        // Each angle is compared with the first one seen, taking the shorter way around the
        // circle. For example, 350 against 10 gives 340, and 360 − 340 = 20. A turn of more than
        // 80 degrees releases the orientation to UNSPECIFIED and disables the listener, so this
        // happens at most once per enable.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int angle) {
                if (lastOrientation == -2) {
                    lastOrientation = angle;
                }
                int diff = Math.abs(lastOrientation - angle);
                if (diff > 180) {
                    diff = 360 - diff;
                }
                if (diff > 80) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    disable();
                }
            }
        };
        // The marker is set after construction but before enable, so the first callback records
        // its own angle as the reference.
        lastOrientation = -2;
        orientationListener.enable();
    }

    // 加入连麦直播
    public final void startBroadcast() {
        Log.d(TAG, "startBroadcast: ");
        // The broadcaster role is set before any view is created, so a video grant update
        // arriving meanwhile does not trigger the invite dialog again.
        viewModel.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        SurfaceView surfaceView = prepareRtcVideo(userId, true);
        // This user's own surface goes into the grid like any remote one, with isLocal true.
        showRemoteUser(userId, surfaceView, true);

        // 如果当前为主屏，则在创建视角的时候就自动设置主视角为自身
        if (viewModel.isHost(userId)) {
            guestsVideoContainer.setMain(userId);
        }
    }

    // 停止连麦直播
    public final void stopBroadcastAsGuest() {
        // The engine role is changed directly here. The view model's cached role, which
        // handleVideoGrantChange checks, is not changed by this method.
        getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        removeRtcVideo(userId, true);
        guestsVideoContainer.removeVideo(userId, true);
    }

    private void refreshGuestsView() {
        // The cover is reloaded as well as the layout, because its size comes from the container's
        // current measurement.
        loadCoverPic();
        guestsVideoContainer.refreshLayout();
    }

    public final void showRemoteUser(int uid, SurfaceView surfaceView, boolean isLocal) {
        // Any added video hides the coming-soon overlay and makes the grid tappable for
        // fullscreen.
        layoutBroadcastComing.setVisibility(View.GONE);
        guestsVideoContainer.setClickable(true);
        guestsVideoContainer.addVideo(uid, surfaceView, isLocal);
    }

    public final void loadCoverPic() {
        // The image is scaled to the container's measured size, center-cropped and set as the
        // container background. When the load is cleared, the background falls back to the
        // placeholder drawable.
        Glide.with(this)
                .asDrawable()
                .load(roomInfo.getCoverPicFullPath())
                .override(guestsVideoContainer.getMeasuredWidth(), guestsVideoContainer.getMeasuredHeight())
                .centerCrop()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        guestsVideoContainer.setBackgroundResource(R.drawable.ic_placehold);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        guestsVideoContainer.setBackground(resource);
                        Log.d(TAG, "onResourceReady: bounds=" + resource.getBounds());
                    }
                });
    }

    public final void renderRemoteUser(int uid) {
        Log.d(TAG, "renderRemoteUser: uid=" + uid);
        SurfaceView surfaceView = prepareRtcVideo(uid, false);
        showRemoteUser(uid, surfaceView, false);
        // 如果当前为主屏，则在第一个视频到达后把主视角切换为该远程用户
        if (viewModel.isHost(uid)) {
            guestsVideoContainer.setMain(uid);
        }
    }

    public final void removeRemoteUserView(int uid) {
        Log.d(TAG, "removeRemoteUser: uid=" + uid);
        // The RTC view is released first, then the grid drops its tile. The same order is used in
        // stopBroadcastAsGuest.
        removeRtcVideo(uid, false);
        guestsVideoContainer.removeVideo(uid, false);
    }

    public final void joinInteractionChannel() {
        rtmClient = BaseApplication.getInstance().getRtcHandler().getRtmClient();
        // Both callbacks hop to the UI thread before touching the attribute handling or the
        // message list.
        ChannelListener listener = new ChannelListener() {
            private void handleAttributes(List<RtmChannelAttribute> attrs) {
                BroadcastActivity.this.handleAttributeList(attrs);
            }

            private void handleMessage(RtmChannelMember member, RtmMessage message) {
                String fromUid = member.getUserId();
                addHistoryMessage(message, fromUid);
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
                runOnUiThread(() -> handleAttributes(attributeList));
            }

            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                runOnUiThread(() -> handleMessage(fromMember, message));
            }
        };
        rtmChannelListener = listener;
        // The listener is added to the hub, and the hub is passed to createChannel as this
        // channel's listener.
        rtmClientHub.addChannelListener(listener);

        rtmChannel = rtmClient.createChannel(roomInfo.getChannelId(), rtmClientHub);
        // When createChannel returns null, the screen shows a toast and does not attempt to join.
        if (rtmChannel == null) {
            showToast("创建互动频道失败");
            return;
        }

        rtmChannel.join(new ResultCallback<Void>() {
            private void showJoinError() {
                showToast("加入互动频道失败");
            }

            private void loadHistory() {
                requestHistoryLocation();
            }

            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "join channel success");
                fetchChannelAttributes();
                runOnUiThread(() -> loadHistory());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "join channel failed, errorInfo=" + errorInfo);
                runOnUiThread(() -> showJoinError());
            }
        });
    }

    /**
     * Reads all attributes once after the join. Later changes arrive through onAttributesUpdated,
     * and both paths end in handleAttributeList.
     */
    public final void fetchChannelAttributes() {
        rtmClient.getChannelAttributes(roomInfo.getChannelId(), new ResultCallback<List<RtmChannelAttribute>>() {
            private void handleAttributes(List<RtmChannelAttribute> attributeList) {
                BroadcastActivity.this.handleAttributeList(attributeList);
            }

            @Override
            public void onSuccess(List<RtmChannelAttribute> responseInfo) {
                Log.d(TAG, "getChannelAttributes onSuccess: attrs=" + responseInfo.size());
                runOnUiThread(() -> handleAttributes(responseInfo));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d(TAG, "getChannelAttributes onFailure: " + errorInfo);
            }
        });
    }

    public final void handleAttributeList(List<RtmChannelAttribute> attributeList) {
        // A null or empty list changes nothing.
        if (attributeList == null || attributeList.size() == 0) {
            return;
        }
        // Only the first attribute with each key counts. point_main is applied before video_grant,
        // so the host uid is updated before grants are processed.
        Optional<RtmChannelAttribute> grantOptional = attributeList.stream()
                .filter(item -> "video_grant".equals(item.getKey())).findFirst();
        Optional<RtmChannelAttribute> pointMainOptional = attributeList.stream()
                .filter(item -> "point_main".equals(item.getKey())).findFirst();
        pointMainOptional.ifPresent(this::applyPointMain);
        grantOptional.ifPresent(this::applyVideoGrant);
    }

    public final void requestHistoryLocation() {
        // History loads in two steps: a query is created for the channel, and the location it
        // returns then yields the handle used to fetch messages.
        String appId = context.getString(R.string.private_app_id);
        viewModel.createRtmHistoryQuery(appId, roomInfo.getChannelId()).observe(this, this::handleHistoryQuery);
    }

    public final void handleHistoryQuery(CreateRtmHistoryQueryDto resp) {
        if (resp.isSuccess()) {
            String location = resp.getLocation();
            // An empty location ends the load without a toast.
            if (TextUtils.isEmpty(location)) {
                return;
            }
            // The handle is whatever follows the last '/'. For example, "a/b/xyz" yields "xyz". A
            // location with no '/' requests nothing, and a trailing '/' yields an empty handle.
            int index = location.lastIndexOf("/");
            if (index >= 0) {
                String handle = location.substring(index + 1);
                // 请求RTM历史消息
                String appId = context.getString(R.string.private_app_id);
                viewModel.getRtmHistory(appId, handle)
                        .observe(BroadcastActivity.this, BroadcastActivity.this::handleHistoryResult);
            }
        } else {
            showToast("加载历史互动消息失败");
        }
    }

    public final void handleHistoryResult(GetRtmHistoryDto history) {
        if (history.isSuccess()) {
            if (history.getMessages() != null) {
                List<AgoraHistoryMessage> messages = history.getMessages();
                if (messages != null) {
                    // The batch is reversed and placed before everything already in the list, so
                    // live messages received meanwhile stay after it. For example, a server list
                    // [m1, m2, m3] becomes [m3, m2, m1, …existing].
                    List<AgoraHistoryMessage> reversed = new ArrayList<>();
                    for (int i = 0; i < messages.size(); i++) {
                        reversed.add(messages.get(messages.size() - 1 - i));
                    }
                    historyMessages.addAll(0, reversed);
                }
            }
        } else {
            showToast("读取历史互动消息失败");
        }
    }

    private void applyPointMain(RtmChannelAttribute attribute) {
        // The attribute value is passed through unparsed. handleMainUserId later parses it as an
        // integer.
        viewModel.setHostUid(attribute.getValue());
    }

    private void applyVideoGrant(RtmChannelAttribute attribute) {
        viewModel.updateVideoGrants(attribute.getValue());
    }

    public final void leaveInteractionChannel() {
        if (rtmChannel != null) {
            // leave is called with no callback and the channel is released at once. Clearing the
            // field makes a second call go straight to logout.
            rtmChannel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
        }
        viewModel.logout();
    }

    public final void handleLoginResult(ResultState resultState) {
        if (resultState.isSuccess()) {
            // A successful login joins the channel and builds the tabs in the same step. An
            // unsuccessful one only shows a toast.
            joinInteractionChannel();
            setupTabs();
        } else {
            showToast("登录实时消息失败");
        }
    }

    public final void addHistoryMessage(RtmMessage message, String src) {
        AgoraHistoryMessage historyMessage = new AgoraHistoryMessage();
        // Each message is stamped with the local receive time, and its destination is the room's
        // channel id.
        historyMessage.setMs(System.currentTimeMillis());
        historyMessage.setDst(roomInfo.getChannelId());
        historyMessage.setPayload(message.getText());
        historyMessage.setSrc(src);
        historyMessages.add(historyMessage);
    }

    @Override
    public List<AgoraHistoryMessage> getHistoryMessages() {
        return historyMessages;
    }

    public final void handleMainUserId(String mainId) {
        if (TextUtils.isEmpty(mainId)) {
            return;
        }
        // A non-numeric id is caught and only printed, and the main view is left as it was.
        try {
            int mainUid = Integer.parseInt(mainId);
            guestsVideoContainer.setMain(mainUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleVideoGrants(Map<String, Integer> videoGrants) {
        if (videoGrants == null) {
            return;
        }
        // Each entry goes to handleVideoGrantChange in the map's iteration order.
        videoGrants.keySet().stream().forEach(key -> handleVideoGrantEntry(videoGrants, key));
    }

    private void handleCloseRoomResult(BaseDto<CloseRoomDto> baseDto) {
        // Closing the room ends this screen only after the server reports success. On failure the
        // dialog stays open and the server message is shown.
        if (baseDto.isSuccess()) {
            finish();
        } else {
            showToast(baseDto.getMsg());
        }
    }

    public final void showInviteToStageDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent("小助手邀请您上麦，立即打开摄像头？");
        dialog.setOkListener(v -> onOpenCameraConfirmed(dialog, v));
        dialog.setCancelListener(v -> onKeepCameraOffConfirmed(dialog, v));
        // The dialog spans the screen width and cannot be dismissed by an outside tap or the back
        // key, so one of its two buttons has to be chosen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onOpenCameraConfirmed(ConfirmDialog dialog, View view) {
        // Both buttons become activated, which is the on-stage state that onMuteAudioClicked and
        // onMuteVideoClicked expect.
        ivMuteAudio.setVisibility(View.VISIBLE);
        ivMuteVideo.setVisibility(View.VISIBLE);
        ivMuteVideo.setActivated(true);
        ivMuteAudio.setActivated(true);
        viewModel.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        dialog.dismiss();
        startBroadcast();
    }

    /**
     * Both buttons stay visible but deactivated, so the user can still come on stage later through
     * the video button. The audience role recorded here makes the next update prompt again.
     */
    private void onKeepCameraOffConfirmed(ConfirmDialog dialog, View view) {
        ivMuteAudio.setVisibility(View.VISIBLE);
        ivMuteVideo.setVisibility(View.VISIBLE);
        ivMuteVideo.setActivated(false);
        ivMuteAudio.setActivated(false);
        viewModel.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        dialog.dismiss();
    }

    private void handleTokenResult(BaseDto<AgoraTokenDto> baseDto) {
        if (baseDto.isSuccess()) {
            Log.d(TAG, "initVideo: token received");
            // Channel name, user id and token are written into the application config before the
            // handler is added and joinChannel is called.
            BaseApplication.getInstance().getConfig().setChannelName(roomInfo.getChannelId());
            BaseApplication.getInstance().getConfig().setUserId(userId);
            BaseApplication.getInstance().getConfig().setToken(baseDto.getData().getToken());
            addEventHandler(BroadcastActivity.this);
            joinChannel();
            // The creator gets camera and mic buttons in the off state. Everyone else has them
            // hidden and is set to the audience role until invited.
            if (isCreator) {
                ivMuteVideo.setVisibility(View.VISIBLE);
                ivMuteAudio.setVisibility(View.VISIBLE);
                ivMuteVideo.setActivated(false);
                ivMuteAudio.setActivated(false);
            } else {
                ivMuteVideo.setVisibility(View.GONE);
                ivMuteAudio.setVisibility(View.GONE);
                getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
            }
        } else {
            showToast("初始化直播视频失败");
        }
    }

    public final void loadVideoToken() {
        // The token is requested for the room's channel and this user id. handleTokenResult then
        // joins the channel.
        Log.d(TAG, "initVideo: isCreator=" + isCreator);
        viewModel.fetchAgoraToken(roomInfo.getChannelId(), userId)
                .observe(BroadcastActivity.this, BroadcastActivity.this::handleTokenResult);
    }

    private void closeRoom(View v) {
        // Called from the close dialog's OK button. That dialog is not dismissed here; a
        // successful result finishes the activity instead.
        CloseRoomVo vo = new CloseRoomVo();
        vo.setRoomId(roomId);
        vo.setUserId(String.valueOf(userId));
        viewModel.closeRoom(vo).observe(this, this::handleCloseRoomResult);
    }

    public final void setupTabs() {
        pagerAdapter = new BroadcastPagerAdapter(this, roomInfo, rtmChannel, rtmClientHub, this);
        // The adapter receives roomInfo, rtmChannel and the hub as they are when this call runs.
        vpBroadcast.setAdapter(pagerAdapter);

        // With autoRefresh true, the mediator rebuilds the tabs when the adapter's data changes.
        // Position 0 gets the detail title and position 1 the interaction title.
        new TabLayoutMediator(tabLayout, vpBroadcast, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText("详情");
                } else if (position == 1) {
                    tab.setText("互动");
                }
            }
        }).attach();
    }

    public final void showStartDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The cancel button only dismisses the dialog. The OK button leaves it open until the
        // start result arrives.
        dialog.setContent("直播开始后，观众才能看到您。确定开始直播？");
        dialog.setOkListener(v -> startRoomConfirmed(dialog, v));
        dialog.setCancelListener(v -> dialog.dismiss());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void showCloseDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent("确定结束直播？");
        dialog.setOkListener(v -> closeRoom(v));
        dialog.setCancelListener(v -> dialog.dismiss());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void handleStartRoomResult(ConfirmDialog dialog, BaseDto<StartRoomDto> baseDto) {
        // On success the start button gives way to the close button, and the camera hint appears
        // only when this user is not yet on camera. The dialog is dismissed in both cases.
        if (baseDto.isSuccess()) {
            tvStartBroadcast.setVisibility(View.GONE);
            tvCloseBroadcast.setVisibility(View.VISIBLE);
            if (!ivMuteVideo.isActivated()) {
                showToast("请开启摄像头开始直播");
            }
        } else {
            showToast(baseDto.getMsg());
        }
        dialog.dismiss();
    }

    private void startRoomConfirmed(ConfirmDialog dialog, View v) {
        StartRoomVo vo = new StartRoomVo();
        vo.setRoomId(roomId);
        vo.setUserId(String.valueOf(userId));
        // The dialog is captured so the result handler can dismiss it once the server replies.
        viewModel.startRoom(vo).observe(this, resp -> handleStartRoomResult(dialog, resp));
    }

    private void handleVideoGrantEntry(Map<String, Integer> map, String key) {
        // A key missing from the map passes null here; handleVideoGrantChange catches that case.
        handleVideoGrantChange(key, map.get(key));
    }

    /**
     * The key is a user id and the value its video grant. A value of 0 takes that user off stage:
     * locally, the camera, buttons and role are reset; for others, only their view is removed. A
     * non-numeric key or a null value ends in the catch and is only printed.
     */
    public final void handleVideoGrantChange(String key, Integer value) {
        try {
            int grantedUid = Integer.parseInt(key);
            boolean isMe = grantedUid == userId;
            // A zero grant for this user takes them off stage: the tile is removed, both buttons
            // are hidden and a toast is shown.
            if (value == 0) {
                if (isMe) {
                    stopBroadcastAsGuest();
                    ivMuteAudio.setVisibility(View.GONE);
                    ivMuteVideo.setVisibility(View.GONE);
                    getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
                    showToast("小助手已将您下麦");
                } else {
                    removeRemoteUserView(grantedUid);
                }
            } else {
                // The invite is offered again on each non-zero update while the cached role is
                // anything other than broadcaster. Declining, which sets the audience role,
                // therefore does not suppress later invites.
                if (isMe) {
                    if (viewModel.getClientRole() != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER) {
                        showInviteToStageDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated :" + holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged :" + holder.getSurface() + " format:" + format);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed :" + holder);
    }
}
