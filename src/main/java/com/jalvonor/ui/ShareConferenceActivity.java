/*
 * Shows the details of one room, whose id arrives in the "room_id" intent extra, and lets the user
 * enter that room. initParams reads the id, gets a RoomInfoViewModel and observes the room lookup.
 * onRoomInfoLoaded fills the text views and stores roomInfo. The join button does nothing until
 * roomInfo is set, and openRoom then picks the target screen by room kind and passes the same id
 * on.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.model.UserInfo;

import app.common.StatusBarHelper;
import app.viewmodel.RoomInfoViewModel;

public class ShareConferenceActivity extends SimpleActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_creator_info)
    public TextView tvCreatorInfo;

    @BindView(R.id.tv_room_id)
    public TextView tvRoomId;

    @BindView(R.id.tv_room_password)
    public TextView tvRoomPassword;

    @BindView(R.id.tv_room_begin_time)
    public TextView tvRoomBeginTime;

    @BindView(R.id.tv_room_status)
    public TextView tvRoomStatus;

    @BindView(R.id.tv_room_name)
    public TextView tvRoomName;

    @BindView(R.id.tv_room_link)
    public TextView tvRoomLink;

    @BindView(R.id.btn_share_wx)
    public Button btnShareWx;

    @BindView(R.id.btn_join_now)
    public Button btnJoinNow;

    public RoomInfoViewModel viewModel;

    /**
     * Null until the first successful load. onJoinClick treats null as "room not known yet", and
     * openRoom relies on that check having passed.
     */
    public RoomInfo roomInfo;

    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClick);
        btnJoinNow.setOnClickListener(this::onJoinClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onJoinClick(View view){
        // The room is known only once its info has come.
        if (roomInfo == null) {
            return;
        }
        openRoom();
        // Finishing after the start request takes this screen off the back stack, so leaving the
        // room does not return here. It also finishes when openRoom started nothing, as for a
        // consultation room.
        finish();
    }

    @Override
    public void initParams(Bundle parms) {
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.setLightMode(this);
        String roomId = getIntent().getStringExtra("room_id");
        // A missing or empty id shows a toast and returns before viewModel is created. No lookup
        // ever runs, and the views keep their layout defaults.
        if (TextUtils.isEmpty(roomId)) {
            showToast("无效的会议号");
            return;
        }

        viewModel = new ViewModelProvider(this).get(RoomInfoViewModel.class);
        // The observer is tied to this activity's lifecycle, so results arrive only while it is
        // started. Every delivery replaces roomInfo and rewrites all the texts.
        viewModel.getRoomInfoById(roomId).observe(this, this::onRoomInfoLoaded);
    }

    private void onRoomInfoLoaded(BaseDto<GetRoomInfoDto> baseDto) {
        if (baseDto.isSuccess()) {
            UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
            roomInfo = baseDto.getData().getRoomInfo();
            // Broadcast rooms are labelled as live, and every other kind as a meeting. The label
            // is combined with the user name held by BaseApplication to form the creator line.
            String roomTypeString = roomInfo.isBroadcast() ? "直播" : "会议";
            tvCreatorInfo.setText(String.format("%1$s创建的%2$s", userInfo.getTrueName(), roomTypeString));
            tvRoomId.setText(String.format("会议号：%1$s", roomInfo.getId()));
            tvRoomPassword.setText(String.format("密   码：%1$s", roomInfo.getPwd()));
            tvRoomBeginTime.setText(String.format("开始时间：%1$s", roomInfo.getBeginTime()));
            tvRoomStatus.setText(roomInfo.getStatusText());
            tvRoomName.setText(String.format("会议主题：%1$s", roomInfo.getName()));
            tvRoomLink.setText(String.format("%1$s", roomInfo.getShareUrl()));
        } else {
            // On failure roomInfo keeps its earlier value, which is null on the first load, so the
            // join button stays inert.
            showToast("获取会议信息失败");
        }
    }

    public final void openRoom() {
        // The kind checks run in order: broadcast, then meeting, then consultation. The first
        // match wins, and a room matching none of them starts no activity.
        if (roomInfo.isBroadcast()) {
            Intent intent = new Intent(this, BroadcastActivity.class);
            intent.putExtra("room_id", roomInfo.getId());
            startActivity(intent);
        } else if (roomInfo.isMeeting()) {
            Intent intent = new Intent(this, MeetingLiveActivity.class);
            intent.putExtra("room_id", roomInfo.getId());
            startActivity(intent);
        } else if (roomInfo.isConsultation()) {
            // consultation rooms are not opened from here
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_conference;
    }
}
