package com.jalvonor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import g.c.a;

public class MeetingLiveActivity_ViewBinding extends SimpleActivity_ViewBinding {
  public MeetingLiveActivity target;

  public MeetingLiveActivity_ViewBinding(MeetingLiveActivity target, View source) {
    super(target, source);
    this.target = target;
    target.vpMeeting = a.d(source, R.id.vp_meeting, "field 'vpMeeting'", ViewPager2.class);
    target.ivBack = a.d(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAudio = a.d(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    target.ivAudio = a.d(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    target.tvVideo = a.d(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.ivVideo = a.d(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvMeetingDocs = a.d(source, R.id.tv_meeting_docs, "field 'tvMeetingDocs'", TextView.class);
    target.ivMeetingDocs = a.d(source, R.id.iv_meeting_docs, "field 'ivMeetingDocs'", ImageView.class);
    target.tvParticipants = a.d(source, R.id.tv_participants, "field 'tvParticipants'", TextView.class);
    target.ivParticipants = a.d(source, R.id.iv_participants, "field 'ivParticipants'", ImageView.class);
    target.ivClose = a.d(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvClose = a.d(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetingLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.vpMeeting = null;
    target.ivBack = null;
    target.tvAudio = null;
    target.ivAudio = null;
    target.tvVideo = null;
    target.ivVideo = null;
    target.tvMeetingDocs = null;
    target.ivMeetingDocs = null;
    target.tvParticipants = null;
    target.ivParticipants = null;
    target.ivClose = null;
    target.tvClose = null;
    super.unbind();
  }
}
