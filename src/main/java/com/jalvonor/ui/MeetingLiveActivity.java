/*
 * Runs one live meeting screen. The room id and password arrive as intent extras; the room info is
 * then fetched and the password is checked, either silently or through a dialog. Only after that
 * are the video pager and the token request set up. Once a token arrives, it is written with the
 * channel and user id into the application config, the channel is joined and this user starts
 * broadcasting. Remote users from RTC callbacks, and this user while broadcasting, are kept as a
 * uid list in the view model and handed whole to the pager adapter; callbacks are moved to the UI
 * thread before touching views.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.ui.dialog.EditDialog;
import com.jalvonor.ui.dialog.FileViewDialog;

import app.adapter.meeting.MeetingPagerAdapter;
import app.core.base.BaseActivity;
import app.common.StatusBarHelper;
import app.viewmodel.UserListViewModel;

import androidx.lifecycle.ViewModelProvider;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public class MeetingLiveActivity extends BaseActivity {
  @BindView(R.id.vp_meeting)
  public ViewPager2 vpMeeting;
  @BindView(R.id.iv_back)
  public ImageView ivBack;
  @BindView(R.id.tv_audio)
  public TextView tvAudio;
  @BindView(R.id.iv_audio)
  public ImageView ivAudio;
  @BindView(R.id.tv_video)
  public TextView tvVideo;
  @BindView(R.id.iv_video)
  public ImageView ivVideo;
  @BindView(R.id.tv_meeting_docs)
  public TextView tvMeetingDocs;
  @BindView(R.id.iv_meeting_docs)
  public ImageView ivMeetingDocs;
  @BindView(R.id.tv_participants)
  public TextView tvParticipants;
  @BindView(R.id.iv_participants)
  public ImageView ivParticipants;
  @BindView(R.id.iv_close)
  public ImageView ivClose;
  @BindView(R.id.tv_close)
  public TextView tvClose;
  public String roomId;
  public String roomPassword;
  /**
   * Null until the room info request succeeds; showResources and the password check both depend on
   * it.
   */
  public RoomInfo roomInfo;
  /**
   * Null until setupPager runs after the password passes, so the video button does nothing before
   * then.
   */
  public MeetingPagerAdapter pagerAdapter;
  /**
   * Read from the application config in initParams and used both as the room request's user and as
   * this user's uid in the pager.
   */
  public int userId;
  public UserListViewModel viewModel;

  @Override
  public int getLayoutId() {
    return R.layout.activity_meeting_live;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClicked);
    ivAudio.setOnClickListener(this::onAudioButtonClicked);
    ivVideo.setOnClickListener(this::onVideoButtonClicked);
    ivMeetingDocs.setOnClickListener(this::onMeetingDocsClicked);
    ivClose.setOnClickListener(this::onCloseClicked);
  }

  private void onCloseClicked(View view) {
    finish();
  }

  private void onMeetingDocsClicked(View view) {
    showResources();
  }

  private void onVideoButtonClicked(View view) {
    onMuteVideoClicked(view);
  }

  private void onAudioButtonClicked(View view) {
    onMuteAudioClicked(view);
  }

  private void onBackClicked(View view) {
    finish();
  }

  @Override
  public void initParams(Bundle savedInstanceState) {
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    StatusBarHelper.setLightMode(this);
    userId = ((BaseApplication) getApplication()).getConfig().getUserId();
    Intent intent = getIntent();
    roomId = intent.getStringExtra("room_id");
    roomPassword = intent.getStringExtra("room_password");
    viewModel = new ViewModelProvider(this).get(UserListViewModel.class);
    GetRoomInfoVo vo = new GetRoomInfoVo();
    vo.setUserId(userId);
    vo.setRoomId(roomId);
    // The result goes to handleRoomInfoResult, and nothing else on the screen starts until it
    // arrives.
    viewModel.getRoomInfo(vo).observe(this, this::handleRoomInfoResult);
  }

  @Override
  public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    // Stats come through the RTC engine's handler, so the label update is posted to the UI thread;
    // for example, stats.users of 3 shows "人数(3)".
    runOnUiThread(() -> updateParticipantCount(stats));
  }

  @Override
  public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    Log.d("MeetingLiveActivity", "onFirstRemoteVideoDecoded: uid=" + uid + ",width=" + width + ",height=" + height
      + ",elapsed=" + elapsed);
    // A pager page for a remote user is added on the first decoded frame of that uid, not when the
    // user joins.
    runOnUiThread(() -> onRemoteVideoDecodedUi(uid));
  }

  @Override
  public void onUserOffline(int uid, int reason) {
    Log.d("MeetingLiveActivity", "onUserOffline: uid=" + uid + ",reason=" + reason);
    runOnUiThread(() -> onRemoteUserOfflineUi(uid));
  }

  @Override
  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    Log.d("MeetingLiveActivity", "onJoinChannelSuccess: channel=" + channel + ",uid=" + uid + ",elapsed=" + elapsed);
  }

  private void handleRoomInfoResult(BaseDto<GetRoomInfoDto> dto) {
    if (dto.isSuccess()) {
      roomInfo = dto.getData().getRoomInfo();
      // An empty room password, or one equal to the extra passed in, skips the dialog; otherwise
      // the user must type it.
      if (TextUtils.isEmpty(roomInfo.getPwd()) || roomInfo.getPwd().equals(roomPassword)) {
        setupPager();
        initVideo();
      } else {
        showPasswordDialog();
      }
    } else {
      // The server's message is shown as is, and the screen stays open with no pager.
      showToast(dto.getMsg());
    }
  }

  private void onRemoteVideoDecodedUi(int uid) {
    addRemoteView(uid);
  }

  private void updateParticipantCount(IRtcEngineEventHandler.RtcStats stats) {
    tvParticipants.setText("人数(" + stats.users + ")");
  }

  private void onRemoteUserOfflineUi(int uid) {
    removeRemoteView(uid);
  }

  private void onPasswordConfirmed(EditDialog dialog, View view) {
    String pwd = dialog.getContent();
    // Reached only when the room has a non-empty password that the intent extra did not match. A
    // wrong entry keeps the dialog open for another try.
    if (roomInfo.getPwd().equals(pwd)) {
      dialog.dismiss();
      setupPager();
      initVideo();
    } else {
      showToast("会议密码不正确");
    }
  }

  private void onPasswordCancelled(EditDialog dialog, View view) {
    // Cancelling closes the whole screen, since the pager and video start only after the password
    // passes.
    dialog.dismiss();
    finish();
  }

  /**
   * The view model owns the uid list; after each add or remove, the adapter gets the whole list
   * again.
   */
  public final void removeRemoteView(int uid) {
    viewModel.removeUid(uid);
    pagerAdapter.setUids(viewModel.getUids());
  }

  public final void addRemoteView(int uid) {
    viewModel.addUid(uid);
    pagerAdapter.setUids(viewModel.getUids());
  }

  public final void initVideo() {
    Log.d("MeetingLiveActivity", "initVideo: ");
    viewModel.fetchAgoraToken(roomInfo.getChannelId(), userId).observe(this, this::onVideoInitResult);
  }

  private void onVideoInitResult(BaseDto<AgoraTokenDto> dto) {
    if (dto.isSuccess()) {
      Log.d("MeetingLiveActivity", "initVideo: token received");
      // The channel, user id and token are written to the application config before joinChannel is
      // called; then the event handler is added and this user starts broadcasting.
      BaseApplication.getInstance().getConfig().setChannelName(roomInfo.getChannelId());
      BaseApplication.getInstance().getConfig().setUserId(userId);
      BaseApplication.getInstance().getConfig().setToken(dto.getData().getToken());
      joinChannel();
      addEventHandler(this);
      startBroadcast();
      // Both buttons start activated, meaning sending, and updateMuteButtons then sets the labels
      // to match.
      ivVideo.setActivated(true);
      ivAudio.setActivated(true);
      updateMuteButtons();
    } else {
      showToast("初始化视频失败");
    }
  }

  public final void updateMuteButtons() {
    // Labels follow the activated state: an activated button shows the action that stops sending,
    // a deactivated one shows the action that resumes it.
    if (ivAudio.isActivated()) {
      tvAudio.setText("静音");
    } else {
      tvAudio.setText("取消静音");
    }
    if (ivVideo.isActivated()) {
      tvVideo.setText("关闭视频");
    } else {
      tvVideo.setText("开启视频");
    }
  }

  public final void setupPager() {
    pagerAdapter = new MeetingPagerAdapter(this);
    vpMeeting.setAdapter(pagerAdapter);
  }

  public final void showResources() {
    // Nothing to show before the room info has come.
    if (roomInfo == null) {
      return;
    }
    List<String> paths = roomInfo.getResourceFullPath();
    if (paths != null && paths.size() != 0) {
      FileViewDialog dialog = new FileViewDialog(this);
      dialog.getWindow().setGravity(Gravity.CENTER);
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      int screenHeight = dm.heightPixels;
      // The dialog fills the width and 7/10 of the screen height; for example, a 2000 px screen
      // gives 1400 px. Only the first path is loaded.
      dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight * 7 / 10);
      dialog.show();
      dialog.loadDocument(paths.get(0));
    } else {
      showToast("没有资料");
    }
  }

  public final void showPasswordDialog() {
    EditDialog dialog = new EditDialog(this);
    dialog.setOkListener(v -> onPasswordConfirmed(dialog, v));
    dialog.setCancelListener(v -> onPasswordCancelled(dialog, v));
    dialog.show();
  }

  @Override
  public void onDestroy() {
    // The screen leaves the channel, so its users go; a re-created screen adds them again as they show.
    viewModel.getUids().clear();
    super.onDestroy();
  }

  public void onMuteAudioClicked(View view) {
    // Audio can only be toggled while video is on; with video off the audio button is ignored.
    if (!ivVideo.isActivated()) {
      return;
    }
    // Activated means currently sending, so an activated button passes true and mutes; the button
    // then flips to deactivated and the label changes.
    getRtcEngine().muteLocalAudioStream(view.isActivated());
    view.setActivated(!view.isActivated());
    updateMuteButtons();
  }

  public void onMuteVideoClicked(View view) {
    // No video pages before the room info has come.
    if (pagerAdapter == null) {
      return;
    }
    // Turning video off also mutes and deactivates audio. Turning video back on does not restore
    // audio, which stays muted until the audio button is pressed.
    if (view.isActivated()) {
      stopBroadcast();
      // The audio button shows muted from here on, so the microphone is muted with it.
      getRtcEngine().muteLocalAudioStream(true);
      ivAudio.setActivated(false);
    } else {
      startBroadcast();
    }
    view.setActivated(!view.isActivated());
    updateMuteButtons();
  }

  /**
   * Switches to the broadcaster role and adds the current user to the pager.
   */
  public void startBroadcast() {
    Log.d("MeetingLiveActivity", "startBroadcast: ");
    getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
    prepareRtcVideo(0, true);
    // Adds this user's own id to the uid list, so this user gets a pager page alongside remote
    // users.
    addRemoteView(userId);
  }

  /**
   * Switches to the audience role and removes the current user from the pager.
   */
  public void stopBroadcast() {
    Log.d("MeetingLiveActivity", "stopBroadcast: ");
    getRtcEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
    removeRtcVideo(0, true);
    // Removes only this user's page; pages for remote users stay.
    removeRemoteView(userId);
  }
}
