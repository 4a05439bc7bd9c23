/*
 * Binds MeetingsFragment's three image buttons by id and type, and nulls them in unbind. target
 * doubles as the bound flag: unbind clears it first, so a second call throws
 * IllegalStateException.
 */
package com.jalvonor.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

public class MeetingsFragment_ViewBinding implements Unbinder {
  public MeetingsFragment target;

  public MeetingsFragment_ViewBinding(MeetingsFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the message given when the view is missing or has the wrong
    // type.
    target.ivCreateMeeting = Utils.findRequiredViewAsType(source, R.id.iv_create_meeting, "field 'ivCreateMeeting'", ImageView.class);
    target.ivCreateBroadcast = Utils.findRequiredViewAsType(source, R.id.iv_create_broadcast, "field 'ivCreateBroadcast'", ImageView.class);
    target.ivJoinRoom = Utils.findRequiredViewAsType(source, R.id.iv_join_room, "field 'ivJoinRoom'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeetingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCreateMeeting = null;
    target.ivCreateBroadcast = null;
    target.ivJoinRoom = null;
  }
}
