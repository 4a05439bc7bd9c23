/*
 * Connects UserInfoActivity's @BindView fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source; findRequiredViewAsType reports the quoted
 * field name when a view is missing or has the wrong type. unbind nulls the same fields and then
 * lets the parent binding clear its own.
 */
package com.jalvonor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity_ViewBinding;

public class UserInfoActivity_ViewBinding extends SimpleActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as used.
   */
  public UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    // The parent binding runs first, so SimpleActivity's views are bound before these.
    super(target, source);
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBackUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_back_userinfo, "field 'tvBackUserInfo'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivAvatarForward = Utils.findRequiredViewAsType(source, R.id.iv_avatar_forward, "field 'ivAvatarForward'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivNameForward = Utils.findRequiredViewAsType(source, R.id.iv_name_forward, "field 'ivNameForward'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvHospitalLabel = Utils.findRequiredViewAsType(source, R.id.tv_hospital_label, "field 'tvHospitalLabel'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvDoctorTitleLabel = Utils.findRequiredViewAsType(source, R.id.tv_doctor_title_label, "field 'tvDoctorTitleLabel'", TextView.class);
    target.tvDoctorTitle = Utils.findRequiredViewAsType(source, R.id.tv_doctor_title, "field 'tvDoctorTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBackUserInfo = null;
    target.ivAvatar = null;
    target.ivAvatarForward = null;
    target.tvName = null;
    target.ivNameForward = null;
    target.tvPhone = null;
    target.tvHospitalLabel = null;
    target.tvHospital = null;
    target.tvDoctorTitleLabel = null;
    target.tvDoctorTitle = null;

    // The parent is cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
