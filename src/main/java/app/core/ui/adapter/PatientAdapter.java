/*
 * Lists ConsultationUser rows from a caller-owned list in item_patient, showing a 1-based sequence
 * label, the name, a sex label and the age with a suffix. Tapping a row calls the listener set
 * through setOnPatientClickListener with that patient and the row's current position. The list is
 * held by reference, so changes to it need a notify call on this adapter.
 */
package app.core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.R;
import com.jalvonor.data.model.ConsultationUser;

import java.util.List;

/** The consultation's patients: number, name, sex and age; a tap hands the patient over. */
public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.Holder> {
    public interface OnPatientClickListener {
        void onPatientClick(ConsultationUser patient, int position);
    }

    private final List<ConsultationUser> patients;
    private OnPatientClickListener listener;

    public PatientAdapter(List<ConsultationUser> patients) {
        this.patients = patients;
    }

    public void setOnPatientClickListener(OnPatientClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ConsultationUser patient = patients.get(position);
        // Numbering comes from list order, not from the patient: position 0 shows 1 followed by
        // the label suffix.
        holder.tvSeq.setText((position + 1) + "号患者");
        holder.tvName.setText(patient.getName());
        // Any sex other than SEX_MALE, an unknown value included, gets the second label.
        holder.tvSex.setText(patient.getSex() == ConsultationUser.SEX_MALE ? "男" : "女");
        holder.tvAge.setText(patient.getAge() + "岁");
        // The listener has to be set before any row is tapped. The position is read at tap time,
        // so it follows later inserts or moves, and it is NO_POSITION (-1) once the row is gone.
        holder.itemView.setOnClickListener(v -> listener.onPatientClick(patient, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    /**
     * Finds the four text views once per row, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvSeq;
        final TextView tvName;
        final TextView tvSex;
        final TextView tvAge;

        Holder(View itemView) {
            super(itemView);
            tvSeq = itemView.findViewById(R.id.tv_seq);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSex = itemView.findViewById(R.id.tv_sex);
            tvAge = itemView.findViewById(R.id.tv_age);
        }
    }
}
