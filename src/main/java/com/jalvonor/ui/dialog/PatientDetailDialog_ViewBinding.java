/*
 * ButterKnife binder for PatientDetailDialog: the constructor resolves each annotated view field
 * by its ID under source, and unbind sets them all back to null. findRequiredViewAsType fails when
 * an ID is absent or of another type, and its description string names the field in that failure.
 */
package com.jalvonor.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

public class PatientDetailDialog_ViewBinding implements Unbinder {
  public PatientDetailDialog target;

  public PatientDetailDialog_ViewBinding(PatientDetailDialog target, View source) {
    this.target = target;

    target.ivHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'ivHeadPic'", ImageView.class);
    target.tvSeq = Utils.findRequiredViewAsType(source, R.id.tv_seq, "field 'tvSeq'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvSymptom = Utils.findRequiredViewAsType(source, R.id.tv_symptom, "field 'tvSymptom'", TextView.class);
    target.rvResources = Utils.findRequiredViewAsType(source, R.id.rv_resources, "field 'rvResources'", RecyclerView.class);
    target.vpResources = Utils.findRequiredViewAsType(source, R.id.vp_resources, "field 'vpResources'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    PatientDetailDialog target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder stops holding the dialog and any later unbind hits
    // the check above.
    this.target = null;

    target.ivHeadPic = null;
    target.tvSeq = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvSymptom = null;
    target.rvResources = null;
    target.vpResources = null;
  }
}
