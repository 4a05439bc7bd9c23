/*
 * Runs a live consultation room over Agora RTC. initParams reads the user id from the app config
 * and the room id and password from the intent, then asks the view model for room info. When the
 * room info arrives, a password check either opens a dialog or goes straight on to build the pager
 * and request a token. The token reply stores channel, uid and token in the app config, joins, and
 * starts broadcasting. From then on, RTC callbacks add or drop uids in the view model's list and
 * push the whole list to the pager adapter. Audio and video buttons use their activated state as
 * "on".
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
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.model.ConsultationUser;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.ui.dialog.EditDialog;
import com.jalvonor.ui.dialog.PatientListDialog;

import app.core.base.BaseActivity;
import app.adapter.meeting.MeetingPagerAdapter;
import app.common.StatusBarHelper;
import app.viewmodel.UserListViewModel;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public class ConsultationLiveActivity extends BaseActivity {
    public static final String TAG = ConsultationLiveActivity.class.getSimpleName();

    /**
     * Passed on from the intent; sent to the server in the room-info request.
     */
    public String roomId;
    public String roomPassword;
    public RoomInfo roomInfo;
    /**
     * Taken from the app config; used as the local RTC uid, as the local page's uid, and in the
     * token request.
     */
    public int userId;

    /**
     * Null until room info arrives; showPatientList checks for this.
     */
    public List<ConsultationUser> consultationUsers;

    /**
     * Null until the password check passes and setupPagerAdapter runs; onMuteVideoClicked returns
     * early while it is null.
     */
    public MeetingPagerAdapter pagerAdapter;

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

    @BindView(R.id.tv_patients)
    public TextView tvPatients;

    @BindView(R.id.iv_patients)
    public ImageView ivPatients;

    @BindView(R.id.tv_participants)
    public TextView tvParticipants;

    @BindView(R.id.iv_participants)
    public ImageView ivParticipants;

    public UserListViewModel viewModel;

    private void onPatientsClicked(View view) {
        showPatientList();
    }

    /**
     * On success, the config gets channel, uid and token before joinChannel runs. Both buttons are
     * then marked active, so the labels read 静音 and 关闭视频.
     */
    private void onTokenReceived(BaseDto<AgoraTokenDto> dto) {
        if (dto.isSuccess()) {
            Log.d(TAG, "initVideo: token received");

            BaseApplication.getInstance().getConfig().setChannelName(roomInfo.getChannelId());
            BaseApplication.getInstance().getConfig().setUserId(userId);
            BaseApplication.getInstance().getConfig().setToken(dto.getData().getToken());

            joinChannel();
            addEventHandler(this);
            startBroadcast();
            ivVideo.setActivated(true);
            ivAudio.setActivated(true);
            refreshControlLabels();
        } else {
            showToast("初始化视频失败");
        }
    }

    /**
     * The password check runs only when the room has a non-empty pwd. If the intent's password
     * differs, a dialog opens. This includes a missing extra, since equals(null) is false.
     * Otherwise the pager and video start at once. With an empty room pwd, the check is skipped
     * entirely.
     */
    private void onRoomInfoReceived(BaseDto<GetRoomInfoDto> dto) {
        if (dto.isSuccess()) {
            roomInfo = dto.getData().getRoomInfo();
            consultationUsers = dto.getData().getConsultationUserList();

            if (!TextUtils.isEmpty(roomInfo.getPwd())) {
                if (!roomInfo.getPwd().equals(roomPassword)) {
                    showPasswordDialog();
                } else {
                    setupPagerAdapter();
                    initVideo();
                }
            } else {
                setupPagerAdapter();
                initVideo();
            }
        } else {
            showToast(dto.getMsg());
        }
    }

    private void onRemoteVideoDecoded(int uid) {
        addRemoteVideo(uid);
    }

    /**
     * stats.users of 3 shows 人数(3).
     */
    private void updateParticipantCount(IRtcEngineEventHandler.RtcStats stats) {
        tvParticipants.setText("人数(" + stats.users + ")");
    }

    private void onRemoteUserOffline(int uid) {
        removeRemoteVideo(uid);
    }

    /**
     * On a wrong password, the dialog stays open so the user can try again.
     */
    private void onPasswordConfirmed(EditDialog dialog, View v) {
        String password = dialog.getContent();

        if (roomInfo.getPwd().equals(password)) {
            dialog.dismiss();
            setupPagerAdapter();
            initVideo();
        } else {
            showToast("会议密码不正确");
        }
    }

    /**
     * Cancelling leaves the screen, since nothing starts without the password.
     */
    private void onPasswordCancelled(EditDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onAudioIconClicked(View view) {
        onMuteAudioClicked(view);
    }

    private void onVideoIconClicked(View view) {
        onMuteVideoClicked(view);
    }

    //*** start of agora **********
    public final void removeRemoteVideo(int uid) {
        // The adapter always gets the whole uid list, not a single change.
        viewModel.removeUid(uid);
        pagerAdapter.setUids(viewModel.getUids());
    }
    //*** end of agora ************

    public final void showPasswordDialog() {
        EditDialog enterPasswordDialog = new EditDialog(this);
        // The listeners capture the dialog so the handlers can read its content and dismiss it.
        enterPasswordDialog.setOkListener((view) -> onPasswordConfirmed(enterPasswordDialog, view));
        enterPasswordDialog.setCancelListener((view) -> onPasswordCancelled(enterPasswordDialog, view));
        enterPasswordDialog.show();
    }

    public final void showPatientList() {
        // With null or no patients, only a toast is shown and no dialog is built.
        if (consultationUsers == null || consultationUsers.size() == 0) {
            showToast("没有患者信息");
            return;
        }

        PatientListDialog dialog = new PatientListDialog(this);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Full width and half the screen height, e.g. 1920 pixels tall gives 960.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.5));

        dialog.show();

        dialog.setPatients(consultationUsers);
    }

    //*** begin of agora ***

    public void startBroadcast() {
        // Sets the broadcaster role and prepares local video, then adds the local userId to the
        // same uid list used for remote users, so it gets a page too. stopBroadcast undoes each
        // step.
        Log.d(TAG, "startBroadcast: ");
        // 设置当前 user 角色为主播
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        prepareRtcVideo(0, true);
        // local 视频区域由原来的观众区域切换到主播区域
        addRemoteVideo(userId);
    }

    public void stopBroadcast() {
        Log.d(TAG, "stopBroadcast: ");
        // 设置当前local 角色为观众，并移除视频窗口
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        removeRtcVideo(0, true);
        removeRemoteVideo(userId);
    }

    //*** end of agora ***

    public final void addRemoteVideo(int uid) {
        viewModel.addUid(uid);
        pagerAdapter.setUids(viewModel.getUids());
    }

    public final void refreshControlLabels() {
        // Activated means on, so each label offers the opposite action.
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

    public final void setupPagerAdapter() {
        // A fresh adapter is built on each call and starts with no uids until addRemoteVideo
        // pushes the list.
        pagerAdapter = new MeetingPagerAdapter(this);
        vpMeeting.setAdapter(pagerAdapter);
    }

    public final void initVideo() {
        Log.d(TAG, "initVideo: ");
        // The observer is tied to this activity's lifecycle, so the reply is dropped once the
        // screen is destroyed.
        viewModel.fetchAgoraToken(roomInfo.getChannelId(), userId)
                .observe(this, (dto) -> onTokenReceived(dto));
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClicked);
        ivAudio.setOnClickListener(this::onAudioIconClicked);
        ivVideo.setOnClickListener(this::onVideoIconClicked);
        ivPatients.setOnClickListener(this::onPatientsClicked);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // 设置状态栏文字颜色及图标为深色
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.setLightMode(this);

        BaseApplication application = (BaseApplication) getApplication();
        // The same config later receives this value back in onTokenReceived.
        userId = application.getConfig().getUserId();

        Intent intent = getIntent();
        roomId = intent.getStringExtra("room_id");
        // May be null when the extra is absent; onRoomInfoReceived then treats it as not matching.
        roomPassword = intent.getStringExtra("room_password");

        // A ViewModelProvider-scoped view model, so its uid list outlives a configuration change.
        viewModel = new ViewModelProvider(this).get(UserListViewModel.class);

        GetRoomInfoVo vo = new GetRoomInfoVo();
        vo.setUserId(userId);
        vo.setRoomId(roomId);
        viewModel.getRoomInfo(vo)
                .observe(this, (dto) -> onRoomInfoReceived(dto));
    }

    //*** begin of agora
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d(TAG, "onFirstRemoteVideoDecoded: uid=" + uid + ",width=" + width + ",height=" + height + ",elapsed=" + elapsed);
        // Agora delivers these callbacks off the main thread, so view model and adapter work is
        // posted to the UI thread.
        runOnUiThread(() -> onRemoteVideoDecoded(uid));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.d(TAG, "onUserOffline: uid=" + uid + ",reason=" + reason);
        runOnUiThread(() -> onRemoteUserOffline(uid));
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Only logged; the UI does not change on join.
        Log.d(TAG, "onJoinChannelSuccess: channel=" + channel + ",uid=" + uid + ",elapsed=" + elapsed);
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        runOnUiThread(() -> updateParticipantCount(stats));
    }

    @Override
    public void onDestroy() {
        // The screen leaves the channel, so its users go; a re-created screen adds them again as they show.
        viewModel.getUids().clear();
        super.onDestroy();
    }

    /**
     * Ignored while video is off, so the microphone stays muted then. Activated means unmuted, so
     * a click on an active icon passes true and mutes. For example, active →
     * muteLocalAudioStream(true) → inactive → label 取消静音.
     */
    public void onMuteAudioClicked(View view) {
        if (!ivVideo.isActivated()) {
            return;
        }
        getRtcEngine().muteLocalAudioStream(view.isActivated());
        view.setActivated(!view.isActivated());
        refreshControlLabels();
    }

    /**
     * Stopping video also mutes audio and marks its button off. Restarting video leaves audio
     * muted until the audio button is pressed again.
     */
    public void onMuteVideoClicked(View view) {
        // No video pages before the room info has come.
        if (pagerAdapter == null) {
            return;
        }
        if (view.isActivated()) {
            stopBroadcast();
            // The audio button shows muted from here on, so the microphone is muted with it.
            getRtcEngine().muteLocalAudioStream(true);
            ivAudio.setActivated(false);
        } else {
            startBroadcast();
        }
        // Flipped after the branch so the branch reads the state as it was before the click.
        view.setActivated(!view.isActivated());
        refreshControlLabels();
    }

    //*** end of agora

    @Override
    public int getLayoutId() {
        return R.layout.activity_consultation_live;
    }
}
