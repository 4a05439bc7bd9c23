/*
 * Fills BroadcastActivity's view fields from its inflated layout, and clears them again on unbind.
 * The constructor first lets the superclass bind its share. It keeps the activity in target, then
 * looks up each id under source and casts it, so a missing view or wrong type fails at
 * construction. The fields cover playback and broadcast controls, state panels and a
 * day/hour/minute/second readout. unbind reverses this exactly once and then hands over to the
 * superclass. Any view field added to the activity needs both a lookup here and a matching null in
 * unbind.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;
import com.jalvonor.ui.view.GuestsVideoContainer;

import butterknife.internal.Utils;

public class BroadcastActivity_ViewBinding extends SimpleActivity_ViewBinding {
    public BroadcastActivity target;

    /**
     * source is the root that holds every id below; each lookup is required, so the layout must
     * contain them all.
     */
    public BroadcastActivity_ViewBinding(BroadcastActivity target, View source) {
        super(target, source);

        // Kept so that unbind can tell whether it already ran and which activity to clear.
        this.target = target;

        target.clLayout = Utils.findRequiredViewAsType(source, R.id.clLayout, "field 'clLayout'", ConstraintLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvStartBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_start_broadcast, "field 'tvStartBroadcast'", TextView.class);
        target.tvCloseBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_close_broadcast, "field 'tvCloseBroadcast'", TextView.class);
        target.ivCoverPic = Utils.findRequiredViewAsType(source, R.id.iv_cover_pic, "field 'ivCoverPic'", ImageView.class);
        target.ivAvatarBroadcaster = Utils.findRequiredViewAsType(source, R.id.iv_avatar_broadcaster, "field 'ivAvatarBroadcaster'", ImageView.class);
        target.tvBroadcastName = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_name, "field 'tvBroadcastName'", TextView.class);
        target.ivAddFavor = Utils.findRequiredViewAsType(source, R.id.iv_add_favor, "field 'ivAddFavor'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        target.vpBroadcast = Utils.findRequiredViewAsType(source, R.id.vp_broadcast, "field 'vpBroadcast'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // The id live_video_grid_layout is bound to the field guestsVideoContainer, so the id and
        // field names differ here.
        target.guestsVideoContainer = Utils.findRequiredViewAsType(source, R.id.live_video_grid_layout, "field 'guestsVideoContainer'", GuestsVideoContainer.class);
        target.ivExitFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_exit_fullscreen, "field 'ivExitFullscreen'", ImageView.class);
        target.ivMuteVideo = Utils.findRequiredViewAsType(source, R.id.iv_mute_video, "field 'ivMuteVideo'", ImageView.class);
        target.ivMuteAudio = Utils.findRequiredViewAsType(source, R.id.iv_mute_audio, "field 'ivMuteAudio'", ImageView.class);
        // These three RelativeLayouts are bound side by side; showing or hiding them is left to
        // the activity.
        target.layoutBroadcastNotice = Utils.findRequiredViewAsType(source, R.id.layout_broadcast_notice, "field 'layoutBroadcastNotice'", RelativeLayout.class);
        target.layoutBroadcastComing = Utils.findRequiredViewAsType(source, R.id.layout_broadcast_coming, "field 'layoutBroadcastComing'", RelativeLayout.class);
        target.layoutBroadcastEnded = Utils.findRequiredViewAsType(source, R.id.layout_broadcast_ended, "field 'layoutBroadcastEnded'", RelativeLayout.class);
        // Day, hour, minute and second each get their own TextView.
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
        target.tvAppointment = Utils.findRequiredViewAsType(source, R.id.tv_appointment, "field 'tvAppointment'", TextView.class);
        // The id player_view is bound as a FrameLayout to layoutPlayerView, so the layout must
        // declare that id on a FrameLayout or a subclass of it.
        target.layoutPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'layoutPlayerView'", FrameLayout.class);
        target.layoutVideoControls = Utils.findRequiredViewAsType(source, R.id.cl_video_controls, "field 'layoutVideoControls'", ConstraintLayout.class);
        // The SeekBar, play, pause, fullscreen and duration views bound from here on form the
        // playback control group inside cl_video_controls' binding.
        target.sbPlaybackProgress = Utils.findRequiredViewAsType(source, R.id.sb_playback_progress, "field 'sbPlaybackProgress'", SeekBar.class);
        target.ivMediaPlayerPlay = Utils.findRequiredViewAsType(source, R.id.iv_mediaplayer_play, "field 'ivMediaPlayerPlay'", ImageView.class);
        target.ivMediaPlayerPause = Utils.findRequiredViewAsType(source, R.id.iv_mediaplayer_pause, "field 'ivMediaPlayerPause'", ImageView.class);
        target.ivMediaPlayerFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_mediaplayer_fullscreen, "field 'ivMediaPlayerFullscreen'", ImageView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }

    /**
     * Nulls every field bound in the constructor, so the activity holds no view references after
     * it.
     */
    @Override
    public void unbind() {
        BroadcastActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call is caught by the check above.
        this.target = null;

        target.clLayout = null;
        target.ivBack = null;
        target.tvStartBroadcast = null;
        target.tvCloseBroadcast = null;
        target.ivCoverPic = null;
        target.ivAvatarBroadcaster = null;
        target.tvBroadcastName = null;
        target.ivAddFavor = null;
        target.ivShare = null;
        target.tvShare = null;
        target.vpBroadcast = null;
        target.tabLayout = null;
        target.guestsVideoContainer = null;
        target.ivExitFullscreen = null;
        target.ivMuteVideo = null;
        target.ivMuteAudio = null;
        target.layoutBroadcastNotice = null;
        target.layoutBroadcastComing = null;
        target.layoutBroadcastEnded = null;
        target.tvDay = null;
        target.tvHour = null;
        target.tvMinute = null;
        target.tvSecond = null;
        target.tvAppointment = null;
        target.layoutPlayerView = null;
        target.layoutVideoControls = null;
        target.sbPlaybackProgress = null;
        target.ivMediaPlayerPlay = null;
        target.ivMediaPlayerPause = null;
        target.ivMediaPlayerFullscreen = null;
        target.tvDuration = null;

        // Runs last, after this subclass's fields are cleared.
        super.unbind();
    }
}
