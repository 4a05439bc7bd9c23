/*
 * Binds ConsultationLiveActivity's pager, back icon and five icon-and-label control pairs to its
 * layout, and clears them again. The constructor lets the superclass bind first, keeps the
 * activity in target and looks up each id under source as a required view of the stated type. A
 * missing id or wrong type fails at construction. unbind nulls every field exactly once, throws if
 * called again, then calls the superclass.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class ConsultationLiveActivity_ViewBinding extends SimpleActivity_ViewBinding {
    public ConsultationLiveActivity target;

    public ConsultationLiveActivity_ViewBinding(ConsultationLiveActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each control is bound as an ImageView icon with a TextView label next to it; the
        // activity switches on the icons' activated state and rewrites the labels.
        target.vpMeeting = Utils.findRequiredViewAsType(source, R.id.vp_meeting, "field 'vpMeeting'", ViewPager2.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
        target.ivAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        target.tvPatients = Utils.findRequiredViewAsType(source, R.id.tv_patients, "field 'tvPatients'", TextView.class);
        target.ivPatients = Utils.findRequiredViewAsType(source, R.id.iv_patients, "field 'ivPatients'", ImageView.class);
        target.tvParticipants = Utils.findRequiredViewAsType(source, R.id.tv_participants, "field 'tvParticipants'", TextView.class);
        target.ivParticipants = Utils.findRequiredViewAsType(source, R.id.iv_participants, "field 'ivParticipants'", ImageView.class);
    }

    @Override
    public void unbind() {
        ConsultationLiveActivity target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpMeeting = null;
        target.ivBack = null;
        target.tvAudio = null;
        target.ivAudio = null;
        target.tvVideo = null;
        target.ivVideo = null;
        target.tvPatients = null;
        target.ivPatients = null;
        target.tvParticipants = null;
        target.ivParticipants = null;

        super.unbind();
    }
}
