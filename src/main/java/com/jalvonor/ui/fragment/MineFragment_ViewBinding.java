/*
 * Fills MineFragment's twelve views by id and type, then its five URL patterns from string
 * resources. unbind works once: it clears target first, so a second call throws, and then nulls
 * all twelve view fields. The URL strings stay set.
 */
package com.jalvonor.ui.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  public MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is absent from the layout or the
    // view has a different type.
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'ivMyAvatar'", ImageView.class);
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'tvUserId'", TextView.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    target.ivMyBroadcasts = Utils.findRequiredViewAsType(source, R.id.iv_my_broadcasts, "field 'ivMyBroadcasts'", ImageView.class);
    target.tvMyBroadcasts = Utils.findRequiredViewAsType(source, R.id.tv_my_broadcasts, "field 'tvMyBroadcasts'", TextView.class);
    target.ivMyConsultations = Utils.findRequiredViewAsType(source, R.id.iv_my_consultations, "field 'ivMyConsultations'", ImageView.class);
    target.tvMyConsultations = Utils.findRequiredViewAsType(source, R.id.tv_my_consultations, "field 'tvMyConsultations'", TextView.class);
    target.ivMyMeetings = Utils.findRequiredViewAsType(source, R.id.iv_my_meetings, "field 'ivMyMeetings'", ImageView.class);
    target.tvMyMeetings = Utils.findRequiredViewAsType(source, R.id.tv_my_meetings, "field 'tvMyMeetings'", TextView.class);
    target.tvMyFavor = Utils.findRequiredViewAsType(source, R.id.tv_my_favor, "field 'tvMyFavor'", TextView.class);
    target.tvDoctorCertification = Utils.findRequiredViewAsType(source, R.id.tv_doctor_certification, "field 'tvDoctorCertification'", TextView.class);

    // The resources come from the view's context, so the strings follow that context's
    // configuration, such as its locale.
    Resources res = source.getContext().getResources();
    // These strings are format patterns that MineFragment.buildUrl fills with the user id.
    target.boardcastListUrl = res.getString(R.string.broadcast_list_url);
    target.consultationListUrl = res.getString(R.string.consultation_list_url);
    target.meetingListUrl = res.getString(R.string.meeting_list_url);
    target.favoriteListUrl = res.getString(R.string.favorite_list_url);
    target.doctorCertificationUrl = res.getString(R.string.doctor_certification_url);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer refers to the view tree; using any of these fields
    // afterwards gives NullPointerException.
    target.ivMyAvatar = null;
    target.tvMyName = null;
    target.tvUserId = null;
    target.ivSettings = null;
    target.ivMyBroadcasts = null;
    target.tvMyBroadcasts = null;
    target.ivMyConsultations = null;
    target.tvMyConsultations = null;
    target.ivMyMeetings = null;
    target.tvMyMeetings = null;
    target.tvMyFavor = null;
    target.tvDoctorCertification = null;
  }
}
