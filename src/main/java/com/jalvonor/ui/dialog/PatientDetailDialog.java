/*
 * Shows one consultation patient: bindPatient fills the header views and avatar, then gives one
 * list of resource paths to a three-column thumbnail grid and to a full-size pager. Clicks from
 * both adapters reach onResourceClicked, which toggles the pager and jumps it to the clicked item.
 * While the pager is visible, a touch outside the window hides the pager instead of reaching the
 * default dialog handling.
 */
package com.jalvonor.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.jalvonor.R;
import com.jalvonor.data.model.ConsultationUser;

import app.core.base.BaseDialog;
import app.core.ui.adapter.ResourceAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PatientDetailDialog extends BaseDialog implements ResourceAdapter.OnResourceClickListener {

    @BindView(R.id.iv_head_pic)
    public ImageView ivHeadPic;
    @BindView(R.id.tv_seq)
    public TextView tvSeq;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.tv_age)
    public TextView tvAge;
    @BindView(R.id.tv_symptom)
    public TextView tvSymptom;
    @BindView(R.id.rv_resources)
    public RecyclerView rvResources;
    @BindView(R.id.vp_resources)
    public ViewPager2 vpResources;

    public ResourceAdapter resourceAdapter;
    public GridLayoutManager gridLayoutManager;
    public ResourceAdapter largeResourceAdapter;

    /**
     * Constructor for PatientDetailDialog
     */
    public PatientDetailDialog(Activity context) {
        super(context);
    }

    /**
     * Layout of this dialog
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_patient_detail;
    }

    /**
     * Bind views
     */
    @Override
    public void initView(Context context) {
    }

    /**
     * Bind data to patient detail views
     */
    public void bindPatient(ConsultationUser patient, int position) {
        if (patient == null) {
            return;
        }
        // position is zero-based, so 0 shows as "1号患者".
        tvSeq.setText( (position + 1) + "号患者");
        tvName.setText(patient.getName());
        // Only sex code 1 shows 男; any other value shows 女.
        tvSex.setText(
                (patient.getSex() == 1) ? "男" : "女"
        );
        tvAge.setText(patient.getAge() + "岁");
        tvSymptom.setText(patient.getSymptom());

        // Use Glide to load avatar URL
        Glide.with(ivHeadPic)
                .load(patient.getCoverPic())
                .apply(RequestOptions
                        .placeholderOf(R.drawable.avatar))
                .into(ivHeadPic);

        List<String> resources = patient.getPatientResourceFullPath();
        // Without resources, neither adapter is set, so the grid and pager stay empty or keep the
        // adapters from an earlier call.
        if (resources == null || resources.size() == 0) {
            return;
        }
        ViewGroup.LayoutParams params =  vpResources.getLayoutParams();
        // Copies the window's layout height, so the caller must set the window layout before this
        // call. showDetail sets 80% of the screen, e.g. 1920 px on a 2400 px screen.
        params.height = getWindow().getAttributes().height;
        vpResources.setLayoutParams(params);

        // view adapter to resources thumbnail
        resourceAdapter = new ResourceAdapter(R.layout.item_patient_resource, resources, this);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvResources.setLayoutManager(gridLayoutManager);
        rvResources.setAdapter(resourceAdapter);

        // Shares the list and listener with the grid, so pager and thumbnail positions match and a
        // click on a large item also toggles the pager.
        largeResourceAdapter = new ResourceAdapter(R.layout.item_patient_resource_large, resources, this);
        vpResources.setAdapter(largeResourceAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchOutside = false;
        // ACTION_OUTSIDE always counts; ACTION_UP counts only when isTouchOutside places it past
        // the window edges.
        if ((event.getAction() == MotionEvent.ACTION_UP
                && isTouchOutside(getContext(), event)) || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            isTouchOutside =  true;
        }

        // While the pager is shown, the outside touch only hides it and is consumed.
        if (vpResources.getVisibility() == View.VISIBLE && isTouchOutside) {
            vpResources.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are window-relative and count as outside only beyond the decor view by more than
     * the touch slop. With slop 16 and width 1080, x 1090 is inside and x 1100 is outside.
     */
    public final boolean isTouchOutside (final Context context, final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    /**
     * Click thumbnail to show large picture
     */
    @Override
    public void onResourceClicked(int position) {
        // From hidden, opens on the clicked item without animation; from visible, any click hides
        // it.
        if (vpResources.getVisibility() == View.GONE) {
            vpResources.setVisibility(View.VISIBLE);
            vpResources.setCurrentItem(position, false);
        } else {
            vpResources.setVisibility(View.GONE);
        }
    }
}
