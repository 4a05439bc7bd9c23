/*
 * Binds CreateBroadcastActivity's public view fields to views found in the given source view, and
 * clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which fails
 * at bind time if the id is absent or the view is of another type. This catches a layout mismatch
 * before any click handler runs.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

import butterknife.internal.Utils;

public class CreateBroadcastActivity_ViewBinding extends SimpleActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, which makes a second unbind detectable.
   */
  public CreateBroadcastActivity target;

  public CreateBroadcastActivity_ViewBinding(CreateBroadcastActivity target, View source) {
    // The base binding handles SimpleActivity's own views first. unbind reverses the order,
    // clearing this class's fields before calling super.
    super(target, source);

    this.target = target;

    target.tvCreateBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_create_broadcast, "field 'tvCreateBroadcast'", TextView.class);
    target.btnStartBroadcast = Utils.findRequiredViewAsType(source, R.id.btn_start_broadcast, "field 'btnStartBroadcast'", Button.class);
    target.etBroadcastName = Utils.findRequiredViewAsType(source, R.id.et_broadcast_name, "field 'etBroadcastName'", EditText.class);
    target.tvBroadcastTime = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_time, "field 'tvBroadcastTime'", TextView.class);
    target.tvSelectBroadcastTime = Utils.findRequiredViewAsType(source, R.id.tv_select_broadcast_time, "field 'tvSelectBroadcastTime'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvSelectIntroducePic = Utils.findRequiredViewAsType(source, R.id.tv_select_introduce_pic, "field 'tvSelectIntroducePic'", TextView.class);
    target.tvSelectCoverPic = Utils.findRequiredViewAsType(source, R.id.tv_select_cover_pic, "field 'tvSelectCoverPic'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreateBroadcastActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateBroadcast = null;
    target.btnStartBroadcast = null;
    target.etBroadcastName = null;
    target.tvBroadcastTime = null;
    target.tvSelectBroadcastTime = null;
    target.etDesc = null;
    target.tvSelectIntroducePic = null;
    target.tvSelectCoverPic = null;
    target.tvBack = null;
    target.ivBack = null;

    super.unbind();
  }
}
