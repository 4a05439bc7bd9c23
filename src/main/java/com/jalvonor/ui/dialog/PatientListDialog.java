/*
 * Lists today's consultation patients and hands a tapped patient to a detail dialog. setPatients
 * writes the count header and attaches a vertical adapter whose click listener calls showDetail.
 * showDetail closes this list, opens PatientDetailDialog on the same activity at 80% of the screen
 * height, and then binds the patient.
 */
package com.jalvonor.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.data.model.ConsultationUser;

import app.core.base.BaseDialog;
import app.core.ui.adapter.PatientAdapter;

import java.util.List;

public class PatientListDialog extends BaseDialog {

    @BindView(R.id.tv_close)
    public TextView tvClose;
    @BindView(R.id.tv_total_patients)
    public TextView tvTotalPatients;
    @BindView(R.id.rv_patients)
    public RecyclerView rvPatients;

    public PatientAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Kept because showDetail builds the detail dialog on it and reads the screen size from it.
     */
    public final Activity activity;

    /**
     * Constructor for PatientListDialog
     */
    public PatientListDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Layout of this dialog
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_patient_list;
    }

    @Override
    public void initView(Context context) {
        tvClose.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setPatients(List<ConsultationUser> patients) {
        // A null list leaves the header and the list untouched; an empty list shows a count of 0.
        if (patients == null) {
            return;
        }
        tvTotalPatients.setText("今天共有" + patients.size() + "位会诊患者");

        // Each call builds a new adapter and listener, replacing any earlier list.
        adapter = new PatientAdapter(patients);
        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        rvPatients.setLayoutManager(layoutManager);
        rvPatients.setAdapter(adapter);

        adapter.setOnPatientClickListener(new PatientAdapter.OnPatientClickListener() {
            @Override
            public void onPatientClick(ConsultationUser patient, int position) {
                showDetail(patient, position);
            }
        });
    }

    public final void showDetail(ConsultationUser patient, int position) {
        this.dismiss();
        PatientDetailDialog dialog = new PatientDetailDialog(activity);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics outMetrics =  new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;

        // set width and height
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 8 / 10);
        dialog.show();

        // set data to detail dialog view
        dialog.bindPatient(patient, position);
    }
}
