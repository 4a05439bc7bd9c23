/*
 * Connects a MeetingLiveActivity to its layout: the constructor fills the pager and eleven button
 * and label fields by id, and unbind sets them back to null. Each lookup fails with an exception
 * naming the field if the view is missing or of another type. A layout change that drops or
 * retypes one of these ids therefore breaks here, when the view is bound. The field names in the
 * strings only feed those messages.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class MeetingLiveActivity_ViewBinding extends SimpleActivity_ViewBinding {
  public MeetingLiveActivity target;

  public MeetingLiveActivity_ViewBinding(MeetingLiveActivity target, View source) {
    super(target, source);
    this.target = target;
    target.vpMeeting = Utils.findRequiredViewAsType(source, R.id.vp_meeting, "field 'vpMeeting'", ViewPager2.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.tvMeetingDocs = Utils.findRequiredViewAsType(source, R.id.tv_meeting_docs, "field 'tvMeetingDocs'", TextView.class);
    target.ivMeetingDocs = Utils.findRequiredViewAsType(source, R.id.iv_meeting_docs, "field 'ivMeetingDocs'", ImageView.class);
    target.tvParticipants = Utils.findRequiredViewAsType(source, R.id.tv_participants, "field 'tvParticipants'", TextView.class);
    target.ivParticipants = Utils.findRequiredViewAsType(source, R.id.iv_participants, "field 'ivParticipants'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetingLiveActivity target = this.target;
    // The target is read and then cleared before the fields are nulled, so a second unbind finds
    // null and throws instead of clearing twice.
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
    // Called after this class has nulled its own fields, so the base class releases its bindings
    // last.
    super.unbind();
  }
}
