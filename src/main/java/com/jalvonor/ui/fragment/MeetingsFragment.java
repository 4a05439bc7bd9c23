/*
 * Offers three image buttons that open the create-meeting, create-broadcast and join-room screens.
 * initData attaches the click listeners, and each handler goes through navigateTo to the host
 * activity.
 */
package com.jalvonor.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.base.SimpleFragment;
import com.jalvonor.ui.CreateBroadcastActivity;
import com.jalvonor.ui.CreateMeetingActivity;
import com.jalvonor.ui.JoinRoomActivity;

public class MeetingsFragment extends SimpleFragment {
    @BindView(R.id.iv_create_meeting)
    public ImageView ivCreateMeeting;
    @BindView(R.id.iv_create_broadcast)
    public ImageView ivCreateBroadcast;
    @BindView(R.id.iv_join_room)
    public ImageView ivJoinRoom;


    private void onCreateMeetingClick(View v) {
        navigateTo(CreateMeetingActivity.class);
    }

    private void onCreateBroadcastClick(View v) {
        navigateTo(CreateBroadcastActivity.class);
    }

    private void onJoinRoomClick(View v) {
        navigateTo(JoinRoomActivity.class);
    }

    public MeetingsFragment() {
    }

    public static MeetingsFragment newInstance() {
        return new MeetingsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meetings;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Each listener forwards to a handler that opens one activity; the clicked view is not
        // used.
        ivCreateMeeting.setOnClickListener(v -> onCreateMeetingClick(v));
        ivCreateBroadcast.setOnClickListener(v -> onCreateBroadcastClick(v));
        ivJoinRoom.setOnClickListener(v -> onJoinRoomClick(v));

    }

    /**
     * The cast requires a SimpleActivity host; another activity type throws ClassCastException,
     * and a null activity ends in NullPointerException.
     */
    public final void navigateTo(Class<?> clazz) {
        ((SimpleActivity) getActivity()).navigateTo(clazz);
    }
}
