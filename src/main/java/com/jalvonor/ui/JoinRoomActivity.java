/*
 * Lets a signed-in user enter a room number and name, checks the room with the server, joins it,
 * and opens the screen for that kind of room. A click runs queryRoomInfo, whose result goes to
 * handleRoomInfo, which stores roomInfo. It then joins at once, or only after the password dialog
 * gets the right password. handleJoinResult picks the meeting, broadcast or consultation screen
 * and finishes. roomInfo is shared state: the password check and the go-to methods read it, so
 * they must only run after a successful query.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.data.vo.JoinRoomVo;
import com.jalvonor.ui.dialog.EditDialog;

import androidx.lifecycle.ViewModelProvider;

import app.common.StatusBarHelper;
import app.viewmodel.RoomJoinViewModel;

import java.util.List;

/**
 * 加入房间
 */
public class JoinRoomActivity extends SimpleActivity {

    //加入房间
    @BindView(R.id.btn_join_room)
    public Button btnJoinRoom;
    //房间号
    @BindView(R.id.et_room_id)
    public EditText etRoomId;
    //用户姓名
    @BindView(R.id.et_username)
    public EditText etUsername;
    /**
     * Closes the screen through onBackClicked.
     */
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Null until a room query succeeds; handleRoomInfo replaces it on every successful query.
     */
    public RoomInfo roomInfo;
    /**
     * Created only after the login check passes, so it stays null when initParams returns early.
     */
    public RoomJoinViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_room;
    }

    @Override
    public void initView() {
        btnJoinRoom.setOnClickListener(this::onJoinClicked);
        ivBack.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Sets a white status bar before the login check, so it also applies when this screen
        // closes straight away.
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.setLightMode(this);

        //未登录时先跳转到注册页
        BaseApplication baseApplication = ((BaseApplication) getApplication());
        // A user id of zero or less counts as not signed in: a toast is shown, the signup screen
        // opens, and this one finishes. The return skips the view model and prefill setup.
        if (baseApplication.getConfig().getUserId() <= 0) {
            showToast("请先登录");
            navigateTo(SignupActivity.class);
            finish();
            return;
        }

        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(RoomJoinViewModel.class);
        // 显示用户的真实姓名
        etUsername.setText(BaseApplication.getInstance().getUserInfo().getTrueName());

        Intent intent = getIntent();
        if (null != intent) {
            // A room_id extra wins; a link path is read only when that extra is empty.
            String roomId = intent.getStringExtra("room_id");
            if (!TextUtils.isEmpty(roomId)) {
                etRoomId.setText(roomId);
            } else if (!TextUtils.isEmpty(intent.getScheme())) {
                // Only paths of exactly four segments fill the room id. For example, "/p/q/r/1001"
                // gives the room id "1001"; other paths leave the field empty.
                List<String> pathSegments = intent.getData().getPathSegments();
                if (null != pathSegments && pathSegments.size() == 4) {
                    etRoomId.setText(pathSegments.get(3));
                    String type = pathSegments.get(2);

                }
            }
        }
    }

    /**
     * 点击加入
     */
    private void onJoinClicked(View v) {
        // Each click starts a fresh query with a new observer.
        queryRoomInfo();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * roomId is the value captured when the query started, so editing the field while waiting does
     * not change which room is joined.
     */
    private void handleRoomInfo(String roomId, BaseDto<GetRoomInfoDto> dto) {
        if (dto.isSuccess()) {
            GetRoomInfoDto roomInfoDto = dto.getData();
            roomInfo = roomInfoDto.getRoomInfo();
            // An empty password joins at once; any other value needs the dialog.
            if (TextUtils.isEmpty(roomInfo.getPwd())) {
                joinRoom(roomId);
            } else {
                showPasswordDialog(roomId);
            }
        } else {
            // A failed query only shows the server message, and roomInfo keeps its earlier value.
            showToast(dto.getMsg());
        }
    }

    /**
     * 查询房间信息
     */
    public final void queryRoomInfo() {
        // The text is trimmed but not checked, so an empty id is sent to the server as is.
        final String roomId = etRoomId.getText().toString().trim();
        GetRoomInfoVo vo = new GetRoomInfoVo();
        vo.setUserId(BaseApplication.getInstance().getConfig().getUserId());
        vo.setRoomId(roomId);
        // The observer is tied to this activity's lifecycle and runs each time the returned
        // LiveData emits while the activity is active.
        viewModel.getRoomInfo(vo).observe(this, dto -> handleRoomInfo(roomId, dto));
    }

    /**
     * 加入房间
     */
    public final void joinRoom(String roomId) {
        // The user id is sent as a string here but as an int in the room query.
        int userId = ((BaseApplication) getApplication()).getConfig().getUserId();
        JoinRoomVo vo = new JoinRoomVo();
        vo.setUserId(String.valueOf(userId));
        vo.setRoomId(roomId);
        // 加入房间
        viewModel.joinRoom(vo).observe(this, baseDto -> handleJoinResult(baseDto));
    }

    /**
     * 输入密码
     */
    public final void showPasswordDialog(String roomId) {
        final EditDialog editDialog = new EditDialog(this);
        // A wrong password only shows a toast and leaves the dialog open for another try.
        editDialog.setOkListener(v -> onPasswordConfirmed(editDialog, roomId, v));
        // Cancelling closes the dialog without joining.
        editDialog.setCancelListener(v -> editDialog.dismiss());
        editDialog.show();
    }

    private void onPasswordConfirmed(EditDialog editDialog, String roomId, View v) {
        String enterPass = editDialog.getContent();
        String realPass = roomInfo.getPwd();
        // The comparison is exact and case-sensitive. realPass is non-empty here because the
        // dialog opens only for rooms with a password.
        if (realPass.equals(enterPass)) {
            editDialog.dismiss();
            joinRoom(roomId);
        } else {
            showToast("会议密码不正确");
        }
    }

    /**
     * 进入直播
     */
    public final void goToBroadcast() {
        // The room id passed on comes from the server's room record, not from the text typed in.
        String liveId = roomInfo.getId();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", liveId);
        navigateToWithExtras(BroadcastActivity.class, bundle);
    }

    /**
     * 进入会诊
     */
    public final void goToConsultation() {
        // Unlike the broadcast screen, consultation and meeting screens also receive the room
        // password.
        String liveId = roomInfo.getId();
        Bundle bundle = new Bundle();
        bundle.putString("room_password", roomInfo.getPwd());
        bundle.putString("room_id", liveId);
        navigateToWithExtras(ConsultationLiveActivity.class, bundle);
    }

    /**
     * 进入会议
     */
    public final void goToMeeting() {
        String liveId = roomInfo.getId();
        Bundle bundle = new Bundle();
        bundle.putString("room_password", roomInfo.getPwd());
        bundle.putString("room_id", liveId);
        navigateToWithExtras(MeetingLiveActivity.class, bundle);
    }

    /**
     * 处理加入房间的操作
     */
    private void handleJoinResult(BaseDto baseDto) {
        if (baseDto.isSuccess()) {
            // The button is disabled once the join succeeds, so further taps do nothing.
            btnJoinRoom.setEnabled(false);
            // 将填写的用户昵称存入APP
            BaseApplication.getInstance().getUserInfo().setNickName(etUsername.getText().toString());
            // The checks run in the order meeting, broadcast, consultation, and the first match
            // wins. If none matches, the screen stays open with the button disabled.
            if (roomInfo.isMeeting()) {
                goToMeeting();
                finish();
            } else if (roomInfo.isBroadcast()) {
                goToBroadcast();
                finish();
            } else if (roomInfo.isConsultation()) {
                goToConsultation();
                finish();
            }
        } else {
            // On failure the button stays enabled, so the user can try again.
            showToast(baseDto.getMsg());
        }
    }
}
