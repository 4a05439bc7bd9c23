/*
 * ButterKnife binder for BroadcastDetailFragment: the constructor finds the title, time,
 * description and image container views by ID under source and assigns them to the fragment,
 * failing if one is missing or of another type. unbind drops the fragment reference and nulls the
 * four fields; a second call throws IllegalStateException because the reference is already null.
 */
package com.jalvonor.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

public class BroadcastDetailFragment_ViewBinding implements Unbinder {
  public BroadcastDetailFragment target;

  public BroadcastDetailFragment_ViewBinding(BroadcastDetailFragment target, View source) {
    this.target = target;

    target.tvBroadcastTitle = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_title, "field 'tvBroadcastTitle'", TextView.class);
    target.tvBroadcastTime = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_time, "field 'tvBroadcastTime'", TextView.class);
    target.tvBroadcastDesc = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_desc, "field 'tvBroadcastDesc'", TextView.class);
    target.llIntroducePics = Utils.findRequiredViewAsType(source, R.id.ll_introduce_pics, "field 'llIntroducePics'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BroadcastDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBroadcastTitle = null;
    target.tvBroadcastTime = null;
    target.tvBroadcastDesc = null;
    target.llIntroducePics = null;
  }
}
