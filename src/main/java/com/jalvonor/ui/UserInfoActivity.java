/*
 * Shows and edits the signed-in user's profile. initParams reads the user id from the application
 * config and requests the profile through ProfileViewModel, and bindUserInfo stores the result in
 * userInfo and renders it. Tapping the name opens an EditDialog whose OK button saves the name
 * locally and sends it with updateUserInfo. Tapping the avatar launches PictureSelector;
 * onActivityResult previews the chosen picture and uploads it, and handleUploadResult then stores
 * the returned URL and calls updateUserInfo again. Every edit writes to the shared userInfo, so
 * each entry point returns early until the profile has loaded.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.model.UserInfo;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.data.vo.UpdateUserInfoVo;
import com.jalvonor.data.vo.UploadImgVo;
import com.jalvonor.ui.dialog.EditDialog;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import app.common.PhoneMasker;
import app.common.StatusBarHelper;
import app.viewmodel.ProfileViewModel;

public class UserInfoActivity extends SimpleActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_back_userinfo)
    public TextView tvBackUserInfo;

    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.iv_avatar_forward)
    public ImageView ivAvatarForward;

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.iv_name_forward)
    public ImageView ivNameForward;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;

    @BindView(R.id.tv_hospital_label)
    public TextView tvHospitalLabel;
    @BindView(R.id.tv_hospital)
    public TextView tvHospital;

    @BindView(R.id.tv_doctor_title_label)
    public TextView tvDoctorTitleLabel;
    @BindView(R.id.tv_doctor_title)
    public TextView tvDoctorTitle;

    /**
     * Created in initParams before any request; each of its three calls returns a LiveData that is
     * observed with this activity as the lifecycle owner.
     */
    public ProfileViewModel viewModel;

    /**
     * Null until a profile load succeeds. Every update sends its id, name and cover picture
     * together, so changing the name also re-sends the current cover picture, and the reverse.
     */
    public UserInfo userInfo;

    /**
     * The avatar was already previewed in onActivityResult, so success only records the server URL
     * and persists it. On failure the message is toasted and the preview keeps showing the picked
     * image.
     */
    private void handleUploadResult(BaseDto dto) {
        if (dto.isSuccess()) {
            UploadImgDto data = (UploadImgDto) dto.getData();
            data.getFileName();
            String fullPath = data.getFileUrl();

            // Removes the cached and cropped images PictureSelector left on disk once the upload
            // has finished with them.
            FileUtils.deleteAllCacheImage(this);
            userInfo.setCoverPic(fullPath);
            updateUserInfo();
        } else {
            showToast(dto.getMsg());
        }
    }

    /**
     * Empty input keeps the dialog open and shows a toast; a name made only of spaces is not empty
     * and passes. The name is applied to the model and the label before the request, and
     * handleUpdateResult does not roll it back.
     */
    private void saveEditedName(EditDialog dialog, View view) {
        String newName = dialog.getContent();
        if (TextUtils.isEmpty(newName)) {
            showToast("姓名不能为空");
        } else {
            dialog.dismiss();
            userInfo.setTrueName(newName);
            tvName.setText(newName);
            updateUserInfo();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onBackUserInfoClicked(View view) {
        finish();
    }

    private void onNameForwardClicked(View view) {
        showNameEditDialog();
    }

    private void onNameClicked(View view) {
        showNameEditDialog();
    }

    private void onAvatarClicked(View view) {
        pickAvatar();
    }

    private void onAvatarForwardClicked(View view) {
        pickAvatar();
    }

    private void handleUserInfoResult(BaseDto dto) {
        bindUserInfo(dto);
    }

    /**
     * Success is silent because local state and views were already updated before the request.
     */
    private void handleUpdateResult(BaseDto dto) {
        if (!dto.isSuccess()) {
            showToast(dto.getMsg());
        }
    }

    /**
     * The request code is the one onActivityResult matches. The arguments ask for a cropped 100 by
     * 100 picture with a 1:1 ratio.
     */
    public final void pickAvatar() {
        if (userInfo == null) return;

        PictureSelector.create(this, PictureSelector.SELECT_REQUEST_CODE)
                .selectPicture(true, 100, 100, 1, 1);
    }

    /**
     * Each call observes a new LiveData, so every edit gets its own result callback.
     */
    public final void updateUserInfo() {
        if (userInfo == null) return;

        UpdateUserInfoVo vo = new UpdateUserInfoVo();
        vo.setUserId(userInfo.getId());
        vo.setTrueName(userInfo.getTrueName());
        vo.setCoverPic(userInfo.getCoverPic());

        viewModel.updateUserInfo(vo).observe(this, dto -> handleUpdateResult(dto));
    }

    /**
     * imgPath is the local file path from PictureSelector; pickAvatar has already required a
     * loaded userInfo.
     */
    public final void uploadAvatar(String imgPath) {
        UploadImgVo vo = new UploadImgVo();
        vo.setFile(imgPath);

        viewModel.uploadImage(vo).observe(this, dto -> handleUploadResult(dto));
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(view -> onBackClicked(view));
        tvBackUserInfo.setOnClickListener(view -> onBackUserInfoClicked(view));

        ivNameForward.setOnClickListener(view -> onNameForwardClicked(view));
        tvName.setOnClickListener(view -> onNameClicked(view));

        ivAvatar.setOnClickListener(view -> onAvatarClicked(view));
        ivAvatarForward.setOnClickListener(view -> onAvatarForwardClicked(view));
    }

    @Override
    public void initParams(Bundle bundle) {
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.setLightMode(this);

        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);

        BaseApplication app = (BaseApplication) getApplication();
        // The id is stored as an int and sent as a string, for example 42 becomes "42".
        int userId = app.getConfig().getUserId();

        GetUserInfoVo vo = new GetUserInfoVo();
        vo.setUserId(String.valueOf(userId));
        viewModel.getUserInfo(vo).observe(this, dto -> handleUserInfoResult(dto));
    }

    /**
     * On success it replaces userInfo and fills the views; on failure only the message is toasted
     * and userInfo keeps its previous value.
     */
    public final void bindUserInfo(BaseDto<GetUserInfoDto> dto) {
        if (dto.isSuccess()) {
            userInfo = dto.getData().getUseInfo();
            tvName.setText(userInfo.getTrueName());
            // The phone number is always shown through PhoneMasker, never raw.
            tvPhone.setText(PhoneMasker.maskPhone(userInfo.getMobile()));

            String fullPath = userInfo.getCoverPicFullPath();
            // The bundled avatar drawable shows while the image loads.
            Glide.with(this)
                .load(fullPath)
                .apply(RequestOptions.placeholderOf(R.drawable.avatar))
                .into(ivAvatar);

            // The hospital and title rows are filled only for user type "doctor" with doctorInfo
            // present. Otherwise labels and values are set to GONE, and nothing here makes them
            // visible again.
            if ("doctor".equals(userInfo.getUserType()) && userInfo.getDoctorInfo() != null) {
                tvHospital.setText(userInfo.getDoctorInfo().getHospName());
                tvDoctorTitle.setText(userInfo.getDoctorInfo().getJobTitle());
            } else {
                tvHospitalLabel.setVisibility(View.GONE);
                tvHospital.setVisibility(View.GONE);

                tvDoctorTitleLabel.setVisibility(View.GONE);
                tvDoctorTitle.setVisibility(View.GONE);
            }
        } else {
            showToast(dto.getMsg());
        }
    }

    /**
     * Prefills the current name with the cursor at its end. OK goes to saveEditedName, which
     * dismisses only for non-empty input; Cancel just dismisses.
     */
    public final void showNameEditDialog() {
        if (userInfo == null) return;
        EditDialog dialog = new EditDialog(this);
        dialog.setDialogTitle("修改姓名");
        dialog.setContentText(userInfo.getTrueName());
        dialog.setOkText("确定");
        dialog.setCancelText("取消");
        dialog.setOkListener(view -> saveEditedName(dialog, view));
        dialog.setCancelListener(view -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as after cancelling the picker, is ignored.
        if (requestCode == PictureSelector.SELECT_REQUEST_CODE) {
            if (data != null) {
                PictureBean picture = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
                // Cropped pictures are previewed from their file path and others from their URI,
                // shown circle-cropped. The upload always uses the path.
                Glide.with(this)
                        .load(picture.isCut() ? picture.getPath() : picture.getUri())
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivAvatar);

                uploadAvatar(picture.getPath());
            }
        }
    }

}
