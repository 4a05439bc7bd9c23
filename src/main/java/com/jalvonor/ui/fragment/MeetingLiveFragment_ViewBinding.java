/*
 * Binds MeetingLiveFragment's video container by id as a CustomVideoContainer and nulls it on
 * unbind. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.jalvonor.ui.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.jalvonor.R;
import com.jalvonor.ui.view.CustomVideoContainer;

import butterknife.internal.Utils;

public class MeetingLiveFragment_ViewBinding implements Unbinder {
  public MeetingLiveFragment target;

  public MeetingLiveFragment_ViewBinding(MeetingLiveFragment target, View source) {
    this.target = target;

    target.mVideoGridContainer = Utils.findRequiredViewAsType(source, R.id.live_video_grid_layout, "field 'mVideoGridContainer'", CustomVideoContainer.class);
  }

  @Override
  public void unbind() {
    MeetingLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoGridContainer = null;
  }
}
