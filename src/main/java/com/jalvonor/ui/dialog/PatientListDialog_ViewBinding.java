/*
 * ButterKnife binder for PatientListDialog: the constructor finds the close button, count header
 * and patient list by ID under source, failing if one is absent or of another type. unbind clears
 * the three fields and throws IllegalStateException if called twice.
 */
package com.jalvonor.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalvonor.R;

import butterknife.internal.Utils;

public class PatientListDialog_ViewBinding implements Unbinder {
  public PatientListDialog target;

  public PatientListDialog_ViewBinding(PatientListDialog target, View source) {
    this.target = target;

    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvTotalPatients = Utils.findRequiredViewAsType(source, R.id.tv_total_patients, "field 'tvTotalPatients'", TextView.class);
    target.rvPatients = Utils.findRequiredViewAsType(source, R.id.rv_patients, "field 'rvPatients'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PatientListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind hits the check above.
    this.target = null;

    target.tvClose = null;
    target.tvTotalPatients = null;
    target.rvPatients = null;
  }
}
